/*
 * Adapts a list of strings to single-line rows for an AdapterView. Each row inflates
 * spinner_single_row, and its views are cached in a ViewHolder attached as the row's tag, so
 * recycled rows skip the view lookups.
 */
package com.lanlavan.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavan.android.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> specialityList;


	public CityListAdapter(Context context, ArrayList<String> specialityList) {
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
		// Returns the first index of the item's value, so duplicate strings share an id: for
		// ["A","B","A"], position 2 gives id 0.
		return specialityList.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spinner_single_row, null);
			holder = new ViewHolder();

		

			holder.txtSpeciality = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.r123);
			
			// The else branch casts this tag back, so a recycled view must come from this adapter.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtSpeciality.setText(specialityList.get(position));
	
	
		Log.i("@Maren:", "inside onclick");
		
		return convertView;
	}

	public class ViewHolder {
		
		LinearLayout linear;
		TextView txtSpeciality;
	}
	
	
	
}
