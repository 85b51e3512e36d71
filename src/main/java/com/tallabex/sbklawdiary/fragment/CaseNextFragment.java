/*
 * Shows a list of the cached user's cases fetched from the cases service, and lets the user open,
 * share, dispose of or delete one. onCreateView starts the list request when online, then
 * initializeComponent wires the recycler, adapter, pull-to-refresh and long-press menu. Every
 * request is a ServiceTask that reports back to onResult; list replies are recognised by result
 * type and other replies by the urlIndex code. mLawCases is the one list shared by the adapter,
 * the menu and the reply handlers, so the positions held in posMenu, removePosition and Position
 * all index into it. After each reply the recycler or the empty view is shown according to the
 * list size.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.CreateCaseActivity;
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

/**
 * Serves as the click listener for its own button, for the menu options and for row views, because
 * the adapter is given this fragment as its listener.
 */
public class CaseNextFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CasesAdapter mCasesAdapter;
    private FloatingActionButton fab;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list handed to CasesAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps working on the same list object.
     */
    ArrayList<Case> mLawCases = new ArrayList<>();
    /**
     * Request code 0, used for both the create screen and the detail screens; onActivityResult
     * acts only on this code.
     */
    private int CASES_REQUEST = 0;
    private String TAG = CaseListFragment.class.getSimpleName();
    View rootView;
    private TextView tvShowText;
    private ScrollView scEmpty;
    /**
     * Filled only by handleCourtList, and always holds a placeholder court at index 0 after that
     * runs.
     */
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();

    /**
     * Copy of posMenu taken when delete is chosen, read again when the delete reply arrives to
     * remove that same row.
     */
    int removePosition;
    /**
     * Reply code: 1 for the list fetch, 2 for a delete, 4 for a status change; the request method
     * that started last sets the current value.
     */
    private int urlIndex;
    String paramsCase;
    String paramsUser;
    /**
     * Copy of posMenu taken when dispose is chosen, used by the confirm dialog's OK handler.
     */
    private int Position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upcomingdummy_text, container, false);
        // The request is started only when a connection is available; otherwise the list stays
        // empty and the empty view is shown.
        if (AppUtil.isConnectingToInternet(getActivity())) {
            getCasesList();
        }
        initializeComponent(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initializeComponent(View rootView) {
        scEmpty = (ScrollView) rootView.findViewById(R.id.scEmpty);
        tvShowText = (TextView) rootView.findViewById(R.id.tvShowText);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        fab.setOnClickListener(this);


        // The list may already hold cases when the view is created again, so the initial
        // visibility follows its current size.
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
        AppUtil.LogMsg(TAG, "Law cases: " + AppUtil.getCustomGson().toJson(mLawCases));
        // Passing this fragment lets row views deliver clicks to onClick, carrying the row
        // position as their tag.
        mCasesAdapter = new CasesAdapter(getActivity(), mLawCases, this, mRecyclerView);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mCasesAdapter);
        setRecyclerTouch();

    }

    /**
     * A long press on a row sets posMenu and opens the same menu as a tap on the row's menu view;
     * single taps do nothing here because row clicks arrive through the adapter's listener.
     */
    private void setRecyclerTouch() {
        mRecyclerView.addOnItemTouchListener(new
                RecyclerTouchListener(getActivity(), mRecyclerView, new ClickListener() {

                    @Override
                    public void onClick(View view, int position) {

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
                // Stale rows are cleared and the adapter notified before the reload starts, so the
                // old cases vanish while the request runs and the reply refills the list.
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();
                getCasesList();
            }
        });
    }
    /**
     * Sends a DELETE to the cases method with the case id appended to the paramsCase prefix; the
     * row stays in the list until onResult sees a success reply. For example, deleting row 3 sends
     * the id of mLawCases.get(3).
     */
    private void callCaseDelete(int position) {
        urlIndex = 2;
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

    /**
     * Sends a GET built from the cached user's id and two fixed type parameters; it needs a cached
     * user, since getUserid is called on it directly.
     */
    private void getCasesList() {
        urlIndex = 1;
        User user = AppUtil.getCachedUser();
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        paramsUser = AppConstants.paramsUser + user.getUserid() + AppConstants.paramType2+AppConstants.paramTypeNext ;


        serviceTask.setGetParameters(paramsUser);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_GET);
        serviceTask.setResultType(CasesListResponse.class);
        serviceTask.execute();
    }

    Dialog dialog;
    TextView tvStatus, tvShare;
    View viewPopUp;
    /**
     * Index into mLawCases of the case the menu is acting on.
     */
    int posMenu;

    /**
     * Builds a full-width dialog anchored to the bottom of the screen with a dimmed background,
     * reusing the dialog_addphoto layout and relabelling its options as share, dispose and delete.
     * The option clicks are routed to onClick by view id; cancel only dismisses.
     */
    protected void PopUpDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View view = inflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(view);


        TextView tvPhotoByGallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tvPhotoByCamera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button tvCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        View tv_view = dialog.findViewById(R.id.v2);
        View tvViewshare = dialog.findViewById(R.id.v1);
        tv_view.setVisibility(View.VISIBLE);
        TextView tvoption3 = (TextView) dialog.findViewById(R.id.tvOption3);
        tvoption3.setVisibility(View.VISIBLE);


        tvPhotoByGallery.setText("Share Case");
        tvPhotoByCamera.setText("Dispose Off");
        tvoption3.setText("Delete Case");


        // Status "2" is the value sendCloseDetail sends, so for such a case the share and dispose
        // options and their separators are hidden, leaving only delete and cancel.
        if (mLawCases.get(posMenu).getStatus().equals("2")) {
            tvPhotoByGallery.setVisibility(View.GONE);
            tvPhotoByCamera.setVisibility(View.GONE);
            tvViewshare.setVisibility(View.GONE);
            tv_view.setVisibility(View.GONE);
        }else {
            tvPhotoByGallery.setVisibility(View.VISIBLE);
            tvPhotoByCamera.setVisibility(View.VISIBLE);
            tvViewshare.setVisibility(View.VISIBLE);
            tv_view.setVisibility(View.VISIBLE);
        }

        tvPhotoByCamera.setOnClickListener(this);
        tvPhotoByGallery.setOnClickListener(this);
        tvoption3.setOnClickListener(this);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the add button, row views tagged with their position, and the
        // three menu options.
        switch (v.getId()) {
            case R.id.fab:
                Intent intentAdd = new Intent(getActivity(), CreateCaseActivity.class);
                startActivityForResult(intentAdd, CASES_REQUEST);
                break;
            case R.id.flList:
                // The row body opens NewCaseDetailActivity, while the view-more link opens
                // CaseDetailActivity; both pass status 0.
                OpenCaseDetails(0, (Integer) v.getTag());
                break;

            case R.id.llMenu:
                posMenu = (int) v.getTag();
                PopUpDialog();
                break;
            case R.id.tv_photo_bygallery:
                dialog.dismiss();
                Intent intentShare = new Intent(getActivity(), ShareSearchActivity.class);
                intentShare.putExtra(AppConstants.CASEID, mLawCases.get(posMenu).getCaseId());
                // Assumes the selected case has a hearing object, since getHearingId is called on
                // it directly.
                intentShare.putExtra(AppConstants.CASESHEARING, mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(intentShare);

                break;

            case R.id.tv_photo_bycamera:
                dialog.dismiss();
                // The position is captured now so the OK handler acts on the case the menu was
                // opened for.
                Position = posMenu;
                AlertDialog.Builder alertView1 = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_close_msg))

                        // Add action buttons
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The list is not edited here; the status-change reply triggers a
                                // full reload.
                                sendCloseDetail(Position);


                            }
                        })
                        .setNegativeButton("Cancel", null);

                alertView1.show();
                break;
            case R.id.tvViewMore:
                OpenCaseDetail(0, (Integer) v.getTag());
                break;



            case R.id.tvOption3:
                removePosition = posMenu;
                dialog.dismiss();
                AlertDialog.Builder alertView = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_delete_msg))

                                // Add action buttons
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The row is removed only after the delete reply reports success.
                                callCaseDelete(removePosition);

                            }
                        })
                        .setNegativeButton("Cancel", null);

                alertView.show();
                break;



        }
    }

    /**
     * Posts a CommonRequest with the user id, the case id and status "2" as the parameter object;
     * its reply is handled under urlIndex 4, which refetches the whole list.
     */
    private void sendCloseDetail(int position) {

        User user = AppUtil.getCachedUser();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUserid(user.getUserid());
        commonRequest.setCaseid(mLawCases.get(position).getCaseId());
        commonRequest.setStatus("2");

        urlIndex = 4;
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.setParamObj(commonRequest);
        serviceTask.execute();

    }


    /**
     * Passes the case id, the status and the whole case serialised to JSON with the custom Gson
     * instance.
     */
    void OpenCaseDetail(int status, int position) {
        Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
        intent.putExtra(AppConstants.CASEID, mLawCases.get(position).getCaseId());
        intent.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(position)));
        intent.putExtra(AppConstants.STATUS, status);
        startActivityForResult(intent, CASES_REQUEST);
    }

    /**
     * Passes individual display fields instead of the whole case, reading the next hearing date
     * from the case's hearing object.
     */
    void OpenCaseDetails(int status, int position) {
        Intent intent = new Intent(getActivity(), NewCaseDetailActivity.class);
        intent.putExtra(AppConstants.CASEID, mLawCases.get(position).getCaseId());
        intent.putExtra("title1", mLawCases.get(position).getFirstParty());
        intent.putExtra("title2", mLawCases.get(position).getSecondParty());
        intent.putExtra("casetypes", mLawCases.get(position).getCasetype_name());
        intent.putExtra("forum", mLawCases.get(position).getCourt_name());
        intent.putExtra("dte", mLawCases.get(position).getCasehearing().getNextHearingDate());
        startActivityForResult(intent, CASES_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CASES_REQUEST) {
            // Result code 1 triggers a reload; any other code is only logged. The reload is a new
            // request, so the visibility check below reflects the current contents and onResult
            // updates it again when the reply arrives.
            if (resultCode == 1) {
                getCasesList();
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
    public void onResult(String apiUrl, String apiMethod, String params, int responseStatus, Type resultType, Object result) {
        // Runs for every reply, including list fetches that showed no progress dialog.
        hideProgressDialog();

        // 2 is a delete and 4 is a status change to "2". Any other value only
        // stops the refresh spinner and updates the empty view.
        if (resultType == CasesListResponse.class) {
            // A list reply is told by its type. The single urlIndex field tells the other replies
            // apart: each request method sets it just before starting.
            paramsUser = "";
            if (result != null) {
                CasesListResponse casesListResponse = (CasesListResponse) result;

                if (casesListResponse != null && casesListResponse.getEmbedded() != null) {

                    // The cache is first written with the emptied list, so a reply with no cases
                    // still overwrites the previously cached cases; it is written again below when
                    // cases arrive.
                    mLawCases.clear();
                    AppUtil.cacheCases(mLawCases);
                    // A null or empty case list leaves mLawCases empty, and the check at the end
                    // then shows the empty view.
                    if (casesListResponse.getEmbedded().getCases() != null && casesListResponse.getEmbedded().getCases().size() > 0) {
                        mLawCases.addAll(casesListResponse.getEmbedded().getCases());
                        AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                        AppUtil.cacheCases(mLawCases);
                    }
                    mCasesAdapter.notifyDataSetChanged();
                }
            }
        } else  if (urlIndex == 2) {
            paramsCase = "";
            if (result != null) {
                CommonResponse response = (CommonResponse) result;
                // Success is a case-insensitive match of the reply's detail text; for example,
                // with removePosition 2, the case at index 2 is removed and later rows shift up by
                // one.
                if (response != null && response.getDetail().equalsIgnoreCase("success")) {


                    mLawCases.remove(removePosition);
                    mCasesAdapter.notifyItemRemoved(removePosition);
                    // Recycled views are discarded and a full refresh follows, so no holder keeps
                    // a position from before the removal.
                    mRecyclerView.getRecycledViewPool().clear();
                    mCasesAdapter.notifyDataSetChanged();

                }
            }
        }else if (urlIndex == 4) {
            hideProgressDialog();
            // Starting the reload sets urlIndex back to 1; the list reply then refills mLawCases.
            getCasesList();
        }
        // Stops the pull-to-refresh indicator whatever kind of reply arrived.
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
     * Rebuilds court_name from the reply: courts are added only when the detail is "success" and
     * the court list is non-empty, then a placeholder with id "-1" is inserted at index 0 before
     * caching. For example, three returned courts give a list of four with the placeholder first;
     * a failed reply gives only the placeholder.
     */
    private void handleCourtList(CourtListResponse response) {
        court_name.clear();

        if (response.getDetail().equalsIgnoreCase("success")) {
            if (response.getEmbedded() != null && response.getEmbedded().getCourt() != null &&
                    response.getEmbedded().getCourt().size() > 0) {
                court_name.addAll(response.getEmbedded().getCourt());
            }
        }

        // Court is an inner class, so creating one needs an enclosing CourtListResponse instance.
        CourtListResponse.Court court = new CourtListResponse().new Court();
        court.setCourtId("-1");
        court.setCourtName("Select Court Name");
        court_name.add(0, court);
        AppUtil.cacheCourtName(court_name);
    }

}
