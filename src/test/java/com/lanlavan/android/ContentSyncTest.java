package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.map.HospitalMapLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: Home's buttons sync the default city's content into empty tables and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void exploreWithEmptyTablesSyncsTheCityThenOpensTheMapAndSubscribeOpensComingSoon() {
		MainActivity home = Host.launch(MainActivity.class, null);
		shadowOf(home).clearNextStartedActivities();

		home.findViewById(R.id.explore).performClick();
		Host.settle();

		for (String endpoint : new String[] {"GetProviderListsByCity", "GetSpecialityLastdate", "GetDoctorLastdate", "GetAllMappedSpecialitiesByCity"}) {
			assertTrue(endpoint, Host.server().log.stream().anyMatch(l -> l.startsWith(endpoint + " ") && l.contains("\"city_id\":\"1\"")));
		}
		assertEquals(3, rowsOfCity(DataBaseConstants.PROVIDER_LIST_CONTENT_URI));
		assertEquals(4, rowsOfCity(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI));
		assertEquals(4, rowsOfCity(DataBaseConstants.DOCTOR_CONTENT_URI));
		assertEquals(5, rowsOfCity(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI));
		assertEquals(HospitalMapLocationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.subscribe).performClick();
		assertEquals(ComingSoon.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private int rowsOfCity(Uri uri) {
		Cursor c = context.getContentResolver().query(uri, null, "city_id=?", new String[] {"1"}, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
