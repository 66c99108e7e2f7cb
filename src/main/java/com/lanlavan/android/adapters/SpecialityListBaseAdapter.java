package com.lanlavan.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over names (specialities here, doctors in DoctorListAdapter), one per row in the
 * framework's simple_list_item_1 layout.
 */
public class SpecialityListBaseAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> specialityList;

	public SpecialityListBaseAdapter(Context context,
			ArrayList<String> specialityList) {
		this.context = context;
		this.specialityList = specialityList;
	}

	public int getCount() {
		return specialityList.size();
	}

	public Object getItem(int position) {
		return specialityList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		TextView txtSpeciality = (TextView) convertView
				.findViewById(android.R.id.text1);
		txtSpeciality.setText(specialityList.get(position));
		return convertView;
	}
}
