/*
 * Shows the orders of one case. onCreate fetches them for the cached user and the "CASEID" case,
 * and show maps each entry to a DataOrder for AdapterOrder.
 */
package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.tallabex.sbklawdiary.CaseItemsActivity;
import com.tallabex.sbklawdiary.adapter.AdapterOrder;
import com.tallabex.sbklawdiary.datatype.DataOrder;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the orders of one case ("CASEID" extra) under the case header.
 * GET order?userid=U&case_id=C gives {"_embedded":{"order":[{order_id, case_id, order_details, order_date (dd-MM-yyyy)}]}}.
 */
public class AllOrdersActivity extends CaseItemsActivity {
    RecyclerView mRecyclerView;
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = setUpList("Orders");
        mUser = AppUtil.getCachedUser();
        // For example, userid 7 and case 12 request "order?userid=7&case_id=12" and read the
        // "order" array.
        load("order?userid=" + mUser.getUserid() + "&case_id=" + strcaseid, "order");
    }

    @Override
    protected void show(JSONArray entryArray) throws JSONException {
        List<DataOrder> orders = new ArrayList<>();
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject orderObj = entryArray.getJSONObject(j);
            DataOrder dataOrder = new DataOrder();
            // All four fields use getString. If any entry lacks one, the JSONException ends show,
            // load logs it and no new adapter is set.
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
