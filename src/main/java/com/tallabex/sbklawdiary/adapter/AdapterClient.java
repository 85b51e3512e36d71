/*
 * Binds a list of DataClient records to rows that show each client's name and phone, and opens
 * ShowClient when either view in a row is tapped. Both listeners build the same Intent carrying
 * eight client fields as extras and launch it through the owning Fragment with request code 1. The
 * list is kept by reference, so the fragment must call a notify method after it changes the list.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.ShowClient;
import com.tallabex.sbklawdiary.datatype.DataClient;

import java.util.Collections;
import java.util.List;

public class AdapterClient extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The constructor always replaces this empty default with the caller's list, which is kept by
     * reference and not copied.
     */
    List<DataClient> data = Collections.emptyList();
    DataClient current;
    int currentPos = 0;
    private Context context;
    /** Starts ShowClient for its result (request code 1), so a deleted client reloads the list. */
    private Fragment fragment;
    // create constructor to initialize context and data
    public AdapterClient(Fragment fragment, List<DataClient> data) {
        this.fragment = fragment;
        // The inflater is built from getActivity(), so the adapter must be constructed while the
        // fragment is attached to an activity.
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }
    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout parameters from the
        // RecyclerView while leaving the RecyclerView to attach the view itself.
        View view = inflater.inflate(R.layout.container_fish, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // A final local is captured by both click listeners, so each listener keeps the record for
        // the position it was bound to, even after the holder is reused.
        final DataClient current = data.get(position);
        myHolder.Namec.setText(current.name);
        myHolder.Phonec.setText(current.phone);
        myHolder.Namec.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // These uppercase keys are the contract with ShowClient; renaming one here means
                // ShowClient no longer finds that value.
                Intent i = new Intent(context,ShowClient.class);
                i.putExtra("NAME",current.name);
                i.putExtra("CLIENTID",current.client_id);
                i.putExtra("COMPANY",current.company);
                i.putExtra("PHONE",current.phone);
                i.putExtra("EMAIL",current.email);
                i.putExtra("ADDRESS",current.address);
                i.putExtra("CITY",current.city);
                i.putExtra("STATE",current.state);
                fragment.startActivityForResult(i, 1);
            }
        });
        // Builds exactly the same Intent as the name listener, so any change to the extras has to
        // be made in both blocks.
        myHolder.Phonec.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context,ShowClient.class);
                i.putExtra("NAME",current.name);
                i.putExtra("CLIENTID",current.client_id);
                i.putExtra("COMPANY",current.company);
                i.putExtra("PHONE",current.phone);
                i.putExtra("EMAIL",current.email);
                i.putExtra("ADDRESS",current.address);
                i.putExtra("CITY",current.city);
                i.putExtra("STATE",current.state);

                fragment.startActivityForResult(i, 1);
            }
        });
    }
    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder looks up the two TextViews by id once, so later binds reuse them without
     * repeating findViewById.
     */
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
