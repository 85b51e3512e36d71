/*
 * Lets a signed-in user type feedback and post it to the service with their user id. The submit
 * click rejects blank text, sendFeedback shows a progress dialog and starts a POST ServiceTask,
 * and onResult closes the dialog and shows the server's title. The text box is cleared only on
 * success.
 */
package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.FeedBackRequest;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;

public class FeedBackActivity extends LawBaseActivity implements ServiceTask.ServiceResultListener {
    EditText etFeed;
    TextView tvToolName, tvToolBack;
    TextView tvSubmit;
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        // The tracking call on the next line dereferences mUser, so a cached user is required when
        // the screen opens.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid()+" "+AppConstants.FEEDBACK);

        initializeComponent();
    }

    private void initializeComponent() {
        etFeed = (EditText) findViewById(R.id.etFeed);
        tvToolBack = (TextView) findViewById(R.id.tvToolBarBack);
        tvToolName = (TextView) findViewById(R.id.tvToolbarName);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        tvToolBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvToolName.setText("Feedback");
        tvToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed before the check, so text made only of spaces is treated as empty and
                // nothing is sent.
                if (etFeed.getText().toString().trim().equals("")) {
                    AppUtil.showToast(FeedBackActivity.this, "Please enter feedback first");
                } else {
                    sendFeedback();
                }
            }
        });
    }

    /**
     * Sends the comment with the cached user's id. The comment is sent untrimmed, even though the
     * check above trims it.
     */
    void sendFeedback() {
        showProgressDialog(R.string.please_wait);

        FeedBackRequest req = new FeedBackRequest();
        req.setUserid(mUser.getUserid());
        req.setComment(etFeed.getText().toString());
        ServiceTask mFeedbackTask = new ServiceTask();
        mFeedbackTask.setApiUrl(AppConstants.SERVICE_URL);
        mFeedbackTask.setApiMethod(AppConstants.SERVICE_METHOD_feedback);
        mFeedbackTask.setListener(this);
        mFeedbackTask.setParamObj(req);
        mFeedbackTask.setApiCallType(AppConstants.API_METHOD_POST);
        // Must match the CommonResponse cast in onResult.
        mFeedbackTask.setResultType(CommonResponse.class);
        mFeedbackTask.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // Runs first so the dialog closes even when the result is null.
        hideProgressDialog();
        if (result != null) {
            CommonResponse mCommonResponse = (CommonResponse) result;

            // A missing detail is skipped, so the equalsIgnoreCase call below never runs on null
            // and no message is shown.
            if (mCommonResponse != null && mCommonResponse.getDetail() != null) {
                if (mCommonResponse.getDetail().equalsIgnoreCase("success")) {
                    // Clearing only on success keeps the typed text available to retry after a
                    // failure; both branches show the server's title.
                    etFeed.setText("");
                    AppUtil.showToast(this, mCommonResponse.getTitle());
                } else {
                    AppUtil.showToast(this, mCommonResponse.getTitle());
                }
            }
        }
    }


}
