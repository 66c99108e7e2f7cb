/*
 * Opens doctor 1's detail screen and checks its text fields, its distance from the standing point
 * and that its photo arrives. The Call, Directions and Book buttons are found by their visible
 * text, and each must start the right intent. A second test removes the GPS fix and checks that
 * Directions then starts nothing.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlavan.android.host.Host;
import com.lanlavan.android.map.NavigationActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor details screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowDoctorTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		Host.standAt(12.9716, 77.5946);
		// Telephony is declared present on the shadow package manager before each screen opens,
		// for the Call checks.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	@Test
	public void showsDoctorDetailsAndOpensCallDirectionAppointment() {
		// as CustomDialog's Info and SpecialityDetailActivity's doctor tap put it
		ShowDoctorActivity doctor = Host.launch(ShowDoctorActivity.class,
				new Intent(context, ShowDoctorActivity.class).putExtra("doctorId", "1"));

		assertEquals("Dr Anil Kumar Rao", text(doctor, R.id.txtDoctorName));
		assertEquals("Senior Consultant Cardiologist, MD DM", text(doctor, R.id.txtDesignation));
		assertEquals("Twenty years in interventional cardiology; angioplasty and pacemakers.",
				text(doctor, R.id.txtDescription));
		assertEquals("09:00 AM - 01:00 PM", text(doctor, R.id.txtSchedule));
		assertEquals("Mon, Wed, Fri", text(doctor, R.id.txtAvailableDays));
		assertEquals("Garden City General Hospital", text(doctor, R.id.txtHospName));
		// The distance is shown here with one decimal and a "Km from here" suffix: the same 1.64
		// km that the results list shows as "1.64 KM".
		assertEquals("1.6 Km from here", text(doctor, R.id.txtDistance));
		ImageView image = (ImageView) doctor.findViewById(R.id.imageView04);
		// The photo loads asynchronously, so the drawable is polled for up to 15000 ms.
		assertTrue(Host.waitFor(() -> image.getDrawable() != null, 15000));

		button(doctor, "Call").performClick();
		Intent dial = shadowOf(doctor).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the doctor's number; it places no call.
		assertEquals("tel:9845000101", dial.getDataString());

		button(doctor, "Directions").performClick();
		Intent route = shadowOf(doctor).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), route.getComponent().getClassName());
		// The source is sent as doubles equal to the standing point, while the destination is sent
		// as strings holding the hospital's coordinates.
		assertEquals(12.9716, route.getDoubleExtra("sourceLatitude", 0), 1e-9);
		assertEquals(77.5946, route.getDoubleExtra("sourceLongitude", 0), 1e-9);
		assertEquals("12.9667", route.getStringExtra("endLatitude"));
		assertEquals("77.6089", route.getStringExtra("endLongitude"));

		button(doctor, "Book").performClick();
		Intent book = shadowOf(doctor).getNextStartedActivity();
		assertEquals(AppointmentActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("doctor", book.getStringExtra("appoint_category"));
		assertEquals("1", book.getStringExtra("appoint_category_id"));
	}

	@Test
	public void directionsWithGpsOnButNoFixYetStaysOnTheScreen() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A null last known GPS location stands for GPS being on with no fix yet.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		ShowDoctorActivity doctor = Host.launch(ShowDoctorActivity.class,
				new Intent(context, ShowDoctorActivity.class).putExtra("doctorId", "1"));

		button(doctor, "Directions").performClick();
		// With no fix, Directions starts nothing and leaves the screen open.
		assertNull(shadowOf(doctor).getNextStartedActivity());
		assertFalse(doctor.isFinishing());
	}

	private static String text(ShowDoctorActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View button(ShowDoctorActivity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case; the
		// first match is used, and a missing label throws IndexOutOfBoundsException.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
