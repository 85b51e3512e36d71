/*
 * Runs the first steps of a password reset keyed by mobile number. A valid number is posted to the
 * password service with urlIndex 1, and on success OtpActivity opens with the number and this
 * screen finishes. A later OTP result posts the number with the OTP under urlIndex 2, and on
 * success ChangePasswordActivity opens. onResult decides which handling applies from urlIndex,
 * which each request sets before executing, and resend re-posts the stored number.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.datatype.CommonRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.OtpResendListener;

import java.lang.reflect.Type;

public class ForgotPasswordActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener, OtpResendListener {

    private Button btnConfirm,btnSend;
    private EditText etNumber, etVerification ,etConfirmPassword,etPassword;
    String email,verification,password,confirmPassword;
    private LinearLayout ll1,ll2;
    private String streditText;
    /**
     * Declared here and left null in the code shown.
     */
    OtpResendListener mOtpResendListener = null;
    // 1 = OTP request, 2 = OTP verification
    private int urlIndex = 0;
    /**
     * onActivityResult only acts on results that carry this request code, 0.
     */
    private int RequestCodeOTP = 0;
    /**
     * OTP taken from the returned intent and sent by sendMobileNumberWithOtp.
     */
    String strOtp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        initializeComponent();
        AppUtil.setTracking(AppConstants.FORGOT_PASSWORD);
    }

    private void initializeComponent() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);

        etNumber = (EditText) findViewById(R.id.etNumber);
        etConfirmPassword = (EditText)findViewById(R.id.etConfirmPassword);
        etPassword =(EditText)findViewById(R.id.etPassword);

        btnSend = (Button)findViewById(R.id.btnSend);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);

        btnSend.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Creates an OtpActivity object directly, only to register this screen as its resend
        // listener.
        OtpActivity otpActivity = new OtpActivity();
        otpActivity.setListener(this);

    }

    @Override
    public void onClick(View v) {

        // Checks run in order: empty, longer than 10 characters, then the pattern of ten digits
        // starting with 7, 8 or 9. "98765432100" fails the length check, and "6123456789" and
        // "98765" fail the pattern.
        if (v.getId() == R.id.btnSend) {
            if (etNumber.getText().toString().equalsIgnoreCase("")) {

                AppUtil.showToast(this,getResources().getString(R.string.enter_mobile_number));
                etNumber.requestFocus();

            }else if (etNumber.getText().toString().length() > 10){

                AppUtil.showToast(this,getResources().getString(R.string.enter_valid_mobile_number));
                etNumber.requestFocus();

            }else if (!etNumber.getText().toString().matches("^[7-9][0-9]{9}$")) {

                AppUtil.showToast(this, getResources().getString(R.string.enter_valid_mobile_number));
                etNumber.requestFocus();

            }else{

                // Stored because the OTP request, the OTP-check request and resend all reuse this
                // number.
                streditText = etNumber.getText().toString();
                sendMobileNumber();
            }
        }

    }

    void sendMobileNumber() {

        CommonRequest req = new CommonRequest();
        req.setMobile(streditText);


        showProgressDialog(R.string.please_wait);
        // Set before executing so onResult handles the reply as an OTP request.
        urlIndex = 1;
        ServiceTask mMobileTask = new ServiceTask();
        mMobileTask.setListener(this);
        mMobileTask.setApiUrl(AppConstants.SERVICE_URL);
        mMobileTask.setApiMethod(AppConstants.SERVICE_METHOD_password);
        mMobileTask.setApiCallType(AppConstants.API_METHOD_POST);
        mMobileTask.setParamObj(req);
        mMobileTask.setResultType(CommonResponse.class);
        mMobileTask.execute();
    }

    void sendMobileNumberWithOtp() {

        CommonRequest req = new CommonRequest();
        req.setMobile(streditText);
        req.setOtp(strOtp);


        showProgressDialog(R.string.please_wait);
        // Set before executing so onResult handles the reply as an OTP check.
        urlIndex = 2;
        ServiceTask mMobileTask = new ServiceTask();
        mMobileTask.setListener(this);
        mMobileTask.setApiUrl(AppConstants.SERVICE_URL);
        mMobileTask.setApiMethod(AppConstants.SERVICE_METHOD_password);
        mMobileTask.setApiCallType(AppConstants.API_METHOD_POST);
        mMobileTask.setParamObj(req);
        mMobileTask.setResultType(CommonResponse.class);
        mMobileTask.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        hideProgressDialog();

        if (urlIndex ==1) {
            if (result != null) {
                CommonResponse mCommonResponse = (CommonResponse) result;

                if (mCommonResponse != null) {
                    // The constant comes first, so a null detail counts as failure instead of
                    // throwing.
                    if("success".equalsIgnoreCase(mCommonResponse.getDetail())) {
                        // The toast uses the application instance rather than this activity, which
                        // finishes a few lines later.
                        AppUtil.showToast(SBKLawApplication.getAppInstance(), mCommonResponse.getTitle());
                        Intent i = new Intent(this, OtpActivity.class);
                        // OtpActivity receives the number under the AppConstants.Mobile key.
                        i.putExtra(AppConstants.Mobile, streditText);
                        startActivity(i);
                        finish();
                    }else{
                        AppUtil.showToast(this, mCommonResponse.getTitle());
                    }

                }

            }
        }else if (urlIndex ==2) {
            if (result != null) {

                CommonResponse mCommonResponse = (CommonResponse) result;

                if (mCommonResponse != null) {

                    if ("success".equalsIgnoreCase(mCommonResponse.getDetail())) {

                           // This screen stays open underneath while the new password is set,
                           // unlike the OTP step above, which finishes it.
                           Intent intent = new Intent(this, ChangePasswordActivity.class);
                        intent.putExtra(AppConstants.Mobile, streditText);
                        startActivity(intent);
                    }else {
                        AppUtil.showToast(this, mCommonResponse.getTitle());
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries an OTP and requires a non-null data intent; result code 2 is only
        // logged.
        if (requestCode == RequestCodeOTP) {
            if (resultCode == 1) {
                strOtp = data.getStringExtra(AppConstants.OTP);

                sendMobileNumberWithOtp();

                AppUtil.LogMsg(ForgotPasswordActivity.class.getSimpleName(), "result code 1");
            } else if (resultCode == 2) {
                AppUtil.LogMsg(ForgotPasswordActivity.class.getSimpleName(), "result code 2");
            }
        }
    }

    @Override
    public void resend(String number) {
        AppUtil.LogMsg(ForgotPasswordActivity.class.getSimpleName(), "result code 2");
        sendMobileNumber();
    }


}
