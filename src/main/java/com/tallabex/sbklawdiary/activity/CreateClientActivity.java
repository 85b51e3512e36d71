/*
 * Collects a new client's nine details from a form and sends them to the client service, then
 * reports the outcome. signUp validates the trimmed fields in a fixed order and checks
 * connectivity, sendUpdate builds a ClientRequest and runs a ServiceTask, and onResult receives
 * the response. Each request method sets UrlIndex before executing, and onResult branches on it to
 * decide how to cast and handle the result. On a successful create, the form is locked, RESULT_OK
 * is returned to the caller and the screen closes. A second path fetches client info with a GET
 * keyed by the user id and copies the first returned client's non-empty fields.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.Client;
import com.tallabex.sbklawdiary.datatype.ClientRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.LoginResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.NetworkStateChangeReceiver;

import java.lang.reflect.Type;

/**
 * Implements ServiceResultListener so every ServiceTask it starts reports back to onResult on this
 * instance.
 */
public class CreateClientActivity extends LawBaseActivity implements ServiceTask.ServiceResultListener {
    TextView tvBack;
    User mUser;
    Client mClient;
    /**
     * Form inputs, read in signUp and filled in setData. savec and cancelc act as buttons.
     */
    TextView namec,companyc, phonec,emailc,addressc,cityc,pincodec,statec,countryc,savec,cancelc;
    /**
     * Trimmed copies of the inputs, captured by signUp and read by sendUpdate, so signUp must run
     * before sendUpdate.
     */
    String strnamec,strcompanyc, strphonec,stremailc,straddressc,strcityc,strpincodec,strstatec,strcountryc,strsavec,strcancelc;
    NetworkStateChangeReceiver mNetworkStateChangeReceiver;
    // 1 = create client request, 2 = client info request
    int UrlIndex;
    /**
     * GET query built in getUserInfo from AppConstants.paramsUser followed by the user id.
     */
    private String paramUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_client);
        // The tracking call on the next line dereferences mUser at once, so this screen needs a
        // cached user to be present when it opens.
        mUser = AppUtil.getCachedUser();

        AppUtil.setTracking("Userid: " + mUser.getUserid() +" "+AppConstants.PROFILE_SETTING);

        tvBack =  (TextView) findViewById(R.id.tvBack);
        namec =  (TextView) findViewById(R.id.namec);
        companyc =  (TextView) findViewById(R.id.companyc);
        phonec =  (TextView) findViewById(R.id.phonec);
        emailc =  (TextView) findViewById(R.id.emailc);
        addressc =  (TextView) findViewById(R.id.addressc);
        cityc =  (TextView) findViewById(R.id.cityc);
        pincodec =  (TextView) findViewById(R.id.pincodec);
        statec =  (TextView) findViewById(R.id.statec);
        countryc =  (TextView) findViewById(R.id.countryc);
        // Save runs validation and, only if every field passes, the network request.
        savec = (TextView)findViewById(R.id.Savec);
        savec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        cancelc = (TextView) findViewById(R.id.Cancelc);
        cancelc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Applies the bundled icon font to the back label's text.
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The receiver is only unregistered when one has been assigned; super runs first and
        // finishes the screen either way.
        super.onBackPressed();
        if (mNetworkStateChangeReceiver != null) {
            unregisterReceiver(mNetworkStateChangeReceiver);
        }
    }

    /**
     * Stops at the first empty field and shows one toast for it. For example, with the name filled
     * and both company and phone empty, only "Please enter Company" appears and no request is
     * sent.
     */
    private void signUp() {
        strnamec = namec.getText().toString().trim();
        strcompanyc = companyc.getText().toString().trim();
        strphonec = phonec.getText().toString().trim();
        stremailc = emailc.getText().toString().trim();
         straddressc = addressc.getText().toString().trim();
        strcityc= cityc.getText().toString().trim();
        strpincodec = pincodec.getText().toString().trim();
        strstatec = statec.getText().toString().trim();
        strcountryc = countryc.getText().toString().trim();


        // The values were already trimmed above, so input made only of spaces counts as empty.
        if (strnamec.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Name");
        } else if (strcompanyc.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Company");
        } else if (strphonec.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Phone");
        } else if (stremailc.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Email");
        }else if (straddressc.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Address");
        }else if (strcityc.trim().equals("")) {
            AppUtil.showToast(this, "Please enter City");
        }else if (strpincodec.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Pincode");
        }else if (strstatec.trim().equals("")) {
            AppUtil.showToast(this, "Please enter State");
        }else if (strcountryc.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Country");
        }else if (AppUtil.isConnectingToInternet(this)) {
            sendUpdate();
        } else {
            AppUtil.showToast(CreateClientActivity.this, getResources().getString(R.string.need_internet));
        }

    }

    /**
     * Sets UrlIndex to 1 before executing so that onResult treats the reply as a create response;
     * the progress dialog shown here is hidden in onResult.
     */
    private void sendUpdate() {
        UrlIndex = 1;
        showProgressDialog(R.string.please_wait);
        ClientRequest clientRequest =new ClientRequest();
        clientRequest.setUserid(mUser.getUserid());
        clientRequest.setName(strnamec);
        clientRequest.setCompany(strcompanyc);
        clientRequest.setEmail(stremailc);
        clientRequest.setPhone(strphonec);
        clientRequest.setAddress(straddressc);
        clientRequest.setCity(strcityc);
        clientRequest.setPincode(strpincodec);
        clientRequest.setState(strstatec);
        clientRequest.setCountry(strcountryc);

        ServiceTask mClientTask = new ServiceTask();
        mClientTask.setListener(this);
        mClientTask.setParamObj(clientRequest);
        mClientTask.setApiUrl(AppConstants.SERVICE_URL);
        mClientTask.setApiMethod(AppConstants.Client);
        // Must match the CommonResponse cast in onResult's UrlIndex 1 branch.
        mClientTask.setResultType(CommonResponse.class);
        mClientTask.execute();
    }

    /**
     * Locks every input and hides Save and Cancel so the form can't be resubmitted while the
     * success toast shows and the screen finishes.
     */
    void setViewDisable() {

        namec.setEnabled(false);
        companyc.setEnabled(false);
        phonec.setEnabled(false);
        emailc.setEnabled(false);
        addressc.setEnabled(false);
        cityc.setEnabled(false);
        pincodec.setEnabled(false);
        statec.setEnabled(false);
        countryc.setEnabled(false);
        savec.setVisibility(View.GONE);
        cancelc.setVisibility(View.GONE);
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // Runs before any check, so the dialog closes even when the result is null or
        // unrecognised.
        hideProgressDialog();

        if(UrlIndex == 1){

            // A null result only closes the dialog, with no message to the user.
            if (result != null) {
                CommonResponse mCommonResponse = (CommonResponse) result;

                if (mCommonResponse != null) {
                    // Compared ignoring case, so "SUCCESS" or "Success" also count as a created
                    // client.
                    if(mCommonResponse.getDetail().equalsIgnoreCase("success")){

                        setViewDisable();
                        Toast.makeText(CreateClientActivity.this, "Client Created Successfully", Toast.LENGTH_SHORT).show();

                        // An empty intent with RESULT_OK tells the launching screen that a client
                        // was created; finish then returns to it.
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    }else{

                        // Any other detail value leaves the form editable and shows the server's
                        // title as the message.
                        AppUtil.showToast(this, mCommonResponse.getTitle());
                    }

                }
            }

        }else if (UrlIndex == 2){
            if (result != null) {

               LoginResponse mLoginResponse = (LoginResponse) result;

                // Both conditions are needed: status 200 together with a "success" detail.
                if (mLoginResponse.getStatus()== 200 && mLoginResponse.getDetail().equalsIgnoreCase("success")) {

                    Client client = new Client();

                    // Only the first client in the embedded list is read. Each field is copied
                    // only when it is neither null nor empty, so blank server values leave the
                    // Client's own defaults in place.
                    if(mLoginResponse.getEmbedded().getClient().get(0)!= null) {
                        if (mLoginResponse.getEmbedded().getClient().get(0).getUserid()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getUserid().equals("")) {
                            client.setUserid(mLoginResponse.getEmbedded().getClient().get(0).getUserid());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getName()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getName().equals("")) {
                            client.setName(mLoginResponse.getEmbedded().getClient().get(0).getName());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getCompany()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getCompany().equals("")) {
                            client.setCompany(mLoginResponse.getEmbedded().getClient().get(0).getCompany());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getPhone()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getPhone().equals("")) {
                            client.setPhone(mLoginResponse.getEmbedded().getClient().get(0).getPhone());
                        }

                        if (mLoginResponse.getEmbedded().getClient().get(0).getEmail()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getEmail().equals("")) {
                            client.setEmail(mLoginResponse.getEmbedded().getClient().get(0).getEmail());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getAddress()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getAddress().equals("")) {
                            client.setAddress(mLoginResponse.getEmbedded().getClient().get(0).getAddress());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getCity()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getCity().equals("")) {
                            client.setCity(mLoginResponse.getEmbedded().getClient().get(0).getCity());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getPincode()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getPincode().equals("")) {
                            client.setPincode(mLoginResponse.getEmbedded().getClient().get(0).getPincode());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getState()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getState().equals("")) {
                            client.setState(mLoginResponse.getEmbedded().getClient().get(0).getState());
                        }
                        if (mLoginResponse.getEmbedded().getClient().get(0).getCountry()!= null && !mLoginResponse.getEmbedded().getClient().get(0).getCountry().equals("")) {
                            client.setCountry(mLoginResponse.getEmbedded().getClient().get(0).getCountry());
                        }

                        // Fills the form from mClient.
                        setData();

                    }
                }
            }
        }
    }

    /**
     * Sets UrlIndex to 2 so the reply is cast to LoginResponse. For user id 42, the GET parameters
     * are AppConstants.paramsUser followed by "42". No progress dialog is shown, but onResult
     * still calls hideProgressDialog.
     */
    private void getUserInfo() {

        UrlIndex = 2;

        ServiceTask mCommonTask = new ServiceTask();
        mCommonTask.setApiUrl(AppConstants.SERVICE_URL);
        mCommonTask.setApiMethod(AppConstants.Client);
        paramUser = AppConstants.paramsUser + mUser.getUserid();
        mCommonTask.setGetParameters(paramUser);
        mCommonTask.setListener(this);
        mCommonTask.setApiCallType(AppConstants.API_METHOD_GET);
        mCommonTask.setResultType(LoginResponse.class);
        mCommonTask.execute();
    }


    /**
     * Copies each mClient field into its matching form view. It reads mClient, so mClient must be
     * set before this is called.
     */
    private void setData() {

        namec.setText(mClient.getName());
        phonec.setText(mClient.getPhone());
        companyc.setText(mClient.getCompany());
        emailc.setText(mClient.getEmail());
        addressc.setText(mClient.getAddress());
        cityc.setText(mClient.getCity());
        pincodec.setText(mClient.getPincode());
        statec.setText(mClient.getState());
        countryc.setText(mClient.getCountry());
    }

}
