/*
 * Feeds a list of DesignationListResponse.Designation items to an AdapterView such as a spinner,
 * showing each designation name in a TextView.
 */
package com.tallabex.sbklawdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.DesignationListResponse;

import java.util.ArrayList;

public class DesignationAdapter extends BaseAdapter {

	private ArrayList<DesignationListResponse.Designation>data;
	final Context activity;
	LayoutInflater inflater;
	public DesignationAdapter(Context c,ArrayList<DesignationListResponse.Designation>name)
	{
		// The caller's list is kept by reference, not copied, so changes to it are seen on the
		// next getCount or getView call.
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
		// The row id is just the position in the list.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows reuse the court spinner layout and its tvCourtNames text view; a new row is
		// inflated on every call and convertView is ignored.
		View vi = inflater.inflate(R.layout.court_spinner_items, null);
		TextView names = (TextView)vi.findViewById(R.id.tvCourtNames); 
		names.setText(data.get(position).getName());
		return vi;
	}

}
