/*
 * Adds a case by its CNR number: the user enters a number, the screen asks a web service about it,
 * and then it opens the case-creation screen. Pressing save runs validate, which stores the
 * trimmed number and a request key in fields. loadCnrDetails then starts a background thread that
 * fetches the service's JSON and hands the text back to the UI thread for parsing. A progress
 * dialog stays up from the request until parsing or an error path hides it. Two dim popup dialogs
 * are also defined; each routes the user to the case-creation screen or the main screen.
 */
package com.tallabex.sbklawdiary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADDCASENO extends LawBaseActivity {
    TextView tvBack;
    TextView tvCancel;
    TextView tvSave;
    EditText etCnrNumber;
    /**
     * Read from the cache in onCreate and used right away, so a cached user must exist before this
     * screen opens.
     */
    User mUser;
    /**
     * Set by validate and read later by the background request, so validate must run before
     * retrieveCnrDetails.
     */
    String cnr,MD5_Hash_String;
    /**
     * Request code for every case-creation launch here; onActivityResult matches results against
     * it.
     */
    private  int CASES_REQUEST=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcaseno);
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.PROFILE_SETTING);
        tvBack = (TextView)findViewById(R.id.tvBack);
        tvCancel=(TextView)findViewById(R.id.tvCancel);
        tvSave=(TextView)findViewById(R.id.tvSave);
        etCnrNumber=(EditText)findViewById(R.id.etCnrNumber);
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
    }
    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or ""
     * if MD5 is unavailable.
     */
    public String md5(String s) {


        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++){
                // Masking with 0xFF turns the signed byte into 0..255, and %02x pads it to two
                // digits, so -1 becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32
                // characters.
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void validate(){

        cnr=etCnrNumber.getText().toString().trim();
        // The key is the MD5 of "<userid>_<mobile>_SBK" and is recomputed on every save press,
        // even when the number turns out to be empty.
        MD5_Hash_String = md5(mUser.getUserid()+"_"+mUser.getMobile()+"_"+"SBK");
        System.out.println(MD5_Hash_String);
        // The number was trimmed first, so input that is only spaces counts as empty and shows the
        // prompt instead of a request.
        if (!cnr.equals("")) {
           loadCnrDetails();
        } else {
            Toast.makeText(ADDCASENO.this, "Please Enter Case Number", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The progress dialog appears before the thread starts; every outcome path is expected to hide
     * it.
     */
    public void loadCnrDetails() {
        showProgressDialog(R.string.please_wait);

        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    retrieveCnrDetails();
                } catch (IOException e) {
                    Log.e("LOG", "Cannot retrive cnrDetails", e);
                    // The toast and dialog changes must happen on the UI thread, because this
                    // catch runs on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            Toast.makeText(ADDCASENO.this, R.string.server_communication_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
            }
        });
        newThread.start();
    }

    /**
     * Runs on the worker thread. Network failures are wrapped and rethrown for loadCnrDetails to
     * report. A successful body is parsed on the UI thread.
     */
    protected void retrieveCnrDetails() throws IOException {
        HttpURLConnection connection = null;

        // Declared final so the UI-thread Runnable below can capture it after the read loop fills
        // it.
        final StringBuilder json = new StringBuilder();
        try {
            // Connect to the web service
            URL url = new URL(AppConstants.SERVICE_URL + "cnrdetails?cnr="+URLEncoder.encode(cnr, "UTF-8")+"&userid="+mUser.getUserid()+"&key="+MD5_Hash_String);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            connection.setRequestProperty("Accept", "*/*");

            InputStreamReader in = new InputStreamReader(connection.getInputStream());

            // Read the JSON data into the StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads in 1024-char chunks until end of stream, appending only the chars actually
            // read.
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
        } catch (IOException e) {
            Log.e("TAG", "Error connecting to service", e);
            throw new IOException("Error connecting to service", e);
        } finally {
            // The connection is null if URL creation or openConnection failed, hence the guard
            // before disconnecting.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when the whole body was read without an IOException.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showCnrDetailsFromJson(json.toString());
                } catch (JSONException e) {
                    Log.e("TAG", "Error processing JSON", e);
                    hideProgressDialog();
                    Toast.makeText(ADDCASENO.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Expects {"_embedded":{"cnrdetails":[...]}}. A missing key, or an entry without cnr_id,
     * cnr_number or court_info as strings, throws JSONException, which the caller turns into a
     * server-error toast.
     */
    void showCnrDetailsFromJson(String json) throws JSONException {
        List<ADDCASENO> aList = new ArrayList<ADDCASENO>();

        JSONObject jsonObject = new JSONObject(json);
        jsonObject = jsonObject.getJSONObject("_embedded");
        JSONArray cnrDetails = jsonObject.getJSONArray("cnrdetails");
        // An empty array means the service found no case, so the user is sent to create one
        // anyway, with a different message.
        if (cnrDetails.length()==0) {
            hideProgressDialog();
                Toast.makeText(ADDCASENO.this, "Case Not Found! Please Add Your Case", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(ADDCASENO.this, CreateCaseActivity.class);
                startActivityForResult(loginIntent, CASES_REQUEST);

        }

        for (int i = 0; i < cnrDetails.length(); i++) {
            JSONObject cnrDetail = cnrDetails.getJSONObject(i);

            String cnr_id = cnrDetail.getString("cnr_id");
            String cnr_no = cnrDetail.getString("cnr_number");
            String case_info = cnrDetail.getString("court_info");
            // The dialog is hidden inside the loop, so a non-empty array hides it on the first
            // entry.
            hideProgressDialog();
            // Each entry with a non-empty cnr_id launches the case-creation screen under the same
            // request code.
            if (!cnr_id.equals("")) {
                Toast.makeText(ADDCASENO.this, "Case Is Found! Please Add Your Case", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(ADDCASENO.this, CreateCaseActivity.class);
                startActivityForResult(loginIntent, CASES_REQUEST);
            }

        }
    }

    protected void PopUpDialog(){

        final LayoutInflater inflater = LayoutInflater.from(ADDCASENO.this);

        // A translucent, titleless full-screen theme lets the window dimming below show around the
        // popup.
        final Dialog dialog = new Dialog(ADDCASENO.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dim amount only takes effect together with FLAG_DIM_BEHIND, added next.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(inflater.inflate(R.layout.custom_layoutscnr, null));

        Button sbkTextButton = (Button) dialog.findViewById(R.id.sbktext);
        Button closePopupButton = (Button) dialog.findViewById(R.id.closePopupBtn);

        // In this variant sbktext only closes the popup; the user stays on this screen.
        sbkTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                Intent loginIntent = new Intent(ADDCASENO.this, MainActivity.class);
                startActivity(loginIntent);
                dialog.dismiss();

            }
        });

        dialog.show();

    }
    protected void PopUpDialogg(){

        final LayoutInflater inflater = LayoutInflater.from(ADDCASENO.this);

        final Dialog dialog = new Dialog(ADDCASENO.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Same setup as PopUpDialog but with the not-found layout, and here sbktext leads to case
        // creation.
        dialog.setContentView(inflater.inflate(R.layout.custom_layoutscnrnot, null));

        Button sbkTextButton = (Button) dialog.findViewById(R.id.sbktext);
        Button closePopupButton = (Button) dialog.findViewById(R.id.closePopupBtn);

        sbkTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(ADDCASENO.this, CreateCaseActivity.class);
                startActivityForResult(loginIntent, CASES_REQUEST);
                dialog.dismiss();
            }
        });

        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                Intent loginIntent = new Intent(ADDCASENO.this, MainActivity.class);
                startActivity(loginIntent);
                dialog.dismiss();

            }
        });

        dialog.show();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the case-creation screen sends the user to the main screen; this
        // activity is not finished here.
        if (requestCode == CASES_REQUEST && resultCode == 1) {
            Intent loginIntent = new Intent(this, MainActivity.class);
            startActivity(loginIntent);
        }
    }
}
