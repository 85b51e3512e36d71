/*
 * Feeds an expandable list. Group rows come from the header list by position. Each group's child
 * rows come from the map entry keyed by that group's help id, so the children are looked up anew
 * on every call rather than stored per position.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.HelpResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Help list: each group row shows a question (title); its children, looked up by the group's
 * help id, show answers (description).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<HelpResponse.Help> listDataHeader;
    private HashMap<String, ArrayList<HelpResponse.Help>> listDataChild;

    public ExpandableListAdapter(Context context, ArrayList<HelpResponse.Help> listDataHeader,
                                 HashMap<String, ArrayList<HelpResponse.Help>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    /**
     * Groups that share a help id share the same children; a group whose id has no map entry gets
     * null.
     */
    private ArrayList<HelpResponse.Help> getChildren(int groupPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition).getHelpId());
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<HelpResponse.Help> children = getChildren(groupPosition);
        // A missing entry counts as zero children, so that group expands to nothing; getChild and
        // getChildView are only reached for counted children.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset; a new one is inflated without
        // attaching, so the list view can attach it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.help_list_group, parent, false);
        }
        TextView tvHelpTitle = (TextView) convertView.findViewById(R.id.tvHelpTitle);
        tvHelpTitle.setText(listDataHeader.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.help_list_item, parent, false);
        }
        TextView tvHelpDescription = (TextView) convertView.findViewById(R.id.tvHelpDescription);
        tvHelpDescription.setText(getChildren(groupPosition).get(childPosition).getDescription());
        return convertView;
    }

    /**
     * Answer rows show text only and do not react to taps.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
