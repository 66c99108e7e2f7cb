// Stand-in for the Android device around the app: under Robolectric it starts the stand-in
// Health API server, points the app's server setting at it, runs the main looper and the
// AsyncTasks as a device would, gives the device its ANDROID_ID and opens each activity the app starts.
package com.lanlavan.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.lanlavan.android.server.HealthServer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Host {
	/** The device's ANDROID_ID, which every device has. */
	public static final String DEVICE_ID = "3f2a1c0d5e6b7a89";
	private static HealthServer server;

	/** The stand-in server, started once; the app's settings point at it. */
	public static synchronized HealthServer server() {
		if (server == null) {
			try {
				server = HealthServer.start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			System.setProperty("SERVICE_URL", server.serviceUrl());
			System.setProperty("DIRECTIONS_URL", server.directionsUrl());
			// spinners tell their listener on layout, as on a device, not at once on setSelection
			System.setProperty("robolectric.useRealSpinnerSelection", "true");
		}
		return server;
	}

	/** The device's GPS is on and has this last known location. */
	public static void standAt(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Runs the main looper and waits for background tasks until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(30);
		}
		return false;
	}

	/** Lets every AsyncTask, handler and timer that is due run until nothing is left to do. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		long end = System.currentTimeMillis() + 20000;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			sleep(40);
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens an activity as the system would for this intent. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the app's activity that was started last, or null when none was. */
	public static Activity follow() {
		Intent next = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null) {
				next = i;
			}
		}
		return next == null ? null : open(next);
	}

	/** Opens the activity that the intent names, as the system would. */
	public static Activity open(Intent intent) {
		try {
			return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
