/*
 * Robolectric tests of the sync MainActivity runs when Explore or Appointment is pressed. The four
 * city-scoped endpoints must be called for the saved city, the local tables must fill with that
 * city's rows, and only then may the target screen start. One helper counts rows per city through
 * the content resolver, and another counts GetProviderListsByCity requests in the server log, so a
 * test can tell that a button caused exactly one resync.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.PreferenceSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home's buttons sync the default city's content into empty tables and open their screens. */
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
		// Clears the activities started during launch, so the next started activity is the one
		// Explore opens.
		shadowOf(home).clearNextStartedActivities();

		home.findViewById(R.id.explore).performClick();
		Host.settle();

		// The space after the name keeps one endpoint from matching a longer name that starts the
		// same way; each request must carry city_id 1.
		for (String endpoint : new String[] {"GetProviderListsByCity", "GetSpecialityLastdate", "GetDoctorLastdate", "GetAllMappedSpecialitiesByCity"}) {
			assertTrue(endpoint, Host.server().log.stream().anyMatch(l -> l.startsWith(endpoint + " ") && l.contains("\"city_id\":\"1\"")));
		}
		// For city 1 the tables must hold three hospitals, four specialities, four doctors and
		// five speciality-to-hospital mappings.
		assertEquals(3, rowsOfCity(DataBaseConstants.PROVIDER_LIST_CONTENT_URI));
		assertEquals(4, rowsOfCity(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI));
		assertEquals(4, rowsOfCity(DataBaseConstants.DOCTOR_CONTENT_URI));
		assertEquals(5, rowsOfCity(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI));
		assertEquals(HospitalMapLocationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.subscribe).performClick();
		// Subscribe opens ComingSoon directly, with no sync and no settle in between.
		assertEquals(ComingSoon.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exploreBeforeAnyCityIsChosenClosesBothLoadingDialogs() {
		new PreferenceSettings(context).savePref("", "1");
		MainActivity home = Host.launch(MainActivity.class, null);

		home.findViewById(R.id.explore).performClick();
		Host.settle();

		// Every dialog shown during the run is checked, so one loading dialog left open fails the
		// test even if the other closed.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
	}

	@Test
	public void aSyncADayOldIsRefreshedWholeAndOnceBeforeTheMapOrSearchOpens() throws Exception {
		MainActivity home = Host.launch(MainActivity.class, null);
		home.findViewById(R.id.explore).performClick();
		Host.settle();
		// a hospital the server added since then is not stored yet
		context.getContentResolver().delete(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, "provider_id=?", new String[] {"2"});
		// Relaunched so the home screen starts fresh against the table that now lacks provider 2.
		home = Host.launch(MainActivity.class, null);
		PreferenceSettings prefs = new PreferenceSettings(context);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The saved sync time is parsed in yyyy-MM-dd HH:mm:ss form and moved back two days, 2 ×
		// 86,400,000 ms.
		long twoDaysAgo = format.parse(prefs.showDetails("", context)).getTime() - 2 * 86400000L;

		Object[][] buttons = { { R.id.explore, HospitalMapLocationActivity.class }, { R.id.appointment, SearchActivity.class } };
		for (Object[] button : buttons) {
			// Rewritten before each button, because the previous button's sync saves a new time;
			// each click must start from the same two-day-old sync.
			prefs.savePref("", format.format(new Date(twoDaysAgo)));
			shadowOf(home).clearNextStartedActivities();
			long syncs = providerSyncs();
			home.findViewById((Integer) button[0]).performClick();
			Host.settle();

			// One provider request per click, one started screen (the next read is null) and three
			// hospitals again, so provider 2 came back through a full refresh.
			assertEquals(syncs + 1, providerSyncs());
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals(3, rowsOfCity(DataBaseConstants.PROVIDER_LIST_CONTENT_URI));
		}
	}

	/**
	 * Counts GetProviderListsByCity requests in the server log.
	 */
	private long providerSyncs() {
		return Host.server().log.stream().filter(l -> l.startsWith("GetProviderListsByCity ")).count();
	}

	private int rowsOfCity(Uri uri) {
		// Counts the rows whose city_id is the given value and closes the cursor before returning.
		Cursor c = context.getContentResolver().query(uri, null, "city_id=?", new String[] {"1"}, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
