/*
 * Searches for other users to share one case hearing with, then posts the share after a
 * confirmation dialog. The case id and hearing id come from the launching intent and go into every
 * search query and into the share request. Each text change sends a GET whose reply fills
 * mCaseshares with matching users. Tapping a name stores that user in toUserid and opens a bottom
 * dialog whose Yes calls sendShareCase. The share reply closes the screen whatever its outcome.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.ShareSearchAdapter;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.datatype.CommonRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.ShareSearchResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShareSearchActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener {


    private TextView tvSearch, tvToolBarBack, tvToolbarName, tvShowText;
    private EditText etSearch;
    /**
     * Rows shown by ShareSearchAdapter, which reads this list directly; onResult empties it on
     * every reply.
     */
    ArrayList<ShareSearchResponse.Caseshare> mCaseshares = new ArrayList<>();

    ShareSearchAdapter mShareSearchAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    User mUser;
    private String paramsTitle;
    /**
     * The log tag is taken from SearchActivity, so this screen's log lines carry that class name.
     */
    private String TAG = SearchActivity.class.getSimpleName();
    String searchWord;
    TextView tvMessage;
    /**
     * Read once from the intent in onCreate; a missing extra is null and is concatenated into the
     * search query as the text null.
     */
    String caseId, hearingId;
    /**
     * Row index from the tapped name's tag, used to build the dialog's question.
     */
    int userpos;
    /** The user of the tapped row, kept so a later search reply can't change whom Yes shares with. */
    String toUserid;
    /**
     * 0 marks the user-search request and 1 the share request; onResult picks its branch from the
     * reply's type, so a search reply that arrives after the share request still goes to the list.
     */
    private int urlIndex;
    /**
     * Holds the open confirmation dialog so the Yes case in onClick can dismiss it; each tap on a
     * name builds a new one.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        if (getIntent() != null) {
            caseId = getIntent().getStringExtra(AppConstants.CASEID);
            hearingId = getIntent().getStringExtra(AppConstants.CASESHEARING);
        }

        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.SEARCH_SHARE);
        initializeComponent();
    }


    private void initializeComponent() {


        tvShowText = (TextView) findViewById(R.id.tvShowText);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        // The shared search layout is reused, and the hint and toolbar title turn it into a user
        // search.
        etSearch.setHint(getResources().getString(R.string.search_user));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvToolbarName = (TextView) findViewById(R.id.tvToolbarName);
        tvToolBarBack = (TextView) findViewById(R.id.tvToolBarBack);
        // The activity is passed as listener, so name taps arrive in onClick as tvUserName with
        // the row position in the tag.
        mShareSearchAdapter = new ShareSearchAdapter(this, mCaseshares, this);
        mRecyclerView.setAdapter(mShareSearchAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setRecyclerTouch();
        tvSearch.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvToolBarBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvToolBarBack.setOnClickListener(this);
        tvToolbarName.setText(getResources().getString(R.string.search_user));
    }


    private void setRecyclerTouch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every change, including clearing the box, starts a new search with the current
                // text.
                searchWord = s.toString();
                AppUtil.LogMsg(TAG, "searchword" + searchWord);
                getSearchCasesList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void sendShareCase() {

        urlIndex = 1;
        // The progress dialog is closed by whichever reply next reaches onResult.
        showProgressDialog(R.string.please_wait);
        CommonRequest caseShare = new CommonRequest();
        caseShare.setFrom_userid(mUser.getUserid());
        caseShare.setCaseid(caseId);
        caseShare.setHearing_id(hearingId);
        // toUserid is the user of the row tapped to open the confirmation dialog.
        caseShare.setTo_userid(toUserid);
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_caseshare);
        // The request goes as a POST body object rather than as query parameters: the sender is
        // the signed-in user and the receiver is the tapped row's user.
        serviceTask.setParamObj(caseShare);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_POST);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();

    }


    private void getSearchCasesList() {
        urlIndex = 0;
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_caseshare);
        // The query carries word, user, case and hearing, so the server lists users for this
        // particular share; it is stored in paramsTitle, but onResult does not match replies
        // against it.
        paramsTitle = AppConstants.paramsTitle + searchWord + AppConstants.paramsUser2 + mUser.getUserid()
                + AppConstants.paramsCaseid2 + caseId + AppConstants.paramsHearingid2 + hearingId;
        serviceTask.setGetParameters(paramsTitle);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_GET);
        serviceTask.setResultType(ShareSearchResponse.class);
        serviceTask.execute();
    }


    protected void PopUpDialog() {
        final LayoutInflater mInflater = LayoutInflater.from(this);

        // A translucent full-width window at the bottom, with the screen behind it dimmed by 0.7,
        // acts as an action sheet; a touch outside it closes it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View view = mInflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(view);
        tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        // The camera row is hidden; only the gallery row is used, relabelled Yes.
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        tvYes.setText("Yes");
        btnCancel.setText("No");
        tvCamera.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Yes goes to the activity's onClick, which dismisses the dialog and shares; No only
        // dismisses.
        tvYes.setOnClickListener(this);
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
            case R.id.tvToolBarBack:
                AppUtil.hideKeyboard(ShareSearchActivity.this);
                onBackPressed();
                break;

            case R.id.tvUserName:
                // Worked case: a tap on the third row gives tag 2, so toUserid and the name in the
                // message both come from mCaseshares.get(2).
                userpos = (int) v.getTag();
                toUserid = mCaseshares.get(userpos).getUserid();
                PopUpDialog();
                // This must follow PopUpDialog, which assigns tvMessage; the name is trimmed
                // before it goes into the question.
                tvMessage.setText("Do you want Share\n this case with " + mCaseshares.get(userpos).getName().trim() + " ? ");
                break;

            case R.id.tv_photo_bygallery:
                // The dialog is dismissed before the share starts, so the progress dialog is the
                // only window left.
                dialog.dismiss();
                sendShareCase();
                break;
        }
    }

    @Override
    public void onResult(String apiUrl, String method, String params, int statusCode, Type apiResponseType, Object response) {
        hideProgressDialog();
        // The list is cleared for every reply, including the share reply, before the branch is
        // chosen; the adapter is told at once, so the rows shown never outnumber the list.
        mCaseshares.clear();
        mShareSearchAdapter.notifyDataSetChanged();

        // Any search reply refills the list, even one answering an older word, so the last reply
        // to arrive decides what is shown.
        if (apiResponseType == ShareSearchResponse.class) {
            paramsTitle = "";

            if (response != null) {
                ShareSearchResponse mResponse = (ShareSearchResponse) response;
                if (mResponse != null && mResponse.getEmbedded() != null) {
                    // A null user list leaves the visibility as it was, and the list stays empty.
                    if (mResponse.getEmbedded().getCaseshare() != null) {
                        AppUtil.LogMsg(TAG, "mShareSearchsize : " + mResponse.getEmbedded().getCaseshare().size());

                        if (mResponse.getEmbedded().getCaseshare().size() > 0) {
                            mCaseshares.addAll(mResponse.getEmbedded().getCaseshare());
                            AppUtil.LogMsg(TAG, "mShareSearch : " + AppUtil.getCustomGson().toJson(mCaseshares));
                            mRecyclerView.setVisibility(View.VISIBLE);
                            tvShowText.setVisibility(View.GONE);

                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            tvShowText.setVisibility(View.VISIBLE);
                            tvShowText.setText("No Data Found" + " '" + searchWord + "'");
                        }
                    }
                    mRecyclerView.getRecycledViewPool().clear();
                    mShareSearchAdapter.notifyDataSetChanged();

                } else {
                    // Without an embedded section the list is hidden and no message is shown.
                    mRecyclerView.setVisibility(View.GONE);
                    mCaseshares.clear();
                    AppUtil.LogMsg(TAG, "elsecondition");
                }
            }
        }

        if (apiResponseType == CommonResponse.class) {

            if (response != null) {
                CommonResponse mResponse = (CommonResponse) response;
                // On success the server's title shows as a toast on the application context, which
                // stays valid after this screen finishes.
                if (mResponse != null && mResponse.getDetail().equalsIgnoreCase("success")) {
                    AppUtil.showToast(SBKLawApplication.getAppInstance(), mResponse.getTitle());
                }
            }
            // Runs for any share reply, success or not: the box is cleared and the screen closes
            // either way.
            etSearch.setText("");
            finish();
        }
    }
}
