/*
 * Checks that two plain screens inflate a layout into their content frame. It checks that two
 * single-button screens start AppointmentActivity for a doctor autofilter search and then finish.
 * It also checks that CustomDialogTest, shown over a results screen, shows a toast and dismisses
 * itself when its close handler runs.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlavan.android.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The small screens open their layouts; the single-button screens open the appointment. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	@Before
	public void setUp() {
		Host.server();
	}

	@Test
	public void comingSoonAndInternetManagerShowTheirLayouts() {
		assertContent(Host.launch(ComingSoon.class, null));
		assertContent(Host.launch(InternetManager.class, null));
	}

	@Test
	public void singleButtonScreensOpenTheAppointment() {
		assertOpensAppointment(Host.launch(AnuTestActivity.class, null));
		assertOpensAppointment(Host.launch(SearchFilterMenuActivity.class, null));
	}

	@Test
	public void customDialogTestShowsOverSearchResultsAndItsCloseButtonDismissesIt() {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		search.putExtra("getfrom", "Doctor");
		search.putExtra("doctor", "Anil Kumar Rao");
		search.putExtra("prefix", "Dr");
		search.putExtra("searchfilter", "autofilter");
		SearchResultActivity results = Host.launch(SearchResultActivity.class, search);

		// The dialog is built on a results activity launched with a real doctor search, and is
		// given a layout that contains appointment_but.
		CustomDialogTest dialog = new CustomDialogTest(results, R.layout.activity_search_filter_menu, "doctor", "1");
		dialog.show();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		View button = dialog.findViewById(R.id.appointment_but);
		assertNotNull(button);
		// closebutton is called directly with the button rather than through a click, so the
		// handler itself is what gets tested.
		dialog.closebutton(button);

		assertEquals("You clicked a button!", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	private void assertContent(Activity screen) {
		// A single child under android.R.id.content means the screen set one root view as its
		// content.
		assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
	}

	private void assertOpensAppointment(Activity screen) {
		assertContent(screen);
		screen.findViewById(R.id.appointment_but).performClick();

		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppointmentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Doctor", started.getStringExtra("getfrom"));
		assertEquals("autofilter", started.getStringExtra("searchfilter"));
		// Starting the appointment also finishes the screen, so Back does not return to it.
		assertTrue(screen.isFinishing());
	}
}
