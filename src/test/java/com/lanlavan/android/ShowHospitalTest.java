/*
 * Opens a hospital's detail screen and checks its text fields, distance, speciality list and
 * photo, then the intents started by Call, Directions, Book and a speciality tap. A second test
 * runs under a German default locale, which normally writes decimals with a comma. It checks that
 * the distance still uses a dot and that a speciality tap passes the hospital's id.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlavan.android.host.Host;
import com.lanlavan.android.map.NavigationActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hospital details screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowHospitalTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		Host.standAt(12.9716, 77.5946);
		// Telephony is declared present so the Call button's dial intent can be checked.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	@Test
	public void showsHospitalDetailsAndOpensSpecialityCallDirectionAppointment() {
		// as CustomDialog's Info and ShowCityHospitalsActivity put it
		ShowHospitalActivity hospital = Host.launch(ShowHospitalActivity.class,
				new Intent(context, ShowHospitalActivity.class).putExtra("hospitalid", "1"));

		assertEquals("Garden City General Hospital", text(hospital, R.id.txtHospName));
		assertEquals("14 Residency Road, Bangalore 560025", text(hospital, R.id.txtAddress));
		assertTrue(text(hospital, R.id.txtDescription).startsWith("A 300-bed general hospital"));
		// Hospital 1 sits at the coordinates used for doctor 1's hospital, so the distance matches
		// the doctor screen's 1.6 Km.
		assertEquals("1.6 Km from here", text(hospital, R.id.txtDistance));
		ListView specialities = (ListView) hospital.findViewById(R.id.listView1);
		assertEquals(3, specialities.getAdapter().getCount());
		assertEquals("Cardiology", specialities.getAdapter().getItem(0));
		ImageView image = (ImageView) hospital.findViewById(R.id.imageView04);
		// The photo loads asynchronously, so it is polled for up to 15000 ms.
		assertTrue(Host.waitFor(() -> image.getDrawable() != null, 15000));

		button(hospital, "Call").performClick();
		Intent dial = shadowOf(hospital).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:08041234501", dial.getDataString());

		button(hospital, "Directions").performClick();
		Intent route = shadowOf(hospital).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(12.9716, route.getDoubleExtra("sourceLatitude", 0), 1e-9);
		assertEquals(77.5946, route.getDoubleExtra("sourceLongitude", 0), 1e-9);
		assertEquals("12.9667", route.getStringExtra("endLatitude"));
		assertEquals("77.6089", route.getStringExtra("endLongitude"));

		button(hospital, "Book").performClick();
		Intent book = shadowOf(hospital).getNextStartedActivity();
		assertEquals(AppointmentActivity.class.getName(), book.getComponent().getClassName());
		// Book passes the category "provider" with the hospital's id, where the doctor screen
		// passes "doctor".
		assertEquals("provider", book.getStringExtra("appoint_category"));
		assertEquals("1", book.getStringExtra("appoint_category_id"));

		specialities.performItemClick(specialities.getAdapter().getView(0, null, specialities), 0, 0);
		Intent speciality = shadowOf(hospital).getNextStartedActivity();
		assertEquals(SpecialityDetailActivity.class.getName(), speciality.getComponent().getClassName());
		assertEquals("1", speciality.getStringExtra("specialityId"));
		// Opening a speciality also finishes this screen.
		assertTrue(hospital.isFinishing());
	}

	@Test
	public void germanDeviceShowsTheDistanceAndASpecialityTapPassesThisHospital() {
		// The default locale is JVM-wide, so the old one is saved and restored in finally to keep
		// other tests unaffected.
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			ShowHospitalActivity hospital = Host.launch(ShowHospitalActivity.class,
					new Intent(context, ShowHospitalActivity.class).putExtra("hospitalid", "2"));
			// Locale-aware formatting under Locale.GERMANY would give "2,6"; expecting "2.6" pins
			// the distance text to a dot.
			assertEquals("2.6 Km from here", text(hospital, R.id.txtDistance));

			ListView specialities = (ListView) hospital.findViewById(R.id.listView1);
			specialities.performItemClick(specialities.getAdapter().getView(0, null, specialities), 0, 0);
			// The speciality intent carries the hospital it was opened from, here "2".
			assertEquals("2", shadowOf(hospital).getNextStartedActivity().getStringExtra("hospitalid"));
		} finally {
			Locale.setDefault(old);
		}
	}

	private static String text(ShowHospitalActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View button(ShowHospitalActivity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains the label, ignoring case, and takes the first; a
		// missing label throws IndexOutOfBoundsException.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
