/*
 * Shows the cases other users have shared with the signed-in user, and lets the user share a case
 * onward, close it or delete the share. The list is fetched from the caseshare service for the
 * user's id. onResult turns each returned share into a Case in mLawCases, which the adapter
 * displays, and switches between the list and an empty view. A long press or a row's menu view
 * stores the row in posMenu and opens a bottom sheet whose options start a share search, a close
 * request or a delete request. urlIndex records the last request sent so onResult can route
 * replies that are not list replies, and a close reply is followed by a fresh list fetch.
 */
package com.tallabex.sbklawdiary.fragment;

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
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.CreateCaseActivity;
import com.tallabex.sbklawdiary.activity.ShareSearchActivity;
import com.tallabex.sbklawdiary.adapter.CaseSharedAdapter;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.CaseSharedResponse;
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

/**
 * One onClick handles the fab, the bottom-sheet options and the row views the adapter wires to
 * this fragment. One onResult receives the replies of all three service requests.
 */
public class ShareReceivedFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener {
    View rootView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FloatingActionButton fab;
    private ScrollView scEmpty;
    private TextView tvShowText;
    private SwipeRefreshLayout swipeRefresh;
    private CaseSharedAdapter mCaseSharedAdapter;
    Dialog dialog;
    ArrayList<Case> mLawCases = new ArrayList<>();
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();
    /**
     * Index into mLawCases of the row whose menu is open; it is set by a long press or by the
     * llMenu tag and read by every bottom-sheet option.
     */
    int posMenu;
    /**
     * Copied from posMenu when a delete is confirmed and read again in onResult, so the row
     * removed is the one the request was sent for.
     */
    int removePosition;
    // pending request: 1 = share list, 2 = delete share, 4 = close case
    private int urlIndex;
    /**
     * The same request code is used for the create screen and the detail screen, so
     * onActivityResult treats both alike.
     */
    private int CASES_REQUEST = 0;
    private String TAG = CaseListFragment.class.getSimpleName();
    String paramsUser;
    String paramsCase;
    User mUser;
    View viewPopUp;
    TextView tvStatus, tvShare;
    /**
     * Raw share records from the last list reply, cleared and refilled on each reply before they
     * are copied into mLawCases.
     */
    private ArrayList<CaseSharedResponse.Caseshare> caseshare = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.receivedummy_text, container, false);
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.HEARING_DETAIL);
        // With no connection no fetch is made, so mLawCases stays empty and the empty view is
        // shown.
        if (AppUtil.isConnectingToInternet(getActivity())) {
            getCaseShareList();
        }
        initializeComponent(rootView);
        return rootView;
    }

    private void initializeComponent(View v) {
        scEmpty = (ScrollView) v.findViewById(R.id.scEmpty);
        tvShowText = (TextView) v.findViewById(R.id.tvShowText);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        fab.setOnClickListener(this);
        // Initial visibility follows whatever mLawCases holds now; onResult and onActivityResult
        // repeat the same check later.
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
        AppUtil.LogMsg(TAG, "Law cases: " + AppUtil.getCustomGson().toJson(mLawCases));
        // mLawCases is only cleared and refilled in place, never replaced, and the adapter is
        // notified after each change.
        mCaseSharedAdapter = new CaseSharedAdapter(getActivity(), mLawCases, this, mRecyclerView, 2);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mCaseSharedAdapter);
        setRecyclerTouch();
    }

    private void setRecyclerTouch() {
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int posMenu) {
                ShareReceivedFragment.this.posMenu = posMenu;
                PopUpDialog();
            }
        }));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the adapter notified before the fetch, so old entries
                // vanish while loading; the spinner is stopped in onResult.
                mLawCases.clear();
                mCaseSharedAdapter.notifyDataSetChanged();
                getCaseShareList();
            }
        });
    }

    private void callCaseDelete(int removePosition) {
        urlIndex = 2;
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_caseshare);
        // The delete names the row by its share id, not its case id, as a GET-style parameter
        // string.
        paramsCase = AppConstants.ParamsCaseShareId + mLawCases.get(removePosition).getCaseShareId();
        task.setGetParameters(paramsCase);
        task.setListener(this);
        task.setApiCallType(AppConstants.API_METHOD_DELETE);
        task.setResultType(CommonResponse.class);
        task.execute();
    }

    private void getCaseShareList() {
        // urlIndex holds only the most recent request type. onResult tells the list reply by its
        // type and routes the others by whatever was sent last.
        urlIndex = 1;
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_caseshare);
        // The query is AppConstants.paramsToId followed by the signed-in user's id; onResult
        // recognises the reply by its CaseSharedResponse result type.
        paramsUser = AppConstants.paramsToId + mUser.getUserid();
        task.setGetParameters(paramsUser);
        task.setListener(this);
        task.setApiCallType(AppConstants.API_METHOD_GET);
        task.setResultType(CaseSharedResponse.class);
        task.execute();
    }

    protected void PopUpDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A reused photo-picker layout is shown as a full-width sheet pinned to the bottom, with
        // the screen behind it dimmed.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View popUpView = inflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(popUpView);
        TextView tvPhotoByGallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tvPhotoByCamera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        View v1 = dialog.findViewById(R.id.v1);
        View v2 = dialog.findViewById(R.id.v2);
        v2.setVisibility(View.VISIBLE);
        TextView tvOption3 = (TextView) dialog.findViewById(R.id.tvOption3);
        tvOption3.setVisibility(View.VISIBLE);
        tvPhotoByGallery.setText("Share Case");
        tvPhotoByCamera.setText("Dispose Off");
        tvOption3.setText("Delete Case");
        mRecyclerView.getRecycledViewPool().clear();
        // Status "2" is the value sendCloseDetail sends, so for such a case Share and Dispose Off
        // and their dividers are hidden and only Delete Case is left.
        if (mLawCases.get(posMenu).getStatus().equals("2")) {
            tvPhotoByGallery.setVisibility(View.GONE);
            tvPhotoByCamera.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        } else {
            tvPhotoByGallery.setVisibility(View.VISIBLE);
            tvPhotoByCamera.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        }
        tvPhotoByCamera.setOnClickListener(this);
        tvPhotoByGallery.setOnClickListener(this);
        tvOption3.setOnClickListener(this);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The fab, the three sheet options and the adapter's row views all arrive here and are
        // told apart by view id.
        switch (view.getId()) {
            case R.id.fab:
                Intent addCase = new Intent(getActivity(), CreateCaseActivity.class);
                startActivityForResult(addCase, CASES_REQUEST);
                break;
            case R.id.flList:
                // The row view's tag must hold its Integer position in mLawCases, since it is cast
                // straight to int.
                int pos = (int) view.getTag();
                OpenCaseDetail(0, pos);
                break;
            // "Share Case" passes the case id and the hearing id of the case's hearing on to the
            // share search screen.
            case R.id.tv_photo_bygallery:
                dialog.dismiss();
                Intent share = new Intent(getActivity(), ShareSearchActivity.class);
                share.putExtra(AppConstants.CASEID,mLawCases.get(posMenu).getCaseId());
                share.putExtra(AppConstants.CASESHEARING,mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(share);
                break;
            case R.id.tvOption3:
                // Snapshot taken before the dialog closes, so a later long press that changes
                // posMenu does not change which row the confirmed delete removes.
                removePosition = posMenu;
                dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                callCaseDelete(removePosition);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            case R.id.llMenu:
                posMenu = (int) view.getTag();
                PopUpDialog();
                break;
            // "Dispose Off" asks for confirmation and then closes the case through
            // sendCloseDetail.
            case R.id.tv_photo_bycamera:
                dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_close_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // posMenu is read when Ok is pressed, not when the dialog opened.
                                sendCloseDetail(posMenu);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
        }

    }

    /**
     * Closes a case by sending a CommonRequest with the user id, the case id and status "2" to the
     * cases method. Unlike the other two requests, it sets no API call type and shows no progress
     * dialog. Its reply is handled in onResult by fetching the list again rather than by editing
     * the row.
     */
    private void sendCloseDetail(int pos) {
        CommonRequest mCloseReq = new CommonRequest();
        mCloseReq.setUserid(mUser.getUserid());
        mCloseReq.setCaseid(mLawCases.get(pos).getCaseId());
        mCloseReq.setStatus("2");
        // Set before execute so onResult, which cannot tell a CommonResponse close reply from a
        // delete reply by type, routes it by this value.
        urlIndex = 4;
        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        task.setResultType(CommonResponse.class);
        task.setParamObj(mCloseReq);
        task.execute();
    }

    /**
     * status is sent as the STATUS extra. index selects the row in mLawCases. The whole case goes
     * along as JSON so the detail screen has it without a fetch.
     */
    void OpenCaseDetail(int status, int index) {
        // The only caller is the flList click, which passes status 0.
        Intent open = new Intent(getActivity(), CaseDetailActivity.class);
        open.putExtra(AppConstants.CASEID, mLawCases.get(index).getCaseId());
        open.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(index)));
        open.putExtra(AppConstants.STATUS, status);
        // The result comes back under CASES_REQUEST, so a resultCode of 1 from the detail screen
        // reloads the list.
        startActivityForResult(open, CASES_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CASES_REQUEST) {
            // A resultCode of 1 from either screen starts a new fetch; any other code is only
            // logged.
            if (resultCode == 1) {
                getCaseShareList();
                mRecyclerView.getRecycledViewPool().clear();
                mCaseSharedAdapter.notifyDataSetChanged();
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            } else {
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }
            // This reflects the list before the new reply arrives; onResult checks again once it
            // does.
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
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object dataObj) {
        hideProgressDialog();
        // A list reply is recognised by its result type alone, whatever urlIndex says; only
        // CommonResponse replies are routed by urlIndex.
        if (resultType == CaseSharedResponse.class) {
            // Both lists are cleared first, so each reply replaces the rows instead of appending;
            // a reply with zero shares leaves mLawCases empty and the empty view shown.
            caseshare.clear();
            mLawCases.clear();
            paramsUser = "";
            if (dataObj != null) {
                CaseSharedResponse mCaseSharedRes = (CaseSharedResponse) dataObj;
                if (mCaseSharedRes != null && mCaseSharedRes.getEmbedded() != null) {
                    if (mCaseSharedRes.getEmbedded().getCaseshare() != null && mCaseSharedRes.getEmbedded().getCaseshare().size() > 0) {
                        caseshare.addAll(mCaseSharedRes.getEmbedded().getCaseshare());
                        for (int i = 0; i < caseshare.size(); i++) {
                            // Each share is copied into a new Case field by field, so the adapter
                            // and the detail screen work with Case objects only.
                            Case caseObj = new Case();
                            caseObj.setCaseId(caseshare.get(i).getCaseId());
                            caseObj.setFirstParty(caseshare.get(i).getFirstParty());
                            caseObj.setSecondParty(caseshare.get(i).getSecondParty());
                            caseObj.setPurpose(caseshare.get(i).getPurpose());
                            caseObj.setClientDetails(caseshare.get(i).getClientDetails());
                            caseObj.setCasehearing(caseshare.get(i).getCasehearing());
                            caseObj.setCaseShareId(caseshare.get(i).getCaseShareId());
                            caseObj.setShareUserid(caseshare.get(i).getShareUserid());
                            caseObj.setShareUserImage(caseshare.get(i).getShareUserImage());
                            caseObj.setShareUsername(caseshare.get(i).getShareUsername());
                            caseObj.setStatus(caseshare.get(i).getStatus());
                            caseObj.setShare_date(caseshare.get(i).getShare_date());
                            // userid is the signed-in user's id, while the id, name and image of
                            // the sharing user go into the share fields.
                            caseObj.setUserid(mUser.getUserid());
                            mLawCases.add(caseObj);
                        }
                        AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                    }
                    mRecyclerView.getRecycledViewPool().clear();
                    mCaseSharedAdapter.notifyDataSetChanged();
                }
            }
        } else if (urlIndex == 2) {
            paramsCase = "";
            if (dataObj != null) {
                CommonResponse response = (CommonResponse) dataObj;
                // The row is removed only when detail equals "success", ignoring case; any other
                // reply leaves the list unchanged.
                if (response != null && response.getDetail().equalsIgnoreCase("success")) {
                    mLawCases.remove(removePosition);
                    // The removal is announced first and a full refresh follows, after the
                    // recycled views are dropped.
                    mCaseSharedAdapter.notifyItemRemoved(removePosition);
                    mRecyclerView.getRecycledViewPool().clear();
                    mCaseSharedAdapter.notifyDataSetChanged();
                }
            }
        } else if (urlIndex == 4) {
            // The close reply is not inspected. The list is fetched again whatever came back,
            // which also sets urlIndex back to 1.
            getCaseShareList();
        }
        // Every reply stops the swipe spinner and re-runs the empty-list check, so it shows the
        // list after any add, remove or reload.
        swipeRefresh.setRefreshing(false);
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
    }
}
