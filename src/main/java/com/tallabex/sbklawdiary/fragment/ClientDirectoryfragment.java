/*
 * Lists the cached user's clients, fetched with a plain HttpURLConnection GET on a background
 * thread and parsed with org.json on the UI thread. loadClients starts the thread, retrieveClients
 * reads the whole reply into a StringBuilder and posts showClientsFromJson, which builds a fresh
 * AdapterClient from the parsed rows. The list is loaded when the view is created, three seconds
 * after a pull to refresh, and when an activity started with request code 1 returns RESULT_OK.
 * Network and parse errors are only logged, leaving the rows already shown.
 */
package com.tallabex.sbklawdiary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.CreateClientActivity;
import com.tallabex.sbklawdiary.adapter.AdapterClient;
import com.tallabex.sbklawdiary.datatype.DataClient;
import com.tallabex.sbklawdiary.datatype.User;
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

public class ClientDirectoryfragment extends Fragment

{

    private AdapterClient mAdapter;
    View rootView;
    User mUser;
    private FloatingActionButton fab;
    private RecyclerView mRecyclerView;
    private int CASES_REQUEST = 0;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
       rootView = inflater.inflate(R.layout.fragment_client_directoryfragment,container,false);

        mUser = AppUtil.getCachedUser();

        AppUtil.setTracking("Userid: "+ mUser.getUserid()+" "+ AppConstants.PROFILE_SETTING);

        fab = (FloatingActionButton)rootView.findViewById(R.id.fab);
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);
        loadClients();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(getActivity(), CreateClientActivity.class);
                // Request code 1 matches the check in onActivityResult, so a saved client reloads
                // the list.
                startActivityForResult(intent,1);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is hidden after a fixed 3000 ms and only then is a reload started;
                // it does not wait for the reload to finish.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeRefresh.setRefreshing(false);
                        loadClients();
                    }
                }, 3000);

            }
        });



        return rootView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the fab uses to open CreateClientActivity and the rows use to
        // open ShowClient; the list reloads only on RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            loadClients();
        }
    }

    /**
     * Each call starts a new thread; an IOException from the fetch is logged and the thread ends
     * with the list unchanged.
     */
    public void loadClients() {

            new Thread(new Runnable()
            {
                @Override
                public void run() {
                    try {
                        retrieveClients();
                    } catch (IOException e) {
                        Log.e("LOG", "Cannot retrive cities", e);
                        return;
                    }
                }
            }).start();
    }

    /**
     * Runs on the worker thread started by loadClients, so it must not touch views directly.
     */
    protected void retrieveClients() throws IOException
    {
        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        try {
            // Connect to the web service
            URL url = new URL(AppConstants.SERVICE_URL + "client?userid="+mUser.getUserid());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent",   "Mozilla/5.0 ( compatible ) ");
            conn.setRequestProperty("Accept",   "*/*");
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Read the JSON data into the StringBuilder
            int read;
            // Reads in 1024-char chunks until read returns -1; a 2500-char reply arrives as 1024,
            // 1024 and 452. The reader decodes with the platform default charset.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
        } catch (IOException e) {
            Log.e("TAG", "Error connecting to service", e);
            // Rethrown so loadClients logs it too; the finally block disconnects on both success
            // and failure.
            throw new IOException("Error connecting to service", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Show the client data.
        // Must run this on the UI thread since it's a UI operation; not when the screen was left.
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    showClientsFromJson(json.toString());
                } catch (JSONException e) {
                    Log.e("TAG", "Error processing JSON", e);
                }
            }
        });
    }


    /**
     * Expects an object with an _embedded.client array. getJSONObject, getJSONArray and getString
     * throw JSONException when a key is missing, so one absent field in any entry abandons the
     * whole list. The caller logs that error and the previous rows stay.
     */
    void showClientsFromJson(String json) throws JSONException {
        // De-serialize the JSON string into a list of client objects

        List<DataClient> data = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(json);

        JSONArray embeddedJson = jsonObject.getJSONObject("_embedded").getJSONArray("client");
        // Create a client entry for each item in the JSON data.
        for (int i = 0; i < embeddedJson.length(); i++)

        {

            JSONObject clientJson = embeddedJson.getJSONObject(i);

            DataClient client = new DataClient();

            client.client_id = clientJson.getString("client_id");
            client.userid = clientJson.getString("userid");
            client.name = clientJson.getString("name");
            client.company = clientJson.getString("company");
            client.phone = clientJson.getString("phone");
            client.email = clientJson.getString("email");
            client.address = clientJson.getString("address");
            client.city = clientJson.getString("city");
            client.pincode = clientJson.getString("pincode");
            client.state = clientJson.getString("state");
            client.country = clientJson.getString("country");
            data.add(client);
        }
        // Set after the loop, so an empty reply also replaces the rows shown before.
        mAdapter = new AdapterClient(this, data);
        mRecyclerView.setAdapter(mAdapter);
        // A new layout manager is attached on every load, alongside the new adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
