package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.AdapterListing;
import com.tallabex.sbklawdiary.datatype.DataListing;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the cause-list entries of one case ("CASEID" extra) under the case header.
 * GET listing?userid=U&case_id=C gives {"_embedded":{"listing":[{history_id, case_id, hearing_date (dd-MM-yyyy),
 * judge_name, purpose_hearing, business_date}]}}.
 */
public class AllListingActivity extends AppCompatActivity {
    TextView tvBack, titleone, titletwo, casetypestv, forumtv;
    RecyclerView mRecyclerView;
    User mUser;
    String strcaseid, title1, title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_case_items);
        mUser = AppUtil.getCachedUser();
        strcaseid = getIntent().getStringExtra("CASEID");
        title1 = getIntent().getStringExtra("title1");
        title2 = getIntent().getStringExtra("title2");

        tvBack = (TextView) findViewById(R.id.tvBack);
        titleone = (TextView) findViewById(R.id.titleone);
        titletwo = (TextView) findViewById(R.id.titletwo);
        casetypestv = (TextView) findViewById(R.id.casetypestv);
        forumtv = (TextView) findViewById(R.id.forumtv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.tvHeading)).setText("Listing");

        titleone.setText(title1);
        titletwo.setText(title2);
        casetypestv.setText(getIntent().getStringExtra("casetypes"));
        forumtv.setText(getIntent().getStringExtra("forum"));

        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadListings();
    }

    /**
     * Fetches on a background thread like LinkClients; failures are only logged.
     */
    void loadListings() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                final StringBuilder json = new StringBuilder();
                try {
                    URL url = new URL(AppConstants.SERVICE_URL + "listing?userid=" + mUser.getUserid() + "&case_id=" + strcaseid);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Accept", "application/json");
                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
                    int read;
                    char[] buff = new char[1024];
                    while ((read = in.read(buff)) != -1) {
                        json.append(buff, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("TAG", "Error connecting to service", e);
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showListings(json.toString());
                        } catch (JSONException e) {
                            Log.e("TAG", "Error processing JSON", e);
                        }
                    }
                });
            }
        }).start();
    }

    void showListings(String json) throws JSONException {
        List<DataListing> listings = new ArrayList<>();
        JSONArray entryArray = new JSONObject(json).getJSONObject("_embedded").getJSONArray("listing");
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject listingObj = entryArray.getJSONObject(j);
            DataListing dataListing = new DataListing();
            dataListing.history_id = listingObj.optString("history_id");
            dataListing.case_id = listingObj.optString("case_id");
            // AdapterListing parses this as dd-MM-yyyy
            dataListing.hearing_date = listingObj.optString("hearing_date");
            dataListing.judge_name = listingObj.optString("judge_name");
            dataListing.purpose_hearing = listingObj.optString("purpose_hearing");
            dataListing.business_date = listingObj.optString("business_date");
            listings.add(dataListing);
        }
        mRecyclerView.setAdapter(new AdapterListing(this, listings, title1, title2));
    }
}
