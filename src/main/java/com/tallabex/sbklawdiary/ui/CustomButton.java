/*
 * Button that applies a typeface chosen from its XML attributes through AppUtil.setTypeface; the
 * code-only constructor keeps the default font, and layout-editor previews skip the lookup.
 */
package com.tallabex.sbklawdiary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tallabex.sbklawdiary.utils.AppUtil;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            AppUtil.setTypeface(attrs, this);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            AppUtil.setTypeface(attrs, this);
    }
}
