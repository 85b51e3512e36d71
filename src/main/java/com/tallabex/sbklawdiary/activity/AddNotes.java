package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.AdapterNote;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.DataNote;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists and adds the notes of a case ("CASEID" extra, from NewCaseDetailActivity) or of a client
 * ("CLIENTID" extra, from ShowClient).
 * GET note?userid=U&case_id=C (or &client_id=K) gives {"_embedded":{"note":[{note_id, userid, note, name, ...}]}};
 * POST note {userid, case_id or client_id, note} gives a CommonResponse.
 */
public class AddNotes extends LawBaseActivity implements ServiceTask.ServiceResultListener {
    TextView tvBack, titleone, titletwo, casetypestv, forumtv;
    EditText etNote;
    RecyclerView mRecyclerView;
    User mUser;
    String strcaseid, strclientid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_case_items);
        mUser = AppUtil.getCachedUser();
        strcaseid = getIntent().getStringExtra("CASEID");
        strclientid = getIntent().getStringExtra("CLIENTID");

        tvBack = (TextView) findViewById(R.id.tvBack);
        titleone = (TextView) findViewById(R.id.titleone);
        titletwo = (TextView) findViewById(R.id.titletwo);
        casetypestv = (TextView) findViewById(R.id.casetypestv);
        forumtv = (TextView) findViewById(R.id.forumtv);
        etNote = (EditText) findViewById(R.id.etNote);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.tvHeading)).setText("Notes");
        findViewById(R.id.addRow).setVisibility(View.VISIBLE);

        titleone.setText(getIntent().getStringExtra("title1"));
        titletwo.setText(getIntent().getStringExtra("title2"));
        casetypestv.setText(getIntent().getStringExtra("casetypes"));
        forumtv.setText(getIntent().getStringExtra("forum"));

        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etNote.getText().toString().trim().equals("")) {
                    AppUtil.showToast(AddNotes.this, "Please enter a note first");
                } else {
                    sendNote();
                }
            }
        });
        loadNotes();
    }

    /**
     * The case id wins when both are given; the note is attached to the case or to the client.
     */
    private String ownerKey() {
        return strcaseid != null ? "case_id" : "client_id";
    }

    private String ownerId() {
        return strcaseid != null ? strcaseid : strclientid;
    }

    void sendNote() {
        showProgressDialog(R.string.please_wait);
        Map<String, String> req = new HashMap<>();
        req.put("userid", mUser.getUserid());
        req.put(ownerKey(), ownerId());
        req.put("note", etNote.getText().toString().trim());
        ServiceTask mNoteTask = new ServiceTask();
        mNoteTask.setApiUrl(AppConstants.SERVICE_URL);
        mNoteTask.setApiMethod(AppConstants.Note);
        mNoteTask.setListener(this);
        mNoteTask.setParamObj(req);
        mNoteTask.setApiCallType(AppConstants.API_METHOD_POST);
        mNoteTask.setResultType(CommonResponse.class);
        mNoteTask.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        hideProgressDialog();
        if (result != null) {
            CommonResponse mCommonResponse = (CommonResponse) result;
            AppUtil.showToast(this, mCommonResponse.getTitle());
            if ("success".equalsIgnoreCase(mCommonResponse.getDetail())) {
                etNote.setText("");
                loadNotes();
            }
        }
    }

    /**
     * Fetches on a background thread like LinkClients; failures are only logged.
     */
    void loadNotes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                final StringBuilder json = new StringBuilder();
                try {
                    URL url = new URL(AppConstants.SERVICE_URL + AppConstants.Note + "?userid=" + mUser.getUserid() + "&" + ownerKey() + "=" + ownerId());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Accept", "application/json");
                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
                    int read;
                    char[] buff = new char[1024];
                    while ((read = in.read(buff)) != -1) {
                        json.append(buff, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("TAG", "Error connecting to service", e);
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showNotes(json.toString());
                        } catch (JSONException e) {
                            Log.e("TAG", "Error processing JSON", e);
                        }
                    }
                });
            }
        }).start();
    }

    void showNotes(String json) throws JSONException {
        List<DataNote> notes = new ArrayList<>();
        JSONArray entryArray = new JSONObject(json).getJSONObject("_embedded").getJSONArray("note");
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject noteObj = entryArray.getJSONObject(j);
            DataNote dataNote = new DataNote();
            dataNote.note_id = noteObj.getString("note_id");
            dataNote.client_id = noteObj.optString("client_id");
            dataNote.userid = noteObj.getString("userid");
            dataNote.note = noteObj.getString("note");
            dataNote.name = noteObj.optString("name");
            notes.add(dataNote);
        }
        mRecyclerView.setAdapter(new AdapterNote(this, notes));
    }
}
