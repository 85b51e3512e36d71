/*
 * Shows one client's details, passed as string extras in the launching intent, and offers three
 * actions: upload documents, add notes, and delete the client. No request is made to fill the
 * screen. Delete asks for confirmation, then sends a DELETE through ServiceTask with the client id
 * and user id. On a success reply the screen returns RESULT_OK to its caller and finishes.
 */
package com.tallabex.sbklawdiary.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.DocumentUpload;
import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;

public class ShowClient extends LawBaseActivity implements ServiceTask.ServiceResultListener {
    TextView names, companys, phones, emails, addresss,Docmnt,delshow,notes1;
    TextView tvBack;
    User mUser;
    /**
     * strclient is the CLIENTID extra, reused for the notes screen and the delete query;
     * paramsCase holds that query.
     */
    String strclient,paramsCase;
    /**
     * Starts at 0 and is set to 2 only by callCaseDelete, so onResult acts only after a delete has
     * been sent.
     */
    private int urlIndex= 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_client);
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.PROFILE_SETTING);
        names = (TextView) findViewById(R.id.names);
        companys = (TextView) findViewById(R.id.companys);
        phones = (TextView) findViewById(R.id.phones);
        delshow = (TextView) findViewById(R.id.delshow);
        emails = (TextView) findViewById(R.id.emails);
        addresss = (TextView) findViewById(R.id.addresss);
        Docmnt=(TextView)findViewById(R.id.Docmnt);
        Docmnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShowClient.this,DocumentUpload.class);
                // DocumentUpload gets the lowercase keys userid and clientid, and the client id is
                // read again from the intent at click time.
                i.putExtra("userid",mUser.getUserid() );
                i.putExtra("clientid",getIntent().getStringExtra("CLIENTID"));
                startActivity(i);
            }
        });
        tvBack = (TextView) findViewById(R.id.tvBack);
        notes1=(TextView)findViewById(R.id.notes1);
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));

        String name = getIntent().getStringExtra("NAME");
        strclient=getIntent().getStringExtra("CLIENTID");
        String company = getIntent().getStringExtra("COMPANY");
        String phone = getIntent().getStringExtra("PHONE");
        String email = getIntent().getStringExtra("EMAIL");
        String address = getIntent().getStringExtra("ADDRESS");
        String city = getIntent().getStringExtra("CITY");
        String state = getIntent().getStringExtra("STATE");

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        notes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ShowClient.this,AddNotes.class);
                // AddNotes gets the same client id under the key CLIENTID.
                i.putExtra("CLIENTID",strclient);
                startActivity(i);
            }
        });
        delshow.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // Ok runs the delete; Cancel has no listener and only closes the dialog.
                new AlertDialog.Builder(new ContextThemeWrapper(ShowClient.this, R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callCaseDelete();
                            }
                        }).setNegativeButton("Cancel", null).show();
            }
        });

        names.setText(name);
        companys.setText(company);
        emails.setText(email);
        phones.setText(phone);
        // Missing extras are null and print as the text null: for address A, city B and no state,
        // the line reads A,B,null.
        addresss.setText(address + "," + city + "," + state);

    }
    private void callCaseDelete() {
        urlIndex=2;
        showProgressDialog(R.string.please_wait);
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.Client);
        // Example: client 7 and user 3 give ?client_id=7&userid=3.
        paramsCase = "?client_id=" + strclient +"&userid="+mUser.getUserid();
        serviceTask.setGetParameters(paramsCase);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }


    @Override
    public void onResult(String apiUrl, String method, String params, int statusCode, Type apiResponseType, Object response) {
        hideProgressDialog();
        // Without braces, this if governs the whole null check below it.
        if(urlIndex==2)

            if (response != null) {
                CommonResponse mCommonResponse = (CommonResponse) response;
                if (mCommonResponse != null) {
                    // Only a success detail finishes the screen; after any other reply the
                    // progress dialog closes and the client stays shown.
                    if (mCommonResponse.getDetail().equalsIgnoreCase("success")) {
                        Toast.makeText(this, "Client Deleted Successfully", Toast.LENGTH_SHORT).show();
                        // The empty intent with RESULT_OK tells a caller that started this screen
                        // for a result that the delete succeeded.
                        Intent returnIntent = new Intent();
                        setResult( RESULT_OK, returnIntent );
                        finish();

                    }
                }
            }
    }
}
