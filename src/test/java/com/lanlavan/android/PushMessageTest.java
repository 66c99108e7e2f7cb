/*
 * Follows one push message from arrival to reset: the stored count rises, a broadcast carries the
 * text, the home badge shows it after a resume, and tapping Health sets it back to zero and opens
 * MyHealthActivity. The steps share one PreferenceSettings and one MainActivity controller, so
 * their order matters.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A push message is counted, broadcast, shown on the badge and reset by Health. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void messageIsCountedBroadcastShownOnTheBadgeAndResetByHealth() {
		PreferenceSettings prefs = new PreferenceSettings(context);
		// Both values are saved before MainActivity is built so its setup already sees them.
		prefs.savePref("MRN_number", "100001");
		prefs.SavePreferences("subscribe", true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Host.settle();
		MainActivity home = controller.get();
		TextView badge = (TextView) home.findViewById(R.id.notification_cnt2);
		// With no stored count the badge starts hidden.
		assertEquals(View.GONE, badge.getVisibility());

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your report is ready");
		// handleIntent runs the service's work on the test thread, so its effects can be asserted
		// right after this line.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();

		assertEquals(1, prefs.showDetailsInt("notification_count", context));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The most recent broadcast is the one this push produced.
		Intent sent = broadcasts.get(broadcasts.size() - 1);
		assertEquals("GCM_RECEIVED_ACTION", sent.getAction());
		assertEquals("Your report is ready", sent.getStringExtra("gcm"));

		// The badge is checked only after a pause and resume, so the test relies on resume
		// re-reading the stored count of 1.
		controller.pause().resume();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// Drops activities started earlier, so the next read returns the one opened by Health.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.health).performClick();
		assertEquals(0, prefs.showDetailsInt("notification_count", context));
		assertEquals(MyHealthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
