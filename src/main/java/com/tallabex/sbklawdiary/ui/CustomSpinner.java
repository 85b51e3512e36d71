/*
 * Plain Spinner subclass that adds nothing beyond a code-only constructor.
 */
package com.tallabex.sbklawdiary.ui;

import android.content.Context;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context) {
        super(context);
    }
}
