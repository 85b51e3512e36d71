/*
 * Shows a summary screen for one legal case. It reads the case id, titles, type, forum and a date
 * from the launching Intent, fills the header views, and wires each section to the screen that
 * lists or adds listings, orders, documents, notes or linked clients, passing the same case extras
 * along. After the views are bound, onCreate hashes user fields into a request key and calls
 * loadCaseDetails, whose background thread runs retrieveCaseDetails. That method fetches the case
 * details over HTTP and hands the raw text to the UI thread, where showCaseDetailsFromJson writes
 * counts and latest entries into the section views. The key must be set before the fetch starts,
 * because the request URL reads it.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallabex.sbklawdiary.DocumentUpload;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.DataCaseDetail;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCaseDetailActivity extends AppCompatActivity {
    LinearLayout all_orders;
    LinearLayout all_listing;
    String strCaseId;
    LinearLayout notesfull;
    LinearLayout docfull, clientnew1;
    TextView tvBack, clientnew, uploaddoc, notenew;

    /**
     * These and the two count fields are overwritten for each entry of the casedetails array in
     * showCaseDetailsFromJson, so with several entries the last one's values are the ones kept.
     */
    String latest_order, lastest_listing;
    String last_order_date, last_listing_date;


    TextView listingno, latestlist, listdate, orderno, latestorder, orderdate, noteno, latestnote, notedate, docno, latestdoc, docdate, clientno, latestclient;

    TextView titleone, titletwo;

    String title1, title2;
    String casetypes;
    String forum;
    TextView casetypestv, forumtv;

    TextView datethree;


    User mUser;
    String listing_count;
    String order_count;
    /**
     * Hex request key set once in onCreate before loadCaseDetails runs; retrieveCaseDetails
     * appends it to the URL as the key parameter.
     */
    String MD5_Hash_String;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case_detail);
        // The cached user is used right away for tracking, and later for the request key and
        // upload extras, so this screen needs a user to be cached before it opens.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.PROFILE_SETTING);


        strCaseId = getIntent().getStringExtra(AppConstants.CASEID);
        title1 = getIntent().getStringExtra("title1");
        title2 = getIntent().getStringExtra("title2");
        casetypes = getIntent().getStringExtra("casetypes");
        forum = getIntent().getStringExtra("forum");
        String dte = getIntent().getStringExtra("dte");


        tvBack = (TextView) findViewById(R.id.tvBack);

        clientnew1 = (LinearLayout) findViewById(R.id.clientnew1);


        titleone = (TextView) findViewById(R.id.titleone);
        titletwo = (TextView) findViewById(R.id.titletwo);
        datethree = (TextView) findViewById(R.id.datethree);
        clientnew = (TextView) findViewById(R.id.clientnew);
        uploaddoc = (TextView) findViewById(R.id.uploaddoc);
        notenew = (TextView) findViewById(R.id.notenew);

        listingno = (TextView) findViewById(R.id.listingno);
        latestlist = (TextView) findViewById(R.id.latestlist);
        listdate = (TextView) findViewById(R.id.listdate);

        orderno = (TextView) findViewById(R.id.orderno);
        latestorder = (TextView) findViewById(R.id.latestorder);
        orderdate = (TextView) findViewById(R.id.orderdate);

        clientno = (TextView) findViewById(R.id.clientno);
        latestclient = (TextView) findViewById(R.id.latestclient);

        docno = (TextView) findViewById(R.id.docno);
        docdate = (TextView) findViewById(R.id.docdate);
        latestdoc = (TextView) findViewById(R.id.latestdoc);

        noteno = (TextView) findViewById(R.id.noteno);
        latestnote = (TextView) findViewById(R.id.latestnote);
        notedate = (TextView) findViewById(R.id.notedate);

        casetypestv = (TextView) findViewById(R.id.casetypestv);
        forumtv = (TextView) findViewById(R.id.forumtv);


        notesfull = (LinearLayout) findViewById(R.id.notesfull);
        docfull = (LinearLayout) findViewById(R.id.docfull);
        all_listing = (LinearLayout) findViewById(R.id.all_listing);
        all_orders = (LinearLayout) findViewById(R.id.all_orders);


        titleone.setText(title1);
        titletwo.setText(title2);
        casetypestv.setText(casetypes);
        forumtv.setText(forum);


        // Reformats the incoming yyyy-MM-dd date into a long form: full weekday name, two-digit
        // day, full month name and four-digit year.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
        Date date = null;
        try {
            // A missing dte extra makes parse throw NullPointerException and a badly formed one
            // throws ParseException; both are caught and leave date null, so datethree keeps its
            // layout text.
            date = dateFormat.parse(dte);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        if (date != null) {
            String result = outputFormat.format(date);
            datethree.setText(result);
        }


        // Each section click forwards the case id, forum, case type and both titles, so the opened
        // screen can show the same case header.
        all_listing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, AllListingActivity.class);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title1", title1);
                i.putExtra("title2", title2);
                startActivity(i);
            }
        });


        all_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, AllOrdersActivity.class);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title1", title1);
                i.putExtra("title2", title2);
                startActivity(i);

            }
        });

        // The upload button and the documents section both open DocumentUpload; unlike the other
        // targets, these two also pass the user id.
        uploaddoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, DocumentUpload.class);
                i.putExtra("userid", mUser.getUserid());
                i.putExtra("title1", title1);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title2", title2);
                startActivity(i);
            }
        });
        // The new-note button and the notes section both open AddNotes with the same extras.
        notenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, AddNotes.class);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("title1", title1);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title2", title2);
                startActivity(i);
            }
        });
        docfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, DocumentUpload.class);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("title1", title1);
                i.putExtra("userid", mUser.getUserid());
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title2", title2);
                startActivity(i);
            }
        });
        notesfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, AddNotes.class);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title1", title1);
                i.putExtra("title2", title2);
                startActivity(i);
            }
        });

        // Both client controls start LinkClients with request code 1, and onActivityResult checks
        // for that code.
        clientnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, LinkClients.class);
                i.putExtra("title1", title1);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title2", title2);
                startActivityForResult(i, 1);
            }
        });

        clientnew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseDetailActivity.this, LinkClients.class);
                i.putExtra("title1", title1);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("forum", forum);
                i.putExtra("casetypes", casetypes);
                i.putExtra("title2", title2);
                startActivityForResult(i, 1);
            }
        });


        // The back control uses the FontAwesome font file loaded through FontManager, so its text
        // is drawn with that font's glyphs.
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Request key sent with the case details call
        String message1 = mUser.getUserid() + "_" + mUser.getMobile() + "_SALT_PLACEHOLDER";
        // The key is the MD5 hex of the user id, mobile and a fixed suffix joined by underscores,
        // computed once per onCreate.
        MD5_Hash_String = md5(message1);
        loadCaseDetails();
    }

    /**
     * The network call runs on a new thread so the main thread is not blocked. An IOException is
     * logged and the thread ends, leaving the section views unchanged.
     */
    public void loadCaseDetails() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    retrieveCaseDetails();
                } catch (IOException e) {
                    Log.e("LOG", "Cannot retrive cities", e);
                    return;
                }
            }
        }).start();
    }

    protected void retrieveCaseDetails() throws IOException {
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        try {
            // The case id, user id and key are joined into the query string exactly as they are
            // held.
            URL url = new URL(AppConstants.SERVICE_URL + "casedetails?" + "case_id=" + strCaseId + "&userid=" + mUser.getUserid() + "&key=" + MD5_Hash_String);

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            conn.setRequestProperty("Accept", "*/*");

            // HttpURLConnection throws IOException from getInputStream for HTTP error statuses, so
            // a server error takes the same catch path as a failed connection.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            // Each read returns at most 1024 chars. For example, a 2500-char body takes at least
            // three reads (1024, 1024, 452) before read returns -1.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
        } catch (IOException e) {
            Log.e("TAG", "Error connecting to service", e);
            throw new IOException("Error connecting to service", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Views may only be changed on the UI thread, so parsing and setText are posted there.
        // json is final so this Runnable can capture it after the background read completes.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    showCaseDetailsFromJson(json.toString());
                } catch (JSONException e) {
                    Log.e("TAG", "Error processing JSON", e);
                }
            }
        });
    }

    /**
     * Expects an object whose _embedded member holds a casedetails array. Every getString throws
     * JSONException if its key is missing; the caller logs it, and any views set before the
     * missing key keep their new text. An empty array changes no views.
     */
    void showCaseDetailsFromJson(String json) throws JSONException {
        List<DataCaseDetail> all_data = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject embeddedObj = jsonObj.getJSONObject("_embedded");
        JSONArray jsonArray = embeddedObj.getJSONArray("casedetails");

        // Process each result in json
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            DataCaseDetail mDataCaseDetail = new DataCaseDetail();


            listing_count = jsonObject.getString("listing_count");
            lastest_listing = jsonObject.getString("lastest_listing");
            last_listing_date = jsonObject.getString("last_listing_date");

            order_count = jsonObject.getString("order_count");
            latest_order = jsonObject.getString("latest_order");
            last_order_date = jsonObject.getString("last_order_date");


            listingno.setText("LISTING (" + listing_count + ")");
            latestlist.setText("Latest: " + lastest_listing);
            listdate.setText(last_listing_date);

            orderno.setText("ORDERS (" + order_count + ")");
            latestorder.setText("Latest: " + latest_order);
            orderdate.setText(last_order_date);


            noteno.setText("NOTES (" + jsonObject.getString("note_count") + ")");
            latestnote.setText(jsonObject.getString("last_note_name"));
            notedate.setText(jsonObject.getString("last_note_date"));

            docno.setText("DOCUMENTS (" + jsonObject.getString("doc_count") + ")");
            latestdoc.setText(jsonObject.getString("last_doc_name"));
            docdate.setText(jsonObject.getString("last_doc_date"));

            clientno.setText("CLIENTS (" + jsonObject.getString("client_count") + ")");
            latestclient.setText(jsonObject.getString("last_client_name"));


            all_data.add(mDataCaseDetail);
        }
    }

    /**
     * Handles the result of LinkClients, which either client control starts with request code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // On RESULT_OK, LinkClients is started again with request code 1, so each OK result
            // opens another LinkClients screen. This start passes only title1, CASEID and title2.
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(this, LinkClients.class);
                i.putExtra("title1", title1);
                i.putExtra("CASEID", strCaseId);
                i.putExtra("title2", title2);
                startActivityForResult(i, 1);
            }
        }
    }

    /**
     * Returns the MD5 digest of s as lowercase hex. The 16 digest bytes give 32 characters.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
            // characters in the id or mobile are hashed as their UTF-8 bytes.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF turns a negative byte into 0 to 255 before formatting. Byte -1
            // becomes 255 and prints "ff", and byte 10 prints "0a" because %02x zero-pads.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
