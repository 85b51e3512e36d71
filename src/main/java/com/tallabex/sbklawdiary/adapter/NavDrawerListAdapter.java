/*
 * Adapts a list of drawer items to rows, inflating a row only when no recycled view is given and
 * then setting its title.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: one title per item.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their layout; only the title text is replaced for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nav_drawer_item, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvNavTitle);
        tvTitle.setText(navDrawerItems.get(position).getTitle());
        return convertView;
    }
}
