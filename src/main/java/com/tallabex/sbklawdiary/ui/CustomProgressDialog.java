package com.tallabex.sbklawdiary.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's "please wait" dialog: an indeterminate spinner with a message, not cancelable by the
 * user, so it stays up until the running request calls hideProgressDialog.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        // The back button cannot dismiss it, so it stays up until code hides it.
        setCancelable(false);
    }
}
