/*
 * Shows one user's law cases in a swipe-to-refresh list, loading them from the server when online
 * and from the app's case cache when offline. Each list load, delete and close is an asynchronous
 * ServiceTask whose answer comes back to onResult. urlIndex and the row-position fields carry the
 * context of the pending request, so onResult knows which call finished and which row it concerns.
 * Row taps and the long-press or menu popup send the user to detail, share, create, close (Dispose
 * Off) and delete actions. Any change the server accepts is written back to the cache so offline
 * views stay current.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.CasesAdapter;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.CasesListResponse;
import com.tallabex.sbklawdiary.datatype.CommonRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.ClickListener;
import com.tallabex.sbklawdiary.utils.RecyclerTouchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CaseListIndividual extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener {

    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private FloatingActionButton fab;
    private CasesAdapter mCasesAdapter;
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place and
     * then followed by a notify call; assigning a new list would leave the adapter showing the old
     * one.
     */
    ArrayList<Case> mLawCases = new ArrayList<>();
    /**
     * Filled only by handleCourtList, which also caches it.
     */
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();
    /**
     * Both the create screen and the detail screen are started with this one request code, so
     * onActivityResult handles their results the same way.
     */
    private int CASES_REQUEST = 0;
    private String TAG = CaseListIndividual.class.getSimpleName();
    private ScrollView scEmpty;
    private TextView tvShowText;
    private SwipeRefreshLayout swipeRefresh;
    // Pending request: 1 = case list, 2 = delete case, 4 = close case
    private int urlIndex = 0;
    TextView tvStatus, tvShare;
    View viewPopUp;
    /**
     * posMenu is the row whose popup is open; Position and removePosition copy it when an action
     * is confirmed, because the confirm callbacks run later.
     */
    int Position, posMenu, removePosition;
    Dialog dialog;
    /**
     * caseIds comes from the fragment arguments and is sent with every list request; paramsCase
     * and paramsUser hold the last query strings built.
     */
    String caseIds, paramsCase, paramsUser;
    User mUser;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mUser = AppUtil.getCachedUser();
        Bundle b = this.getArguments();
        // Arguments are optional; without them caseIds stays null.
        if (b != null) {
            caseIds = b.getString("CASE_IDS");
            System.out.print("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + caseIds);
        }
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.ALL_CASES);
        // Offline, the cached cases are added before initializeComponent so its empty-view check
        // already counts them; online, the list arrives later through onResult, which redoes that
        // check.
        if (!AppUtil.isConnectingToInternet(getActivity())) {
            if (AppUtil.getCachedCases() != null) {
                mLawCases.addAll(AppUtil.getCachedCases());
            }
        } else {
            getCasesList();
        }
        initializeComponent(rootView);
        return rootView;
    }

    private void initializeComponent(View view_) {
        scEmpty = (ScrollView) view_.findViewById(R.id.scEmpty);
        tvShowText = (TextView) view_.findViewById(R.id.tvShowText);
        swipeRefresh = (SwipeRefreshLayout) view_.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) view_.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) view_.findViewById(R.id.fab);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        fab.setOnClickListener(this);
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
        // The fragment is passed as the adapter's click listener, so taps on a row (flList) or its
        // menu (llMenu) reach onClick with the row position stored in the view tag.
        mCasesAdapter = new CasesAdapter(getActivity(), mLawCases, this, mRecyclerView);
        mRecyclerView.setAdapter(mCasesAdapter);
        setRecyclerTouch();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(8);
    }

    private void setRecyclerTouch() {
        // A long press opens the same action popup as the row menu, after recording which row it
        // came from.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new ClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                posMenu = position;
                PopUpDialog();
            }

            @Override
            public void onClick(View view, int position) {
            }
        }));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before reloading. Offline, no request is made, so the
                // refresh spinner is stopped here; online, onResult stops it.
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();
                if (!AppUtil.isConnectingToInternet(getActivity())) {
                    if (AppUtil.getCachedCases() != null) {
                        mLawCases.addAll(AppUtil.getCachedCases());
                    }
                    mCasesAdapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(false);
                } else {
                    getCasesList();
                }
            }
        });
    }

    private void callCaseDelete(int position) {
        urlIndex = 2;
        showProgressDialog(R.string.please_wait);
        ServiceTask mServiceTask = new ServiceTask();
        mServiceTask.setApiUrl(AppConstants.SERVICE_URL);
        mServiceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // The case id and the user id go in the query string of a DELETE call. The row stays in
        // the list until onResult sees a success reply.
        paramsCase = AppConstants.paramsCase + mLawCases.get(position).getCaseId() + AppConstants.paramsUser2 + mUser.getUserid();
        mServiceTask.setGetParameters(paramsCase);
        mServiceTask.setListener(this);
        mServiceTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        mServiceTask.setResultType(CommonResponse.class);
        mServiceTask.execute();
    }

    private void sendCloseDetail(int position) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUserid(mUser.getUserid());
        commonRequest.setCaseid(mLawCases.get(position).getCaseId());
        // Status "2" is the value PopUpDialog checks to hide the share and dispose options, so a
        // closed case later offers only delete.
        commonRequest.setStatus("2");
        // No progress dialog is shown for this call. The urlIndex 4 branch of onResult reloads the
        // whole list instead of editing the row.
        urlIndex = 4;
        ServiceTask mServiceTask = new ServiceTask();
        mServiceTask.setListener(this);
        mServiceTask.setApiUrl(AppConstants.SERVICE_URL);
        mServiceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        mServiceTask.setResultType(CommonResponse.class);
        mServiceTask.setParamObj(commonRequest);
        mServiceTask.execute();
    }


    private void getCasesList() {
        urlIndex = 1;
        showProgressDialog(R.string.please_wait);
        ServiceTask mServiceTask = new ServiceTask();
        mServiceTask.setApiUrl(AppConstants.SERVICE_URL);
        mServiceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // Java string concatenation turns a null caseIds into the text "null" in this query.
        paramsUser = AppConstants.paramsUser + mUser.getUserid() + "&caseid=" + caseIds;
        mServiceTask.setGetParameters(paramsUser);
        mServiceTask.setListener(this);
        mServiceTask.setApiCallType(AppConstants.API_METHOD_GET);
        mServiceTask.setResultType(CasesListResponse.class);
        mServiceTask.execute();
    }

    /**
     * Requires posMenu to be set first, because it reads the status of mLawCases.get(posMenu) to
     * choose which options to show.
     */
    protected void PopUpDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The photo-picker layout is reused and its options are relabelled: the gallery entry
        // becomes Share Case, the camera entry Dispose Off and tvOption3 Delete Case. onClick
        // tells them apart by these view ids.
        View view_ = inflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(view_);
        TextView tvShare = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tvStatus = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        View viewSeparator2 = dialog.findViewById(R.id.v2);
        View viewSeparator1 = dialog.findViewById(R.id.v1);
        viewSeparator2.setVisibility(View.VISIBLE);
        TextView tvDelete = (TextView) dialog.findViewById(R.id.tvOption3);
        tvDelete.setVisibility(View.VISIBLE);
        tvShare.setText("Share Case");
        tvStatus.setText("Dispose Off");
        tvDelete.setText("Delete Case");
        AppUtil.LogMsg(TAG, "posMenu2: " + posMenu);
        // For a case closed with status "2", share, dispose and both separators are hidden,
        // leaving only Delete Case and Cancel.
        if (mLawCases.get(posMenu).getStatus().equals("2")) {
            tvShare.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            viewSeparator1.setVisibility(View.GONE);
            viewSeparator2.setVisibility(View.GONE);
        } else {
            tvShare.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            viewSeparator1.setVisibility(View.VISIBLE);
            viewSeparator2.setVisibility(View.VISIBLE);
        }
        tvStatus.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                Intent intent = new Intent(getActivity(), CreateCaseActivity.class);
                startActivityForResult(intent, CASES_REQUEST);
                break;
            case R.id.flList:
                // The adapter stores the row position in the tag, which is cast back to int here.
                int pos = (int) view.getTag();
                OpenCaseDetail(0, pos);
                break;
            case R.id.llMenu:
                posMenu = (int) view.getTag();
                AppUtil.LogMsg(TAG, "posMenu: " + posMenu);
                PopUpDialog();
                break;
            case R.id.tv_photo_bygallery:
                dialog.dismiss();
                Intent sIntent = new Intent(getActivity(), ShareSearchActivity.class);
                sIntent.putExtra(AppConstants.CASEID, mLawCases.get(posMenu).getCaseId());
                // Sharing passes the case's hearing id along with its case id.
                sIntent.putExtra(AppConstants.CASESHEARING, mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(sIntent);
                break;
            case R.id.tv_photo_bycamera:
                dialog.dismiss();
                // The row is copied into Position when the confirm dialog opens, so the Ok
                // callback closes the row chosen at that moment even if posMenu is changed later.
                Position = posMenu;
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action").setMessage(getResources().getString(R.string.case_close_msg)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendCloseDetail(Position);
                    }
                }).setNegativeButton("Cancel", null).show();
                break;
            case R.id.tvOption3:
                dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action").setMessage(getResources().getString(R.string.case_delete_msg)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // removePosition is read again in onResult to take out the same row once
                        // the server confirms the delete. Example: long-press row 3, confirm, and
                        // a success reply removes mLawCases.get(3).
                        removePosition = posMenu;
                        callCaseDelete(removePosition);
                    }
                }).setNegativeButton("Cancel", null).show();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the case id and the whole case serialized to JSON with the app's custom Gson, so the
     * detail screen can open without a fresh lookup. The list tap always sends status 0.
     */
    void OpenCaseDetail(int status, int pos) {
        Intent iCaseDetail = new Intent(getActivity(), CaseDetailActivity.class);
        iCaseDetail.putExtra(AppConstants.CASEID, mLawCases.get(pos).getCaseId());
        iCaseDetail.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(pos)));
        iCaseDetail.putExtra(AppConstants.STATUS, status);
        startActivityForResult(iCaseDetail, CASES_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from either child screen triggers a full reload. Any other code is
        // only logged and the list is left as it is.
        if (requestCode == CASES_REQUEST) {
            if (resultCode == 1) {
                getCasesList();
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            } else {
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }
            if (mLawCases.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                scEmpty.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                scEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResult(String url, String methodName, String params, int statusCode, Type resultType, Object result) {
        AppUtil.LogMsg(TAG, "SERVICE_URL: " + AppConstants.SERVICE_URL + methodName + params);
        hideProgressDialog();
        // A list reply is recognised by its result type. Delete and close both reply with
        // CommonResponse, so those two are told apart by urlIndex instead.
        if (resultType == CasesListResponse.class) {
            if (result != null) {
                CasesListResponse mCasesListResponse = (CasesListResponse) result;
                if (mCasesListResponse != null) {
                    if (mCasesListResponse.getEmbedded() != null) {
                        mLawCases.clear();
                        // The emptied list is cached before the new cases are added, so a reply
                        // with zero cases also clears the offline cache.
                        AppUtil.cacheCases(mLawCases);
                        if (mCasesListResponse.getEmbedded().getCases().size() > 0) {
                            mLawCases.addAll(mCasesListResponse.getEmbedded().getCases());
                            AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                            AppUtil.cacheCases(mLawCases);
                        }
                        mCasesAdapter.notifyDataSetChanged();
                    }
                }
            }
            urlIndex = 0;
        } else if (urlIndex == 2) {
            if (result != null) {
                CommonResponse mCommonResponse = (CommonResponse) result;
                if (mCommonResponse != null) {
                    // Only a "success" detail removes the row. The item-removed notice is followed
                    // by a full refresh, so positions held in the views of later rows are
                    // renumbered.
                    if (mCommonResponse.getDetail().equalsIgnoreCase("success")) {
                        mLawCases.remove(removePosition);
                        AppUtil.cacheCases(mLawCases);
                        mCasesAdapter.notifyItemRemoved(removePosition);
                        mCasesAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (urlIndex == 4) {
            hideProgressDialog();
            getCasesList();
        }
        // Whatever the reply, the refresh spinner is stopped and the list or the empty view is
        // shown to match the current case count.
        swipeRefresh.setRefreshing(false);
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the court list with a "Select Court Name" placeholder of id "-1" at index 0, even
     * when the reply is not "success". Example: a successful reply with 2 courts leaves 3 entries
     * with the placeholder first, while a failed reply leaves only the placeholder. The result is
     * then cached.
     */
    private void handleCourtList(CourtListResponse mCourtListResponse) {
        court_name.clear();
        if (mCourtListResponse.getDetail().equalsIgnoreCase("success")) {
            if (mCourtListResponse.getEmbedded() != null && mCourtListResponse.getEmbedded().getCourt() != null && mCourtListResponse.getEmbedded().getCourt().size() > 0) {
                court_name.addAll(mCourtListResponse.getEmbedded().getCourt());
            }
        }
        CourtListResponse.Court mCourt = new CourtListResponse().new Court();
        mCourt.setCourtId("-1");
        mCourt.setCourtName("Select Court Name");
        court_name.add(0, mCourt);
        AppUtil.cacheCourtName(court_name);
    }
}
