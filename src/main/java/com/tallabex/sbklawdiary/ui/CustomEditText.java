/*
 * EditText that applies the typeface chosen in XML through AppUtil.setTypeface and, on fields
 * tagged as mandatory, adds a superscript marker to the hint and shows the hint in white.
 */
package com.tallabex.sbklawdiary.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.utils.AppUtil;

public final class CustomEditText extends EditText {

	/**
	 * Has no attributes, so neither the typeface nor the mandatory marker is applied.
	 */
	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        if (!isInEditMode())
            AppUtil.setTypeface(attrs, this);
		// Runs after the superclass has applied the XML attributes, so the tag and hint from the
		// layout are already in place.
		setHintText();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        if (!isInEditMode())
            AppUtil.setTypeface(attrs, this);
		setHintText();
	}

	private void setHintText(){
		// Only fields tagged with the mandatory string and having a non-empty hint get the marker.
		if(getTag() != null
				&& !TextUtils.isEmpty(getHint())
				&& getTag().equals(getResources().getString(R.string.mandatory))){
			// The hint plus the superscript string is parsed by Html.fromHtml, so markup in either
			// part is rendered.
			String hintText = getHint().toString() + getResources().getString(R.string.superscript);
			setHintTextColor(Color.WHITE);
			setHint(Html.fromHtml(hintText));
		}
	}
}
