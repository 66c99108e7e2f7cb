package com.lanlavan.android.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adapter over names (specialities here, doctors in DoctorListAdapter): CityListAdapter's rows.
 */
public class SpecialityListBaseAdapter extends CityListAdapter {

	public SpecialityListBaseAdapter(Context context,
			ArrayList<String> specialityList) {
		super(context, specialityList);
	}
}
