/*
 * Runs phone verification before registration. It takes a RegisterRequest passed as JSON in the
 * launching intent, asks the server for an OTP for the number, sends the typed OTP back to be
 * checked, and then posts the registration. The field `verify` records which request is in flight,
 * and onResult reads it to choose how to handle the reply, so only one request should be pending
 * at a time. The send button's label and whether the OTP field is visible together act as the
 * screen's mode. When registration succeeds, the returned user is cached and MainActivity is
 * opened.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.LoginResponse;
import com.tallabex.sbklawdiary.datatype.OtpRequest;
import com.tallabex.sbklawdiary.datatype.RegisterRequest;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;

public class MobileActiveActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener {
    /**
     * Raw JSON from the REGISTER intent extra. It is parsed into mRegisterRequest, which is later
     * sent as the registration body.
     */
    String strRegister;
    RegisterRequest mRegisterRequest;
    Button btnEdit,btnSend;
    EditText etMobile,etOtp;
    /**
     * streditetxt holds the number most recently accepted from etMobile. All three requests send
     * it, and sendRegister copies it into mRegisterRequest.
     */
    String streditetxt, strOtp; // enter edittext value store

    /**
     * Request stage read by onResult: 0 means OTP generation, 1 means OTP check, 2 means
     * registration.
     */
    int verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_active);
        setId();


    }

    private void setId() {
        strRegister=getIntent().getStringExtra(AppConstants.REGISTER);
        // The launching intent must carry this extra. The next lines call getMobile() on the
        // parsed object without a null check.
        mRegisterRequest=AppUtil.getCustomGson().fromJson(strRegister, RegisterRequest.class);

        etMobile= (EditText) findViewById(R.id.ednumber);
        etOtp= (EditText) findViewById(R.id.etOtp);

        btnEdit= (Button) findViewById(R.id.btnEdit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(this);

        btnSend= (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);

        // A prefilled number starts the screen in "generate OTP" mode. An empty number starts it
        // in "send" mode.
        if(!mRegisterRequest.getMobile().equals("")) {
            btnSend.setText(getResources().getString(R.string.generate_OTP));
            etMobile.setText(mRegisterRequest.getMobile());
        }
        else{
            btnSend.setText(getResources().getString(R.string.send));
        }
        // The number field is locked in both modes. Only the Edit button re-enables it, so in
        // "send" mode an empty field can't be typed into until Edit is pressed.
        etMobile.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnEdit:
                // Edit always switches to "generate OTP" mode and hides the OTP field. This
                // returns the flow to the number stage.
                btnSend.setText(getResources().getString(R.string.generate_OTP));
                etOtp.setVisibility(View.GONE);
                etMobile.setEnabled(true);
                break;
            case R.id.btnSend:
                // A hidden OTP field means the number is still being handled. A visible OTP field
                // means the tap submits the OTP.
                if(etOtp.getVisibility()==View.GONE){
                    // In "send" mode the number must be non-empty, exactly 10 characters, and
                    // match a 7–9 first digit followed by nine digits. For example, "9876543210"
                    // passes and "6876543210" fails the pattern. A valid number goes straight to
                    // sendOtp.
                    if(btnSend.getText().toString().equals(getResources().getString(R.string.send))) {
                        if (etMobile.getText().toString().equalsIgnoreCase("")) {
                            AppUtil.showToast(MobileActiveActivity.this, getResources().getString(R.string.enter_mobile_number));
                            etMobile.requestFocus();
                        } else if (etMobile.getText().toString().length() != 10) {
                            AppUtil.showToast(this, getResources().getString(R.string.enter_valid_mobile_number));
                            etMobile.requestFocus();
                        } else if (!etMobile.getText().toString().matches("^[7-9][0-9]{9}$")) {
                            AppUtil.showToast(this, getResources().getString(R.string.enter_valid_mobile_number));
                            etMobile.requestFocus();
                        } else {
                            streditetxt = etMobile.getText().toString();
                            sendOtp();
                        }
                    }

                    else if (btnSend.getText().toString().equals(getResources().getString(R.string.edit))){

                    }
                    else if (btnSend.getText().toString().equals(getResources().getString(R.string.generate_OTP))){

                        // "generate OTP" mode checks only for empty input and a length of 10, not
                        // the digit pattern. On failure it re-enables the field so the number can
                        // be corrected.
                        streditetxt = etMobile.getText().toString();
                        if (etMobile.getText().toString().equalsIgnoreCase("")) {
                            AppUtil.showToast(MobileActiveActivity.this, getResources().getString(R.string.enter_mobile_number));
                            etMobile.requestFocus();
                            etMobile.setEnabled(true);
                        } else if (etMobile.getText().toString().length() != 10) {
                            AppUtil.showToast(this, getResources().getString(R.string.enter_valid_mobile_number));
                            etMobile.requestFocus();
                            etMobile.setEnabled(true);
                        } else {
                            streditetxt = etMobile.getText().toString();
                            sendMobileNumber();

                        }
                    }
                }else{
                    // Text that is blank after trimming is rejected, and so is text with an inner
                    // space, such as "12 34". Otherwise the untrimmed text is stored as strOtp.
                    if (etOtp.getText().toString().trim().equals("")) {
                        AppUtil.showToast(MobileActiveActivity.this,  getResources().getString(R.string.please_enter_otp));
                    }
                    else if (etOtp.getText().toString().trim().contains(" ")) {
                        AppUtil.showToast(MobileActiveActivity.this, getResources().getString(R.string.please_enter_valid_otp));
                    } else {
                        strOtp = etOtp.getText().toString();
                        sendOtp();
                    }
                }


                break;


        }

    }

    /**
     * Sets stage 0, shows a progress dialog, and POSTs only the mobile number to the OTP method.
     * onResult hides the dialog when the reply arrives.
     */
    private void sendMobileNumber() {
        verify=0;
        showProgressDialog(R.string.generating_otp);
        OtpRequest otpRequest=new OtpRequest();
        otpRequest.setMobile(streditetxt);
        ServiceTask serviceTask=new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_POST);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_otp);
        serviceTask.setParamObj(otpRequest);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();

    }

    /**
     * Sets stage 1 and sends the mobile number together with strOtp to the same OTP method. No
     * call type is set here, so ServiceTask's default applies.
     */
    private void sendOtp() {
        verify=1;
        showProgressDialog(R.string.please_wait);
        OtpRequest otpRequest=new OtpRequest();
        otpRequest.setMobile(streditetxt);
        otpRequest.setOtp(strOtp);
        ServiceTask serviceTask=new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_otp);
        serviceTask.setParamObj(otpRequest);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }

    /**
     * Sets stage 2 and posts the registration to the user method, expecting a LoginResponse. It
     * opens no progress dialog of its own.
     */
    void sendRegister() {
        verify=2;
        ServiceTask serviceTask=new ServiceTask();
        // Overwrites the mobile number from the intent with the one that passed OTP verification.
        mRegisterRequest.setMobile(streditetxt);

        serviceTask.setListener(this);
        serviceTask.setParamObj(mRegisterRequest);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_user);
        serviceTask.setResultType(LoginResponse.class);
        serviceTask.execute();
    }

    @Override
    public void onResult(String serviceUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // A null result only hides the dialog. No message is shown and `verify` keeps its value.
        if (result != null) {
            // A successful OTP check hides the OTP field, locks the number and starts
            // registration. A failure shows the server's title.
            if(verify==1){ hideProgressDialog();
                CommonResponse commonResponse = (CommonResponse) result;
                if (commonResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(MobileActiveActivity.this, commonResponse.getTitle());
                    etOtp.setVisibility(View.GONE);
                    etMobile.setEnabled(false);
                    sendRegister();
                } else {
                    hideProgressDialog();
                    AppUtil.showToast(MobileActiveActivity.this, commonResponse.getTitle());
                }

        }else if(verify==0){
                // A successful OTP generation sets the button back to "send" and shows the OTP
                // field. The next tap therefore takes the OTP-submit branch.
                CommonResponse commonResponse = (CommonResponse) result;
                if (commonResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(MobileActiveActivity.this, commonResponse.getTitle());
                    hideProgressDialog();
                    btnSend.setText(getResources().getString(R.string.send));
                    etOtp.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);
                } else {
                    hideProgressDialog();
                    AppUtil.showToast(MobileActiveActivity.this, commonResponse.getTitle());
                }

            }
            else if(verify==2){
                // The registration reply is handed to setLogin, which handles both success and
                // failure.
                setLogin(result);
            }
        }else{
            hideProgressDialog();
        }
    }


    /**
     * Treats the result as a LoginResponse. Only a reply with status 200 and detail "success" logs
     * the user in; every other outcome leaves the user on this screen.
     */
    private void setLogin(Object result) {
        LoginResponse loginResponse= (LoginResponse) result ;
        if(loginResponse.getStatus()==200){
            if (loginResponse.getDetail().equalsIgnoreCase("success")) {
                User user=new User();
                // Expects at least one item in the embedded list. Only the first item is read.
                if(loginResponse.getEmbedded().getItems().get(0)!=null){

                    // Each field is copied only when it is non-null and non-empty, so missing
                    // values stay at User's defaults.
                    if(loginResponse.getEmbedded().getItems().get(0).getUserid()!=null&& !loginResponse.getEmbedded().getItems().get(0).getUserid().equals("") )
                    {
                        user.setUserid(loginResponse.getEmbedded().getItems().get(0).getUserid());
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getName() !=null&& !loginResponse.getEmbedded().getItems().get(0).getName().equals(""))
                    {
                        user.setName(loginResponse.getEmbedded().getItems().get(0).getName() );
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getUsername() != null && !(loginResponse.getEmbedded().getItems().get(0).getUsername()).equals("") )
                    {
                        user.setUsername(loginResponse.getEmbedded().getItems().get(0).getUsername() );
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getEmail()  != null && !loginResponse.getEmbedded().getItems().get(0).getEmail().equals("")){
                        user.setEmail(loginResponse.getEmbedded().getItems().get(0).getEmail() );
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getProfilePic()  !=null&& !loginResponse.getEmbedded().getItems().get(0).getProfilePic().equals(""))
                    {
                        user.setProfilePic(loginResponse.getEmbedded().getItems().get(0).getProfilePic() );
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getDesignationId()  !=null&& !loginResponse.getEmbedded().getItems().get(0).getDesignationId().equals(""))
                    {
                        user.setDesignationId(loginResponse.getEmbedded().getItems().get(0).getDesignationId() );
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getMobile()  != null && !loginResponse.getEmbedded().getItems().get(0).getMobile().equals(""))
                    {
                        user.setMobile(loginResponse.getEmbedded().getItems().get(0).getMobile() );
                    }
                    if(loginResponse.getEmbedded().getItems().get(0).getGender() !=null && !(loginResponse.getEmbedded().getItems().get(0).getGender()).equals(""))
                    {
                        user.setGender(loginResponse.getEmbedded().getItems().get(0).getGender() );
                    }

                    // The user is cached before MainActivity opens, so that screen can read the
                    // user from the cache.
                    AppUtil.cacheUser(user);
                    hideProgressDialog();
                    Intent i = new Intent(MobileActiveActivity.this, MainActivity.class);
                    // Result code 1 tells the calling screen that registration finished, and
                    // finish() removes this screen from the back stack.
                    setResult(1);
                    startActivity(i);
                    finish();
                }

            } else {
                // A 200 reply without "success" returns code 0 and shows the server's title. A
                // non-200 status shows nothing.
                setResult(0);
                AppUtil.showToast(this, loginResponse.getTitle());
            }
        }
        // Runs on every path through setLogin, so the dialog is always dismissed. This also covers
        // the success path, which already hid it.
        hideProgressDialog();

    }

}
