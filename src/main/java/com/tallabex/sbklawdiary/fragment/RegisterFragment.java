/*
 * Drives the sign-up screen. Tapping sign up runs a chain of field checks; when all pass and the
 * device is online, it packs name, mobile, password, platform type and stored push token into a
 * RegisterRequest and hands it as JSON to MobileActiveActivity. A separate OTP path posts the
 * mobile number, then the mobile and entered code, through ServiceTask, and onResult uses the
 * shared urlIndex field to tell which request a response belongs to. mInternetStatus marks a
 * pending sign-up attempt so a network-available callback can rerun it. A successful response for
 * index 3 clears the form and asks the LoginSwitchListener to show the login page.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.MobileActiveActivity;
import com.tallabex.sbklawdiary.activity.TnCActivity;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.datatype.FriendEventLogin;
import com.tallabex.sbklawdiary.datatype.RegisterRequest;
import com.tallabex.sbklawdiary.datatype.RegisterResponse;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.LoginSwitchListener;
import com.tallabex.sbklawdiary.utils.NetworkStateChangeReceiver;

import java.lang.reflect.Type;

public class RegisterFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener, NetworkStateChangeReceiver.NetworkListener {

    private TextInputEditText etFullName,etCreatePassword;
    private EditText etMobile;
    /**
     * Snapshots of the form, taken when a request is built. strOtp stays null until the OTP
     * dialog's Done button is pressed. Name and password are stored untrimmed even though
     * validation trims them.
     */
    String strFullName="",strPass="",strMobile="",strOtp;
    private TextView tvSignUp,tvLogin,tvTnC;
    private CheckBox cbTermsCondition;
    /**
     * Set to 1 once sign-up validation passes, before the connectivity check, so an offline
     * attempt can be retried from isAvailable; onResult, clearAll and isAvailable set it back to
     * 0.
     */
    int mInternetStatus=0;
    /**
     * Tags the request in flight: 1 for sending the mobile number, 2 for verifying the OTP, 3 for
     * registration. Only one value is kept, so if a second request starts before the first
     * answers, the first response is handled as the second kind.
     */
    private int urlIndex=0;
    private NetworkStateChangeReceiver mNetworkStateChangeReceiver;

    /**
     * This must be set through setListener before the user taps Login or a registration succeeds,
     * because switchToLogin calls it without checking for null.
     */
    LoginSwitchListener mLoginSwitchListener;

    public void setListener(LoginSwitchListener mLoginSwitchListener) {
        this.mLoginSwitchListener = mLoginSwitchListener;
    }

    public RegisterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup, container, false);
        initializeComponent(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Registers a receiver with the host activity for connectivity and Wi-Fi state broadcasts,
     * with this fragment as its listener so that changes arrive in isAvailable.
     */
    private void setNetworkReceiver() {
        mNetworkStateChangeReceiver =  new NetworkStateChangeReceiver();
        mNetworkStateChangeReceiver.setNetworkListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(mNetworkStateChangeReceiver, intentFilter);

    }

    private void initializeComponent(View view) {

        tvTnC=(TextView)view.findViewById(R.id.tvTnC);
        tvLogin=(TextView)view.findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);
        tvSignUp=(TextView)view.findViewById(R.id.tvSignUp);
        tvSignUp.setOnClickListener(this);
        etFullName=(TextInputEditText) view.findViewById(R.id.etFullName);
        etCreatePassword=(TextInputEditText) view.findViewById(R.id.etCreatePassword);
        etMobile =(EditText) view.findViewById(R.id.etMobile);
        cbTermsCondition=(CheckBox)view.findViewById(R.id.cbTermsCondition);
        // The terms link only opens TnCActivity; no result comes back to this fragment.
        tvTnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(getActivity(), TnCActivity.class);
                getActivity().startActivity(intent);
            }
        });



    }



    /**
     * Posts only the mobile number to the OTP service method; the progress dialog shown here is
     * hidden in onResult. When offline, nothing is sent, only a toast appears, and urlIndex is
     * left unchanged.
     */
    void sendMobile(){
        if(AppUtil.isConnectingToInternet(SBKLawApplication.getAppInstance())){
            urlIndex=1;
            showProgressDialog(R.string.please_wait);
            strMobile=etMobile.getText().toString();
            RegisterRequest registerRequest=new RegisterRequest();
            registerRequest.setMobile(strMobile);

            ServiceTask serviceTask = new ServiceTask();
            serviceTask.setListener(this);
            serviceTask.setParamObj(registerRequest);
            serviceTask.setApiUrl(AppConstants.SERVICE_URL);
            serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_otp);
            serviceTask.setApiCallType(AppConstants.API_METHOD_POST);
            serviceTask.setResultType(RegisterResponse.class);
            serviceTask.execute();
        }else {
            AppUtil.showToast(SBKLawApplication.getAppInstance(), "No Internet Connection");
        }

    }

    /**
     * Builds the OTP prompt from dialog_otp. Done forwards a non-blank code to sendOtp, while
     * Resend OTP reruns sendMobile with whatever is currently in the mobile field. Either button
     * closes the dialog, so a blank entry leaves the user with a toast and no dialog.
     */
    public void showOtpDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_otp, null);
        builder.setView(dialogView);
        final EditText etOtp =(EditText) dialogView.findViewById(R.id.etOtp);
        builder.setTitle("Enter OTP Below");
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                strOtp=etOtp.getText().toString();
                if(!strOtp.trim().equals("")){
                    sendOtp();
                }else {
                    AppUtil.showToast(getActivity(),"Please enter Otp");
                }
            }
        });

        builder.setNegativeButton("Resend OTP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMobile();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a FriendEventLogin naming the sign_up page as source and the login page as target,
     * with both labels read from string resources.
     */
    public void switchToLogin(){
        FriendEventLogin friendEventLogin=new FriendEventLogin();
        friendEventLogin.setFrom(getActivity().getResources().getString(R.string.sign_up));
        friendEventLogin.setTo(getActivity().getResources().getString(R.string.login));
        mLoginSwitchListener.switchPage(friendEventLogin);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvLogin:
                switchToLogin();
                break;
            case R.id.tvSignUp:
                registerSignup();
                break;
            default:

        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets a toast and, except
     * for the terms checkbox, focus. For example, "Jo" passes the letters-and-spaces regex but
     * fails the length-3 rule, "John3" fails the regex, and a mobile of 9 or 11 digits fails the
     * exact-length-10 rule.
     */
    void registerSignup(){

        if(etFullName.getText().toString().trim().equalsIgnoreCase("")){
            AppUtil.showToast(getActivity(), "Please enter Full name.");
            etFullName.requestFocus();
        }
        else if(etFullName.getText().toString().trim().matches(".*[^a-zA-Z ].*")){
            AppUtil.showToast(getActivity(), "Invalid Full name only a-z allowed.");
            etFullName.requestFocus();
        }
        else if(etFullName.getText().toString().trim().length()<3){
            AppUtil.showToast(getActivity(), "Full name should be atLeast 3 characters.");
            etFullName.requestFocus();
        }
        else if(etMobile.getText().toString().trim().equalsIgnoreCase("")){
            AppUtil.showToast(getActivity(), "Please enter Mobile Number.");
            etMobile.requestFocus();
        }
        else if(etMobile.getText().toString().trim().length()!=10){
            AppUtil.showToast(getActivity(), "Please enter valid Mobile Number.");
            etMobile.requestFocus();
        } else
        if(etCreatePassword.getText().toString().equalsIgnoreCase("")){
            AppUtil.showToast(getActivity(), "Please enter Password.");
            etCreatePassword.requestFocus();
        }
        else if(etCreatePassword.getText().toString().trim().length()<6){
            AppUtil.showToast(getActivity(), "Please enter 6 character password");
            etCreatePassword.requestFocus();
        }
        else if(!cbTermsCondition.isChecked()){
            AppUtil.showToast(getActivity(), "Please check Terms and Conditions.");
        }
        else {
            strFullName=etFullName.getText().toString();
            strPass=etCreatePassword.getText().toString();
            strMobile=etMobile.getText().toString();
            // The flag is raised before checking connectivity so that, if the device is offline, a
            // later isAvailable(1) callback reruns this whole method.
            mInternetStatus=1;
            if(AppUtil.isConnectingToInternet(SBKLawApplication.getAppInstance())){
                sendRegister();
            }else{
                AppUtil.showToast(SBKLawApplication.getAppInstance(), "No Internet Connection");
            }

        }
    }

    /**
     * Sends the mobile number and OTP to the same OTP service method as sendMobile. Unlike
     * sendMobile, it sets no API call type and does not check connectivity first.
     */
    void sendOtp(){
        urlIndex=2;
        showProgressDialog(R.string.please_wait);
        RegisterRequest registerRequest=new RegisterRequest();
        registerRequest.setMobile(strMobile);
        registerRequest.setOtp(strOtp);
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setParamObj(registerRequest);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_otp);
        serviceTask.setResultType(RegisterResponse.class);
        serviceTask.execute();
    }

    /**
     * Makes no network call itself. It sets urlIndex to 3, builds the request with platform type
     * "android" and the push token saved under "token" (an empty string if none), and starts
     * MobileActiveActivity with the request as JSON. Because startActivityForResult is called on
     * the activity, the REGISTER_CODE result reaches the host activity, not this fragment.
     */
    void sendRegister(){
        urlIndex=3;
        RegisterRequest registerRequest=new RegisterRequest();
        registerRequest.setMobile(strMobile);
        registerRequest.setName(strFullName);
        registerRequest.setPassword(strPass);
        registerRequest.setType("android");
        registerRequest.setFcm_key(AppUtil.sharedPreferences.getString("token",""));
        // Logs only whether a token exists, never the token itself.
        Log.d("tf"," signuptoken present: "+!AppUtil.sharedPreferences.getString("token","").isEmpty());

        Intent intent=new Intent(getActivity(), MobileActiveActivity.class);
        intent.putExtra(AppConstants.REGISTER, AppUtil.getCustomGson().toJson(registerRequest));
        getActivity().startActivityForResult(intent,AppConstants.REGISTER_CODE);
    }


    /**
     * Resets the form and the retry flag and hides any progress dialog; it is called after a
     * successful registration response.
     */
    void clearAll(){
        mInternetStatus=0;
        etFullName.setText("");
        etCreatePassword.setText("");
        etMobile.setText("");
        cbTermsCondition.setChecked(false);
        hideProgressDialog();
    }

    /**
     * Always hides the progress dialog first, and otherwise ignores a null result. A response
     * counts as success only with status 200 and a detail of "success" in any letter case. Both
     * outcomes toast the server's title; only for index 3 does success also clear the form and
     * switch to login. mInternetStatus is reset whatever the outcome.
     */
    @Override
    public void onResult(String url, String method, String getParameters, int statusCode, Type resultType, Object result) {
        hideProgressDialog();
        if(urlIndex==1){
            if(result != null) {
                RegisterResponse registerResponse = (RegisterResponse) result;
                if (registerResponse.getStatus() == 200 && registerResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(getActivity(), registerResponse.getTitle());

                } else {
                    AppUtil.showToast(getActivity(), registerResponse.getTitle());
                }
            }
        }
        else  if(urlIndex==2){
            if(result != null) {
                RegisterResponse registerResponse = (RegisterResponse) result;
                if (registerResponse.getStatus() == 200 && registerResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(getActivity(), registerResponse.getTitle());

                } else {
                    AppUtil.showToast(getActivity(), registerResponse.getTitle());
                }
            }
        }
       else  if(urlIndex==3){
            if(result != null) {
                RegisterResponse registerResponse = (RegisterResponse) result;
                if (registerResponse.getStatus() == 200 && registerResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(getActivity(), registerResponse.getTitle());
                   clearAll();
                   switchToLogin();
                } else {
                    AppUtil.showToast(getActivity(), registerResponse.getTitle());
                }
            }
        }
        mInternetStatus=0;

    }

    /**
     * Reacts only to the value 1 while a sign-up is pending. The flag is cleared before calling
     * registerSignup, which sets it again if validation passes, and then any progress dialog is
     * hidden.
     */
    @Override
    public void isAvailable(int isAvailable) {
        if(isAvailable == 1  ){
            if(mInternetStatus==1){
                mInternetStatus=0;
                registerSignup();
                hideProgressDialog();
            }
        }
    }




}
