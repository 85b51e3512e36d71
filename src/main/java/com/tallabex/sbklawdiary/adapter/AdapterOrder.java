/*
 * Lists orders in a RecyclerView, one row per DataOrder, showing the order details and the order
 * date. Each bind reads the row's date as day-month-year with dashes and rewrites it as weekday
 * name, day, full month name and year. A date that cannot be read is shown as stored. The list
 * passed to the constructor is held by reference, not copied here.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.DataOrder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AdapterOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataOrder> data = Collections.emptyList();
    DataOrder current;
    int currentPos = 0;
    String paramsCase;
    private int urlIndex = 0;
    int removePosition;
    private LayoutInflater inflater;
    private Context context;

    // create constructor to initialize context and data
    public AdapterOrder(Context context, List<DataOrder> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when ViewHolder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the order layout, whose namey and phoney views MyHolder looks up.
        View view = inflater.inflate(R.layout.container_fisherorder, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataOrder current = data.get(position);
        myHolder.Namec.setText(current.order_details);
        // New SimpleDateFormat objects are built on every bind with the device's default locale,
        // so the weekday and month names follow that locale.
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("EEEE dd MMMM yyyy");
        String orderDate = current.order_date;
        Date dateObj = null;
        try {
            // A date that fails to parse leaves dateObj null and the raw string is shown instead.
            dateObj = originalFormat.parse(orderDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = dateObj != null ? targetFormat.format(dateObj) : orderDate;
        myHolder.Phonec.setText(formattedDate);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the two text views of a row: Namec receives the order details and Phonec the formatted
     * date.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView Namec;
        TextView Phonec;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            Namec = (TextView) itemView.findViewById(R.id.namey);
            Phonec = (TextView) itemView.findViewById(R.id.phoney);
        }

    }


}
