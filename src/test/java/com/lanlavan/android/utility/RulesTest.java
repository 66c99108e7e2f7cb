/*
 * Plain JUnit checks, without Robolectric, of three helpers. DistanceCalculator must give
 * great-circle distances in kilometres. MyComparator must order rows by their numeric "distance"
 * value. MyHelper must turn JSON nulls in the first "data" row into a single space.
 */
package com.lanlavan.android.utility;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The rules behind the result lists (distances, the nearest-first order) and the detail rows' blanks. */
public class RulesTest {

	@Test
	public void distanceIsGreatCircleKilometres() {
		DistanceCalculator dc = new DistanceCalculator();
		// The same point twice must give exactly 0.0.
		assertEquals(0.0, dc.calculateDistance(12.9716, 77.5946, 12.9716, 77.5946), 0.0);
		// Bangalore to Chennai, about 290 km as the crow flies
		assertEquals(290.2, dc.calculateDistance(12.9716, 77.5946, 13.0827, 80.2707), 1.0);
		// half the earth round, not NaN
		assertEquals(Math.PI * 6371, dc.calculateDistance(0, 0, 0, 180), 25.0);
		// These are antipodal points away from the equator: the expected value is pi times 6371,
		// about 20015 km, within 25 km.
		assertEquals(Math.PI * 6371, dc.calculateDistance(45, 10, -45, -170), 25.0);
	}

	@Test
	public void rowsSortNearestFirstByNumber() {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// As text these values sort "0.0", "100.0", "12.5", "3.25". Only a numeric sort gives the
		// asserted 0.0, 3.25, 12.5, 100.0.
		for (String distance : new String[] { "12.5", "0.0", "3.25", "100.0" }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("distance", distance);
			rows.add(row);
		}
		Collections.sort(rows, new MyComparator());
		List<String> order = new ArrayList<String>();
		for (HashMap<String, String> row : rows) {
			order.add(row.get("distance"));
		}
		assertEquals(List.of("0.0", "3.25", "12.5", "100.0"), order);
	}

	@Test
	public void jsonNullInADetailRowBecomesABlank() throws Exception {
		// The helper returns the first element of the "data" array; the null fax must become " "
		// while the name is kept.
		JSONObject row = MyHelper.replaceNullFromJson(new JSONObject("{\"data\":[{\"fax\":null,\"name\":\"City Clinic\"}]}"));
		assertEquals(" ", row.getString("fax"));
		assertEquals("City Clinic", row.getString("name"));
	}
}
