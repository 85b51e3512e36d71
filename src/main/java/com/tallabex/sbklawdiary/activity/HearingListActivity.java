/*
 * Lists the hearings of one case, loads them from the hearing service and reloads them when they
 * change. onCreate reads the case id, name and case JSON from the intent and starts the load.
 * ServiceTask reports every request back to onResult, which tells a list load, a hearing delete
 * and a case delete apart by API method and by the query string stored when each request was sent.
 * Reloads happen on swipe and when a child screen returns result code 1, and they clear the shared
 * list first because results are appended. Deleting the last hearing deletes the case and closes
 * the screen, and reCallStatus goes back to the caller as the result code.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.CaseHearingAdapterNew;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.CaseHearingListResponse;
import com.tallabex.sbklawdiary.datatype.Casehearing;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HearingListActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener {
    private static final int REQUEST_CODE = 0;  // The request code
    private FloatingActionButton fab;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private CaseHearingListResponse mCaseHearingListResponse;
    /**
     * Case id from the intent; it is used in the list and case-delete query strings and passed on
     * to the add and case screens.
     */
    String strCaseId;
    User mUser;
    private LinearLayoutManager mLayoutManager;
    private CaseHearingAdapterNew mCaseHearingAdapterNew;
    /**
     * The adapter is given this same list instance, so code here clears or appends to it and then
     * notifies the adapter.
     */
    private ArrayList<Casehearing> mCasehearings = new ArrayList<>();
    String strCaseName;
    private TextView tvToolBarBack, tvTitleName, tvEdit;

    /**
     * Index of the hearing whose delete request is in flight; onResult removes this index once the
     * server reports success.
     */
    int removePosition;

    /**
     * The last query strings sent for a case delete and a hearing delete; onResult compares the
     * echoed parameters against them to know which request answered.
     */
    private String paramsCaseDelete;
    private String paramsCaseHearingDelete;
    ArrayList<CourtListResponse.Court> mCourts;
    String casesJSON;
   /**
    * Parsed from the CASES extra; it stays null when that extra is missing or empty, and its next
    * hearing date is updated after each load.
    */
   private Case mCase;
    private String TAG = HearingListActivity.class.getSimpleName();
    private static final int REQUEST_CODE_DETAIL = 0;
    /**
     * Query string of the latest list load, matched against the echoed parameters in onResult.
     */
    String paramsUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_hearing_list);
        strCaseId = getIntent().getStringExtra(AppConstants.CASEID);
        strCaseName = getIntent().getStringExtra(AppConstants.CASENAME);

        casesJSON = getIntent().getStringExtra(AppConstants.CASES);
        if(casesJSON!=null && !casesJSON.equalsIgnoreCase("")) {
            mCase = AppUtil.getCustomGson().fromJson(casesJSON, Case.class);
        }
        // A cached user is required, because its id is read here and in every request string.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid()+ " " +AppConstants.HEARING_DETAIL);
        // The load starts before initializeComponent creates the adapter and refresh layout;
        // onResult uses both, so it relies on the result being delivered after onCreate has
        // finished.
        callHearingList();
        initializeComponent();// Method call for Initialize  view
    }

    //--------------------------------
    // Initialize  view
    //-------------------------------
    private void initializeComponent() {

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tvToolBarBack = (TextView)findViewById(R.id.tvBack);
        tvTitleName = (TextView)findViewById(R.id.tvTitleName);
        if(strCaseName != null)
            tvTitleName.setText(strCaseName);
        tvEdit = (TextView)findViewById(R.id.tvEdit);
        tvEdit.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(HearingListActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

        fab.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvTitleName.setOnClickListener(this);
        tvToolBarBack.setOnClickListener(this);
        tvToolBarBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvEdit.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        // The adapter gets the activity itself along with the shared list, the recycler and the
        // case; the delete_layout and flList cases in onClick read a row position from the clicked
        // view's tag.
        mCaseHearingAdapterNew = new CaseHearingAdapterNew(HearingListActivity.this,mCasehearings,
                HearingListActivity.this,recyclerView,mCase);
        recyclerView.setAdapter(mCaseHearingAdapterNew);
        setRecyclerTouch();
    }

    //------------------------------------------------------
    // Reload the hearing list on swipe-to-refresh
    //------------------------------------------------------
    private void setRecyclerTouch() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first is needed because onResult appends rows rather than replacing
                // them; without it each refresh would duplicate the list.
                mCasehearings.clear();
                mCaseHearingAdapterNew.notifyDataSetChanged();
                callHearingList();
            }
        });



    }

    //------------------------------
    //Write code on click events
    //------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add a new hearing
            case R.id.fab:
                // Status 1 and the case JSON go to the add screen; its result comes back with
                // REQUEST_CODE, and a result of 1 reloads the list.
                Intent intent = new Intent(HearingListActivity.this,
                        CaseHearingAddActivity.class);
                intent.putExtra(AppConstants.CASEID, strCaseId);
                intent.putExtra(AppConstants.STATUS, 1);
                intent.putExtra(AppConstants.CASES, casesJSON);
                // Passes the date of the last (latest) hearing in the list; this throws if the list
                // is still empty, for example before the first load returns.
                intent.putExtra(AppConstants.CASE_HEARING_DATE, mCasehearings.get(mCasehearings.size() - 1).getHearingDate());
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.delete_layout:
                // The tag holds the row's position; it is saved in removePosition because the
                // delete result arrives later without it.
                removePosition = (int)v.getTag();
                callCaseHearingDelete(removePosition);
                break;
            case R.id.flList:
                int pos = (int)v.getTag();
                // Opens the detail screen for the tapped row with status 0, passing that hearing
                // as JSON along with the case JSON, its case id and the case name.
                Intent intent1 = new Intent(HearingListActivity.this, HearingDetailActivity.class);
                intent1.putExtra(AppConstants.CASES, casesJSON);
                intent1.putExtra(AppConstants.CASESHEARING,AppUtil.getCustomGson().toJson(mCasehearings.get(pos)));
                intent1.putExtra(AppConstants.CASEID, mCasehearings.get(pos).getCaseId());
                intent1.putExtra(AppConstants.CASENAME, strCaseName);
                intent1.putExtra(AppConstants.STATUS, 0);
                startActivityForResult(intent1,REQUEST_CODE_DETAIL);
                break;
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvEdit:
                // Opens the case screen with status 1 using REQUEST_CODE, so a result of 1 reloads
                // the hearings.
                OpenCaseDetail(1);

            default:
                break;
        }
    }

    private void callCaseHearingDelete(int position) {
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_casehearing);
        // Built from the hearing id and the user id, and kept in the field so onResult can
        // recognise the answer to this DELETE.
        paramsCaseHearingDelete = AppConstants.paramsCaseHearing + mCasehearings.get(position).getHearingId() + AppConstants.paramsUser2 + mUser.getUserid();
        task.setGetParameters(paramsCaseHearingDelete);
        task.setListener(this);
        task.setApiCallType(AppConstants.API_METHOD_DELETE);
        task.setResultType(CommonResponse.class);
        task.execute();
    }

    void callHearingList()
    {
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_casehearing);
        task.setApiCallType(AppConstants.API_METHOD_GET);
        // onResult compares against this string; it has the same parts as the case-delete string,
        // which is why onResult also checks the API method.
        paramsUser = AppConstants.paramsCase + strCaseId  +
                AppConstants.paramsUser2 + mUser.getUserid();
        task.setGetParameters(paramsUser);
        task.setResultType(CaseHearingListResponse.class);
        task.execute();

    }

 /**
  * Result code reported to the caller: 0 until a hearing is deleted, the case is deleted or a
  * child returns 1, after which it stays 1.
  */
 int reCallStatus = 0;
    void OpenCaseDetail(int status)
    {
        Intent intent1 = new Intent(HearingListActivity.this, CaseDetailActivity.class);
        intent1.putExtra(AppConstants.CASEID, strCaseId);
        intent1.putExtra(AppConstants.STATUS, status);
        startActivityForResult(intent1, REQUEST_CODE);
    }

    //-----------------------------
    // Handle on Result of Service
    //-----------------------------
    @Override
    public void onResult(String apiUrl, String apiMethod, String apiParams, int statusCode, Type resultType, Object result) {
        // Dismisses the dialog shown by whichever request finished, before working out which one
        // it was.
        hideProgressDialog();
        // The method check matters because the case-delete query string has the same parts as
        // paramsUser, so only SERVICE_METHOD_casehearing versus SERVICE_METHOD_cases separates a
        // list result from a case-delete result.
        if (apiUrl != null && apiMethod.equalsIgnoreCase(AppConstants.SERVICE_METHOD_casehearing)
                && apiParams.equalsIgnoreCase(paramsUser)) {
            if (result != null) {
                mCaseHearingListResponse = (CaseHearingListResponse) result;
                AppUtil.LogMsg(TAG,AppUtil.getCustomGson().toJson(mCaseHearingListResponse));
                // Rows are appended only when detail is "success" and the embedded hearing array
                // is present; otherwise the list keeps what it held, which after a clear means
                // empty.
                if (mCaseHearingListResponse != null && mCaseHearingListResponse.getDetail().equalsIgnoreCase("success") &&
                        mCaseHearingListResponse.getEmbedded()!= null
                        && mCaseHearingListResponse.getEmbedded().getCasehearing() != null) {
                    mCasehearings.addAll(mCaseHearingListResponse.getEmbedded().getCasehearing());
                    AppUtil.LogMsg(TAG,AppUtil.getCustomGson().toJson(mCasehearings));
                    // The last hearing in the list becomes the case's next hearing date
                    if(mCasehearings.size() > 0 && mCase != null)
                        mCase.getCasehearing().setNextHearingDate(mCasehearings.get(mCasehearings.size()-1).getHearingDate());
                }

            }
            // Runs even when result is null, so the adapter always reflects the list after a load
            // attempt.
            mCaseHearingAdapterNew.notifyDataSetChanged();

        } else if(apiUrl != null && apiParams.equals(paramsCaseHearingDelete)) {
            if (result != null) {
                CommonResponse commonResponse = (CommonResponse) result;

                if (commonResponse != null && commonResponse.getDetail().equalsIgnoreCase("success")) {

                    // Removes the row at the saved index; notifyItemRemoved updates that row and
                    // the full notify then rebinds the remaining rows.
                    mCasehearings.remove(removePosition);
                    mCaseHearingAdapterNew.notifyItemRemoved(removePosition);
                    mCaseHearingAdapterNew.notifyDataSetChanged();
                    // Deleting the last hearing also deletes the whole case; the answer is handled
                    // by the third branch, which closes this screen.
                    if(mCasehearings.size() == 0)
                    {
                        callCaseDelete();
                    }
                    reCallStatus = 1;
                }
            }
        }
        else if(apiUrl != null && apiParams.equals(paramsCaseDelete)) {
            if (result != null) {
                CommonResponse commonResponse = (CommonResponse) result;

                if (commonResponse != null && commonResponse.getDetail().equalsIgnoreCase("success")) {
                    reCallStatus = 1;
                    Intent intent = new Intent();
                    // Returns 1 so the caller reloads, then closes this screen because its case
                    // has been deleted.
                    setResult(reCallStatus, intent);
                    finish();

                }
            }
        }
        // Runs after every result, so the swipe spinner stops whichever request finished.
        swipeRefresh.setRefreshing(false);

    }

    private void callCaseDelete() {
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // Stored for matching in onResult; the DELETE goes to SERVICE_METHOD_cases rather than the
        // hearing method.
        paramsCaseDelete = AppConstants.paramsCase + strCaseId + AppConstants.paramsUser2 + mUser.getUserid();
        task.setGetParameters(paramsCaseDelete);
        task.setListener(this);
        task.setApiCallType(AppConstants.API_METHOD_DELETE);
        task.setResultType(CommonResponse.class);
        task.execute();
    }

    //------------------------------------------------------------------------
    // Return reCallStatus as the result code so the caller knows whether
    // to reload
    //------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        AppUtil.LogMsg(TAG,"reCallStatus: on bp "+ reCallStatus);
        setResult(reCallStatus, intent);
        finish();
    }

    //------------------------------------------------------------------------------
    // Handle on activity result
    // Reload the hearing list when a child activity reports a change
    //------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            // A result code of 1 means the child changed data: the list is cleared, reloaded and
            // the change is recorded for the caller.
            if (resultCode == 1) {
                mCasehearings.clear();
                mCaseHearingAdapterNew.notifyDataSetChanged();
                callHearingList();
                // A later result of 0 leaves it at 1, so a change reported earlier is kept.
                reCallStatus = 1;
                AppUtil.LogMsg(TAG,"reCallStatus: "+ reCallStatus);
                AppUtil.LogMsg(TAG,"resultCode: "+ resultCode);
            } else {
                AppUtil.LogMsg(TAG,"reCallStatus: "+ reCallStatus);
                AppUtil.LogMsg(TAG,"resultCode: "+ resultCode);
            }
        }

        else if (requestCode == REQUEST_CODE_DETAIL) {
            if (resultCode == 1) {
                mCasehearings.clear();
                mCaseHearingAdapterNew.notifyDataSetChanged();
                callHearingList();
                reCallStatus = 1;
                AppUtil.LogMsg(TAG,"reCallStatus: "+ reCallStatus);
                AppUtil.LogMsg(TAG,"resultCode: "+ resultCode);
            } else {
                AppUtil.LogMsg(TAG,"reCallStatus: "+ reCallStatus);
                AppUtil.LogMsg(TAG,"resultCode: "+ resultCode);
            }
        }
    }




}
