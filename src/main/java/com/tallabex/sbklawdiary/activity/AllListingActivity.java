/*
 * Shows the hearing history of one case. onCreate fetches the listing entries for the cached user
 * and the "CASEID" case. show turns each entry into a DataListing for AdapterListing, which also
 * receives the header titles.
 */
package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.tallabex.sbklawdiary.CaseItemsActivity;
import com.tallabex.sbklawdiary.adapter.AdapterListing;
import com.tallabex.sbklawdiary.datatype.DataListing;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.utils.AppUtil;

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
public class AllListingActivity extends CaseItemsActivity {
    RecyclerView mRecyclerView;
    User mUser;
    /**
     * Kept from the intent to hand to AdapterListing; the header shows the same values.
     */
    String title1, title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = setUpList("Listing");
        mUser = AppUtil.getCachedUser();
        title1 = getIntent().getStringExtra("title1");
        title2 = getIntent().getStringExtra("title2");
        // Uses strcaseid directly rather than ownerKey, so this screen queries by case only.
        load("listing?userid=" + mUser.getUserid() + "&case_id=" + strcaseid, "listing");
    }

    @Override
    protected void show(JSONArray entryArray) throws JSONException {
        List<DataListing> listings = new ArrayList<>();
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject listingObj = entryArray.getJSONObject(j);
            DataListing dataListing = new DataListing();
            // Every field uses optString, so a missing field becomes an empty string and no entry
            // is dropped or causes an error.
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
