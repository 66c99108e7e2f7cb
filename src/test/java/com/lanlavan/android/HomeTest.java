/*
 * Robolectric tests of MainActivity's first launch. At 13.05, 80.25 it must store three cities,
 * save Chennai (id 2) as the nearest, show the subscriber section and a badge, and page the
 * banner. With GPS off it must instead ask for a default city, and with no subscribe flag section
 * 4 shows in place of section 3. Preferences are written before launch so start-up reads them.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen on its first run. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private Context context;
	private PreferenceSettings prefs;
	private LocationManager locationManager;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		prefs = new PreferenceSettings(context);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void firstRunLoadsCitiesPicksNearestCityAndShowsBannerSectionAndBadge() {
		// Host.standAt sets the position the app reads; this point is nearest Chennai of the three
		// cities.
		Host.standAt(13.05, 80.25);
		// A subscribed user with an MRN and a stored count of 2, which the badge must show.
		prefs.SavePreferences("subscribe", true);
		prefs.savePref("MRN_number", "100001");
		prefs.saveNotificationPref("notification_count", 2);

		MainActivity home = Host.launch(MainActivity.class, null);

		Cursor cities = context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		assertEquals(3, cities.getCount());
		cities.close();
		assertEquals("Chennai", prefs.showDetails("cityname", context));
		assertEquals("2", prefs.showDetails("cityid", context));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_sec_3).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_sec_4).getVisibility());
		TextView badge = (TextView) home.findViewById(R.id.notification_cnt2);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		ImageView banner = (ImageView) home.findViewById(R.id.banner);
		home.findViewById(R.id.next).performClick();
		// Compared by ConstantState, which identifies the image behind a Drawable; next twice then
		// prev once must come back to the first image shown.
		Drawable.ConstantState shown = banner.getDrawable().getConstantState();
		home.findViewById(R.id.next).performClick();
		assertNotSame(shown, banner.getDrawable().getConstantState());
		home.findViewById(R.id.prev).performClick();
		assertSame(shown, banner.getDrawable().getConstantState());
	}

	@Test
	public void withoutGpsLocationTheChosenDefaultCityIsSaved() {
		// With GPS off, the app shows the Select Default City dialog instead of choosing by
		// distance.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		MainActivity home = Host.launch(MainActivity.class, null);

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_sec_4).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_sec_3).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Default City", shadowOf(dialog).getTitle().toString());
		// Item 2 is the third city, Hyderabad with id 3; the looper is idled so work posted by the
		// OK click runs before the assertions.
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hyderabad", prefs.showDetails("cityname", context));
		assertEquals("3", prefs.showDetails("cityid", context));
	}
}
