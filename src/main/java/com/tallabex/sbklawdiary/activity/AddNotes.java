/*
 * Shows and adds notes for the owner chosen by CaseItemsActivity: the case id if given, else the
 * client id. loadNotes fetches through load, whose show callback builds DataNote rows for
 * AdapterNote. The add button posts the trimmed text through ServiceTask, and onResult reloads the
 * list after a successful save. The cached user supplies the userid for both calls.
 */
package com.tallabex.sbklawdiary.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tallabex.sbklawdiary.CaseItemsActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.AdapterNote;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.DataNote;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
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
public class AddNotes extends CaseItemsActivity implements ServiceTask.ServiceResultListener {
    EditText etNote;
    RecyclerView mRecyclerView;
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = setUpList("Notes");
        mUser = AppUtil.getCachedUser();
        // Must be set before loadNotes runs, because ownerKey and ownerId fall back to it when no
        // case id came in.
        strclientid = getIntent().getStringExtra("CLIENTID");
        etNote = (EditText) findViewById(R.id.etNote);
        // This screen turns on the input row of screen_case_items; AllListingActivity and
        // AllOrdersActivity use the same layout and leave it as it is.
        findViewById(R.id.addRow).setVisibility(View.VISIBLE);
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and is rejected with a toast.
                if (etNote.getText().toString().trim().equals("")) {
                    AppUtil.showToast(AddNotes.this, "Please enter a note first");
                } else {
                    sendNote();
                }
            }
        });
        loadNotes();
    }

    void sendNote() {
        showProgressDialog(R.string.please_wait);
        // For example, case 12 with the text " hi " sends userid, case_id=12 and note "hi".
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
        // A null result only closes the progress dialog.
        if (result != null) {
            CommonResponse mCommonResponse = (CommonResponse) result;
            AppUtil.showToast(this, mCommonResponse.getTitle());
            if ("success".equalsIgnoreCase(mCommonResponse.getDetail())) {
                // The field is cleared only when detail reads "success", so a rejected note stays
                // in place for editing.
                etNote.setText("");
                loadNotes();
            }
        }
    }

    void loadNotes() {
        load(AppConstants.Note + "?userid=" + mUser.getUserid() + "&" + ownerKey() + "=" + ownerId(), "note");
    }

    @Override
    protected void show(JSONArray entryArray) throws JSONException {
        List<DataNote> notes = new ArrayList<>();
        for (int j = 0; j < entryArray.length(); j++) {
            JSONObject noteObj = entryArray.getJSONObject(j);
            DataNote dataNote = new DataNote();
            // note_id, userid and note are required. If one is missing, getString throws, load
            // logs the error and the list keeps its previous adapter.
            dataNote.note_id = noteObj.getString("note_id");
            // client_id and name fall back to empty strings when absent.
            dataNote.client_id = noteObj.optString("client_id");
            dataNote.userid = noteObj.getString("userid");
            dataNote.note = noteObj.getString("note");
            dataNote.name = noteObj.optString("name");
            notes.add(dataNote);
        }
        mRecyclerView.setAdapter(new AdapterNote(this, notes));
    }
}
