/*
 * Shows a mobile-number and password login form and sends it to the login service. A tap on the
 * login link runs field checks in order, and only when every check passes and the device is online
 * does it show a progress dialog and start a ServiceTask carrying a LoginRequest with the Firebase
 * token; the task reports back to onResult. onResult hides the dialog and, on a "success"
 * response, copies the first returned item's non-empty fields into a new User, caches it, opens
 * MainActivity and finishes the host activity. The sign-up link hands a from/to event to the
 * listener given to setListener, and the forgot link opens ForgotPasswordActivity.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.ForgotPasswordActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.datatype.FriendEventLogin;
import com.tallabex.sbklawdiary.datatype.LoginRequest;
import com.tallabex.sbklawdiary.datatype.LoginResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.LoginSwitchListener;

import java.lang.reflect.Type;

/**
 * Acts both as the click handler for the three links and as the listener for its own ServiceTask,
 * so each request and its reply meet in this one object.
 */
public class LoginFragment extends LawBaseFragment implements View.OnClickListener,ServiceTask.ServiceResultListener {
    EditText etUserName;
    EditText etPassword;
    View rootview;
    private static int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE;
    TextView tvLogin, tvSignUp,tvForgot;
    RadioButton rbRememberMe;
    LoginSwitchListener mLoginSwitchListener;
    /**
     * These hold the untrimmed field text at the moment a request is built; onResult does not read
     * them.
     */
    String strPassword, strUserName;
    private static final int PICK_CONTACT = 0;
    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Must be set before the sign-up link is tapped, because switchToSignUp calls this listener
     * without a null check.
     */
    public void setListener(LoginSwitchListener mLoginSwitchListener) {
        this.mLoginSwitchListener = mLoginSwitchListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_login, container, false);
        // Records a tracking event for the login screen each time the view is created, before any
        // user is known; a successful login records a second event that adds the user id.
        AppUtil.setTracking(AppConstants.SERVICE_METHOD_login);
        // This must run before any click can arrive, since onClick reads the EditText fields it
        // assigns.
        initializeComponent(rootview);
        return rootview;
    }

    private void initializeComponent(View view) {
        tvLogin = view.findViewById(R.id.tvLogin);
        tvSignUp = view.findViewById(R.id.tvSignUp);
        tvForgot = view.findViewById(R.id.tvForgot);
        rbRememberMe = view.findViewById(R.id.rbRememberMe);
        etUserName = view.findViewById(R.id.etUserName);
        etPassword = view.findViewById(R.id.etPassword);
        // All three links share this fragment as their listener; onClick tells them apart by view
        // id.
        tvSignUp.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForgot.setOnClickListener(this);


    }


    /**
     * The event's from/to values are the localized login and sign-up strings, so the listener
     * receives display text rather than ids.
     */
    public void switchToSignUp() {
        FriendEventLogin mFriendEventLogin = new FriendEventLogin();
        mFriendEventLogin.setFrom(getActivity().getResources().getString(R.string.login));
        mFriendEventLogin.setTo(getActivity().getResources().getString(R.string.sign_up));
        mLoginSwitchListener.switchPage(mFriendEventLogin);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin: {
                // Checks run in order and stop at the first failure, which shows a toast and moves
                // focus to the failing field; for example "98765" passes this empty check but
                // fails the next one with the 10-digit message.
                if(etUserName.getText().toString().trim().equalsIgnoreCase("")){
                    AppUtil.showToast(getActivity(),"Please enter Mobile Number.");
                    etUserName.requestFocus();
                }
                else if(etUserName.getText().toString().trim().length()!=10){
                    AppUtil.showToast(getActivity(),"Please enter 10 digit Mobile Number");
                    etUserName.requestFocus();
                }
                else if(etPassword.getText().toString().trim().equalsIgnoreCase("")){
                    AppUtil.showToast(getActivity(),"Please enter password.");
                    etPassword.requestFocus();
                }
                else if(etPassword.getText().toString().trim().length()<0){
                    AppUtil.showToast(getActivity(),"Password should be atLeast 6 characters.");
                    etPassword.requestFocus();
                }
                else if (AppUtil.isConnectingToInternet(SBKLawApplication.getAppInstance())) {

                    // The dialog stays up until onResult hides it.
                    showProgressDialog(R.string.please_wait);

                    strUserName = etUserName.getText().toString();
                    strPassword = etPassword.getText().toString();
                    // The token goes into the request as fcm_key, next to the fixed type
                    // "android".
                    String token = FirebaseInstanceId.getInstance().getToken();
                    System.out.println("#################################"+token);
                    LoginRequest mLoginRequest = new LoginRequest();
                    mLoginRequest.setMobile(strUserName);
                    mLoginRequest.setPassword(strPassword);
                    mLoginRequest.setType("android");
                    mLoginRequest.setFcm_key(token);
                    // A new task is built for each tap; setting this fragment as listener routes
                    // the reply to onResult, and setResultType(LoginResponse.class) matches the
                    // cast made there.
                    ServiceTask mTask = new ServiceTask();
                    mTask.setListener(this);
                    mTask.setParamObj(mLoginRequest);
                    mTask.setApiUrl(AppConstants.SERVICE_URL);
                    mTask.setApiMethod(AppConstants.SERVICE_METHOD_login);
                    mTask.setApiCallType(AppConstants.API_METHOD_POST);
                    mTask.setResultType(LoginResponse.class);
                    mTask.execute();

                } else {
                    AppUtil.showToast(SBKLawApplication.getAppInstance(), "No Internet Connection");
                }


            }
            break;
            case R.id.tvSignUp: {
                switchToSignUp();
            }
            break;
            case R.id.tvForgot:{
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            }
            break;
        }
    }


    @Override
    public void onResult(String apiUrl, String method, String getParameters, int responseStatus, Type type, Object result) {
        // Hiding the dialog before any check closes it even for a null result or a reply for
        // another method.
        hideProgressDialog();
        // The response is handled only when apiUrl is non-null and the method is login; in every
        // other case nothing but the dialog is acted on.
        if (apiUrl != null && method.equals(AppConstants.SERVICE_METHOD_login)) {
            if (result != null) {
                LoginResponse mLoginResponse = (LoginResponse) result;
                // Only status 200 together with detail "success" (any case) logs in; a 200 with
                // any other detail shows the response title as a toast, and any other status shows
                // nothing.
                if (mLoginResponse.getStatus() == 200) {
                    if(mLoginResponse.getDetail().equalsIgnoreCase("success")){
                        // The user is built only from the first item of the embedded list, and
                        // each field is copied only when it is non-null and non-empty, so a
                        // missing value leaves that User field unset.
                        User mUser = new User();
                        if(mLoginResponse.getEmbedded().getItems().get(0) != null){
                            if(mLoginResponse.getEmbedded().getItems().get(0).getUserid() != null && !mLoginResponse.getEmbedded().getItems().get(0).getUserid().equals("")){
                                mUser.setUserid(mLoginResponse.getEmbedded().getItems().get(0).getUserid());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getName() != null && !mLoginResponse.getEmbedded().getItems().get(0).getName().equals("")){
                                mUser.setName(mLoginResponse.getEmbedded().getItems().get(0).getName());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getUsername() != null && !mLoginResponse.getEmbedded().getItems().get(0).getUsername().equals("")){
                                mUser.setUsername(mLoginResponse.getEmbedded().getItems().get(0).getUsername());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getEmail() != null && !mLoginResponse.getEmbedded().getItems().get(0).getEmail().equals("")){
                                mUser.setEmail(mLoginResponse.getEmbedded().getItems().get(0).getEmail());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getProfilePic() != null && !mLoginResponse.getEmbedded().getItems().get(0).getProfilePic().equals("")){
                                mUser.setProfilePic(mLoginResponse.getEmbedded().getItems().get(0).getProfilePic());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getDesignationId() != null && !mLoginResponse.getEmbedded().getItems().get(0).getDesignationId().equals("")){
                                mUser.setDesignationId(mLoginResponse.getEmbedded().getItems().get(0).getDesignationId());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getMobile() != null && !mLoginResponse.getEmbedded().getItems().get(0).getMobile().equals("")){
                                mUser.setMobile(mLoginResponse.getEmbedded().getItems().get(0).getMobile());
                            }
                            if(mLoginResponse.getEmbedded().getItems().get(0).getGender() != null && !mLoginResponse.getEmbedded().getItems().get(0).getGender().equals("")){
                                mUser.setGender(mLoginResponse.getEmbedded().getItems().get(0).getGender());
                            }

                            // The cached user is what other screens read back, for example
                            // MobileSettingFragment through getCachedUser.
                            AppUtil.cacheUser(mUser);
                            AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.SERVICE_METHOD_login);
                            Intent mIntent = new Intent(getActivity(), MainActivity.class);
                            startActivity(mIntent);
                            // Finishing the host activity takes the login screen off the back
                            // stack, so Back from MainActivity does not return here.
                            getActivity().finish();

                        }

                    }else {
                        AppUtil.showToast(getActivity(), mLoginResponse.getTitle());
                    }


                }
            }

        }
    }
}
