package com.tallabex.sbklawdiary;

import android.support.v7.app.AppCompatActivity;

import com.tallabex.sbklawdiary.ui.CustomProgressDialog;

/**
 * Base of the app's activities: one progress dialog at a time. A second show reuses the dialog
 * that is already up, so a single hide closes it.
 */
public class LawBaseActivity extends AppCompatActivity {

    private CustomProgressDialog _progressDialog = null;

    public void showProgressDialog(int stringResId) {
        // No dialog is created for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        if (_progressDialog == null) {
            _progressDialog = new CustomProgressDialog(this);
        }
        // The message is updated even when the dialog is already up.
        _progressDialog.setMessage(getString(stringResId));
        if (!_progressDialog.isShowing()) {
            _progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (_progressDialog != null) {
            if (_progressDialog.isShowing()) {
                try {
                    _progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window is already gone with the finished activity
                }
            }
            // Cleared even when the dialog was not showing, so the next show builds a fresh
            // dialog.
            _progressDialog = null;
        }
    }
}
