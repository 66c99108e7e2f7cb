/*
 * Static helpers that query the device and system services through a passed Context: screen size
 * class, telephony support, GPS state, whether the app has a running task and whether the Google
 * Maps app is installed. One more blanks null fields in a JSON reply, and another builds a
 * city-picker dialog.
 */
package com.lanlavan.android.utility;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHelper {
	public static String getSizeName(Context context) {
	    int screenLayout = context.getResources().getConfiguration().screenLayout;
	    // Masking keeps only the size bits, so a normal-size layout with other flags set still
	    // maps to "normal"; any other value gives "undefined".
	    screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

	    String sizeName;
	    switch (screenLayout) {
	    case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        sizeName = "small";
	        break;
	    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        sizeName = "normal";
	        break;
	    case Configuration.SCREENLAYOUT_SIZE_LARGE:
	        sizeName = "large";
	        break;
	    case 4: // Configuration.SCREENLAYOUT_SIZE_XLARGE is API >= 9
	    	sizeName = "xlarge";
	        break;
	    default:
	    	sizeName = "undefined";
	    }
	    return sizeName;
	}
	public static boolean canCall(Context cntx){
		return cntx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
	
	/**
	 * Walks each object in the "data" array and, in place, replaces any null or blank value with a
	 * single space, then returns the last object processed. A missing "data" key raises
	 * JSONException, which is printed and yields null, as does an empty array.
	 */
	public static JSONObject replaceNullFromJson(JSONObject json) {
		JSONObject theCurrentResponse=null;
		try {
			if(json.get("data")!=null){
			JSONArray array=json.getJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					theCurrentResponse = (JSONObject) array.get(i);
					Iterator<?> iterator = theCurrentResponse.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						String value = (theCurrentResponse).getString(key);
						if (theCurrentResponse.isNull(key) || value.trim().equals("")) {
							(theCurrentResponse).put(key, " ");
							
						}
					}
					
				}
				
				return theCurrentResponse;
			}
		}} catch (JSONException e) {
				e.printStackTrace();
			}
		return theCurrentResponse;
	}
	
	
	

	public static boolean checkGPSEnabled(Context cntxt) {
		LocationManager lm = (LocationManager) cntxt
				.getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {

			return false;
		}
	}
	public static AlertDialog setDefaultCity(Context context,
			CharSequence[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		// The click listener does nothing, so choosing an item only dismisses the dialog.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int wich) {
			}
		});
		return builder.create();

	}
	
	public static boolean isRunning(Context ctx) {
	   ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	   // Asks for every running task and returns true as soon as one has a base activity in this
	   // app's package, compared without regard to case.
	   List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

	   for (ActivityManager.RunningTaskInfo task : tasks) {
	     if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) 
	       return true;
	   }

	   return false;
	}
	
	public static boolean isGoogleMapsInstalled(Context context)
	{
	    try
	    {
	        // Presence is tested by looking up the package's application info;
	        // NameNotFoundException means it is not installed.
	        context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
	        return true;
	    } 
	    catch(PackageManager.NameNotFoundException e)
	    {
	        return false;
	    }
	}
}
