package com.tallabex.sbklawdiary.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tallabex.sbklawdiary.utils.AppUtil;

/**
 * TextView with custom typeface.
 *
 */
@SuppressLint("NewApi") 
public class CustomTextView extends TextView {

	/**
	 * No typeface is applied without attributes.
	 */
	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        if (!isInEditMode())
            AppUtil.setTypeface(attrs, this);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        if (!isInEditMode())
            AppUtil.setTypeface(attrs, this);
	}

	/**
	 * Adjusts max lines to the laid-out height on the next layout pass, so that
	 * the text is ellipsized properly
	 */
	public void setTextAndMaxLines(CharSequence text) {
		setText(text);
		// Height is unknown until layout, so the max lines are computed in a one-time layout
		// listener.
		ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = getViewTreeObserver();
				// removeGlobalOnLayoutListener is the only option below API 16; the listener
				// removes itself so it runs once.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					obs.removeGlobalOnLayoutListener(this);
				} else {
					obs.removeOnGlobalLayoutListener(this);
				}

				// Integer division rounds down, e.g. height 100 with line height 30 gives 3 lines,
				// so no partly visible line remains.
				int lines = CustomTextView.this.getHeight()
						/ CustomTextView.this.getLineHeight();
				CustomTextView.this.setMaxLines(lines);
			}
		});
	}
}
