/*
 * Gathers shared string constants: key and file names for SharedPreferences, result and error
 * messages, and the two service endpoints.
 */
package com.lanlavan.android.utility;

public class MyConstants {
	/**
	 * PREFS_NAME is the preference file that PreferenceSettings uses for its boolean and string
	 * values.
	 */
	public static final String PREFS_NAME = "lanlavan_preferences";
	public static final String SUBSCRIBE = "subscribe";
	public static final String SERVERDOWN = "serverdown";
	public static final String localDB = "localDB";
	
	
	public static final String JSONEXCEPTION = "JsonFormatError";
	public static final String CONNECTION_ERROR = "Could not establish Connection";
	/**
	 * Both endpoints are read from JVM system properties when the class loads, with the built-in
	 * default used when the property is unset.
	 */
	public static final String SERVICE_URL = System.getProperty("SERVICE_URL", "http://203.0.113.10/Health/index.php/Api/");
	public static final String DIRECTIONS_URL = System.getProperty("DIRECTIONS_URL", "http://maps.googleapis.com/maps/api/directions/json");
	public static final String PREFS_MRN = "MRN_number";
	public static final String PREFS_PHNO = "phonenumber";
	public static final String PREFS_MYHEALTHLIMITCOUNT = "1";
	
	public static final String PREFS_ISDEFAULTLOAD = "default";
	public static final String PREFS_DEFAULTLOAD = "";
	public static final String PREFS_CITY = "setdefaultcity";
	
	public static final String PREF_DEFAULT_CITY_ID ="cityid";
	public static final String PREF_city_Position = "citylength";
	public static final String PREFS_DEFAULT_CITY_NAME = "cityname";
	
	public static final String PREFS_USER_NAME = "user_name";
	/**
	 * PreferenceSettings uses this value as the name of a separate preference file that holds
	 * integer counts, not as a key.
	 */
	public static final String PREFS_NOTIFICATION_COUNT="notification_count";
	public static final String PREFS_DEFAULT_CONTENT_LAST_UPDATE="";
	public static final String Success = "Success";
	public static final String Failure = "No Details found";
	public static final String InvalidMRN = "Invalid MRN Number";
	public static final String InvalidOTP = "Invalid One Time Password";

}
