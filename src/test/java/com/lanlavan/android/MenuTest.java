/*
 * Robolectric tests of the action-bar menu on the About screen, which openAbout reaches from
 * Home's About button. Choosing a city through the location dialog must save it and resync that
 * city's hospitals, doctors and mappings, and privacy and terms must start their screens. A second
 * test checks that cancelling a pick and then pressing OK without a tap keeps the city saved
 * before.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The action-bar menu, here on the About screen reached from Home. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void locationChangesCityAndResyncsItPrivacyAndTermsOpenTheirPages() {
		AboutNHActivity about = openAbout();

		shadowOf(about).clickMenuItem(R.id.location);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is Chennai, id 2; the looper is idled and Host.settle called so the resync's rows
		// are in the tables before counting.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Host.settle();

		PreferenceSettings prefs = new PreferenceSettings(context);
		assertEquals("Chennai", prefs.showDetails("cityname", context));
		assertEquals("2", prefs.showDetails("cityid", context));
		// Rows with provider_id '0' are excluded, which leaves two hospitals for city 2.
		Cursor hospitals = context.getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, "city_id=? and provider_id<>'0'", new String[] {"2"}, null);
		assertEquals(2, hospitals.getCount());
		hospitals.close();
		Cursor doctors = context.getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, "city_id=?", new String[] {"2"}, null);
		assertEquals(2, doctors.getCount());
		doctors.close();
		Cursor mapped = context.getContentResolver().query(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI, null, "city_id=?", new String[] {"2"}, null);
		assertEquals(3, mapped.getCount());
		mapped.close();

		shadowOf(about).clickMenuItem(R.id.privacy);
		assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		shadowOf(about).clickMenuItem(R.id.terms);
		assertEquals(TermsAndConditionsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void okWithoutATapKeepsTheSavedCityAfterACancelledChoice() {
		AboutNHActivity about = openAbout();

		shadowOf(about).clickMenuItem(R.id.location);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		// Cancel throws away the tap on item 1; OK in the reopened dialog, with no new tap, must
		// not reuse it, so Bangalore stays.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(about).clickMenuItem(R.id.location);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();

		assertEquals("Bangalore", new PreferenceSettings(context).showDetails("cityname", context));
	}

	/**
	 * Clicks About on a fresh home screen, settles, and returns the screen that click started.
	 */
	private static AboutNHActivity openAbout() {
		MainActivity home = Host.launch(MainActivity.class, null);
		home.findViewById(R.id.about).performClick();
		Host.settle();
		return (AboutNHActivity) Host.follow();
	}
}
