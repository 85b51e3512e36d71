/*
 * Shows the cases the signed-in user has shared as a list, and lets the user share a case further,
 * close it, or delete the share from a bottom sheet opened by long-press or a menu tap. Each
 * server call goes through a ServiceTask that reports back to onResult. A list reply rebuilds
 * mLawCases from the share records, a delete reply removes one row, and a close reply starts a
 * fresh list request. mLawCases is the one list used by the adapter, the dialog handlers and the
 * reply handler, so the positions held in posMenu and removePosition index into it and hold only
 * until it is rebuilt. After every reply, the list or the empty view is shown according to the
 * list's size.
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
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.ClickListener;
import com.tallabex.sbklawdiary.utils.RecyclerTouchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the cases the current user has shared and offers share, close and delete actions on them.
 * urlIndex records which delete or close request is in flight, so onResult can tell those replies
 * apart (a list reply is told by its type); a second request started before the first returns
 * overwrites it.
 */
public class ShareSharedFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener{
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private CaseSharedAdapter mCaseSharedAdapter;
    private FloatingActionButton fab;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    ArrayList<Case> mLawCases = new ArrayList<>();
    /**
     * Request code used for both CreateCaseActivity and CaseDetailActivity, so onActivityResult
     * cannot tell their results apart.
     */
    private int CASES_REQUEST = 0;
    private SwipeRefreshLayout swipeRefresh;
    ScrollView scEmpty;
    private TextView tvShowText;
    View viewPopUp;
    TextView tvStatus;
    /**
     * Values set here: 1 for the list request, 2 for delete, 4 for close.
     */
    private int urlIndex;
    private String TAG = CaseListFragment.class.getSimpleName();
    /**
     * Raw share records from the last list reply; each one is copied into a Case in mLawCases.
     */
    private ArrayList<CaseSharedResponse.Caseshare> caseshare = new ArrayList<>();
    User mUser;
    /**
     * Query strings built for the last list and delete requests, blanked once the matching reply
     * is handled.
     */
    String paramsUser, paramsCase;
    /**
     * Bottom sheet from the last PopUpDialog call; the share, close and delete cases in onClick
     * dismiss it, so they need it to have been shown first.
     */
    Dialog dialog;
    TextView tvShare;
    View rootView;
    /**
     * Row index the open action sheet acts on, set by a long-press or by the llMenu view's tag.
     */
    int posMenu;
    /**
     * Copy of posMenu taken when delete is chosen; it is read both when the delete is sent and
     * when its reply removes the row.
     */
    int removePosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sharedummy_text, container, false);
        mUser = AppUtil.getCachedUser();

        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.HEARING_DETAIL);
        // The list request starts before initializeComponent looks up the views, and onResult uses
        // the recycler, adapter and swipe layout, so it relies on the reply arriving after this
        // method returns. With no connection, no request is made and the empty view stays.
        if (AppUtil.isConnectingToInternet(getActivity())){
            getCaseShareList();
        }
        initializeComponent(rootView);
        return rootView;
    }
    private void initializeComponent(View view) {

        scEmpty = (ScrollView) view.findViewById(R.id.scEmpty);
        tvShowText = (TextView) view.findViewById(R.id.tvShowText);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton)view.findViewById(R.id.fab);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        fab.setOnClickListener(this);
        // mLawCases is normally still empty here because no list reply has been handled yet, so
        // the empty view is shown first.
        if (mLawCases.size()==0){
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
        AppUtil.LogMsg(TAG, "Law cases: " + AppUtil.getCustomGson().toJson(mLawCases));
        // The fragment is passed as the adapter's click listener; the llMenu and flList cases in
        // onClick read a row position from the clicked view's tag.
        mCaseSharedAdapter = new CaseSharedAdapter(getActivity(), mLawCases,this, mRecyclerView,1);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mCaseSharedAdapter);
        setRecyclerTouch();
    }

    private void setRecyclerTouch() {

        // Short taps do nothing here; a long-press stores the row and opens the action sheet.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }
            @Override
            public void onLongClick(View view, int posMenu) {
                ShareSharedFragment.this.posMenu = posMenu;
                PopUpDialog();
            }
        }));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter told before the reload, so no stale rows
                // show while the request runs; onResult stops the spinner.
                mLawCases.clear();
                mCaseSharedAdapter.notifyDataSetChanged();
                getCaseShareList();
            }
        });
    }
    /**
     * Sends a DELETE for one share, keyed by the row's case share id appended to the
     * ParamsCaseShareId prefix; share id 17, for example, gives that prefix followed by "17". The
     * row is removed only when the reply reports success.
     */
    private void callCaseShareDelete(int position) {
        urlIndex = 2;
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_caseshare);
        paramsCase =new StringBuilder(AppConstants.ParamsCaseShareId).append(mLawCases.get(position).getCaseShareId()).toString();
        task.setGetParameters(paramsCase);
        task.setListener(this);
        task.setApiCallType(AppConstants.API_METHOD_DELETE);
        task.setResultType(CommonResponse.class);
        task.execute();
    }
    /**
     * Sends a GET for all shares made by the current user, with the user id appended to the
     * paramsFromId prefix. The reply is recognised by its CaseSharedResponse result type, not by
     * urlIndex.
     */
    private void getCaseShareList() {
        urlIndex = 1;
        showProgressDialog(R.string.please_wait);
        ServiceTask task = new ServiceTask();
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_caseshare);
        paramsUser = new StringBuilder(AppConstants.paramsFromId).append(mUser.getUserid()).toString();
        task.setGetParameters(paramsUser);
        task.setListener(this);
        task.setApiCallType(AppConstants.API_METHOD_GET);
        task.setResultType(CaseSharedResponse.class);
        task.execute();
    }
    /**
     * Builds a full-width sheet at the bottom of the screen with the window behind dimmed at 0.7.
     * It reuses the add-photo layout, relabels its three rows as share, close and delete, and
     * routes each to this fragment's onClick. posMenu must be a valid index into mLawCases.
     */
    protected void PopUpDialog() {

        LayoutInflater vi = LayoutInflater.from(getActivity());
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View dialogView = vi.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(dialogView);


        TextView tvSendMail = (TextView) dialog
                .findViewById(R.id.tv_photo_bygallery);
        TextView tvCamera = (TextView) dialog
                .findViewById(R.id.tv_photo_bycamera);
        Button btnCancel = (Button) dialog
                .findViewById(R.id.btn_cancel);
        View v1 = dialog
                .findViewById(R.id.v1);
        View v2 = dialog
                .findViewById(R.id.v2);

        v2.setVisibility(View.VISIBLE);
        TextView tvOption3 = (TextView) dialog
                .findViewById(R.id.tvOption3);
        tvOption3.setVisibility(View.VISIBLE);
        tvSendMail.setText("Share Case");
        tvCamera.setText("Dispose Off");
        tvOption3.setText("Delete Case");

        // Closed cases (status "2") only offer deletion
        if (mLawCases.get(posMenu).getStatus().equals("2")) {
            tvSendMail.setVisibility(View.GONE);
            tvCamera.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }else{
            tvSendMail.setVisibility(View.VISIBLE);
            tvCamera.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
        }
        tvCamera.setOnClickListener(this);
        tvSendMail.setOnClickListener(this);
        tvOption3.setOnClickListener(this);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llMenu:
                posMenu = (int)v.getTag();
                PopUpDialog();
                break;

            // Share Case opens ShareSearchActivity with the case id and the id of the case's
            // hearing, so the row's casehearing must be set.
            case R.id.tv_photo_bygallery:
                dialog.dismiss();
                Intent i = new Intent(getActivity(), ShareSearchActivity.class);
                i.putExtra(AppConstants.CASEID,mLawCases.get(posMenu).getCaseId());
                i.putExtra(AppConstants.CASESHEARING,mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(i);
                break;

            // Dispose Off asks for confirmation and then closes the case; the Ok handler reads
            // posMenu when it is tapped, not when the sheet was opened.
            case R.id.tv_photo_bycamera:
                dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                        R.style.DialogThemeNoTitle)).setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_close_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendCloseDetail(posMenu);
                            }
                        }).setNegativeButton("Cancel", null).show();
                break;
            case R.id.tvOption3:
                // removePosition is fixed here so the later delete reply removes the row that was
                // confirmed.
                removePosition = posMenu; dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                        R.style.DialogThemeNoTitle)).setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callCaseShareDelete(removePosition);
                            }
                        }).setNegativeButton("Cancel", null).show();
                break;
            // Tapping a row opens its detail with status 0; this local posMenu shadows the field,
            // which stays unchanged.
            case R.id.flList:
                int posMenu = (int)v.getTag();
                OpenCaseDetail(0,posMenu);
                break;

            case R.id.fab:

                // The result comes back to onActivityResult under the same request code as the
                // detail screen.
                startActivityForResult(new Intent(getActivity(), CreateCaseActivity.class),CASES_REQUEST);
                break;
        }
    }
    /**
     * Marks the case closed by sending status "2" for the current user, the same value PopUpDialog
     * checks to hide share and close. No progress dialog is shown; the reply, routed by urlIndex
     * 4, reloads the list so the row's new status is picked up.
     */
    private void sendCloseDetail(int posMenu) {

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUserid(mUser.getUserid());
        commonRequest.setCaseid(mLawCases.get(posMenu).getCaseId());
        commonRequest.setStatus("2");
        urlIndex =4;
        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        task.setResultType(CommonResponse.class);
        task.setParamObj(commonRequest);
        task.execute();
    }

    /**
     * Passes the whole Case as JSON along with its id, so the detail screen gets the fields copied
     * from the share record.
     */
    void OpenCaseDetail(int status, int posMenu){

        Intent i = new Intent(getActivity(), CaseDetailActivity.class);
        i.putExtra(AppConstants.CASEID,mLawCases.get(posMenu).getCaseId());
        i.putExtra(AppConstants.CASES,AppUtil.getCustomGson().toJson(mLawCases.get(posMenu)));
        i.putExtra(AppConstants.STATUS,status);
        startActivityForResult(i,CASES_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from either launched screen reloads the list. The visibility check
        // below uses the list as it is now, before that reload's reply arrives; onResult sets
        // visibility again.
        if (requestCode == CASES_REQUEST ){
            if (resultCode==1){
                getCaseShareList();
                mCaseSharedAdapter.notifyDataSetChanged();
                AppUtil.LogMsg(TAG,"resultCode: " + resultCode);
            }else{
                AppUtil.LogMsg(TAG,"resultCode: " + resultCode);
            }
            if (mLawCases.size()==0){
                mRecyclerView.setVisibility(View.GONE);
                scEmpty.setVisibility(View.VISIBLE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                scEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object object) {
        // A list reply is told by its type; the others are routed by urlIndex, so a late delete or
        // close reply is handled as the most recent of those.
        hideProgressDialog();
        // List reply: mLawCases is rebuilt from scratch. A null object or a missing embedded part
        // still leaves the list cleared, so the empty view is shown.
        if(resultType == CaseSharedResponse.class) {
            mLawCases.clear();
            caseshare.clear();
            paramsUser = "";
            if (object != null) {
                CaseSharedResponse caseSharedResponse = (CaseSharedResponse) object;
                if (caseSharedResponse != null && caseSharedResponse.getEmbedded() != null) {
                    mLawCases.clear();
                    caseshare.clear();

                    if (caseSharedResponse.getEmbedded().getCaseshare() != null && caseSharedResponse.getEmbedded().getCaseshare().size() > 0) {

                        caseshare.addAll(caseSharedResponse.getEmbedded().getCaseshare());
                        AppUtil.LogMsg(ShareSharedFragment.class.getSimpleName(),"caseshare : "+ AppUtil.getCustomGson().toJson(caseshare));

                        // Each share record becomes a Case with the same case, party, hearing,
                        // status and share fields; userid is set to the current user rather than
                        // taken from the record.
                        for (int i=0;i<caseshare.size();i++){
                            Case mCase = new Case();
                            mCase.setCaseId(caseshare.get(i).getCaseId());
                            mCase.setFirstParty(caseshare.get(i).getFirstParty());
                            mCase.setSecondParty(caseshare.get(i).getSecondParty());
                            mCase.setPurpose(caseshare.get(i).getPurpose());
                            mCase.setClientDetails(caseshare.get(i).getClientDetails());
                            mCase.setCasehearing(caseshare.get(i).getCasehearing());
                            mCase.setCaseShareId(caseshare.get(i).getCaseShareId());
                            mCase.setShareUserid(caseshare.get(i).getShareUserid());
                            mCase.setShareUserImage(caseshare.get(i).getShareUserImage());
                            mCase.setShareUsername(caseshare.get(i).getShareUsername());
                            mCase.setStatus(caseshare.get(i).getStatus());
                            mCase.setShare_date(caseshare.get(i).getShare_date());
                            mCase.setUserid(mUser.getUserid());
                            mLawCases.add(mCase);
                            AppUtil.LogMsg(ShareSharedFragment.class.getSimpleName(),"mCase: "+ AppUtil.getCustomGson().toJson(mCase));

                        }

                        AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                    }

                    // Clearing the recycled pool stops views bound to the old rows from being
                    // reused before the full rebind.
                    mRecyclerView.getRecycledViewPool().clear();
                    mCaseSharedAdapter.notifyDataSetChanged();
                }
            }
        }else if(urlIndex==2){
            paramsCase="";
            if (object != null) {
                CommonResponse commonResponse = (CommonResponse) object;
                if (commonResponse != null && commonResponse.getDetail().equalsIgnoreCase("success")) {
                    mLawCases.remove(removePosition);
                    mCaseSharedAdapter.notifyItemRemoved(removePosition);
                    mRecyclerView.getRecycledViewPool().clear();
                    mCaseSharedAdapter.notifyDataSetChanged();
                }
            }
        }else if (urlIndex==4){

            getCaseShareList();
        }
        // Runs after every reply: stops the pull-to-refresh spinner and shows the empty view when
        // no rows remain.
        swipeRefresh.setRefreshing(false);
        if (mLawCases.size()==0){
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
    }

}
