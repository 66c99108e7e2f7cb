/*
 * Receives push messages through the GCM base service: each message raises a stored notification
 * count by one and is sent on as a GCM_RECEIVED_ACTION broadcast, while registration,
 * unregistration and errors are only logged. The constructor passes the app's sender id to the
 * base class.
 */
package com.lanlavan.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.lanlavan.android.utility.MyConstants;
import com.lanlavan.android.utility.PreferenceSettings;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(SplashScreenActivity.PROJECT_ID); // the sender id the app registers with
	}

	/* Counts the message for the badge and hands it to SplashScreenActivity's receiver */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.d(TAG, "Message received: " + message);

		PreferenceSettings objPreferenceSettings = new PreferenceSettings(context);
		// Reads the stored count and saves it back one higher, so a stored 2 becomes 3.
		int count = objPreferenceSettings.showDetailsInt(
				MyConstants.PREFS_NOTIFICATION_COUNT, context);
		objPreferenceSettings.saveNotificationPref(
				MyConstants.PREFS_NOTIFICATION_COUNT, count + 1);

		// A receiver must register for this exact action and read the "gcm" extra; a message with
		// no "message" extra goes out as null.
		Intent broadcastIntent = new Intent("GCM_RECEIVED_ACTION");
		broadcastIntent.putExtra("gcm", message);
		context.sendBroadcast(broadcastIntent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(TAG, "Error: " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "Registered: " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d(TAG, "Unregistered: " + registrationId);
	}
}
