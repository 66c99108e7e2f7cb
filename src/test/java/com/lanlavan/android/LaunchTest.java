/*
 * Robolectric tests of the splash screen. Online, it must store four banner rows, write four files
 * under ICT in external storage, send a GcmRegistration request with the saved MRN and
 * Host.DEVICE_ID, and then start MainActivity. With no active network it starts InternetManager
 * instead.
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void launchDownloadsBannersRegistersPushIdAndOpensHome() {
		// The MRN is saved before launch so the registration request can carry it.
		new PreferenceSettings(context).savePref("MRN_number", "100001");
		SplashScreenActivity splash = Host.launch(SplashScreenActivity.class, null);

		Cursor banners = context.getContentResolver().query(DataBaseConstants.BANNER_CONTENT_URI, null, null, null, null);
		assertEquals(4, banners.getCount());
		banners.close();
		// One file per banner row; if the folder were never made, listFiles would return null and
		// the test would fail with an exception.
		assertEquals(4, new File(Environment.getExternalStorageDirectory(), "ICT").listFiles().length);
		assertTrue(Host.server().log.stream().anyMatch(l -> l.startsWith("GcmRegistration") && l.contains("100001")
				&& l.contains("\"device_id\":\"" + Host.DEVICE_ID + "\"")));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launchWithoutNetworkOpensInternetManager() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Internetchecker report offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashScreenActivity splash = Host.launch(SplashScreenActivity.class, null);

		assertEquals(InternetManager.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
