/*
 * Lets the signed-in user search their cases by title as they type, list the matches, open one in
 * CaseDetailActivity or delete one. Each text change sends a GET through ServiceTask and stores
 * its query string in paramsTitle. A delete stores its query in paramsCase and the tapped row in
 * removePosition. Every reply comes back through onResult, which tells the two kinds apart by
 * comparing the reply's params with those two fields. All rows live in mLawCases, which the
 * adapter reads directly, so each change to that list is followed by a notify call.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.CasesAdapter;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.CasesListResponse;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener {


    private TextView tvSearch;
    private EditText etSearch;
    ArrayList<Case> mLawCases = new ArrayList<>();
    CasesAdapter mCasesAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView tvToolbarName, tvToolBarBack, tvShowText;
    User mUser;
    /**
     * Query strings of the latest search and delete requests; onResult matches a reply's params
     * against them and blanks the matched one so the same reply is not handled twice.
     */
    private String paramsTitle, paramsCase;
    private int removePosition;
    private String TAG = SearchActivity.class.getSimpleName();
    private int CASES_REQUEST = 0;
    String searchWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.SEARCH_CASES);
        initializeComponent();
    }


    private void initializeComponent() {

        tvSearch = (TextView) findViewById(R.id.tvSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        tvShowText = (TextView) findViewById(R.id.tvShowText);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvToolbarName = (TextView) findViewById(R.id.tvToolbarName);
        tvToolBarBack = (TextView) findViewById(R.id.tvToolBarBack);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The activity is the row listener: onClick reads the row position from the tag of the
        // flList and delete_layout views.
        mCasesAdapter = new CasesAdapter(this, mLawCases, this, mRecyclerView);
        mRecyclerView.setAdapter(mCasesAdapter);
        setRecyclerTouch();
        tvSearch.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvToolBarBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvToolBarBack.setOnClickListener(this);
        tvToolbarName.setText("Search Cases");
    }


    /**
     * Each keystroke, paste or deletion in the search box fires onTextChanged, which starts a new
     * search at once, with no submit step.
     */
    private void setRecyclerTouch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                searchWord = s.toString();
                getSearchCasesList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The query is built from the current word and user id and stored in paramsTitle before
     * execute, because onResult only accepts a reply whose params equal that stored string. No
     * progress dialog is shown, so typing is not blocked.
     */
    private void getSearchCasesList() {

        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        paramsTitle = AppConstants.paramsTitle + searchWord + AppConstants.paramsUser2 + mUser.getUserid();
        serviceTask.setGetParameters(paramsTitle);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_GET);
        serviceTask.setResultType(CasesListResponse.class);
        serviceTask.execute();
    }


    /**
     * The position must still index mLawCases when this runs; the stored paramsCase is what later
     * marks the reply as belonging to this delete.
     */
    private void callCaseDelete(int position) {

        showProgressDialog(R.string.please_wait);
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        paramsCase = AppConstants.paramsCase + mLawCases.get(position).getCaseId();
        serviceTask.setGetParameters(paramsCase);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvToolBarBack:
                AppUtil.hideKeyboard(SearchActivity.this);
                onBackPressed();
                break;

            case R.id.flList:
                // The tag is the row position; status 0 becomes the STATUS extra, and the search
                // screen closes after the detail opens.
                OpenCaseDetail(0, (int) v.getTag());
                finish();
                break;

            case R.id.delete_layout:
                removePosition = (int) v.getTag();
                callCaseDelete(removePosition);
                break;

        }
    }


    void OpenCaseDetail(int status, int position) {

        Intent intent = new Intent(this, CaseDetailActivity.class);
        intent.putExtra(AppConstants.CASEID, mLawCases.get(position).getCaseId());
        // The whole case goes along as JSON from the custom Gson, next to its id.
        intent.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(position)));
        intent.putExtra(AppConstants.STATUS, status);
        startActivity(intent);

    }

    @Override
    public void onResult(String apiUrl, String method, String params, int statusCode, Type apiResponseType, Object response) {
        hideProgressDialog();
        // Worked case: typing a, then ab, sends two searches, and paramsTitle now ends in ab. A
        // late reply for a has different params and is skipped, while the ab reply matches. The
        // comparison ignores case.
        if (apiUrl != null && method.equalsIgnoreCase(AppConstants.SERVICE_METHOD_cases) && params.equalsIgnoreCase(paramsTitle)) {
            paramsTitle = "";
            // The list is emptied even when the response is null, so no stale rows remain after a
            // failed search.
            mLawCases.clear();

            if (response != null) {
                CasesListResponse mCasesListResponse = (CasesListResponse) response;
                if (mCasesListResponse != null && mCasesListResponse.getEmbedded() != null) {

                    if (mCasesListResponse.getEmbedded().getCases().size() > 0) {
                        mLawCases.addAll(mCasesListResponse.getEmbedded().getCases());
                        AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvShowText.setVisibility(View.GONE);

                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tvShowText.setVisibility(View.VISIBLE);
                        tvShowText.setText("No Data Found" + " '" + searchWord + "'");
                    }
                    mCasesAdapter.notifyDataSetChanged();
                }
            }

        } else if (apiUrl != null && params.equalsIgnoreCase(paramsCase)) {
            // Reached only when params equal the pending delete's query; equalsIgnoreCase returns
            // false for a null paramsCase, so no reply counts as a delete before one is sent.
            paramsCase = "";

            if (response != null) {
                CommonResponse mCommonResponse = (CommonResponse) response;
                if (mCommonResponse != null) {
                    // Only a detail of success removes the row; any other reply leaves the list
                    // unchanged.
                    if (mCommonResponse.getDetail().equalsIgnoreCase("success")) {
                        mLawCases.remove(removePosition);
                        mCasesAdapter.notifyItemRemoved(removePosition);
                        mCasesAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Runs for every reply, matched or not, dropping recycled row views so that rows are
        // rebuilt from the current list.
        mRecyclerView.getRecycledViewPool().clear();
        mCasesAdapter.notifyDataSetChanged();

    }
}
