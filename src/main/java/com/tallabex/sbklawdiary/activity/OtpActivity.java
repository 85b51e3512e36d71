/*
 * Verifies the typed one-time code for the mobile number received in the intent extra. Verify
 * rejects an empty entry and otherwise posts the trimmed code with the mobile number through
 * ServiceTask; onResult then either moves on or shows the server's title. Resend does no network
 * work itself and only hands the mobile number to the statically held listener.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.OtpResendListener;

import java.lang.reflect.Type;

/**
 * OTP step of the forgot-password flow. ForgotPasswordActivity starts this screen and finishes, so
 * no result can go back to it: the OTP is checked here (POST password {mobile, otp}) and on success
 * ChangePasswordActivity opens with the mobile number.
 */
public class OtpActivity extends LawBaseActivity implements ServiceTask.ServiceResultListener {
    // ForgotPasswordActivity registers itself on a throwaway instance, so the listener is kept
    // statically for the instance that is actually shown.
    private static OtpResendListener mOtpResendListener = null;
    EditText etOtp;
    String strMobile;

    /**
     * Writes the static field, so a call on any instance sets the listener for every instance, and
     * the latest call wins.
     */
    public void setListener(OtpResendListener listener) {
        mOtpResendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_otp);
        strMobile = getIntent().getStringExtra(AppConstants.Mobile);
        etOtp = (EditText) findViewById(R.id.etOtpCode);

        findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and moves focus back to the field.
                if (etOtp.getText().toString().trim().equals("")) {
                    AppUtil.showToast(OtpActivity.this, "Please enter OTP");
                    etOtp.requestFocus();
                } else {
                    sendOtp();
                }
            }
        });
        findViewById(R.id.btnResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, Resend does nothing.
                if (mOtpResendListener != null) {
                    mOtpResendListener.resend(strMobile);
                }
            }
        });
    }

    void sendOtp() {
        CommonRequest req = new CommonRequest();
        req.setMobile(strMobile);
        // The code is trimmed before sending, matching the trimmed emptiness check in the click
        // handler.
        req.setOtp(etOtp.getText().toString().trim());

        showProgressDialog(R.string.please_wait);
        ServiceTask mOtpTask = new ServiceTask();
        mOtpTask.setListener(this);
        mOtpTask.setApiUrl(AppConstants.SERVICE_URL);
        mOtpTask.setApiMethod(AppConstants.SERVICE_METHOD_password);
        // Unlike the case save, this call sets the POST type explicitly.
        mOtpTask.setApiCallType(AppConstants.API_METHOD_POST);
        mOtpTask.setParamObj(req);
        mOtpTask.setResultType(CommonResponse.class);
        mOtpTask.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        hideProgressDialog();
        if (result != null) {
            CommonResponse mCommonResponse = (CommonResponse) result;
            // The constant comes first, so a missing detail falls into the error branch instead of
            // throwing.
            if ("success".equalsIgnoreCase(mCommonResponse.getDetail())) {
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.putExtra(AppConstants.Mobile, strMobile);
                startActivity(intent);
                finish();
            } else {
                AppUtil.showToast(this, mCommonResponse.getTitle());
            }
        }
    }
}
