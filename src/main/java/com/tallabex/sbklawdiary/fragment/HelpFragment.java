/*
 * Fetches a list of help entries from the service and shows each as an expandable group, with a
 * feedback row that opens FeedBackActivity. onCreateView starts the request only when a connection
 * is present and then wires the views. ServiceTask calls back onResult, which hides the progress
 * dialog, copies the entries into listDataHeader and listDataChild, and sets the adapter on
 * expListView, a field that initializeComponent assigns after the request has been started.
 */
package com.tallabex.sbklawdiary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.FeedBackActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.adapter.ExpandableListAdapter;
import com.tallabex.sbklawdiary.datatype.HelpResponse;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HelpFragment extends LawBaseFragment implements ServiceTask.ServiceResultListener {

    View rootView;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Keyed by help id, each holding a one-element list with that same entry; entries are put by
     * id and the map is never cleared, so a later load overwrites the same ids.
     */
    HashMap<String, ArrayList<HelpResponse.Help>> listDataChild = new HashMap<String, ArrayList<HelpResponse.Help>>();
    private String TAG = HelpFragment.class.getSimpleName();
    /**
     * Entries in the order the service returns them; this same list object is handed to the
     * adapter.
     */
    private ArrayList<HelpResponse.Help> listDataHeader = new ArrayList<HelpResponse.Help>();
    private TextView tvFeed;
    private TextView tvFeedBack;
    private LinearLayout llFeedBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.help_listview, container, false);
        // Without a connection no request is made, no dialog shows and the list is left with no
        // adapter.
        if(AppUtil.isConnectingToInternet(getActivity())){
            getHelpList();
        }

        initializeComponent(rootView);
        return rootView;
    }
    @Override
    public void onResume() {
        // The cast throws ClassCastException unless the host activity is MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).setTitle(3);
    }

    /**
     * Shows the progress dialog that onResult hides, then sends a GET with no query parameters and
     * asks for the body as HelpResponse.
     */
    private void getHelpList() {
        showProgressDialog(R.string.please_wait);
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_GET);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_help);
        serviceTask.setGetParameters("");
        serviceTask.setResultType(HelpResponse.class);
        serviceTask.execute();
    }

    private void initializeComponent(final View view) {

        // get the listview
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);

        tvFeed = (TextView) view.findViewById(R.id.tvFeed);
        // The label is drawn with the typeface FontManager returns for this font path.
        tvFeed.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        tvFeedBack = (TextView) view.findViewById(R.id.tvFeedBack);
        llFeedBack = (LinearLayout) view.findViewById(R.id.llFeedBack);
        // The whole row takes the tap, not only its text.
        llFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                getActivity().startActivity(intent);

            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Both group listeners are empty; expanding and collapsing do no extra work.
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        hideProgressDialog();
        // The adapter below is built even when the URL or result is missing, so a failed call
        // still ends with a list.
        if (apiUrl != null) {
            if (apiMethod.equalsIgnoreCase(AppConstants.SERVICE_METHOD_help) && result != null) {
                HelpResponse helpDataResponse = (HelpResponse) result;
                // The detail must be non-null, since equalsIgnoreCase is called on it; only
                // "success" in any letter case fills the collections.
                if (helpDataResponse.getDetail().equalsIgnoreCase("success") && helpDataResponse.getEmbedded() != null && helpDataResponse.getEmbedded().getHelp() != null) {
                    final ArrayList<HelpResponse.Help> helpDatas = helpDataResponse.getEmbedded().getHelp();
                    // Cleared first: a recreated view fetches again in the same fragment instance.
                    this.listDataHeader.clear();
                    this.listDataHeader.addAll(helpDatas);
                    // Each header id is mapped to a list of its own, holding that one entry whose
                    // description is the answer.
                    for (int inner = 0; inner < listDataHeader.size(); inner++) {
                        ArrayList<HelpResponse.Help> helpArrayList = new ArrayList<HelpResponse.Help>();
                        helpArrayList.add(listDataHeader.get(inner));
                        // Example: entries with ids a, b and c give three keys, each mapped to a
                        // list of one; two entries with the same id leave only the later one's
                        // list in the map.
                        listDataChild.put(helpArrayList.get(0).getHelpId(), helpArrayList);

                    }
                    // Logs the whole map as JSON through the app's custom Gson.
                    AppUtil.LogMsg(TAG, "listDataChild : " + AppUtil.getCustomGson().toJson(listDataChild));

                }
            }
        }
        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Opens the first group so its answer shows at once.
        expListView.expandGroup(0);

    }
}
