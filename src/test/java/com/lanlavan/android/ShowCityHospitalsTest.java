/*
 * Opens the hospital list for city id "2" and checks its two names in order. It then taps the
 * second row and expects ShowHospitalActivity with that hospital's id.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanlavan.android.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hospitals of one city. */
@RunWith(RobolectricTestRunner.class)
public class ShowCityHospitalsTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void listsCityHospitalsAndOpensHospitalDetails() {
		ShowCityHospitalsActivity city = Host.launch(ShowCityHospitalsActivity.class,
				new Intent(context, ShowCityHospitalsActivity.class).putExtra("cityid", "2"));

		ListView hospitals = (ListView) city.findViewById(R.id.listView1);
		ListAdapter adapter = hospitals.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Marina Heart Centre", adapter.getItem(0));
		assertEquals("Adyar Bone and Joint Hospital", adapter.getItem(1));

		// The click is given position 1 and a row view built by the adapter itself, so the
		// listener sees a real row.
		hospitals.performItemClick(adapter.getView(1, null, hospitals), 1, 1);
		Intent details = shadowOf(city).getNextStartedActivity();
		assertEquals(ShowHospitalActivity.class.getName(), details.getComponent().getClassName());
		// The id comes from the hospital record, not the list position: row 1 carries hospitalid
		// "4".
		assertEquals("4", details.getStringExtra("hospitalid"));
	}
}
