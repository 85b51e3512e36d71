package com.tallabex.sbklawdiary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens that list the items of a case or client under the case header (notes,
 * orders, listings, documents): the header from the intent's extras and the fetch of the list.
 */
public abstract class CaseItemsActivity extends LawBaseActivity {
    /**
     * strcaseid is set by setUpHeader from "CASEID". Each subclass sets strclientid from its own
     * extra. Either one may be null.
     */
    protected String strcaseid, strclientid;

    /**
     * Shows the layout with the header ("title1", "title2", "casetypes", "forum" extras) and its
     * back button, and takes the "CASEID" extra.
     */
    protected void setUpHeader(int layout) {
        setContentView(layout);
        // Read here, so a subclass must call setUpHeader, directly or through setUpList, before it
        // uses ownerKey or ownerId.
        strcaseid = getIntent().getStringExtra("CASEID");
        ((TextView) findViewById(R.id.titleone)).setText(getIntent().getStringExtra("title1"));
        ((TextView) findViewById(R.id.titletwo)).setText(getIntent().getStringExtra("title2"));
        ((TextView) findViewById(R.id.casetypestv)).setText(getIntent().getStringExtra("casetypes"));
        ((TextView) findViewById(R.id.forumtv)).setText(getIntent().getStringExtra("forum"));

        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * screen_case_items with its header and heading; returns the list the items go in.
     */
    protected RecyclerView setUpList(String heading) {
        setUpHeader(R.layout.screen_case_items);
        ((TextView) findViewById(R.id.tvHeading)).setText(heading);
        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

    /**
     * The case id wins when both are given; the item belongs to the case or to the client.
     */
    protected String ownerKey() {
        return strcaseid != null ? "case_id" : "client_id";
    }

    /**
     * Null when the intent carried neither id.
     */
    protected String ownerId() {
        return strcaseid != null ? strcaseid : strclientid;
    }

    /**
     * GETs SERVICE_URL + query on a background thread like LinkClients and hands
     * _embedded.collection to show on the UI thread; failures are only logged.
     */
    protected void load(final String query, final String collection) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                // Final so the UI-thread runnable can read it. The UI thread is only handed the
                // builder once the read loop has finished.
                final StringBuilder json = new StringBuilder();
                try {
                    URL url = new URL(AppConstants.SERVICE_URL + query);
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
                    // On a connection or read failure show is never called, so the list keeps what
                    // it showed before. The finally block still disconnects.
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // show sets adapters on views, so it has to run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If "_embedded" or the collection key is missing, a JSONException is
                            // logged and show is not called. An empty array reaches show and gives
                            // an empty list.
                            show(new JSONObject(json.toString()).getJSONObject("_embedded").getJSONArray(collection));
                        } catch (JSONException e) {
                            Log.e("TAG", "Error processing JSON", e);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Called on the UI thread. A JSONException thrown here is caught and logged by load.
     */
    protected abstract void show(JSONArray entries) throws JSONException;
}
