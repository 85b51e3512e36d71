/*
 * Lists clients that can be linked to a case: tapping a name sends a request that links that
 * client to the case id given to the constructor, and tapping the phone opens ShowClient with the
 * client's details. The link request goes through ServiceTask with this adapter as listener, and
 * onResult acts only when UrlIndex is 1, the value sendUpdate sets. On a "success" detail it shows
 * a toast, sets RESULT_OK on the hosting activity and finishes it, so the screen that started that
 * activity learns a client was linked; otherwise it shows the response title.
 */
package com.tallabex.sbklawdiary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.ShowClient;
import com.tallabex.sbklawdiary.datatype.ClientLinkRequest;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.DataClient;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class AdapterClient1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ServiceTask.ServiceResultListener {
    private LayoutInflater inflater;
    List<DataClient> data = Collections.emptyList();
    DataClient current;
    int currentPos = 0;
    private Context context;
    /**
     * Reassigned from AppUtil's cached user on every bind; sendUpdate reads it for the request's
     * userid.
     */
    User mUser;
    /**
     * Tags which request the pending reply belongs to; onResult handles only the value 1.
     */
    int UrlIndex;
    /**
     * Id of the most recently tapped client, written by the name listener just before sendUpdate
     * reads it.
     */
    String strclient;
    String strcaseid;
    // create constructor to initialize context, data and case id
    public AdapterClient1(Context context, List<DataClient> data, String strcaseid) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // The case id is fixed for the life of the adapter, so every link request made from this
        // list targets the same case.
        this.strcaseid = strcaseid;
    }
    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_fish1, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        final DataClient current = data.get(position);
        myHolder.Namec.setText(current.name);
        myHolder.Phonec.setText(current.phone);
        // Each bind reads the cached user again and logs one tracking event, so scrolling through
        // n rows logs n events.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.PROFILE_SETTING);
        myHolder.Namec.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            // The id is stored in a field rather than passed because sendUpdate takes no argument.
            strclient =current.client_id;
            sendUpdate();
            }
        });
        myHolder.Phonec.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Unlike the name tap, this opens ShowClient with plain startActivity, so no
                // result comes back to this list.
                Intent i = new Intent(context,ShowClient.class);
                i.putExtra("NAME",current.name);
                i.putExtra("CLIENTID",current.client_id);
                i.putExtra("COMPANY",current.company);
                i.putExtra("PHONE",current.phone);
                i.putExtra("EMAIL",current.email);
                i.putExtra("ADDRESS",current.address);
                i.putExtra("CITY",current.city);
                i.putExtra("STATE",current.state);

                context.startActivity(i);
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
        // nothing changes on screen.
        if (UrlIndex == 1 && result != null) {
            final CommonResponse commonResponse = (CommonResponse) result;
            if (commonResponse != null) {
                // A null detail would throw; on success the hosting activity gets RESULT_OK
                // and closes, so context must be an Activity.
                if (commonResponse.getDetail().equalsIgnoreCase("success")) {

                    Toast.makeText(context,"Client Linked Successfully",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    ((Activity)context).setResult(Activity.RESULT_OK, intent);
                    ((Activity)context).finish();

                }
                else {
                    // On any detail other than "success" the server's title is shown as the
                    // message, and the activity stays open.
                    AppUtil.showToast(context,commonResponse.getTitle());
                }

            }

        }
    }

    /**
     * Builds a ClientLinkRequest from the cached user id, the tapped client id and the case id,
     * and sends it as the parameter object to the client method; no call type is set here, unlike
     * the GET and DELETE calls in the other classes.
     */
    private void sendUpdate() {
        // Set before execute so that onResult recognises the reply to this request.
        UrlIndex = 1;

        ClientLinkRequest clientLinkRequest = new ClientLinkRequest();
        clientLinkRequest.setUserid(mUser.getUserid());
        clientLinkRequest.setClient_id(strclient);
        clientLinkRequest.setCase_id(strcaseid);

        // call service

        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setListener(this);
        serviceTask.setParamObj(clientLinkRequest);
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.Client);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }
    class MyHolder extends RecyclerView.ViewHolder{

        TextView Namec;
        TextView Phonec;
        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            Namec= (TextView) itemView.findViewById(R.id.namey);
            Phonec= (TextView) itemView.findViewById(R.id.phoney);

        }
    }
}
