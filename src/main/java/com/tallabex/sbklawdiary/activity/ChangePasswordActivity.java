/*
 * Sets a new password for the account identified by a mobile number received in the launching
 * intent; the old-password field is hidden. Save checks the two fields in order and, only when
 * every check passes, posts a ChangePasswordRequest through ServiceTask. onResult shows the
 * server's title as a toast and closes the screen only on a "success" reply.
 */
package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.ChangePasswordRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;

public class ChangePasswordActivity extends LawBaseActivity implements ServiceTask.ServiceResultListener, View.OnClickListener {
    /**
     * Read from the intent extra in setId; if the extra is absent it stays null and is sent as
     * null.
     */
    String strMobile;
    EditText edNewPass, edConfirmPass,edOldPass;
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profilechangepassword);
        setId();
    }

    private void setId() {
        if (getIntent() != null) {
            strMobile = getIntent().getStringExtra(AppConstants.Mobile);
        }
        edOldPass = (EditText) findViewById(R.id.edOldPass);
        edOldPass.setVisibility(View.GONE);
        edNewPass = (EditText) findViewById(R.id.edNewPass);
        edConfirmPass = (EditText) findViewById(R.id.edConfirmPass);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
    }

    /**
     * The checks run in order and stop at the first failure, focusing the field at fault. Example:
     * "abc" passes the empty and space checks, then fails the 6-character minimum because its
     * trimmed length is 3.
     */
    protected void validations() {
        if (edNewPass.getText().toString().trim().equalsIgnoreCase("")) {
            AppUtil.showToast(ChangePasswordActivity.this, "Please enter new password.");
            edNewPass.requestFocus();
        } else if (edNewPass.getText().toString().trim().contains(" ")) {
            AppUtil.showToast(ChangePasswordActivity.this, "Please enter valid new password.");
            edNewPass.requestFocus();
        } else if (edNewPass.getText().toString().trim().length() > 0 && edNewPass.getText().toString().trim().length() < 6) {
            AppUtil.showToast(ChangePasswordActivity.this, "Password should be atLeast 6 characters.");
            edNewPass.requestFocus();
        } else if (edConfirmPass.getText().toString().trim().equalsIgnoreCase("")) {
            AppUtil.showToast(ChangePasswordActivity.this, "Please enter confirm password.");
            edConfirmPass.requestFocus();
        } else if (!edNewPass.getText().toString().trim().equals(edConfirmPass.getText().toString().trim())) {
            AppUtil.showToast(ChangePasswordActivity.this, "Password & confirm password does not match.");
            edConfirmPass.requestFocus();
        } else {
            sendNewPassword();
        }
    }

    void sendNewPassword() {
        ChangePasswordRequest mChangePasswordRequest = new ChangePasswordRequest();
        mChangePasswordRequest.setMobile(strMobile);
        // The fields are sent as typed, not trimmed, although the checks above compare trimmed
        // text.
        mChangePasswordRequest.setPassword(edNewPass.getText().toString());
        mChangePasswordRequest.setCpassword(edConfirmPass.getText().toString());
        final ServiceTask mServiceTask = new ServiceTask();
        mServiceTask.setListener(this);
        mServiceTask.setApiUrl(AppConstants.SERVICE_URL);
        mServiceTask.setApiMethod(AppConstants.SERVICE_METHOD_password);
        mServiceTask.setResultType(CommonResponse.class);
        mServiceTask.setParamObj(mChangePasswordRequest);
        mServiceTask.execute();
    }

    @Override
    public void onResult(String url, String methodName, String params, int statusCode, Type resultType, Object result) {
        // A null result or a reply whose detail is not "success" leaves the screen open, so the
        // user can edit and save again.
        if (result != null) {
            CommonResponse mCommonResponse = (CommonResponse) result;
            if (mCommonResponse != null) {
                if ("success".equalsIgnoreCase(mCommonResponse.getDetail())) {
                    AppUtil.showToast(ChangePasswordActivity.this, mCommonResponse.getTitle());
                    ChangePasswordActivity.this.finish();
                } else {
                    AppUtil.showToast(ChangePasswordActivity.this, mCommonResponse.getTitle());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                validations();
                break;
        }
    }
}
