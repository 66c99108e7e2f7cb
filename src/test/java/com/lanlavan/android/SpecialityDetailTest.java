/*
 * Launches the speciality detail screen with the extras a hospital screen sends for a speciality
 * tap, then checks the header texts, the hospital address, the doctor list and the image. It
 * finally taps the second doctor and checks the intent that opens the doctor screen. Host.server()
 * is called in setUp before the launch.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlavan.android.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speciality details screen. */
@RunWith(RobolectricTestRunner.class)
public class SpecialityDetailTest {
	/**
	 * Application context from Robolectric, used here only to build the launching intent.
	 */
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void showsSpecialityDetailsAndOpensDoctorDetails() {
		// the extras ShowHospitalActivity puts on a speciality tap
		Intent intent = new Intent(context, SpecialityDetailActivity.class)
				.putExtra("hospitalname", "Garden City General Hospital").putExtra("specialityname", "Cardiology")
				.putExtra("specialityId", "1").putExtra("hospitalid", "1").putExtra("distance", "");
		SpecialityDetailActivity speciality = Host.launch(SpecialityDetailActivity.class, intent);

		// The description, address and doctor list are not among the extras, so these checks cover
		// data the screen obtains by itself from the speciality and hospital ids.
		assertEquals("Cardiology", text(speciality, R.id.txtSpeciality));
		assertTrue(text(speciality, R.id.txtDescription).startsWith("Diagnosis and treatment of heart"));
		assertEquals("Garden City General Hospital", text(speciality, R.id.txtHospName));
		assertEquals("14 Residency Road, Bangalore 560025", text(speciality, R.id.txtAddress));
		ListView doctors = (ListView) speciality.findViewById(R.id.listView1);
		// The adapter items are plain name strings, compared in list order.
		assertEquals(2, doctors.getAdapter().getCount());
		assertEquals("Dr Anil Kumar Rao", doctors.getAdapter().getItem(0));
		assertEquals("Dr Rajesh Krishnan", doctors.getAdapter().getItem(1));
		ImageView image = (ImageView) speciality.findViewById(R.id.imageView04);
		// The drawable may be set some time after launch, so the test polls for up to 15000 ms
		// instead of asserting at once.
		assertTrue(Host.waitFor(() -> image.getDrawable() != null, 15000));

		// Taps position 1, the second doctor; the intent must carry that doctor's id "5", not the
		// list position.
		doctors.performItemClick(doctors.getAdapter().getView(1, null, doctors), 1, 1);
		Intent doctor = shadowOf(speciality).getNextStartedActivity();
		assertEquals(ShowDoctorActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("5", doctor.getStringExtra("doctorId"));
	}

	/**
	 * Reads a TextView's text as a String; an id whose view is not a TextView would fail the cast.
	 */
	private static String text(SpecialityDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
