/*
 * Shows the cached user's law cases in a list and lets the user create, open, share, dispose of or
 * delete them. The list comes from the server when online and from the cache when offline.
 * mLawCases is the one list the adapter was built over, so every reload clears and refills it in
 * place and then notifies the adapter. Each server call goes through a ServiceTask with this
 * fragment as listener, and onResult tells the replies apart by result type and the urlIndex
 * field. A long press or the row menu stores the row in posMenu before PopUpDialog, onClick and
 * the confirm dialogs read it.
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
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.activity.ShareSearchActivity;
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

public class CaseListFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ScrollView scEmpty;
    private TextView tvShowText;
    private LinearLayoutManager mLayoutManager;
    private CasesAdapter mCasesAdapter;
    View rootView;
    TextView tvShare;
    /**
     * Backing list shared with CasesAdapter; it is never replaced, only cleared and refilled, so
     * the adapter keeps seeing the same object.
     */
    ArrayList<Case> mLawCases = new ArrayList<Case>();
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<CourtListResponse.Court>();
    /**
     * posMenu is the row whose menu was opened last; removePosition is copied from it when a
     * delete is confirmed and is the index onResult removes.
     */
    int posMenu, removePosition;
    private FloatingActionButton fab;

    View viewPopUp;
    Dialog dialog;

    User mUser;

    /**
     * Request code for every activity this fragment starts for a result; onActivityResult only
     * reacts to this value.
     */
    private int CASES_REQUEST = 0;
    String paramsCase, paramsUser;
    private String TAG = CaseListFragment.class.getSimpleName();
    /**
     * Row chosen for dispose, copied from posMenu before the confirm dialog opens so the OK
     * handler uses that row.
     */
    int Position;
    TextView tvStatus;
    /**
     * Kind of request most recently sent: 1 list, 2 delete, 4 close; onResult resets it to 0 after
     * a list reply.
     */
    private int urlIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.ALL_CASES);
        // The list is filled before initializeComponent so its empty-or-list check sees cached
        // cases; when online it starts empty and waits for onResult to refill it.
        if (!AppUtil.isConnectingToInternet(getActivity())) {
            if(AppUtil.getCachedCases()!=null) {
                mLawCases.addAll(AppUtil.getCachedCases());
            }
        } else {
            getCasesList();
        }

        initializeComponent(rootView);

        return rootView;
    }

    private void initializeComponent(View view) {
        scEmpty = (ScrollView) view.findViewById(R.id.scEmpty);
        tvShowText = (TextView) view.findViewById(R.id.tvShowText);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        fab.setOnClickListener(this);

        // Empty view and list are shown one at a time; the same check runs again after every reply
        // and after returning from a child activity.
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
        // The adapter receives this fragment, and the onClick cases for tvViewMore, flList and
        // llMenu read the row position as an int from the clicked view's tag.
        mCasesAdapter = new CasesAdapter(getActivity(), mLawCases, CaseListFragment.this, mRecyclerView);
        mRecyclerView.setAdapter(mCasesAdapter);

        setRecyclerTouch();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(1);

    }

    private void setRecyclerTouch() {
        // A tap on a row does nothing here; a long press records the row in posMenu and opens the
        // action menu for it.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
                posMenu = position;
                PopUpDialog();
            }
        }));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The list is emptied first so the old rows disappear at once; offline there is no
                // reply to wait for, so the cache is reloaded and the spinner stopped here, while
                // online onResult stops it.
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();

                if (!AppUtil.isConnectingToInternet(getActivity())) {
                    if(AppUtil.getCachedCases()!=null) {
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

    /**
     * Sends a DELETE for one case, with the case id and user id joined onto
     * AppConstants.paramsCase and AppConstants.paramsUser2 as the query string. The row stays in
     * the list until onResult sees a success reply.
     */
    private void callCaseDelete(int position) {
        urlIndex = 2;
        showProgressDialog(R.string.please_wait);
        ServiceTask mTask = new ServiceTask();
        mTask.setApiUrl(AppConstants.SERVICE_URL);
        mTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        paramsCase = AppConstants.paramsCase + mLawCases.get(position).getCaseId() + AppConstants.paramsUser2 + mUser.getUserid();
        mTask.setGetParameters(paramsCase);
        mTask.setListener(this);
        mTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        mTask.setResultType(CommonResponse.class);
        mTask.execute();
    }

    /**
     * Marks a case disposed by sending a CommonRequest body with status "2", the same value
     * PopUpDialog checks to hide share and dispose. No progress dialog is shown here; the reload
     * started from the urlIndex 4 branch of onResult shows one.
     */
    private void sendCloseDetail(int position) {
        CommonRequest closeRequest = new CommonRequest();
        closeRequest.setUserid(mUser.getUserid());
        closeRequest.setCaseid(mLawCases.get(position).getCaseId());
        closeRequest.setStatus("2");

        urlIndex = 4;
        ServiceTask mTask = new ServiceTask();
        mTask.setListener(this);
        mTask.setApiUrl(AppConstants.SERVICE_URL);
        mTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        mTask.setResultType(CommonResponse.class);
        mTask.setParamObj(closeRequest);
        mTask.execute();
    }

    private void getCasesList() {
        // onResult recognises the list reply by its CasesListResponse type, not by this value.
        urlIndex = 1;
        showProgressDialog(R.string.please_wait);
        ServiceTask mTask = new ServiceTask();
        mTask.setApiUrl(AppConstants.SERVICE_URL);
        mTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        paramsUser = AppConstants.paramsUser + mUser.getUserid();
        mTask.setGetParameters(paramsUser);
        mTask.setListener(this);
        mTask.setApiCallType(AppConstants.API_METHOD_GET);
        mTask.setResultType(CasesListResponse.class);
        mTask.execute();
    }

    /**
     * Bottom sheet reusing the dialog_addphoto layout, with its two photo options relabelled share
     * and dispose and the third option shown as delete. The dialog is kept in a field so onClick
     * can dismiss it before acting.
     */
    protected void PopUpDialog() {
        LayoutInflater mLayoutinflater = LayoutInflater.from(getActivity());

        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window behind is dimmed to 70 percent, and a tap outside closes the sheet.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View v = mLayoutinflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(v);
        TextView tvPhotoByGallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tvPhotoByCamera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        View tvDivider = dialog.findViewById(R.id.v2);
        View tvDivider2 = dialog.findViewById(R.id.v1);
        tvDivider.setVisibility(View.VISIBLE);
        TextView tvOption3 = (TextView) dialog.findViewById(R.id.tvOption3);
        tvOption3.setVisibility(View.VISIBLE);

        tvPhotoByGallery.setText("Share Case");
        tvPhotoByCamera.setText("Dispose Off");
        tvOption3.setText("Delete Case");

        AppUtil.LogMsg(TAG, "posMenu2: " + posMenu);
        // A case whose status is "2" has already been disposed, so only delete and cancel remain;
        // the dividers are hidden with the options so no stray lines show.
        if (mLawCases.get(posMenu).getStatus().equals("2")) {
            tvPhotoByGallery.setVisibility(View.GONE);
            tvPhotoByCamera.setVisibility(View.GONE);
            tvDivider2.setVisibility(View.GONE);
            tvDivider.setVisibility(View.GONE);
        } else {
            tvPhotoByGallery.setVisibility(View.VISIBLE);
            tvPhotoByCamera.setVisibility(View.VISIBLE);
            tvDivider2.setVisibility(View.VISIBLE);
            tvDivider.setVisibility(View.VISIBLE);
        }

        tvPhotoByCamera.setOnClickListener(this);
        tvPhotoByGallery.setOnClickListener(this);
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

        switch (v.getId()) {
            case R.id.fab:
                // CreateCaseActivity returning result code 1 makes onActivityResult reload the
                // list.
                startActivityForResult(new Intent(getActivity(), CreateCaseActivity.class), CASES_REQUEST);
                break;
            case R.id.tvViewMore:
                OpenCaseDetail(0, (int) v.getTag());
                break;
            case R.id.tvOption3://delete
                dialog.dismiss();
                // The menu is closed before the confirmation opens, and posMenu is copied into
                // removePosition only when OK is pressed.
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                removePosition = posMenu;
                                callCaseDelete(removePosition);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            case R.id.tv_photo_bycamera://dispose
                dialog.dismiss();
                // Position is fixed now because posMenu may change if another row's menu opens
                // while this confirmation is up.
                Position = posMenu;
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_close_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendCloseDetail(Position);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            case R.id.tv_photo_bygallery://share
                dialog.dismiss();
                Intent share = new Intent(getActivity(), ShareSearchActivity.class);
                // Passes the case id and the id of its current hearing; getCasehearing() is
                // expected to be non-null here.
                share.putExtra(AppConstants.CASEID, mLawCases.get(posMenu).getCaseId());
                share.putExtra(AppConstants.CASESHEARING, mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(share);
                break;

            case R.id.flList:
                OpenCaseDetails(0, (int) v.getTag());

                break;
            case R.id.llMenu:
                posMenu = (int) v.getTag();
                AppUtil.LogMsg(TAG, "posMenu: " + posMenu);
                PopUpDialog();
                break;
        }
    }

    /**
     * Opens the older detail screen with the whole case serialised to JSON by the app's custom
     * Gson, plus its id and the given status flag.
     */
    void OpenCaseDetail(int statuss, int pos) {
        Intent casedetail = new Intent(getActivity(), CaseDetailActivity.class);
        casedetail.putExtra(AppConstants.CASEID, mLawCases.get(pos).getCaseId());
        casedetail.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(pos)));
        casedetail.putExtra(AppConstants.STATUS, statuss);
        startActivityForResult(casedetail, CASES_REQUEST);
    }

    /**
     * Opens the newer detail screen, passing single case fields under literal extra keys rather
     * than the whole case, so NewCaseDetailActivity must read the same keys.
     */
    void OpenCaseDetails(int statuss, int pos) {
        Intent casedetail = new Intent(getActivity(), NewCaseDetailActivity.class);
        casedetail.putExtra(AppConstants.CASEID, mLawCases.get(pos).getCaseId());
        casedetail.putExtra("title1", mLawCases.get(pos).getFirstParty());
        casedetail.putExtra("title2", mLawCases.get(pos).getSecondParty());
        casedetail.putExtra("casetypes", mLawCases.get(pos).getCasetype_name());
        casedetail.putExtra("forum", mLawCases.get(pos).getCourt_name());
        casedetail.putExtra("dte", mLawCases.get(pos).getCasehearing().getNextHearingDate());
        startActivityForResult(casedetail, CASES_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CASES_REQUEST) {
            // Result code 1 means a child screen changed data; the request is started and the list
            // cleared, so the check below shows the empty view until the reply refills the list.
            if (resultCode == 1) {
                getCasesList();
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();

                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }else{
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
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object objResult) {
        AppUtil.LogMsg(TAG, "SERVICE_URL: " + AppConstants.SERVICE_URL + apiMethod + getParameters);
        hideProgressDialog();

        // The list reply is told by its type. The single urlIndex field tells the others apart: 2
        // for a delete and 4 for a close. A new request overwrites it, so only the type of the
        // most recent request is recognised.
        if (resultType == CasesListResponse.class) {
            // A null reply, or one without an embedded part, leaves the current list and cache
            // untouched.
            if (objResult != null) {
                CasesListResponse mCasesListResponse = (CasesListResponse) objResult;
                if (mCasesListResponse != null && mCasesListResponse.getEmbedded() != null) {
                    // The list is cleared and cached empty first, so a reply with zero cases also
                    // empties the cache; it is cached again only after rows are added. For
                    // example, a reply with 3 cases ends with both the list and the cache holding
                    // those 3.
                    mLawCases.clear();
                    AppUtil.cacheCases(mLawCases);
                    if (mCasesListResponse.getEmbedded().getCases().size() > 0) {
                        mLawCases.addAll(mCasesListResponse.getEmbedded().getCases());
                        AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                        AppUtil.cacheCases(mLawCases);
                    }
                    mCasesAdapter.notifyDataSetChanged();
                }
            }
            // Resetting here keeps a leftover 2 or 4 from making a later reply look like a delete
            // or close.
            urlIndex = 0;
        } else if (urlIndex == 2) {
            if (objResult != null) {
                CommonResponse mDeleteResponse = (CommonResponse) objResult;
                // Only a detail of "success", in any letter case, removes the row; on any other
                // reply the case stays listed.
                if (mDeleteResponse != null && mDeleteResponse.getDetail().equalsIgnoreCase("success")) {
                    // removePosition still indexes the right row only if the list has not been
                    // reloaded since the delete was confirmed.
                    mLawCases.remove(removePosition);
                    mCasesAdapter.notifyItemRemoved(removePosition);
                    mCasesAdapter.notifyDataSetChanged();
                }
            }
        } else if (urlIndex == 4) {
            // After a close the whole list is fetched again, so the new status comes from the
            // server rather than being set on the row locally.
            hideProgressDialog();
            getCasesList();
        }
        // Every reply stops the pull-to-refresh spinner, whichever request it answers.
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
     * Rebuilds the court choices from a reply and caches them. A placeholder with id "-1" is
     * always put first, so a reply with 3 courts caches 4 entries, and a failed or empty reply
     * caches the placeholder alone.
     */
    private void handleCourtList(CourtListResponse mCourtListResponse) {
        court_name.clear();
        if (mCourtListResponse.getDetail().equalsIgnoreCase("success")) {
            if (mCourtListResponse.getEmbedded() != null && mCourtListResponse.getEmbedded().getCourt() != null && mCourtListResponse.getEmbedded().getCourt().size() > 0) {
                court_name.addAll(mCourtListResponse.getEmbedded().getCourt());
            }
        }
        CourtListResponse tempCourt = new CourtListResponse();
        // Court is an inner class of CourtListResponse, so an enclosing instance is needed to
        // create the placeholder.
        CourtListResponse.Court mCourt = tempCourt.new Court();
        mCourt.setCourtId("-1");
        mCourt.setCourtName("Select Court Name");
        court_name.add(0, mCourt);
        AppUtil.cacheCourtName(court_name);
    }
}
