package com.lanlavan.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over doctor names, one per row in the framework's simple_list_item_1 layout.
 */
public class DoctorListAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> doctorList;

	public DoctorListAdapter(Context context,
			ArrayList<String> doctorList) {
		this.context = context;
		this.doctorList = doctorList;
	}

	public int getCount() {
		return doctorList.size();
	}

	public Object getItem(int position) {
		return doctorList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		TextView txtDoctor = (TextView) convertView
				.findViewById(android.R.id.text1);
		txtDoctor.setText(doctorList.get(position));
		return convertView;
	}
}
