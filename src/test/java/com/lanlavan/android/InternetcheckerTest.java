/*
 * Tests Internetchecker against the connectivity shadow in three states: the default active
 * network counts as online, while a Wi-Fi network in DISCONNECTED state and a missing active
 * network both count as offline.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlavan.android.utility.Internetchecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app counts as online only when the active network is connected. */
@RunWith(RobolectricTestRunner.class)
public class InternetcheckerTest {

	@Test
	public void connectedNetworkIsOnlineDisconnectedOrNoneIsNot() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Internetchecker checker = new Internetchecker(context);
		assertTrue(checker.isInternetOn());

		// Built as available but in DISCONNECTED state, so isConnected is false although an active
		// network exists.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(checker.isInternetOn());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(checker.isInternetOn());
	}
}
