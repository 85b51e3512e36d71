/*
 * Lists the user's cases fetched from the backend with a closed-status filter, and lets the user
 * share, dispose of or delete a case from a bottom dialog. Every request goes through ServiceTask
 * with this fragment as listener. onResult picks list responses by result type and other responses
 * by urlIndex, which each request method sets just before it executes. mLawCases is the list
 * handed to the adapter; each change is followed by an adapter notify and a check that swaps the
 * list for the empty view.
 */
package com.tallabex.sbklawdiary.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.CreateCaseActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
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

public class CaseFinishedFragment extends LawBaseFragment implements View.OnClickListener,ServiceTask.ServiceResultListener {

    View rootView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CasesAdapter mCasesAdapter;
    ArrayList<Case> mLawCases = new ArrayList<>();
    View viewPopUp;
    TextView tvShare, tvStatus;
    User mUser;
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton fab;
    /**
     * Request code used for both CreateCaseActivity and CaseDetailActivity; onActivityResult only
     * reloads for this code with result 1.
     */
    private int CASES_REQUEST = 0;
    /**
     * Row index of the case the action dialog was opened for, set by a long press or a menu tap
     * and read when an option is chosen.
     */
    int posMenu;
    /**
     * Copy of posMenu taken when a delete is confirmed, so that onResult removes the row whose id
     * was sent even if posMenu changes in the meantime.
     */
    int removePosition;
    private ScrollView scEmpty;
    String paramsUser, paramsCase;
    private Dialog dialog;
    private String TAG = CaseListFragment.class.getSimpleName();
    /**
     * Marks the request that started last: 1 list, 2 delete, 3 dispose; onResult relies on it for
     * responses that are not case lists.
     */
    private int urlIndex = 0;
    /**
     * Filled only by handleCourtList, with a hint entry at index 0.
     */
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();
private TextView tvShowText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.disposedummy_text, container, false);
// A cached user must exist here, because its id goes into the tracking message and into every
// request this fragment sends.
mUser = AppUtil.getCachedUser();
AppUtil.setTracking("Userid: "+mUser.getUserid()+" "+ AppConstants.FINISHED_CASES);
// Without a connection nothing is fetched, so a fresh fragment opens on the empty view.
if (AppUtil.isConnectingToInternet(getActivity())) {

    getCasesList();

}

        initializeComponent(rootView);
        return rootView;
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

        // On a fresh fragment mLawCases is still empty at this point, so the empty view shows
        // until onResult fills the list.
        if (mLawCases.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            scEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            scEmpty.setVisibility(View.GONE);
        }

        AppUtil.LogMsg(TAG, "Law cases: " + AppUtil.getCustomGson().toJson(mLawCases));

        // The adapter receives this fragment and the same mLawCases list; later changes to the
        // list are announced through notify calls rather than by creating a new adapter.
        mCasesAdapter = new CasesAdapter(getActivity(), mLawCases, CaseFinishedFragment.this, mRecyclerView);
        mRecyclerView.setAdapter(mCasesAdapter);
        setRecyclerTouch();
    }
    @Override
    public void onResume() {
        // The cast requires the host to be MainActivity; 2 is the title index passed for this
        // screen.
        super.onResume();

        ((MainActivity) getActivity()).setTitle(2);
    }
    private void setRecyclerTouch() {
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {


            }

            @Override
            public void onLongClick(View view, int position) {
                // Remember the pressed row so the dialog's handlers in onClick know which case to
                // act on.
                posMenu = position;

                PopUpDialog();
            }
        }));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified before the fetch, so old rows
                // disappear at once; onResult refills the list and stops the refresh spinner.
                mLawCases.clear();
                mCasesAdapter.notifyDataSetChanged();
                getCasesList();

            }
        });
    }


    protected void PopUpDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A new Dialog is built on each call and stored in the dialog field, which onClick
        // dismisses before acting on the chosen option.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A dim amount of 0.7 together with FLAG_DIM_BEHIND darkens the screen behind the bottom
        // sheet.
        dialog.getWindow().getAttributes().dimAmount = 0.7F;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // set the custom dialog components - text, image and button
        View dialogView = inflater.inflate(R.layout.dialog_addphoto, null);
        // The photo-picker layout is reused: the gallery row becomes Share, the camera row becomes
        // Dispose Off, and tvOption3 becomes Delete, which is why onClick switches on those ids.
        dialog.setContentView(dialogView);
        TextView tvShare = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tvStatus = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);

        View viewLn1 = dialog.findViewById(R.id.v1);
        View viewLn2 = dialog.findViewById(R.id.v2);
        viewLn2.setVisibility(View.VISIBLE);

        TextView tvDelete = (TextView) dialog.findViewById(R.id.tvOption3);
        tvDelete.setVisibility(View.VISIBLE);

        tvShare.setText("Share Case");
        tvStatus.setText("Dispose Off");
        tvDelete.setText("Delete Case");

        // Status "2" is the value sendCloseDetail writes when a case is disposed, so such a case
        // offers only Delete. For example, long-pressing row 3 whose status is "2" shows just
        // Delete Case and Cancel.
        if(mLawCases.get(posMenu).getStatus().equals("2"))
        {
            tvShare.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            viewLn1.setVisibility(View.GONE);
            viewLn2.setVisibility(View.GONE);
        }
        else
        {
            tvShare.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            viewLn1.setVisibility(View.VISIBLE);
            viewLn2.setVisibility(View.VISIBLE);
        }



        // All three options go to this fragment's onClick, where the view id decides the action.
        tvStatus.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvDelete.setOnClickListener(this);


        // if button is clicked, dismiss dialog
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void callCaseDelete(int position) {
        // Set before execute so that onResult's delete branch handles the CommonResponse.
        urlIndex = 2;
        showProgressDialog(R.string.please_wait);
        ServiceTask myTask = new ServiceTask();
        myTask.setApiUrl(AppConstants.SERVICE_URL);
        myTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // The case id is appended to a constant parameter prefix and sent as GET-style parameters
        // on a DELETE call.
        paramsCase = AppConstants.paramsCase+mLawCases.get(position).getCaseId();
        myTask.setGetParameters(paramsCase);
        myTask.setListener(this);
        myTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        myTask.setResultType(CommonResponse.class);
        myTask.execute();
    }

    private void getCasesList() {
        // Set to 1 for consistency, although onResult recognises list replies by their result
        // type.
        urlIndex = 1;
        showProgressDialog(R.string.please_wait);
        ServiceTask myTask = new ServiceTask();
        myTask.setApiUrl(AppConstants.SERVICE_URL);
        myTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // The parameter string is the user prefix, the user id and a constant closed-status
        // filter, joined in that order.
        paramsUser = AppConstants.paramsUser + mUser.getUserid()+AppConstants.paramClosed2;
        myTask.setGetParameters(paramsUser);
        myTask.setListener(this);
        myTask.setApiCallType(AppConstants.API_METHOD_GET);
        myTask.setResultType(CasesListResponse.class);
        myTask.execute();
    }

    /**
     * Builds a focusable, content-sized PopupWindow holding share and status rows whose clicks
     * also go to onClick. Each call reassigns the tvShare, tvStatus and viewPopUp fields and
     * leaves showing the popup to the caller.
     */
    public PopupWindow popupDisplay() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewPopUp = inflater.inflate(R.layout.case_list_item_popup, null);

        tvShare = (TextView) viewPopUp.findViewById(R.id.tvShare);
        tvStatus = (TextView) viewPopUp.findViewById(R.id.tvStatus);

        tvShare.setOnClickListener(this);
        tvStatus.setOnClickListener(this);


        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(viewPopUp);

        return popupWindow;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:

                // Opens case creation; its result returns through onActivityResult with
                // CASES_REQUEST.
                startActivityForResult(new Intent(getActivity(), CreateCaseActivity.class), CASES_REQUEST);

                break;
            case R.id.flList:
                // The clicked view's tag must hold an Integer row index, otherwise this cast
                // fails.
                int position = (Integer) v.getTag();

                // 0 is passed as the STATUS extra to CaseDetailActivity for a plain tap on a row.
                OpenCaseDetail(0, position);

                break;
            case R.id.llMenu:

                posMenu = (Integer) v.getTag();
                PopUpDialog();

                break;
            case R.id.tvOption3:
                // The sheet is closed first, and the delete is then confirmed in a separate alert.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action").setMessage(getResources().getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // posMenu is captured into removePosition only when Ok is pressed,
                                // so Cancel leaves removePosition unchanged.
                                removePosition = posMenu;
                                callCaseDelete(removePosition);



                            }
                        }).setNegativeButton("Cancel", null);

                builder.show();


                break;
            case R.id.tv_photo_bycamera:

                dialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action").setMessage(getResources().getString(R.string.case_close_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // posMenu is read when Ok is pressed, so it still refers to the
                                // row the sheet was opened for.
                                sendCloseDetail(posMenu);

                            }
                        }).setNegativeButton("Cancel", null);

                builder1.show();
                break;
            case R.id.tv_photo_bygallery:
                dialog.dismiss();

                Intent intent = new Intent(getActivity(), ShareSearchActivity.class);
                intent.putExtra(AppConstants.CASEID,mLawCases.get(posMenu).getCaseId());
                // Both the case id and its hearing id are sent to ShareSearchActivity, so the case
                // at posMenu must carry a hearing object.
                intent.putExtra(AppConstants.CASESHEARING,mLawCases.get(posMenu).getCasehearing().getHearingId());
                getActivity().startActivity(intent);
                break;
            default:
                break;

        }

    }
    /**
     * Marks a case as disposed by posting a CommonRequest with the user id, the case id and status
     * "2" to the cases endpoint. onResult's urlIndex 3 branch then reloads the list. Unlike the
     * other requests, this one opens no progress dialog.
     */
    private void sendCloseDetail(int pos) {
        CommonRequest mCommonRequest = new CommonRequest();
        mCommonRequest.setUserid(mUser.getUserid());
        mCommonRequest.setCaseid(mLawCases.get(pos).getCaseId());
        mCommonRequest.setStatus("2");

        urlIndex = 3;
        ServiceTask myTask = new ServiceTask();
        myTask.setListener(this);
        myTask.setApiUrl(AppConstants.SERVICE_URL);
        myTask.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        myTask.setResultType(CommonResponse.class);
        myTask.setParamObj(mCommonRequest);
        myTask.execute();


    }
    /**
     * The posMenu used here is the parameter, not the field. The whole case is passed as
     * custom-Gson JSON alongside its id, with isEdit as the STATUS extra.
     */
    void OpenCaseDetail(int isEdit, int posMenu) {
        Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
        intent.putExtra(AppConstants.CASEID, mLawCases.get(posMenu).getCaseId());
        intent.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCases.get(posMenu)));
        intent.putExtra(AppConstants.STATUS, isEdit);
        startActivityForResult(intent, CASES_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CASES_REQUEST) {
            // Only result code 1 triggers a refresh. A fetch starts, and in the meantime the list
            // is filled from the cached cases if a cached user exists; the fetch's onResult later
            // replaces that content when its reply has an embedded section.
            if (resultCode == 1) {
                getCasesList();
                mLawCases.clear();
                if (AppUtil.getCachedUser() != null) {
                    mLawCases.addAll(AppUtil.getCachedCases());
                }
                mCasesAdapter.notifyDataSetChanged();
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            } else {
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }

            // The empty view is rechecked for every CASES_REQUEST result, whether or not the list
            // was refreshed.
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
    public void onResult(@Nullable String apiUrl, String apiMethod,
                         String getParameters, int statusCode, Type resultType, Object result) {
        AppUtil.LogMsg(TAG, "SERVICE_URL: " + AppConstants.SERVICE_URL + apiMethod + getParameters);

        hideProgressDialog();
        // List fetches are matched by result type, not by urlIndex. A null result or a missing
        // embedded section leaves the current list untouched, while an embedded section with no
        // cases empties it.
        if (resultType == CasesListResponse.class) {
            paramsUser = "";
            if(result!=null) {
                CasesListResponse cs = (CasesListResponse) result;
                if(cs!=null) {
                    if (cs.getEmbedded() != null) {

                        mLawCases.clear();

                        if (cs.getEmbedded().getCases() != null) {
                            if (cs.getEmbedded().getCases().size() > 0) {
                                mLawCases.addAll(cs.getEmbedded().getCases());
                                AppUtil.LogMsg(TAG, "Cases: " + AppUtil.getCustomGson().toJson(mLawCases));
                            }

                        }
                        mCasesAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (urlIndex == 2) {
            paramsCase = "";

            if(result!=null) {
                CommonResponse cs = (CommonResponse) result;
                if(cs!=null) {
                    // Only a detail of "success", in any letter case, removes the row at
                    // removePosition; any other reply leaves the list unchanged.
                    if (cs.getDetail().equalsIgnoreCase("success")) {

                        mLawCases.remove(removePosition);
                        mCasesAdapter.notifyItemRemoved(removePosition);
                        mCasesAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
        else if (urlIndex == 3) {

            // After a dispose the list is reloaded; getCasesList sets urlIndex back to 1 and opens
            // its own progress dialog.
            hideProgressDialog();
            getCasesList();

        }

        // This runs for every response, so the swipe spinner stops and the empty view is rechecked
        // whichever request finished.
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
     * Rebuilds court_name from a court-list reply and caches it. Courts are copied in only when
     * the detail is "success" in any letter case and the embedded list is non-empty.
     */
    private void handleCourtList(CourtListResponse result) {
        court_name.clear();

        if (result.getDetail().equalsIgnoreCase("success") && result.getEmbedded()!=null) {
            if(result.getEmbedded().getCourt()!=null && result.getEmbedded().getCourt().size()>0) {
                court_name.addAll(result.getEmbedded().getCourt());
            }
        }

        // Add hint
        CourtListResponse cr = new CourtListResponse();
        CourtListResponse.Court hint = cr
                .new Court();
        hint.setCourtId("-1");
        hint.setCourtName("Select Court Name");
        // Index 0 always holds a placeholder with id "-1", so after a failed or empty reply the
        // cached list contains only this hint.
        court_name.add(0, hint); // Adding hint to list

        AppUtil.cacheCourtName(court_name);

    }
}
