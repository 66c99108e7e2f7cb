/*
 * Launches the results screen with the extras a doctor search for "Kumar" sends, and checks that
 * the two matches come back sorted by distance from the point set with Host.standAt. One test
 * follows a row tap into the popup and its Info action. The other passes a row view back into the
 * adapter to check that a recycled row is fully rewritten.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlavan.android.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search results, nearest first, and the row popup. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	@Before
	public void setUp() {
		Host.server();
		// the user stands in the centre of Bangalore
		Host.standAt(12.9716, 77.5946);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void doctorRowsNearestFirstAndRowPopupOpensInfo() {
		// as SearchActivity's doctor search puts them for "Kumar"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("getfrom", "Doctor");
		intent.putExtra("doctor", "Kumar");
		intent.putExtra("prefix", "");
		intent.putExtra("searchfilter", "autofilter");
		SearchResultActivity results = Host.launch(SearchResultActivity.class, intent);

		ListView list = (ListView) results.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("Dr Anil Kumar Rao", text(first, R.id.doctor_name));
		assertEquals("Garden City General Hospital", text(first, R.id.doctor_provider));
		// 1.64 KM matches the straight-line gap from the standing point to 12.9667, 77.6089: about
		// 0.54 km north-south and 1.55 km east-west.
		assertEquals("1.64 KM", text(first, R.id.distance_to_destination));
		assertEquals("Dr Anitha Kumari", text(list.getChildAt(1), R.id.doctor_name));
		assertEquals("497.19 KM", text(list.getChildAt(1), R.id.distance_to_destination));

		// A tap on the nearest row must open a CustomDialog with appointment, direction, call and
		// Info entries.
		list.performItemClick(first, 0, 0);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof CustomDialog);
		assertTrue(popup.isShowing());
		for (int id : new int[] { R.id.llappointment, R.id.lldirection, R.id.llcall }) {
			assertNotNull(popup.findViewById(id));
		}
		popup.findViewById(R.id.llinfo).performClick();
		Intent info = shadowOf(results).getNextStartedActivity();
		assertEquals(ShowDoctorActivity.class.getName(), info.getComponent().getClassName());
		// The doctor's id travels as a string extra.
		assertEquals("1", info.getStringExtra("doctorId"));
	}

	@Test
	public void recycledRowOfADoctorRightHereShowsNoDistance() {
		// the user stands at Garden City General Hospital
		Host.standAt(12.9667, 77.6089);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("getfrom", "Doctor");
		intent.putExtra("doctor", "Kumar");
		intent.putExtra("prefix", "");
		intent.putExtra("searchfilter", "autofilter");
		ListView list = (ListView) Host.launch(SearchResultActivity.class, intent).findViewById(R.id.list);
		Adapter adapter = list.getAdapter();
		// Row 1 is built fresh and gets a KM distance, so its distance field already holds text
		// before it is reused.
		View row = adapter.getView(1, null, list);
		assertTrue(text(row, R.id.distance_to_destination).endsWith(" KM"));
		// Passing that row back as convertView for position 0 checks that the adapter clears the
		// old distance rather than leaving "... KM" behind for a doctor who is right here.
		row = adapter.getView(0, row, list);
		assertEquals("Dr Anil Kumar Rao", text(row, R.id.doctor_name));
		assertEquals("", text(row, R.id.distance_to_destination));
	}
}
