/*
 * Lists the clients linked to one case and lets the user unlink a client after confirming in a
 * dialog. Confirming records the row position and sends a DELETE carrying the user, case and
 * client ids as query parameters through ServiceTask. When the reply's detail is "success",
 * onResult removes that row from the shared list and refreshes the RecyclerView.
 */
package com.tallabex.sbklawdiary.adapter;

import android.annotation.SuppressLint;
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
import com.tallabex.sbklawdiary.datatype.DataClient;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class AdapterClient2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ServiceTask.ServiceResultListener {
    private LayoutInflater inflater;
    List<DataClient> data = Collections.emptyList();
    DataClient current;
    int currentPos = 0;
    private Context context;
    User mUser;
    int UrlIndex;
    String paramsCase;
    /**
     * Position awaiting server confirmation: the dialog's Ok writes it and onResult removes that
     * row. Only one pending deletion is held, so a second confirmation before the first reply
     * overwrites it.
     */
    int removePosition;
    String strcaseid;
    // create constructor to initialize context, data and case id
    public AdapterClient2(Context context, List<DataClient> data, String strcaseid) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.strcaseid = strcaseid;
    }
    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_fish2, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        final DataClient current = data.get(position);
        myHolder.Namec.setText(current.name);
        // Each bind reloads the cached user, so callCaseDelete always sends the user id from the
        // latest bind.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.PROFILE_SETTING);
        myHolder.Namec.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        myHolder.Deletec.setOnClickListener( new View.OnClickListener(){
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // The context is wrapped in DialogThemeNoTitle to style the dialog; Cancel passes
                // a null listener, which only dismisses the dialog.
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogThemeNoTitle))
                        .setTitle("Confirm action")
                        .setMessage(context.getString(R.string.case_delete_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The position is stored before the request goes out so that
                                // onResult knows which row to drop when the reply arrives.
                                removePosition = position;
                                callCaseDelete(removePosition);
                            }
                        }).setNegativeButton("Cancel", null).show();
            }
        });
    }
    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }
    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // Replies that arrive while UrlIndex is not 1, or without a parsed result, are ignored and
        // the list is left as it is.
        if (UrlIndex == 1 && result != null) {
            CommonResponse commonResponse = (CommonResponse) result;
            if (commonResponse != null) {
                if (commonResponse.getDetail().equalsIgnoreCase("success")) {
                    Toast.makeText(context,"Deleted",Toast.LENGTH_SHORT).show();
                    // data is the caller's list held by reference, so this removal also shrinks
                    // the list owned by the screen that created the adapter.
                    data.remove(removePosition);
                    // notifyItemRemoved animates the removal, and notifyDataSetChanged then
                    // rebinds every row, so the positions captured by the delete listeners match
                    // the shifted list; without it, the row that moved into slot 2 would still
                    // delete slot 3.
                    notifyItemRemoved(removePosition);
                    notifyDataSetChanged();
                }
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView Namec;
        TextView Deletec;
        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            Namec= (TextView) itemView.findViewById(R.id.namey);
            Deletec= (TextView) itemView.findViewById(R.id.delete);
        }
    }
    private void callCaseDelete(int removePosition) {
        UrlIndex = 1;
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.Client);
        // With user id 7, case "12" and client "3" the query becomes
        // "?userid=7&case_id=12&client_id=3"; the client id is read from data at the given
        // position when this method runs.
        paramsCase = "?userid=" + mUser.getUserid() +
                "&case_id=" + strcaseid +
                "&client_id=" + data.get(removePosition).client_id ;
        serviceTask.setGetParameters(paramsCase);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }
}
