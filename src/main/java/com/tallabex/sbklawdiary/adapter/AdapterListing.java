/*
 * Shows one row for each DataListing record, labelled "Causelist" with its hearing date rewritten
 * in a long weekday form, and opens a full-width dimmed dialog showing the two party titles joined
 * by " vs " when a row is tapped. The adapter also serves as a ServiceTask listener:
 * callCaseDelete sets urlIndex to 2 and sends a DELETE to the note method with paramsCase as its
 * query, and on a "success" reply onResult removes the row at removePosition and refreshes the
 * list.
 */
package com.tallabex.sbklawdiary.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.DataListing;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AdapterListing extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ServiceTask.ServiceResultListener {
    private LayoutInflater inflater;
    List<DataListing> data = Collections.emptyList();
    DataListing current;
    int currentPos = 0;
    private Context context;
    String paramsCase;
    int removePosition;
    /**
     * Starts at 0, which onResult ignores; callCaseDelete is the only place that sets the value 2
     * that onResult acts on.
     */
    private int urlIndex = 0;
    /**
     * Both titles are fixed at construction and shared by every row's dialog, so each row shows
     * the same pair.
     */
    String title1;
    String title2;
    // create constructor to initialize context, data and the two titles
    public AdapterListing(Context context, List<DataListing> data, String title1, String title2) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.title1 = title1;
        this.title2 = title2;
    }
    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_fisherlist, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        final DataListing current = data.get(position);
        // The label is the same constant on every row; only the date text differs from row to row.
        myHolder.Namec.setText("Causelist");
        myHolder.Listrec.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PopUpDialog();
            }
        });
        // The input is read as day-month-year separated by dashes and written as the full weekday
        // name, a two-digit day, the full month name and a four-digit year, using the device's
        // default locale for the names.
        String oldstring = current.hearing_date;
        // SimpleDateFormat is lenient by default, so a day 31 in month 02 rolls forward into March
        // instead of failing.
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");

        Date date = null;
        try {
            // A null hearing date skips parsing and leaves date null, the same state a
            // ParseException leaves.
            if (oldstring != null) date = inputFormat.parse(oldstring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing did not produce a date, the raw string is shown unchanged, so a badly
        // formed value still appears in the row.
        String strhearing = date != null ? outputFormat.format(date) : oldstring;
        myHolder.Phonec.setText(strhearing);

    }
    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Builds a new dialog on each tap, using a translucent no-title theme, full width with wrapped
     * height, centred, with the window behind dimmed. Touching outside does not close it; tapping
     * the nametitle view dismisses it.
     */
    protected void PopUpDialog() {
        LayoutInflater li = LayoutInflater.from(context);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A dimAmount of 0.7 darkens the window behind by 70 percent, and it takes effect only
        // because FLAG_DIM_BEHIND is added on the next line.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View view = li.inflate(R.layout.custom_layoutscnr, null);
        // The content view must be set before the lookups below, because dialog.findViewById
        // searches only the dialog's content.
        dialog.setContentView(view);
        TextView txFeedback = (TextView) dialog.findViewById(R.id.nametitle);
        TextView vstxt =(TextView) dialog.findViewById(R.id.nametitlevs);
        // With title1 "A" and title2 "B" this shows "A vs B"; a null title appears as the text
        // "null".
        vstxt.setText(title1+" vs "+title2);
        txFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        // Replies that arrive while urlIndex is not 2, or without a parsed result, leave the list
        // unchanged.
        if (urlIndex == 2 && result != null) {
            CommonResponse commonResponse = (CommonResponse) result;
            if (commonResponse != null) {
                if (commonResponse.getDetail().equalsIgnoreCase("success")) {
                    Toast.makeText(context,"Deleted",Toast.LENGTH_SHORT).show();
                    data.remove(removePosition);
                    // The row is removed from the caller's own list by reference;
                    // notifyDataSetChanged then rebinds every remaining row at its new position.
                    notifyItemRemoved(removePosition);
                    notifyDataSetChanged();
                }
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView Namec;
        TextView Phonec;
        LinearLayout Listrec;


        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            Namec= (TextView) itemView.findViewById(R.id.namey);
            Phonec= (TextView) itemView.findViewById(R.id.phoney);
            Listrec=(LinearLayout) itemView.findViewById(R.id.listrec);

        }
    }
    /**
     * Sends a DELETE to the note method using whatever query string paramsCase holds at that
     * moment. onResult removes the row at the removePosition field, so that field must hold the
     * row's index before this request is sent.
     */
    private void callCaseDelete(int removePosition) {
        urlIndex = 2;
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.setApiUrl(AppConstants.SERVICE_URL);
        serviceTask.setApiMethod(AppConstants.Note);
        serviceTask.setGetParameters(paramsCase);
        serviceTask.setListener(this);
        serviceTask.setApiCallType(AppConstants.API_METHOD_DELETE);
        serviceTask.setResultType(CommonResponse.class);
        serviceTask.execute();
    }
}
