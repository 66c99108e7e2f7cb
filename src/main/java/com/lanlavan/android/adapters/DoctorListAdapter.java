package com.lanlavan.android.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adapter over doctor names: a list of names like SpecialityListBaseAdapter's.
 */
public class DoctorListAdapter extends SpecialityListBaseAdapter {

	public DoctorListAdapter(Context context, ArrayList<String> doctorList) {
		super(context, doctorList);
	}
}
