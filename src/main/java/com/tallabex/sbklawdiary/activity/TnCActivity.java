/*
 * Fetches terms-and-conditions text from the service and shows the first term returned: its title
 * replaces the toolbar name and its content fills the body view. onCreate binds every view before
 * calling loadData, so the reply that ServiceTask delivers to onResult through the listener
 * interface finds the views ready to write to. If the reply is missing, its detail is not
 * "success", or it holds no terms, the screen keeps its layout defaults.
 */
package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.TermResponse;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TnCActivity extends LawBaseActivity implements ServiceTask.ServiceResultListener {
    TextView tvToolBarBack;
    TextView tvToolbarName;
    TextView tvTnC;
    /**
     * onResult appends to this list rather than replacing it, and only element 0 is ever
     * displayed.
     */
    private ArrayList<TermResponse.Term> term = new ArrayList<TermResponse.Term>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tnc_activity);

        tvToolBarBack = (TextView) findViewById(R.id.tvToolBarBack);
        tvToolbarName = (TextView) findViewById(R.id.tvToolbarName);
        tvToolBarBack.setTextSize(getResources().getDimension(R.dimen.text_size_5sp));
        tvToolbarName.setTextSize(getResources().getDimension(R.dimen.text_size_5sp));

        tvTnC = (TextView) findViewById(R.id.tvTnC);

        loadData();

        tvToolBarBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends a GET to the terms method with an empty query string and asks ServiceTask to map the
     * reply to TermResponse; this activity is registered as the listener that receives it.
     */
    void loadData() {
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.SERVICE_METHOD_term);
        serviceTask.setApiCallType(AppConstants.API_METHOD_GET);
        serviceTask.setGetParameters("");
        serviceTask.setResultType(TermResponse.class);
        serviceTask.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // Each level is checked in turn (result, detail, embedded block, term list, first
        // element), so a partial reply leaves the screen unchanged.
        if(result !=null)
        {
            TermResponse termResponse = (TermResponse) result;

            if(termResponse != null && termResponse.getDetail().equalsIgnoreCase("success"))
            {
                if(termResponse.getEmbedded() != null && termResponse.getEmbedded().getTerm() != null)
                {
                    // Because items are appended, after a second successful reply the first batch
                    // is still at index 0, so the screen keeps showing the first term received.
                    term.addAll(termResponse.getEmbedded().getTerm());

                    if(term != null && !term.isEmpty() && term.get(0) != null)
                    {
                        tvToolbarName.setText(term.get(0).getTitle());
                        String tnc = term.get(0).getContent();
                        tvTnC.setText(tnc);
                    }
                }
            }
        }
    }
}
