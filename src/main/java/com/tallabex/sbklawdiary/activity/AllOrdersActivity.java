package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.AdapterOrder;
import com.tallabex.sbklawdiary.datatype.DataOrder;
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
 * Lists the orders of one case ("CASEID" extra) under the case header.
 * GET order?userid=U&case_id=C gives {"_embedded":{"order":[{order_id, case_id, order_details, order_date (dd-MM-yyyy)}]}}.
 */
public class AllOrdersActivity extends AppCompatActivity {
    TextView tvBack, titleone, titletwo, casetypestv, forumtv;
    RecyclerView mRecyclerView;
    User mUser;
    String strcaseid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_case_items);
        mUser = AppUtil.getCachedUser();
        strcaseid = getIntent().getStringExtra("CASEID");

        tvBack = (TextView) findViewById(R.id.tvBack);
        titleone = (TextView) findViewById(R.id.titleone);
        titletwo = (TextView) findViewById(R.id.titletwo);
        casetypestv = (TextView) findViewById(R.id.casetypestv);
        forumtv = (TextView) findViewById(R.id.forumtv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.tvHeading)).setText("Orders");

        titleone.setText(getIntent().getStringExtra("title1"));
        titletwo.setText(getIntent().getStringExtra("title2"));
        casetypestv.setText(getIntent().getStringExtra("casetypes"));
        forumtv.setText(getIntent().getStringExtra("forum"));

        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadOrders();
    }

    /**
     * Fetches on a background thread like LinkClients; failures are only logged.
     */
    void loadOrders() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                final StringBuilder json = new StringBuilder();
                try {
                    URL url = new URL(AppConstants.SERVICE_URL + "order?userid=" + mUser.getUserid() + "&case_id=" + strcaseid);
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
                            showOrders(json.toString());
                        } catch (JSONException e) {
                            Log.e("TAG", "Error processing JSON", e);
                        }
                    }
                });
            }
        }).start();
    }

    void showOrders(String json) throws JSONException {
        List<DataOrder> orders = new ArrayList<>();
        JSONArray entryArray = new JSONObject(json).getJSONObject("_embedded").getJSONArray("order");
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject orderObj = entryArray.getJSONObject(j);
            DataOrder dataOrder = new DataOrder();
            dataOrder.order_id = orderObj.getString("order_id");
            dataOrder.case_id = orderObj.getString("case_id");
            dataOrder.order_details = orderObj.getString("order_details");
            // AdapterOrder parses this as dd-MM-yyyy
            dataOrder.order_date = orderObj.getString("order_date");
            orders.add(dataOrder);
        }
        mRecyclerView.setAdapter(new AdapterOrder(this, orders));
    }
}
