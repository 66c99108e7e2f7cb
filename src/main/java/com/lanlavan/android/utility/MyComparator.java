package com.lanlavan.android.utility;

import java.util.Comparator;
import java.util.HashMap;

/* Orders result rows by their "distance" value (kilometres as text), nearest first */
public class MyComparator implements Comparator<HashMap<String, String>> {

	@Override
	public int compare(HashMap<String, String> first,
			HashMap<String, String> second) {
		double firstDistance = Double.parseDouble(first.get("distance"));
		double secondDistance = Double.parseDouble(second.get("distance"));
		return Double.compare(firstDistance, secondDistance);
	}
}
