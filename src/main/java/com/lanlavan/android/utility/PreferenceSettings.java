/*
 * Reads and writes app settings in two SharedPreferences files: booleans and strings go in the one
 * named by PREFS_NAME, integers in the one named by PREFS_NOTIFICATION_COUNT. Each write opens the
 * file, puts one value and commits synchronously. Reads return false, null or 0 when the key is
 * absent, and they log the value read.
 */
package com.lanlavan.android.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceSettings {
	Context context;

	public PreferenceSettings(Context cntx) {
		this.context = cntx;
	}

	public boolean isSubscribed() {
		// isSubscribed and isSetDefaultCity pass the stored context to showPreferences, which
		// reads with the context it is given as a parameter.
		return showPreferences(MyConstants.SUBSCRIBE, context);
	}
	
	public boolean isSetDefaultCity() {
		return showPreferences(MyConstants.PREFS_CITY, context);
	}

	

	public void SavePreferences(String key, boolean value) {
		SharedPreferences SP = context.getSharedPreferences(
				MyConstants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = SP.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
/**
 * Counts go to the separate notification file, so only showDetailsInt reads them back;
 * showPreferences and showDetails do not see them.
 */
public void saveNotificationPref(String key, int count){
	SharedPreferences SP = context.getSharedPreferences(
			MyConstants.PREFS_NOTIFICATION_COUNT, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = SP.edit();
	editor.putInt(key, count);
	editor.commit();
}


	public void savePref(String key, String value) {
		SharedPreferences SP = context.getSharedPreferences(
				MyConstants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = SP.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public boolean showPreferences(String key, Context context) {
		SharedPreferences SP = context.getSharedPreferences(
				MyConstants.PREFS_NAME, Context.MODE_PRIVATE);
		boolean check = SP.getBoolean(key, false);
		Log.e("Saved Pref:" + key, "@_AM:pref:" + check);
		return check;

	}

	public String showDetails(String key, Context context) {
		SharedPreferences SP = context.getSharedPreferences(
				MyConstants.PREFS_NAME, Context.MODE_PRIVATE);
		String check = SP.getString(key, null);
		Log.e("Saved Pref:" + key, "@_AM:pref:" + check);
		return check;
	}
	public int showDetailsInt(String key, Context context) {
		SharedPreferences SP = context.getSharedPreferences(
				MyConstants.PREFS_NOTIFICATION_COUNT, Context.MODE_PRIVATE);
		int check = SP.getInt(key,0);
		Log.e("Saved Pref:" + key, "@_AM:pref:" + check);
		return check;
	}

	

}
