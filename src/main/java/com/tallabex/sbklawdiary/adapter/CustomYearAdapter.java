/*
 * Feeds a list of YearListResponse.YearType items to an AdapterView such as a spinner, showing
 * each year name in a row built from R.layout.year_spinner_items.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.YearListResponse;

import java.util.ArrayList;

public class CustomYearAdapter extends BaseAdapter {

	private ArrayList<YearListResponse.YearType>data;
	final Context activity;
	LayoutInflater inflater;
	public CustomYearAdapter(Context c,ArrayList<YearListResponse.YearType>name)
	{
		this.data=name;
		activity=c;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int arg0) {		
		// The row id is just the position, so ids change if the list is reordered.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is never reused; with a null
		// parent, the root's XML layout params are not applied.
		View vi = inflater.inflate(R.layout.year_spinner_items, null);
		TextView names = (TextView)vi.findViewById(R.id.tvStateNames); 
		names.setText(data.get(position).getYear_name());
		return vi;
	}

}
