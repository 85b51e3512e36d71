/*
 * Shows the cached user's cases for today in a pull-to-refresh list and lets the user open, add,
 * share, dispose of or delete a case. When online, creation first requests the court list; its
 * reply caches the courts and then requests the case list, whose reply refills mLawCases in place
 * and refreshes the adapter. Every service call reports to the one onResult, which tells list and
 * court replies apart by result type and delete and dispose replies by the shared urlIndex that
 * each request method sets just before executing. Row menus record their row in posMenu, which the
 * dialog option handlers later read. After each reply the screen switches between the RecyclerView
 * and the empty view scEmpty depending on whether the list is empty.
 */
package com.tallabex.sbklawdiary.fragment;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.ADDCASESEL;
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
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

public class CaseTodayFragment extends LawBaseFragment implements View.OnClickListener, ServiceTask.ServiceResultListener
{

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView mRecyclerView;
    private CasesAdapter mCasesAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView tvShowText;
    /**
     * The list handed to CasesAdapter; it is only cleared and refilled, never reassigned, so every
     * notify call refers to the same object the adapter was given.
     */
    ArrayList<Case> mLawCases = new ArrayList<>();
    private ScrollView scEmpty;
    User mUser;
    /**
     * Set by each request method: 1 for the case list, 2 for delete, 3 for courts and 4 for
     * dispose; onResult reads it to tell the delete and dispose replies apart, since both arrive
     * as CommonResponse.
     */
    private int urlIndex;
    String paramsCase, paramsUser;
    Dialog dialog;
    /**
     * posMenu is the row whose menu is open; removePosition copies it when a delete is confirmed
     * and is the row removed once the delete reply reports success.
     */
    int posMenu, removePosition;
    View viewPopUp;
    private FloatingActionButton fab;
    TextView tvStatus, tvShare;
    View rootView;
    int Position;
    /**
     * Court list cached through AppUtil, with a placeholder entry at index 0.
     */
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.fragment_home,container,false);
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: "+ mUser.getUserid()+" "+ AppConstants.CASE_TODAY);
        // The case list is fetched only after the court list replies (onResult's court branch), so
        // with no connection neither list is loaded here.
        if(AppUtil.isConnectingToInternet(getActivity())) {
            getCourtList();
        }
        initializeComponent(rootView);

        return rootView;
    }
    private void initializeComponent(View v) {

        scEmpty = (ScrollView)v.findViewById(R.id.scEmpty);
        tvShowText = (TextView)v.findViewById(R.id.tvShowText);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton)v.findViewById(R.id.fab);
        mLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(mLayoutManager);
        fab.setOnClickListener(this);
        // On first creation the list is empty, so the empty view shows; if the view is rebuilt
        // while this instance still holds cases, the list shows instead.
        if(mLawCases.size()==0)
        {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        }  else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }
        AppUtil.LogMsg(TAG, "Law cases: "+AppUtil.getCustomGson().toJson(mLawCases));
        // This fragment is the click listener for row views; onClick expects the flList,
        // tvViewMore and llMenu views to carry their row position as an Integer tag.
        mCasesAdapter = new CasesAdapter(getActivity(), mLawCases, this, mRecyclerView);
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mCasesAdapter);

        setRecyclerTouch();
    }

    private void setRecyclerTouch() {
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int posMenu) {
            }

            // A long press opens the same row menu as a tap on llMenu; short taps are left to the
            // views' own click handling.
            @Override
            public void onLongClick(View view, int posMenu) {
                // Qualified with the outer class because the parameter has the same name as the
                // field.
                CaseTodayFragment.this.posMenu =posMenu;
                PopUpDialog();
            }
        }));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the request so the screen clears at once; onResult
                // refills it and stops the spinner with setRefreshing(false).
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();
                getCasesList();
            }
        });
    }
    /**
     * Get court_name from server
     */
    private void getCourtList() {
        // The court reply makes onResult cache the courts and then chain getCasesList.
        urlIndex=3;
        ServiceTask sTask = new ServiceTask();
        sTask.setApiUrl(AppConstants.SERVICE_URL);
        sTask.setApiMethod(AppConstants.SERVICE_METHOD_court);
        // The court list takes no query parameters.
        sTask.setGetParameters("");
        sTask.setListener(this);
        sTask.setApiCallType(AppConstants.API_METHOD_GET);
        sTask.setResultType(CourtListResponse.class);
        sTask.execute();
    }

    /**
     * Delete data from server
     */
    private void callCaseDelete(int posDelete) {
        // urlIndex 2 marks the reply as a delete for onResult, which also hides the progress
        // dialog shown here.
        urlIndex=2;
        showProgressDialog(R.string.please_wait);
        ServiceTask sTask = new ServiceTask();
        sTask.setApiUrl(AppConstants.SERVICE_URL);
        sTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // The query combines the case id of the given row with the user id, using prefixes from
        // AppConstants.
        paramsCase = AppConstants.paramsCase+mLawCases.get(posDelete).getCaseId()+AppConstants.paramsUser2+
                mUser.getUserid();
        sTask.setGetParameters(paramsCase);
        sTask.setListener(this);
        sTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        sTask.setResultType(CommonResponse.class);
        sTask.execute();
    }
    /**
     * Get Case data from server
     */
    private void getCasesList() {
        // The list reply makes onResult replace mLawCases with the cases in it.
        urlIndex=1;
        ServiceTask sTask = new ServiceTask();
        sTask.setApiUrl(AppConstants.SERVICE_URL);
        sTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // Asks for this user's cases restricted by the today type parameter.
        paramsUser = AppConstants.paramsUser + mUser.getUserid()+AppConstants.paramType2+AppConstants.paramTypeToday;
        sTask.setGetParameters(paramsUser);
        sTask.setListener(this);
        sTask.setApiCallType(AppConstants.API_METHOD_GET);
        sTask.setResultType(CasesListResponse.class);
        sTask.execute();
    }

    /**
     * Builds a bottom menu from the dialog_addphoto layout, relabelling its views:
     * tv_photo_bygallery becomes share, tv_photo_bycamera dispose, tvOption3 delete. Their clicks
     * go to onClick by view id, and the dialog is kept in a field so those handlers can dismiss
     * it.
     */
    protected void PopUpDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full width, content height and bottom gravity put the menu along the bottom edge; the
        // 0.7 dim amount with FLAG_DIM_BEHIND darkens the screen behind it.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View layout = inflater.inflate(R.layout.dialog_addphoto, null);

        dialog.setContentView(layout);
        TextView tv_option1 = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tv_option2 = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btn_cancel = (Button) dialog
                .findViewById(R.id.btn_cancel);
        View v1 = dialog.findViewById(R.id.v1);
        View v2 = dialog.findViewById(R.id.v2);
        v2.setVisibility(View.VISIBLE);
        TextView tv_option3 = (TextView) dialog.findViewById(R.id.tvOption3);
        tv_option3.setVisibility(View.VISIBLE);


        tv_option1.setText("Share Case");
        tv_option2.setText("Dispose Off");
        tv_option3.setText("Delete Case");

        // Status "2" is what sendCloseDetail sets, so an already disposed case offers only the
        // delete option.
        if (mLawCases.get(posMenu).getStatus().equals("2"))
        {
            tv_option1.setVisibility(View.GONE);
            tv_option2.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        } else {
            tv_option1.setVisibility(View.VISIBLE);
            tv_option2.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);

        }

        tv_option2.setOnClickListener(this);
        tv_option1.setOnClickListener(this);
        tv_option3.setOnClickListener(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Request code shared by the add screen and both detail screens; onActivityResult reloads the
     * list when one returns result code 1.
     */
    private int CASES_REQUEST = 0;
    private String TAG = CaseListFragment.class.getSimpleName();
    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v)
    {

        // Handles row views from the adapter, the add button and the three menu options by view
        // id.
        switch (v.getId()) {


            // Opens NewCaseDetailActivity for the row whose position is in the tag.
            case R.id.flList:
                int index =(Integer) v.getTag();
                OpenCaseDetails(0, index);
                break;

            case R.id.fab:
                startActivityForResult(new Intent(getActivity(),ADDCASESEL.class),CASES_REQUEST);
                break;
            // Opens CaseDetailActivity with status 0 for the tagged row.
            case R.id.tvViewMore:
                int pos =(Integer) v.getTag();
                OpenCaseDetail(0,pos);
                break;
            case R.id.llMenu:
                posMenu =(Integer) v.getTag();
                PopUpDialog();
                break;
            // Delete asks for confirmation first; the row is fixed into removePosition only when
            // Ok is pressed.
            case R.id.tvOption3:
                dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                removePosition = posMenu;
                                callCaseDelete(removePosition);
                            }
                        }).setNegativeButton("Cancel", null).show();
                break;
            // Share passes the case id and its hearing id to ShareSearchActivity; it is started
            // without a request code, so returning from it does not reload the list.
            case R.id.tv_photo_bygallery:
                dialog.dismiss();
                Intent shareint = new Intent(getActivity(), ShareSearchActivity.class);
                shareint.putExtra(AppConstants.CASEID, mLawCases.get(posMenu).getCaseId());
                shareint.putExtra(AppConstants.CASESHEARING, mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(shareint);
                break;

            // Dispose asks for confirmation, then sends the status change for the row in posMenu.
            case R.id.tv_photo_bycamera:
                dialog.dismiss();
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(getResources().getString(R.string.case_close_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                sendCloseDetail(posMenu);
                            }
                        }).setNegativeButton("Cancel", null).show();

                break;


            default:
                break;
        }
    }
    /**
     * Sends a CommonRequest with the case id, the user id and status "2" as the request body;
     * urlIndex 4 makes onResult reload the list whatever the reply says.
     */
    private void sendCloseDetail(int posDelete)
    {
        User user = AppUtil.getCachedUser();
        CommonRequest mCommonRequest = new CommonRequest();
        mCommonRequest.setUserid(user.getUserid());
        mCommonRequest.setCaseid(mLawCases.get(posDelete).getCaseId());
        mCommonRequest.setStatus("2");
        urlIndex=4;
        ServiceTask sTask = new ServiceTask();
        sTask.setListener(this);
        sTask.setApiUrl(AppConstants.SERVICE_URL);
        sTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        sTask.setResultType(CommonResponse.class);
        sTask.setParamObj(mCommonRequest);
        sTask.execute();
    }

    /**
     * Passes the case id, both party names, case type, court name and next hearing date as extras,
     * so the detail screen can show a header from them.
     */
    void OpenCaseDetails(int status,int position)
    {
        Intent mInt = new Intent(getActivity(), NewCaseDetailActivity.class);
        mInt.putExtra(AppConstants.CASEID, mLawCases.get(position).getCaseId());
        mInt.putExtra("title1", mLawCases.get(position).getFirstParty());
        mInt.putExtra("title2", mLawCases.get(position).getSecondParty());
        mInt.putExtra("casetypes",mLawCases.get(position).getCasetype_name());
        mInt.putExtra("forum",mLawCases.get(position).getCourt_name());
        mInt.putExtra("dte",mLawCases.get(position).getCasehearing().getNextHearingDate());
        startActivityForResult(mInt,CASES_REQUEST);
    }


    /**
     * Sends the whole case serialized with the custom Gson along with its id and the given status.
     */
    void OpenCaseDetail(int status,int position)
    {
        Intent mInt = new Intent(getActivity(), CaseDetailActivity.class);
        mInt.putExtra(AppConstants.CASEID, mLawCases.get(position).getCaseId());
        mInt.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(position)));
        mInt.putExtra(AppConstants.STATUS,status);
        startActivityForResult(mInt,CASES_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CASES_REQUEST)
        {
            // Result code 1 means the opened screen changed data, so the case list is requested
            // again.
            if (resultCode == 1) {
                getCasesList();
                mRecyclerView.getRecycledViewPool().clear();
                mCasesAdapter.notifyDataSetChanged();
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }
            else
            {
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }

            // Uses the list as it stands now; onResult repeats this check once the reload reply
            // arrives.
            if(mLawCases.size()==0)
            {
                mRecyclerView.setVisibility(View.GONE);
                scEmpty.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                scEmpty.setVisibility(View.GONE);
            }

        }
    }
    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object resultObj) {
        // Runs after every service call; list and court replies are told by their type, the others
        // by urlIndex.
        hideProgressDialog();
        // A list reply with no body or no _embedded part keeps the old list. With _embedded
        // present, the list is replaced, and ends empty when the cases array is missing or empty.
        // For example, a reply with 3 cases leaves mLawCases at size 3 and the RecyclerView
        // visible.
        if (resultType == CasesListResponse.class) {
            paramsUser ="";
            if (resultObj != null) {
                CasesListResponse casesListResponse = (CasesListResponse) resultObj;
                if (casesListResponse != null && casesListResponse.getEmbedded() != null) {
                    mLawCases.clear();
                    if (casesListResponse.getEmbedded().getCases() != null && casesListResponse.getEmbedded().getCases().size() > 0) {
                        mLawCases.addAll(casesListResponse.getEmbedded().getCases());
                        AppUtil.LogMsg(TAG, "Cases: "+ AppUtil.getCustomGson().toJson(mLawCases));
                    }
                    mCasesAdapter.notifyDataSetChanged();
                }
            }
        } else if (urlIndex==2) {
            paramsCase ="";
            if (resultObj != null) {
                CommonResponse response = (CommonResponse) resultObj;
                // Only a detail of "success", in any letter case, removes the row that was
                // confirmed for deletion.
                if (response != null && response.getDetail().equalsIgnoreCase("success")) {
                    mLawCases.remove((removePosition));
                    mCasesAdapter.notifyItemRemoved(removePosition);
                    mRecyclerView.getRecycledViewPool().clear();
                    mCasesAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultType == CourtListResponse.class)
        {
            hideProgressDialog();
            if (resultObj != null) {
                CourtListResponse courtListResponse = (CourtListResponse) resultObj;
                if (courtListResponse != null) {
                    handleCourtList(courtListResponse);
                }
            }
            getCasesList();
        } else if (urlIndex==4)
        {
            hideProgressDialog();
            getCasesList();
        }
        // Stops the pull-to-refresh spinner after every kind of reply.
        swipeRefresh.setRefreshing(false);

        if(mLawCases.size()==0)
        {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        }  else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }

        hideProgressDialog();
    }
    /**
     * Caches an empty list first, then refills it from a successful reply and puts the "Select
     * Court Name" placeholder with id "-1" in front before caching again. For example, a reply
     * with 4 courts caches 5 entries with the placeholder at index 0; a failed reply caches only
     * the placeholder.
     */
    private void handleCourtList(CourtListResponse response) {
        court_name.clear();
        AppUtil.cacheCourtName(court_name);
        if (response.getDetail().equalsIgnoreCase("success")) {
            if (response.getEmbedded() != null && response.getEmbedded().getCourt() != null && response.getEmbedded().getCourt().size() > 0) {
                court_name.addAll(response.getEmbedded().getCourt());
            }
        }
        CourtListResponse mCourt = new CourtListResponse();
        // Court is an inner class, so it needs an enclosing CourtListResponse instance to be
        // created.
        CourtListResponse.Court mCOURT = mCourt.new Court();
        mCOURT.setCourtId("-1");
        mCOURT.setCourtName("Select Court Name");
        court_name.add(0, mCOURT);
        AppUtil.cacheCourtName(court_name);
        AppUtil.LogMsg(TAG, "court_name: " + AppUtil.getCustomGson().toJson(court_name));
    }

}
