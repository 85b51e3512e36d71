/*
 * Shows the clients linked to one case, plus a dialog listing clients that can be added to it,
 * with a link to create a new client. Both lists are fetched the same way: a background thread
 * sends a GET to the client service and gathers the body as text. It then posts the parsing to the
 * UI thread, which turns the _embedded client array into DataClient rows for an adapter. The
 * linked list loads on start, after a swipe and when client creation returns RESULT_OK, and the
 * search list loads each time the dialog opens.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.AdapterClient1;
import com.tallabex.sbklawdiary.adapter.AdapterClient2;
import com.tallabex.sbklawdiary.datatype.DataClient;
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

public class LinkClients extends AppCompatActivity{
    TextView titleone,titletwo,casetypestv,forumtv;
    TextView tvBack,AddClent;
    private int CASES_REQUEST = 0;
    private RecyclerView mRecyclerView;
    /**
     * Recycler inside the add-client dialog; it is reassigned each time the dialog opens and
     * filled by showSearchClientsFromJson.
     */
    private RecyclerView mSearchRecyclerView;
    private AdapterClient2 mAdapter;
    private AdapterClient1 mAdapter1;
    SwipeRefreshLayout swipeRefresh;
    User mUser;
    /**
     * Case id from the CASEID extra, used in both service URLs and handed to both adapters.
     */
    String strcaseid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_clients);
        // Titles, case type and forum arrive as plain-string extras and are only displayed.
        String title1 = getIntent().getStringExtra("title1");
        String title2 = getIntent().getStringExtra("title2");
        strcaseid = getIntent().getStringExtra("CASEID");
        String casestype = getIntent().getStringExtra("casetypes");
        String forum = getIntent().getStringExtra("forum");

        // A cached user is required, because its id goes into both service URLs.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid()+ " " +AppConstants.PROFILE_SETTING);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        tvBack=(TextView)findViewById(R.id.tvBack);
        titleone=(TextView) findViewById(R.id.titleone);
        titletwo=(TextView) findViewById(R.id.titletwo);
        casetypestv=(TextView) findViewById(R.id.casetypestv);
        forumtv=(TextView) findViewById(R.id.forumtv);
        AddClent=(TextView) findViewById(R.id.AddClent);
        AddClent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpDialogg();
            }
        });
        titleone.setText(title1);
        titletwo.setText(title2);
        casetypestv.setText(casestype);
        forumtv.setText(forum);

        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // First fetch of the linked clients; it runs on a background thread and fills the list
        // when done.
        loadLinkedClients();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        // reload the linked client list
                        loadLinkedClients();
                    }
                }, 3000);
            }
        });
    }



    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the dialog opens CreateClientActivity; only a
        // RESULT_OK return reloads the linked list.
        if(requestCode == 1 && resultCode == RESULT_OK){

            loadLinkedClients();

        }

    }

    public void loadLinkedClients() {
        // Each call starts a new thread; if two fetches overlap, each sets its own adapter and the
        // last one to finish stays on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    retrieveLinkedClients();
                } catch (IOException e) {
                    Log.e("LOG", "Cannot retrive cities", e);
                    return;
                }
            }
        }).start();
    }

    protected void retrieveLinkedClients() throws IOException {
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        try {
            // The case id and user id are joined into the query without URL encoding.
            URL url = new URL(AppConstants.SERVICE_URL + "client?case_id="+ strcaseid +"&userid=" + mUser.getUserid());

            // Connect to the client service
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            conn.setRequestProperty("Accept", "*/*");
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Read the whole response in chunks
            int read;
            char[] buff = new char[1024];
            // read returns how many chars it filled, or -1 at the end; appending only that many
            // matters on the last chunk, e.g. 2500 chars arrive as 1024, 1024 and 452.
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
        } catch (IOException e) {
            Log.e("TAG", "Error connecting to service", e);
            // Rethrown so loadLinkedClients logs it and skips the UI update; the finally block
            // still disconnects on both paths.
            throw new IOException("Error connecting to service", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Fill the client list. Must run this on the UI thread since it's a UI operation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showLinkedClientsFromJson(json.toString());
                } catch (JSONException e) {
                    Log.e("TAG", "Error processing JSON", e);
                }
            }
        });
    }
    void showLinkedClientsFromJson(String json) throws JSONException {
        List<DataClient> clientList = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(json);
        // A body without _embedded or client makes these calls throw; the runnable catches the
        // JSONException and logs it, leaving the previous list.
        JSONObject feedObj = jsonObj.getJSONObject("_embedded");
        // Loop through each entry in the "client" list
        JSONArray  entryArray = feedObj.getJSONArray("client");
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject clientObj = entryArray.getJSONObject(j);
            DataClient dataClient=new DataClient();
            // getString throws if client_id or name is missing, which drops the whole response,
            // not just that entry.
            dataClient.client_id = clientObj.getString("client_id");
            dataClient.name = clientObj.getString("name");
            clientList.add(dataClient);
        }
        // Set after the loop, so an empty array also replaces the rows shown before.
        mAdapter = new AdapterClient2(this, clientList, strcaseid);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Builds a full-width, centered dialog over a 0.7 dim that cannot be closed by touching
     * outside, then starts the search fetch into its recycler.
     */
    protected void PopUpDialogg() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View dialogView = inflater.inflate(R.layout.custom_layoutscnrnot, null);
        dialog.setContentView(dialogView);
        TextView SbkText = (TextView)dialog.findViewById(R.id.sbktext);
        mSearchRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);


        SbkText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 ties this to onActivityResult, which reloads only the linked
                // list; the dialog is dismissed at once.
                Intent intent = new Intent(LinkClients.this,CreateClientActivity.class);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        dialog.show();

        // The fetch fills mSearchRecyclerView, which is the recycler inside this dialog, so it has
        // to be looked up before this call.
        loadSearchClients();

    }

    /**
     * Same threading and error handling as loadLinkedClients, but for the dialog's list.
     */
    public void loadSearchClients() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    retrieveSearchClients();
                } catch (IOException e) {
                    Log.e("LOG", "Cannot retrive cities", e);
                    return;
                }
            }
        }).start();
    }

    protected void retrieveSearchClients() throws IOException {
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        try {
            // Same client endpoint as the linked list, with search=1 added; the result fills the
            // dialog.
            URL url = new URL(AppConstants.SERVICE_URL + "client?userid="+mUser.getUserid()+"&case_id="+strcaseid+"&search=1");
            System.out.println("############"+url);
            // Connect to the client service
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            conn.setRequestProperty("Accept", "*/*");
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Read the whole response in chunks
            int read;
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

        // Fill the dialog's client list. Must run this on the UI thread since it's a UI operation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showSearchClientsFromJson(json.toString());
                } catch (JSONException e) {
                    Log.e("TAG", "Error processing JSON", e);
                }
            }
        });
    }
    /**
     * Same JSON shape as showLinkedClientsFromJson, but fills the dialog list using AdapterClient1.
     */
    void showSearchClientsFromJson(String json) throws JSONException {
        List<DataClient> clientList = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject feedObj = jsonObj.getJSONObject("_embedded");
        // Loop through each entry in the "client" list
        JSONArray  entryArray = feedObj.getJSONArray("client");
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject clientObj = entryArray.getJSONObject(j);
            DataClient dataClient=new DataClient();
            dataClient.client_id = clientObj.getString("client_id");
            dataClient.name = clientObj.getString("name");
            clientList.add(dataClient);
            // Built and set inside the loop: each pass wraps the same growing list, so after the
            // last entry the adapter shows every row. An empty array sets no adapter, so the
            // dialog list stays blank.
            mAdapter1 = new AdapterClient1(this, clientList, strcaseid);
            mSearchRecyclerView.setAdapter(mAdapter1);
            mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }
}
