/*
 * Robolectric tests that drive the appointment form through Host. Booking from a doctor's screen
 * must post a TakeAppointment request with the form fields and show the success text, and bad
 * input must be refused. submit fills the three fields, clicks submit and calls Host.settle before
 * any assertion reads the result.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlavan.android.host.Host;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking an appointment. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

	@Before
	public void setUp() {
		// The server is touched before any screen launches; the assertions search its request log.
		Host.server();
	}

	@Test
	public void bookFromDoctorScreenPostsTakeAppointmentAndShowsSuccess() {
		ShowDoctorActivity doctor = Host.launch(ShowDoctorActivity.class,
				new Intent().putExtra("doctorId", "1"));
		ArrayList<View> book = new ArrayList<View>();
		// The Book button is found by its visible text, not an id; the first match is clicked, and
		// Host.follow returns the screen that click started.
		doctor.getWindow().getDecorView().findViewsWithText(book, "Book", View.FIND_VIEWS_WITH_TEXT);
		book.get(0).performClick();
		AppointmentActivity appointment = (AppointmentActivity) Host.follow();

		submit(appointment, "100001", "Ravi Shankar", "9845012345");

		// Each log line starts with the endpoint name and holds the request JSON, so fields are
		// matched as "key":"value" substrings; appoint_category_id 1 is the doctorId extra passed
		// above.
		assertTrue(Host.server().log.stream().anyMatch(l -> l.startsWith("TakeAppointment")
				&& l.contains("\"mrn\":\"100001\"") && l.contains("\"appoint_category\":\"doctor\"")
				&& l.contains("\"appoint_category_id\":\"1\"") && l.contains("\"phone\":\"9845012345\"")));
		TextView status = (TextView) appointment.findViewById(R.id.appointment_success_text);
		assertEquals(appointment.getString(R.string.appointment_success), status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());
	}

	@Test
	public void emptyNameShortPhoneAndUnknownMrnAreRefused() {
		AppointmentActivity appointment = Host.launch(AppointmentActivity.class, new Intent()
				.putExtra("appoint_category", "provider").putExtra("appoint_category_id", "3"));
		EditText name = (EditText) appointment.findViewById(R.id.first_name);
		EditText phone = (EditText) appointment.findViewById(R.id.contact_number);
		// Log size before the bad submits, so only requests made after this point are searched for
		// TakeAppointment.
		int logged = Host.server().log.size();

		// An empty name, then a nine-digit phone, each leave an error on their field, and neither
		// may send a request.
		submit(appointment, "100001", "", "9845012345");
		assertEquals("Enter firstname", String.valueOf(name.getError()));

		submit(appointment, "100001", "Ravi Shankar", "98450123");
		assertEquals("Phone Number must be 10 digit", String.valueOf(phone.getError()));
		assertFalse(Host.server().log.subList(logged, Host.server().log.size()).stream()
				.anyMatch(l -> l.startsWith("TakeAppointment")));

		// MRN 999999, unlike 100001, ends with the strInvalidMRN text in the same status view that
		// shows success.
		submit(appointment, "999999", "Ravi Shankar", "9845012345");
		TextView status = (TextView) appointment.findViewById(R.id.appointment_success_text);
		assertEquals(appointment.getString(R.string.strInvalidMRN), status.getText().toString());
	}

	private static void submit(AppointmentActivity appointment, String mrn, String name, String phone) {
		((EditText) appointment.findViewById(R.id.mrn_no)).setText(mrn);
		((EditText) appointment.findViewById(R.id.first_name)).setText(name);
		((EditText) appointment.findViewById(R.id.contact_number)).setText(phone);
		appointment.findViewById(R.id.appointment_submit).performClick();
		Host.settle();
	}
}
