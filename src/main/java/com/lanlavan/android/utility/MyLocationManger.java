/*
 * Returns a cached device location without requesting updates. It prefers the GPS provider's last
 * fix and falls back to the network provider's, so the result can be null when neither has one.
 */
package com.lanlavan.android.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class MyLocationManger {

	/**
	 * Static, so each new instance replaces the manager that every instance uses.
	 */
	public static LocationManager locationManager;
	Context cntxt;
	private Location currentLocation;

	// The minimum distance to change Updates in meters
	private static final float MIN_DISTANCE = 1000;

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME = 400;

	public MyLocationManger(Context cntxt) {
		this.cntxt = cntxt;
		locationManager = (LocationManager) this.cntxt
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getCurrentLocation() {

		currentLocation = getLastKnownLocation();

		return currentLocation;
	}

	private Location getLastKnownLocation() {
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Log.e("Kim>>>", ":" + location);
		}
		return location;

	}
}
