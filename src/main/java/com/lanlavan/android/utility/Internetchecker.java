/*
 * Reports whether the device has a connected active network; a missing connectivity service, or no
 * active network, counts as offline.
 */
package com.lanlavan.android.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internetchecker {
	Context context;

	public Internetchecker(Context context) {
		this.context = context;
	}

	/* True when the active network is connected */
	public boolean isInternetOn() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
