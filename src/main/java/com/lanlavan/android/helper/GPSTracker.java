package com.lanlavan.android.helper;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

public class GPSTracker {
	private final Context mContext;
	private LocationManager locationManager;
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	/* Last known location: GPS first, then network */
	private void getLocation() {
		try {
			locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return;
			}
			boolean isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			canGetLocation = isGPSEnabled || isNetworkEnabled;
			if (isGPSEnabled) {
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null && isNetworkEnabled) {
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			Log.d("GPSTracker", "canGetLocation=" + canGetLocation
					+ " location=" + location);
		} catch (SecurityException e) {
			Log.d("GPSTracker", "No location permission: " + e);
		} catch (IllegalArgumentException e) {
			// a provider this device does not have
			Log.d("GPSTracker", "No such provider: " + e);
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/* 0.0 when the location is unknown */
	public double getLatitude() {
		if (location != null) {
			return location.getLatitude();
		}
		return 0.0;
	}

	/* 0.0 when the location is unknown */
	public double getLongitude() {
		if (location != null) {
			return location.getLongitude();
		}
		return 0.0;
	}

	/* Opens the location settings; works with the application context */
	public void showSettingsAlert() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Log.d("GPSTracker", "No location settings screen: " + e);
		}
	}

	/* Only the last known location is read and no updates are requested: nothing to stop */
	public void stopUsingGPS() {
	}
}
