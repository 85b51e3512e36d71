package com.tallabex.sbklawdiary.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.DataNote;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter for notes; each row shows a name and a note and offers delete after a
 * confirm dialog, sent to the server as a DELETE call.
 */
public class AdapterNote extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ServiceTask.ServiceResultListener {

    List<DataNote> data = Collections.emptyList();
    DataNote current;
    int currentPos = 0;
    String paramsCase;
    private int urlIndex = 0;
    int removePosition;
    private LayoutInflater inflater;
    private Context context;

    // create constructor to initialize context and data
    public AdapterNote(Context context, List<DataNote> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when ViewHolder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_fisher, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataNote current = data.get(position);
        myHolder.Namec.setText(current.name);
        myHolder.Phonec.setText(current.note);

        myHolder.delno.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(context.getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The bound position is captured when the row is bound, so it is
                                // only correct if the list has not shifted since; onResult finds
                                // the row again by the note id its reply was sent with.
                                removePosition = position;
                                callCaseDelete(removePosition);

                            }
                        }).setNegativeButton("Cancel", null).show();

            }
        });
    }

    /**
     * Sets urlIndex to 2 so onResult knows the reply belongs to a delete.
     */
    private void callCaseDelete(int removePosition) {
        urlIndex = 2;
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.Note);
        // Ids are sent as query parameters, e.g. userid 7 and note_id 42 give
        // "?userid=7&note_id=42".
        paramsCase = "?userid=" + data.get(removePosition).userid + "&note_id=" + data.get(removePosition).note_id;
        serviceTask.setGetParameters(paramsCase);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // Replies are acted on only when urlIndex is 2 and a parsed object arrived; a null result
        // leaves the list untouched.
        if (urlIndex == 2 && result != null) {
            CommonResponse commonResponse = (CommonResponse) result;
            // Success is judged only by the detail text matching "success" in any case; getDetail
            // returning null would throw here.
            if (commonResponse != null && commonResponse.getDetail().equalsIgnoreCase("success")) {
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                // getParameters is this reply's own query, so a delete sent before it arrived
                // does not change which row goes.
                removePosition = 0;
                while (!getParameters.endsWith("&note_id=" + data.get(removePosition).note_id)) removePosition++;
                // The item leaves the backing list before the notify calls so the new count
                // matches what RecyclerView sees.
                data.remove(removePosition);
                notifyItemRemoved(removePosition);
                notifyDataSetChanged();
            }
        }

    }


    /**
     * Holds the name, note and delete views of one row from container_fisher.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView Namec;
        TextView Phonec;
        TextView delno;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            Namec = (TextView) itemView.findViewById(R.id.namey);
            Phonec = (TextView) itemView.findViewById(R.id.phoney);
            delno = (TextView) itemView.findViewById(R.id.delno);
        }

    }

}
