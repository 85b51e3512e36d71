package com.tallabex.sbklawdiary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tallabex.sbklawdiary.ui.CustomProgressDialog;

/**
 * Base of the app's fragments: one progress dialog at a time, shown on the host activity. Hiding
 * is safe when nothing shows and after the fragment has been detached.
 */
public class LawBaseFragment extends Fragment {

    private CustomProgressDialog _progressDialog = null;

    public void showProgressDialog(int stringResId) {
        FragmentActivity activity = getActivity();
        // Null before attach and after detach. In that case nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (_progressDialog == null) {
            // Built on the activity of the moment. Because hide clears it, a later show uses the
            // current activity.
            _progressDialog = new CustomProgressDialog(activity);
        }
        _progressDialog.setMessage(activity.getString(stringResId));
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
            // Cleared so a later show does not reuse a dialog bound to an earlier activity.
            _progressDialog = null;
        }
    }
}
