/*
 * Shows search results for doctors, specialities or hospitals in a list, chosen by the
 * "searchfilter" and "getfrom" extras of the launching Intent. onCreate reads those extras, turns
 * any hospital or speciality name into an id through the content provider, sets the header text
 * and starts the SearchResult task. That task posts one JSON request through ICTWebServices on a
 * worker thread and parses the reply into one of the HashMap lists held in fields. onPostExecute
 * then sorts that list, binds the matching adapter and installs a click handler that opens a
 * CustomDialog just below the tapped row. The shared String field result carries the outcome code
 * from parsing back to onPostExecute. The bottom bar and the action-bar menu lead to other screens
 * or to a default-city picker.
 */
package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.adapters.DoctorListBaseAdapter;
import com.lanlavan.android.adapters.HospitalListBaseAdapter;
import com.lanlavan.android.adapters.SpecialtyBaseAdapter;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.GPSTracker;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.DistanceCalculator;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.MyComparator;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all search state in fields. SearchResult.doInBackground writes the lists and result on a
 * worker thread, and onPostExecute reads them on the UI thread after the task ends.
 */
public class SearchResultActivity extends SherlockActivity implements
		View.OnClickListener {

	/**
	 * Parsed rows, one map per JSON item. Each parse helper replaces its list with a new one on
	 * every call, so rows from an earlier search are not kept.
	 */
	ArrayList<HashMap<String, String>> specialityList;
	ArrayList<HashMap<String, String>> hospitalList;
	ArrayList<HashMap<String, String>> doctorList;
	/**
	 * Created anew at the start of every doInBackground run.
	 */
	ICTWebServices objICTWebServices;
	/**
	 * Set from the default-city dialog when the chosen city differs from the saved one.
	 */
	LocationChange objLocationChangeTask;
	/**
	 * The dialog for a tapped row; each item click replaces it with a new instance.
	 */
	CustomDialog customDialog;
	GPSTracker gps;
	TextView header_searchable, txtDistance;
	ListView list;
	/**
	 * Search inputs copied from Intent extras in onCreate and read by SearchResult. filterFrom
	 * picks the request (autofilter, spinnerfilter or mapfilter), and getFrom picks the list type
	 * under spinnerfilter.
	 */
	String searchDoctorName = "", searchHospitalID = "", searchSpecialithID="",
			getFrom = "", filterFrom = "", strDistance, hospitalName = "",
			specialityName = "", searchTextHeading = "", citID = "";

	/**
	 * result is the outcome code shared by doInBackground, getValuefromResponse and the four parse
	 * helpers. Its values are "Success", "No Details found", "JsonFormatError", "serverdown" and
	 * "Could not establish Connection"; it starts as "".
	 */
	String result = "", searched_city_id = "";
	ProgressDialog dialog;
	/**
	 * These stay 0.0 when GPS gives no fix. The parse helpers treat a 0.0 latitude or longitude as
	 * no position and leave every distance at 0.
	 */
	Double currentLattitude = 0.0, currentLongitude = 0.0;
	SpecialtyBaseAdapter slAdapter;
	HospitalListBaseAdapter hlAdapter;
	DoctorListBaseAdapter adapter;
	/**
	 * Static, so the last value is shared by every instance; the location menu item sets it from
	 * the connectivity check.
	 */
	public static boolean iNetStatus = false;
	DistanceCalculator DC;
	LinearLayout layout;
	RelativeLayout home, subscribe, explore, aboutNH, appointment,
			myhealth;
	ImageView imAppontment;
	PreferenceSettings objPreferenceSettings;
	/**
	 * Both heights are added into the y offset of every row dialog. relativelayoutheight is filled
	 * by the header's first layout pass and is 0 until then.
	 */
	int actionBarHeight;
	int relativelayoutheight;
	/**
	 * Parallel lists filled by getCityDetails: the name at index i belongs to the id at index i.
	 */
	ArrayList<String> listCity;
	ArrayList<String> listCityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		layout = (LinearLayout) findViewById(R.id.search_header);
		// Reads the header's height once it has been laid out. The listener removes itself on its
		// first call, so later layout passes do not overwrite the stored height.
		final ViewTreeObserver vto = layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				relativelayoutheight = layout.getMeasuredHeight();
				System.out.println("relativelayoutheight=" + relativelayoutheight);
			}
		});
		// This view is inflated without a parent and is never laid out, so getHeight() below
		// reports 0 and actionBarHeight holds 0.
		View view = getLayoutInflater().inflate(R.layout.my_custom_view, null);
		setUpActionBar();
		actionBarHeight = view.getHeight();
		System.out.println("actionBarHeight=" + actionBarHeight);
		// init must run before the mode branches below, because the mapfilter branch writes to
		// txtDistance, which init looks up.
		init();
		header_searchable = (TextView) findViewById(R.id.header_searchable);
		// Without a fix the coordinates keep their 0.0 defaults and the settings prompt is shown.
		// The search still runs, and every row then gets distance 0.
		gps = new GPSTracker(getApplicationContext());
		DC = new DistanceCalculator();
		if (gps.canGetLocation()) {
			currentLattitude = gps.getLatitude();
			currentLongitude = gps.getLongitude();
			System.out.println("samLongitude" + currentLongitude);

		} else {

			gps.showSettingsAlert();
		}

		list = (ListView) findViewById(R.id.list);

		// getfrom names the list type, searchfilter the mode, and searched_city_id the city sent
		// with spinner searches.
		Intent intent = getIntent();
		getFrom = intent.getStringExtra("getfrom");
		filterFrom = intent.getStringExtra("searchfilter");
		searched_city_id = intent.getStringExtra("searched_city_id");
		System.out.println("Get From=" + getFrom);
		System.out.println("Filter From=" + filterFrom);
		// Each of the three modes fills the fields SearchResult reads, sets the header and then
		// starts the task. A searchfilter value other than these three starts no search, and the
		// list stays empty.
		if (filterFrom.equals("autofilter")) {
			searchDoctorName = intent.getStringExtra("doctor");
			String preixOfDr = intent.getStringExtra("prefix");
			header_searchable.setText(preixOfDr + " " + searchDoctorName);
			new SearchResult().execute(new String[] { getFrom, filterFrom });
		} else if (filterFrom.equals("spinnerfilter")) {
			hospitalName = intent.getStringExtra("hospital");
			specialityName = intent.getStringExtra("speciality");

			// An empty hospital name means no hospital was chosen. Otherwise the name is looked up
			// in the provider list to get its provider_id.
			if (!hospitalName.equals("")) {
				Cursor hospitalCursor = getApplicationContext()
						.getContentResolver().query(
								DataBaseConstants.PROVIDER_LIST_CONTENT_URI,
								null,
								"provider_name=?",
								new String[] { hospitalName }, null);

				// The id is taken from the first matching row, so the name has to exist in the
				// local provider table.
				hospitalCursor.moveToFirst();
				searchHospitalID = hospitalCursor.getString(hospitalCursor.
						getColumnIndex("provider_id"));
				hospitalCursor.close();
				searchTextHeading = hospitalName;
				System.out.println("searchTextHeading=" + searchTextHeading);
				header_searchable.setText(hospitalName);

			}
			// Same lookup for the speciality. The id lands in searchSpecialithID, while the
			// request built in SearchResult sends the speciality by name.
			if (!specialityName.equals("")) {
				Cursor specilityCursor = getApplicationContext()
						.getContentResolver().query(
								DataBaseConstants.SPECIALITY_LIST_CONTENT_URI,
								null,
								"speciality_name=?",
								new String[] { specialityName }, null);

				specilityCursor.moveToFirst();
				searchSpecialithID = specilityCursor.getString(specilityCursor
						.getColumnIndex("speciality_id"));
				specilityCursor.close();

				// With both filters set the header reads "<hospital> - <speciality>", for example
				// "City Hospital - Cardiology". With only a speciality it reads just the
				// speciality.
				if (!hospitalName.equals("")) {
					System.out.println("searchTextHeading=" + searchTextHeading
							+ " - " + specialityName);
					header_searchable.setText(searchTextHeading + " - "
							+ specialityName);
				} else {
					System.out.println("searchTextHeading=" + specialityName);
					header_searchable.setText(specialityName);
				}
			}

			new SearchResult().execute(new String[] { getFrom, filterFrom });

		} else if (filterFrom.equals("mapfilter")) {
			// Map mode searches providers by city id and shows the city name and the distance text
			// that were passed in.
			citID = intent.getStringExtra("city_id");
			header_searchable.setText(intent.getStringExtra("city_name"));
			strDistance = intent.getStringExtra("distance");
			txtDistance.setText(strDistance);
			new SearchResult().execute(new String[] { getFrom, filterFrom });
		}

	}

	/**
	 * Binds the distance label and the bottom bar. It shows either the my-health tab or the
	 * subscribe tab, depending on the "subscribe" preference, and registers this activity as the
	 * click handler for five tabs.
	 */
	private void init() {
		txtDistance = (TextView) findViewById(R.id.header_distance_to_point);
		imAppontment = (ImageView) findViewById(R.id.imageView4);
		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout) findViewById(R.id.rel_explore);
		aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
		myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
		appointment = (RelativeLayout) findViewById(R.id.rel_appointment);
		objPreferenceSettings = new PreferenceSettings(getApplicationContext());
		if (objPreferenceSettings
				.showPreferences("subscribe", this)) {
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);
		} else {
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);

		}

		home.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		aboutNH.setOnClickListener(this);
		explore.setOnClickListener(this);
		myhealth.setOnClickListener(this);
		// The appointment tab gets the pressed background and icon but no click listener, so
		// tapping it does nothing on this screen.
		appointment
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.appointmentpressed));
		imAppontment.setImageResource(R.drawable.appointment_press);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops GPS use whenever the screen is hidden. Location is read only in onCreate, so
		// coming back through onResume does not read it again.
		gps.stopUsingGPS();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Repeats init's subscribe check, so the tabs follow a preference that changed while this
		// screen was paused.
		if (objPreferenceSettings
				.showPreferences("subscribe", this)) {
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);
		} else {
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);

		}
		// A positive count is shown on the badge; zero or less hides the badge.
		int notftnCnt = objPreferenceSettings.showDetailsInt(
				"notification_count", getApplicationContext());
		TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
		if (notftnCnt > 0) {
			notificationCountTextView
					.setText(Integer.toString(objPreferenceSettings
							.showDetailsInt(
									"notification_count",
									getApplicationContext())));
		} else {
			notificationCountTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the outer envelope and dispatches on from: 1 hospitals, 2 specialities, 3 doctors, 4
	 * hospitals from the city search. A "result" other than "success" yields "No Details found".
	 * Malformed JSON, a missing "result" key, or a "data" value that is not an array yields
	 * "JsonFormatError". For a from outside 1 to 4 the result field is returned unchanged.
	 */
	private String getValuefromResponse(String response, int from) {

		try {
			/**
			 * {"result":"success","data":} array description
			 *
			 */

			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("result")
					.equals("success")) {
				JSONArray jArray = jsonObject
						.getJSONArray("data");
				switch (from) {

				case 1:
					result = getHospitalsfromJson(jArray);
					break;

				case 2:
					result = getSpecialitiesfromJson(jArray);
					break;

				case 3:
					result = getDoctorsfromJson(jArray);
					break;

				case 4:
					result = getHospitalfromMapJson(jArray);
					break;

				}

			} else {
				result = "No Details found";

			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";

		}
		return result;

	}

	/**
	 * Builds hospitalList from the data array, one map per item, with a distance from the current
	 * position. Every key read below must exist in each item, because getString throws
	 * JSONException on a missing key. One bad item makes the call return "JsonFormatError", with
	 * hospitalList holding only the items before it. A caught NullPointerException leaves result
	 * at the value it already had.
	 */
	private String getHospitalsfromJson(JSONArray jArray) {
		hospitalList = new ArrayList<HashMap<String, String>>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> hospital = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String hospitalId = jObj
						.getString("id");
				String hospital_image = jObj
						.getString("provider_image");
				String hospital_city = jObj
						.getString("provider_city");
				String hospitalName = jObj
						.getString("provider_name");
				String hospitalLongitude = jObj
						.getString("longitude");
				String hospitalLatitude = jObj
						.getString("latitude");
				String hospitalPhone = jObj
						.getString("provider_phone");
				String hospitalCreatedDate = jObj
						.getString("create_date");
				// The distance is computed only when both current coordinates are non-zero. In
				// that case the item's latitude and longitude strings must parse as doubles.
				double distance = 0;
				if (!currentLattitude.equals(0.0)
						&& !currentLongitude.equals(0.0)) {
					distance = DC.calculateDistance(currentLattitude,
							currentLongitude, Double.parseDouble(hospitalLatitude),
							Double.parseDouble(hospitalLongitude));
					// Rounds to two decimals, for example 3.14159 * 100 = 314.159, round gives
					// 314, and 314 / 100d = 3.14.
					distance = Math.round(distance * 100) / 100d;
				}
				hospital.put("hospital_id", hospitalId);
				hospital.put("hospital_name", hospitalName);
				hospital.put("hospital_city", hospital_city);
				hospital.put("provider_phone", hospitalPhone);
				hospital.put("provider_longitude",
						hospitalLongitude);
				hospital.put("provide_latitude",
						hospitalLatitude);
				hospital.put("provider_image", hospital_image);
				// Stored as text such as "3.14", or "0.0" when no position was available.
				hospital.put("distance", String.valueOf(distance));
				hospitalList.add(hospital);

			}
			// Set only after every item parsed; an empty data array also ends here, giving
			// "Success" with an empty list.
			result = "Success";
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException ne) {

		}
		return result;
	}

	/**
	 * Same pattern as getHospitalsfromJson for speciality items. It reads the id, image, provider
	 * phone, name, coordinates and create date, and stores them with a rounded distance in
	 * specialityList.
	 */
	private String getSpecialitiesfromJson(JSONArray jArray) {
		specialityList = new ArrayList<HashMap<String, String>>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> speciality = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String specialityId = jObj
						.getString("id");
				String speciality_image = jObj
						.getString("image");
				String speciality_Phone = jObj
						.getString("provider_phone");
				String specialityName = jObj
						.getString("name");
				String speciality_longitude = jObj
						.getString("longitude");
				String speciality_latitude = jObj
						.getString("latitude");
				String createdDate = jObj
						.getString("create_date");
				double distance = 0;
				// Each speciality item carries its own coordinates, and the distance is measured
				// to them.
				if (!currentLattitude.equals(0.0)
						&& !currentLongitude.equals(0.0)) {
					distance = DC.calculateDistance(currentLattitude,
							currentLongitude,
							Double.parseDouble(speciality_latitude),
							Double.parseDouble(speciality_longitude));
					distance = Math.round(distance * 100) / 100d;
				}
				speciality.put("speciality_id", specialityId);
				speciality.put("speciality_name",
						specialityName);
				speciality
						.put("created_date", createdDate);
				speciality.put("speciality_Phone",
						speciality_Phone);
				speciality.put("speciality_longitude",
						speciality_longitude);
				speciality.put("speciality_latitude",
						speciality_latitude);
				speciality.put("image",
						speciality_image);
				speciality.put("distance", String.valueOf(distance));
				specialityList.add(speciality);

			}
			// "Success" here lets onPostExecute bind the speciality adapter.
			result = "Success";
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException ne) {

		}
		return result;
	}

	/**
	 * Same pattern for doctors, filling doctorList. It differs in that the display name joins
	 * doctor_prefix and doctor_name with one space, and the item's designation, provider name and
	 * speciality name are kept too.
	 */
	private String getDoctorsfromJson(JSONArray jArray) {
		doctorList = new ArrayList<HashMap<String, String>>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> doctor = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String doctorId = jObj
						.getString("id");
				String doctor_image = jObj
						.getString("doctor_image");
				// The stored "doctor_name" already includes the prefix, so rows show both
				// together.
				String doctorName = jObj
						.getString("doctor_prefix")
						+ " "
						+ jObj.getString("doctor_name");
				String doctorPhone = jObj
						.getString("doctor_phone");
				String doctorLatitude = jObj
						.getString("latitude");
				String doctorLongitude = jObj
						.getString("longitude");

				String doctorDesignation = jObj
						.getString("designation");
				String doctorProvidername = jObj
						.getString("provider_name");
				// The speciality comes from the item's "name" key.
				String doctorSpeciality = jObj
						.getString("name");
				double distance = 0;
				if (!currentLattitude.equals(0.0)
						&& !currentLongitude.equals(0.0)) {
					distance = DC.calculateDistance(currentLattitude,
							currentLongitude,
							Double.parseDouble(doctorLatitude),
							Double.parseDouble(doctorLongitude));
					distance = Math.round(distance * 100) / 100d;
				}
				doctor.put("doctor_id", doctorId);
				doctor.put("doctor_name", doctorName);
				doctor.put("doctor_phone", doctorPhone);
				doctor.put("doctor_latitude", doctorLatitude);
				doctor.put("doctor_longitude", doctorLongitude);
				doctor.put("image", doctor_image);
				doctor.put("designation",
						doctorDesignation);
				doctor.put("provider", doctorProvidername);
				doctor.put("speciality", doctorSpeciality);
				doctor.put("distance", String.valueOf(distance));
				doctorList.add(doctor);
			}
			result = "Success";
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException ne) {

		}
		return result;

	}

	/**
	 * Same keys and the same map layout as getHospitalsfromJson, used for the city search (from =
	 * 4). Because the maps match, the same HospitalListBaseAdapter can show either list.
	 */
	private String getHospitalfromMapJson(JSONArray jArray) {
		hospitalList = new ArrayList<HashMap<String, String>>();

		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> hospital = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String hospitalId = jObj
						.getString("id");
				String hospital_image = jObj
						.getString("provider_image");
				String hospital_city = jObj
						.getString("provider_city");
				String hospitalName = jObj
						.getString("provider_name");
				String hospitalPhone = jObj
						.getString("provider_phone");
				String hospitalCreatedDate = jObj
						.getString("create_date");
				String hospitalLongitude = jObj
						.getString("longitude");
				String hospitalLatitude = jObj
						.getString("latitude");
				double distance = 0;
				if (!currentLattitude.equals(0.0)
						&& !currentLongitude.equals(0.0)) {
					distance = DC.calculateDistance(currentLattitude,
							currentLongitude, Double.parseDouble(hospitalLatitude),
							Double.parseDouble(hospitalLongitude));
					// Same two-decimal rounding as the other helpers.
					distance = Math.round(distance * 100) / 100d;
				}
				hospital.put("hospital_id", hospitalId);
				hospital.put("hospital_name", hospitalName);
				hospital.put("hospital_city", hospital_city);
				hospital.put("provider_phone", hospitalPhone);
				hospital.put("provider_longitude",
						hospitalLongitude);
				hospital.put("provide_latitude",
						hospitalLatitude);
				hospital.put("distance", String.valueOf(distance));
				hospital.put("provider_image", hospital_image);

				hospitalList.add(hospital);

			}
			result = "Success";
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException ne) {

		}
		return result;
	}

	/**
	 * AsyncTask that shows a non-cancelable progress dialog and sends one web request in
	 * doInBackground, chosen by filterFrom and getFrom. It then hands the outcome code to
	 * onPostExecute. The execute arguments are only printed; the branch is chosen from the
	 * activity fields.
	 */
	public class SearchResult extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			objICTWebServices = new ICTWebServices(SearchResultActivity.this);

			System.out.println("first Argument=" + params[0]);
			System.out.println("second Argument=" + params[1]);
			// autofilter posts {"doctor_name": ...} to GetDoctorByname and parses the reply as
			// doctors.
			if (filterFrom.equals("autofilter")) {

				String url = MyConstants.SERVICE_URL + "GetDoctorByname";
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("doctor_name",
							searchDoctorName);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("Value sending", "GetDoctorByname" + jObj.toString());
				String doctorResponse = objICTWebServices.getFilterResult(
						jObj.toString(), url);
				// The service returns the marker strings "serverdown" or "Could not establish
				// Connection" instead of a body. Either one is passed straight through, and
				// onPostExecute sends both to InternetManager.
				if(doctorResponse.equals("serverdown")){
                    result = "serverdown";
                    return result;
				}else if (doctorResponse.equals("Could not establish Connection")) {
					result = "Could not establish Connection";
					return result;

				}else {
					result = getValuefromResponse(
							doctorResponse,
							3);
					if (!result.equals("Success")) {
						return result;
					}
				}

			} else if (filterFrom.equals("spinnerfilter")) {

				// All three spinner cases post to GetDoctorFilter with doctor_location_id,
				// speciality and provider. The case decides which filter is sent empty and how the
				// reply is parsed. For Doctor, both filters are kept and the reply is parsed as
				// doctors.
				if (getFrom.equals("Doctor")) {

					String url = MyConstants.SERVICE_URL + "GetDoctorFilter";
					JSONObject jObj = new JSONObject();
					try {
						jObj.put(
								"doctor_location_id",
								searched_city_id);
						jObj.put(
								"speciality",
								specialityName);
						jObj.put("provider",
								searchHospitalID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.d("Value sending", "GetDoctorFilter-Doctor"
							+ jObj.toString());
					String doctorResponse = objICTWebServices.getFilterResult(
							jObj.toString(), url);
					if(doctorResponse.equals("serverdown")){
                        result = "serverdown";
                        return result;
					}else if (doctorResponse.equals("Could not establish Connection")) {
						result = "Could not establish Connection";
						return result;
					}else {

					result = getValuefromResponse(
							doctorResponse,
							3);
					if (!result.equals("Success")) {
						return result;
					}
					}

				} else if (getFrom.equals("Speciality")) {
					// For Speciality the speciality is sent empty and the provider id is kept, and
					// the reply is parsed as specialities (2).
					String url = MyConstants.SERVICE_URL + "GetDoctorFilter";
					JSONObject jObj = new JSONObject();
					try {
						jObj.put(
								"doctor_location_id",
								searched_city_id);
						jObj.put(
								"speciality", "");
						jObj.put("provider",
								searchHospitalID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.d("Value sending", "GetDoctorFilter-Speciality"
							+ jObj.toString());
					String specialityResponse = objICTWebServices
							.getFilterResult(jObj.toString(), url);
					if(specialityResponse.equals("serverdown")){
                        result = "serverdown";
                        return result;
					}else if (specialityResponse.equals("Could not establish Connection")) {
						result = "Could not establish Connection";
						
						return result;
					}else{
					result = getValuefromResponse(
							specialityResponse,
							2);
					if (!result.equals("Success")) {
						return result;
					}
					}

				} else if (getFrom.equals("Hospital")) {
					// For Hospital the provider is sent empty and the speciality name is kept, and
					// the reply is parsed as hospitals (1).
					String url = MyConstants.SERVICE_URL + "GetDoctorFilter";
					JSONObject jObj = new JSONObject();
					try {
						jObj.put(
								"doctor_location_id",
								searched_city_id);
						jObj.put(
								"speciality",
								specialityName);
						jObj.put("provider", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.d("Value sending", "GetDoctorFilter-Hospital"
							+ jObj.toString());
					String hospitalResponse = objICTWebServices.getFilterResult(
							jObj.toString(), url);

					if(hospitalResponse.equals("serverdown")){
						result = "serverdown";
						return result;
					}else if (hospitalResponse.equals("Could not establish Connection")) {
						result = "Could not establish Connection";
						return result;
					}else {
					result = getValuefromResponse(
							hospitalResponse,
							1);
					if (!result.equals("Success")) {
						return result;
					}
					}

				}
			} else if (filterFrom.equals("mapfilter")) {
				// mapfilter posts {"city_id": citID} to GetProviderCity and parses the reply as
				// city hospitals (4).
				String hospitalfrmCityurl = MyConstants.SERVICE_URL + "GetProviderCity";
				JSONObject jhospitalfrmCityObj = new JSONObject();
				try {
					jhospitalfrmCityObj.put(
							"city_id", citID);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("Value sending", "GetProviderCity"
						+ jhospitalfrmCityObj.toString());
				String hospitalResponseFrmCity = objICTWebServices
						.getFilterResult(jhospitalfrmCityObj.toString(),
								hospitalfrmCityurl);
				if(hospitalResponseFrmCity.equals("serverdown")){
                    result = "serverdown";
                    return result;
				}else if (hospitalResponseFrmCity.equals("Could not establish Connection")) {
					result = "Could not establish Connection";
					return result;

				}else {

				result = getValuefromResponse(
						hospitalResponseFrmCity,
						4);
				if (!result.equals("Success"))
					return result;
				}

			}
			// If no branch matched, this returns result as it stood, which is "" on a first run.
			// onPostExecute treats that like a network failure.
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request. The dialog is kept in a field so that
			// onPostExecute can dismiss it.
			dialog = new ProgressDialog(SearchResultActivity.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The search screen is opened again and this one finishes, so the back key does not
			// lead to the empty result list.
			if (result.equals("No Details found")) {
				Log.d("Robin", "hii2");
				Toast.makeText(SearchResultActivity.this,
						"Sorry No result Found", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(SearchResultActivity.this,
						SearchActivity.class);
				startActivity(i);
				finish();

			} else if (result.equals("Success")) {
				if (filterFrom.equals("autofilter")) {
					Log.d("Robin", "hii1");
					// With an empty doctor array no adapter is set and the list shows no rows,
					// though the click listener below is still installed.
					if (doctorList.size() > 0) {
						// Collections.sort is stable, so reversing first makes items that
						// MyComparator ranks equal come out in the reverse of the server's order.
						Collections.reverse(doctorList);
						Collections.sort(doctorList, new MyComparator());
						adapter = new DoctorListBaseAdapter(
								SearchResultActivity.this, doctorList);
						list.setAdapter(adapter);
					}
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapter,
								final View v, final int position, long id) {

							// The row's bottom padding grows from 8 to 83 pixels while its dialog
							// is open; onDismiss sets it back to 8.
							v.setPadding(8, 8, 8, 83);

							// set new background
							final int[] mColors = { Color.parseColor("#A6EDF5"),
									Color.parseColor("#A6EDF5") };
							// Both gradient colors are the same, which gives a flat highlight fill
							// with a 2-pixel grey border.
							GradientDrawable gradient = new GradientDrawable(
									GradientDrawable.Orientation.BOTTOM_TOP,
									mColors);
							gradient.setShape(GradientDrawable.RECTANGLE);
							gradient.setCornerRadius(1f);
							gradient.setStroke(2,
									Color.parseColor("#BBB7B7"));
							v.setBackgroundDrawable(gradient);

							int edge = v.getTop() + v.getRight();

							int h = v.getHeight();
							// The row carries the doctor's id, coordinates and phone in EditText
							// views, and the dialog's arguments are read from there.
							EditText drID = (EditText) v
									.findViewById(R.id.doctor_id);
							String doctID = drID.getText().toString();
							TextView doctor_name = (TextView) v
									.findViewById(R.id.doctor_name);
							System.out.println("doctName="
									+ doctor_name.getText().toString());

							EditText edlatitude = (EditText) v
									.findViewById(R.id.doctor_latitude);
							String strlatitude = edlatitude.getText()
									.toString();
							EditText edlongitude = (EditText) v
									.findViewById(R.id.doctor_longitude);
							String longitude = edlongitude.getText().toString();
							EditText edphone = (EditText) v
									.findViewById(R.id.doctor_phone);
							String phone = edphone.getText().toString();
							// The "doctor" argument tells CustomDialog the kind of item; every
							// handler uses the same activity_search_filter_menu layout.
							customDialog = new CustomDialog(
									SearchResultActivity.this,
									R.layout.activity_search_filter_menu,
									"doctor",
									doctID, strlatitude, longitude, phone);

							customDialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(0)); // Set transparect

							customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							// Copies the window's current attributes, then sets full width and
							// wrapped height. The width is replaced by the row width further down.
							WindowManager.LayoutParams lparams = new WindowManager.LayoutParams();
							Window window = customDialog.getWindow();
							lparams.copyFrom(window.getAttributes());
							lparams.width = WindowManager.LayoutParams.MATCH_PARENT;
							lparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
							window.setAttributes(lparams);

							WindowManager.LayoutParams params = customDialog
									.getWindow().getAttributes();
							// For the last row and for other rows the offset is the same: y = top
							// + height + 98 + actionBarHeight + relativelayoutheight. For example,
							// top 200, height 120, actionBarHeight 0 and header 60 give 200 + 120
							// + 98 + 0 + 60 = 478.
							if (list.getCount() == position + 1) {
								params.y = v.getTop()
										+ v.getHeight()
										+ 98
										+ actionBarHeight + relativelayoutheight;
							} else {
								params.y = v.getTop()
										+ v.getHeight()
										+ 98
										+ actionBarHeight + relativelayoutheight;
								
							}
							// With TOP | LEFT gravity, x and y are offsets from the top-left
							// corner, so the dialog sits 16 pixels in, as wide as the row.
							params.x = 16;
							int view_width = v.getWidth();
							
							params.width = view_width;
							params.gravity = Gravity.TOP | Gravity.LEFT;
							customDialog.getWindow().setAttributes(params);

							customDialog.show();
							System.out.println("v.getTop()="+v.getTop()+"v.getHeight()="+v.getHeight()+"actionBarHeight="+actionBarHeight+"relativelayoutheight="+relativelayoutheight);
							// The dim level is changed after show() and written back to the
							// window, so the list behind stays undimmed.
							WindowManager.LayoutParams lp = customDialog.getWindow()
									.getAttributes();
							lp.dimAmount = 0.0f; // Dim level: 0.0 no dim, 0.5 medium, 1.0 black
							customDialog.getWindow().setAttributes(lp);
							// A final copy of the row, so that the dismiss listener can restore
							// it.
							final View vv = v;
							customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									System.out.println("BB");
									vv.setPadding(8, 8, 8, 8);

									// new int[2] is {0, 0}, a fully transparent fill, so after
									// dismissal only the grey stroke remains around the row.
									GradientDrawable gradient = new GradientDrawable(
											GradientDrawable.Orientation.BOTTOM_TOP,
											new int[2]);
									gradient.setShape(GradientDrawable.RECTANGLE);
									gradient.setCornerRadius(1f);
									gradient.setStroke(2,
											Color.parseColor("#BBB7B7"));
									vv.setBackgroundDrawable(gradient);

								}
							});

						}

					});
				} else if (filterFrom.equals("spinnerfilter")) {
					if (getFrom.equals("Doctor")) {
						// Sorted without the reverse step used in autofilter, and the adapter is
						// set even when the list is empty.
						Collections.sort(doctorList, new MyComparator());
						Log.d("Robin", "hii2");
						adapter = new DoctorListBaseAdapter(
								SearchResultActivity.this, doctorList);
						list.setAdapter(adapter);

						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapter,
									final View v, final int position, long id) {
								// Same highlight, row reading and dialog placement as the
								// autofilter handler.
								v.setPadding(8, 8, 8, 83);

								final int[] mColors = {
										Color.parseColor("#A6EDF5"),
										Color.parseColor("#A6EDF5") };
								GradientDrawable gradient = new GradientDrawable(
										GradientDrawable.Orientation.BOTTOM_TOP,
										mColors);
								gradient.setShape(GradientDrawable.RECTANGLE);
								gradient.setCornerRadius(1f);
								gradient.setStroke(2,
										Color.parseColor("#BBB7B7"));
								v.setBackgroundDrawable(gradient);

								int edge = v.getTop() + v.getRight();

								int h = v.getHeight();
								EditText drID = (EditText) v
										.findViewById(R.id.doctor_id);
								String doctID = drID.getText().toString();
								TextView view = (TextView) v
										.findViewById(R.id.doctor_name);
								System.out.println("doctID=" + doctID);

								EditText edlatitude = (EditText) v
										.findViewById(R.id.doctor_latitude);
								String strlatitude = edlatitude.getText()
										.toString();
								EditText edlongitude = (EditText) v
										.findViewById(R.id.doctor_longitude);
								String longitude = edlongitude.getText()
										.toString();
								EditText edphone = (EditText) v
										.findViewById(R.id.doctor_phone);
								String phone = edphone.getText().toString();

								customDialog = new CustomDialog(
										SearchResultActivity.this,
										R.layout.activity_search_filter_menu,
										"doctor",
										doctID, strlatitude, longitude, phone);

								// Here the no-title feature is requested before the background is
								// set, and no MATCH_PARENT step is done; the width comes only from
								// the row width.
								customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								customDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(0)); // Set
																// transparect

								WindowManager.LayoutParams params = customDialog
										.getWindow().getAttributes();
								// Same offset formula, for example 200 + 120 + 98 + 0 + 60 = 478
								// for a row at top 200 with height 120.
								params.y = v.getTop()
										+ v.getHeight()
										+ 98
										+ actionBarHeight + relativelayoutheight;
								params.x = 16;
								int view_width = v.getWidth();

								params.width = view_width;
								params.gravity = Gravity.TOP | Gravity.LEFT;
								customDialog.getWindow().setAttributes(params);

								customDialog.show();
								System.out.println("v.getTop()="+v.getTop()+"v.getHeight()="+v.getHeight()+"actionBarHeight="+actionBarHeight+"relativelayoutheight="+relativelayoutheight);
								WindowManager.LayoutParams lp = customDialog
										.getWindow().getAttributes();
								lp.dimAmount = 0.0f; // Dim level: 0.0 no dim, 0.5 medium, 1.0 black
								customDialog.getWindow().setAttributes(lp);
								final View vv = v;
								customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										System.out.println("BB");
										vv.setPadding(8, 8, 8, 8);
										// Unlike the autofilter handler, dismissal also resets the
										// list's padding to 15, 0, 15, 10.
										list.setPadding(15, 0, 15, 10);
										GradientDrawable gradient = new GradientDrawable(
												GradientDrawable.Orientation.BOTTOM_TOP,
												new int[2]);
										gradient.setShape(GradientDrawable.RECTANGLE);
										gradient.setCornerRadius(1f);
										gradient.setStroke(
												2,
												Color.parseColor("#BBB7B7"));
										vv.setBackgroundDrawable(gradient);

									}
								});
							}

						});

					} else if (getFrom.equals("Speciality")) {
						// Speciality rows from getSpecialitiesfromJson are sorted and shown with
						// SpecialtyBaseAdapter.
						Collections.sort(specialityList, new MyComparator());
						Log.d("Robin", "hii3");
						slAdapter = new SpecialtyBaseAdapter(
								SearchResultActivity.this, specialityList);
						list.setAdapter(slAdapter);
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapter,
									final View v, final int position, long id) {
								v.setPadding(8, 8, 8, 83);

								final int[] mColors = {
										Color.parseColor("#A6EDF5"),
										Color.parseColor("#A6EDF5") };
								GradientDrawable gradient = new GradientDrawable(
										GradientDrawable.Orientation.BOTTOM_TOP,
										mColors);
								gradient.setShape(GradientDrawable.RECTANGLE);
								gradient.setCornerRadius(1f);
								gradient.setStroke(2,
										Color.parseColor("#BBB7B7"));
								v.setBackgroundDrawable(gradient);

								int edge = v.getTop() + v.getRight();

								int h = v.getHeight();
								// The row's hidden fields hold the speciality id, coordinates and
								// phone, filled from the keys stored by getSpecialitiesfromJson.
								EditText specialityID = (EditText) v
										.findViewById(R.id.speciality_id);
								String specID = specialityID.getText()
										.toString();
								System.out.println("specID="
										+ specialityID.getText().toString());

								EditText edlatitude = (EditText) v
										.findViewById(R.id.speciality_latitude);
								String strlatitude = edlatitude.getText()
										.toString();
								EditText edlongitude = (EditText) v
										.findViewById(R.id.speciality_longitude);
								String longitude = edlongitude.getText()
										.toString();
								EditText edphone = (EditText) v
										.findViewById(R.id.speciality_phone);
								String phone = edphone.getText().toString();

								// The "speciality" type plus the id text read from the row; it is
								// the same value as specID above.
								customDialog = new CustomDialog(
										SearchResultActivity.this,
										R.layout.activity_search_filter_menu,
										"speciality",
										specialityID.getText().toString(),
										strlatitude, longitude, phone);
								customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								customDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(0)); // Set
																// transparect

								WindowManager.LayoutParams params = customDialog
										.getWindow().getAttributes();
								// Same placement formula as the other handlers, putting the dialog
								// just under the tapped row.
								params.y = v.getTop()
										+ v.getHeight()
										+ 98
										+ actionBarHeight + relativelayoutheight;
								params.x = 16;
								int view_width = v.getWidth();

								params.width = view_width;
								params.gravity = Gravity.TOP | Gravity.LEFT;
								customDialog.getWindow().setAttributes(params);

								customDialog.show();
								System.out.println("v.getTop()="+v.getTop()+"v.getHeight()="+v.getHeight()+"actionBarHeight="+actionBarHeight+"relativelayoutheight="+relativelayoutheight);

								WindowManager.LayoutParams lp = customDialog
										.getWindow().getAttributes();
								lp.dimAmount = 0.0f; // Dim level: 0.0 no dim, 0.5 medium, 1.0 black
								customDialog.getWindow().setAttributes(lp);
								final View vv = v;
								customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										System.out.println("BB");
										// Restores normal padding on the row and the list after
										// the dialog closes.
										vv.setPadding(8, 8, 8, 8);
										list.setPadding(15, 0, 15, 10);
										GradientDrawable gradient = new GradientDrawable(
												GradientDrawable.Orientation.BOTTOM_TOP,
												new int[2]);
										gradient.setShape(GradientDrawable.RECTANGLE);
										gradient.setCornerRadius(1f);
										gradient.setStroke(
												2,
												Color.parseColor("#BBB7B7"));
										vv.setBackgroundDrawable(gradient);

									}
								});

							}

						});

					} else if (getFrom.equals("Hospital")) {
						// Hospital rows from getHospitalsfromJson are sorted and shown with
						// HospitalListBaseAdapter.
						Collections.sort(hospitalList, new MyComparator());
						hlAdapter = new HospitalListBaseAdapter(
								SearchResultActivity.this, hospitalList);
						list.setAdapter(hlAdapter);
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapter,
									final View v, final int position, long id) {
								v.setPadding(8, 8, 8, 83);
								final int[] mColors = {
										Color.parseColor("#A6EDF5"),
										Color.parseColor("#A6EDF5") };
								GradientDrawable gradient = new GradientDrawable(
										GradientDrawable.Orientation.BOTTOM_TOP,
										mColors);
								gradient.setShape(GradientDrawable.RECTANGLE);
								gradient.setCornerRadius(1f);
								gradient.setStroke(2,
										Color.parseColor("#BBB7B7"));
								v.setBackgroundDrawable(gradient);

								// The row width is captured here and becomes the dialog width
								// below.
								int view_width = v.getWidth();
								int edge = v.getTop() + v.getRight();

								int h = v.getHeight();
								// Reads the hospital id, coordinates and phone from the row's
								// provider fields.
								EditText hospitalID = (EditText) v
										.findViewById(R.id.hospital_id);
								String hospID = hospitalID.getText().toString();
								EditText edlatitude = (EditText) v
										.findViewById(R.id.provider_latitude);
								String strlatitude = edlatitude.getText()
										.toString();
								EditText edlongitude = (EditText) v
										.findViewById(R.id.provider_longitude);
								String longitude = edlongitude.getText()
										.toString();
								EditText edphone = (EditText) v
										.findViewById(R.id.provider_phone);
								String phone = edphone.getText().toString();
								System.out.println("HOSP="
										+ hospitalID.getText().toString());
								// The "provider" type is used for hospitals in both the spinner
								// and the map modes.
								customDialog = new CustomDialog(
										SearchResultActivity.this,
										R.layout.activity_search_filter_menu,
										"provider",
										hospitalID.getText().toString(),
										strlatitude, longitude, phone);

								customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								customDialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(0)); // Set
																// transparect

								WindowManager.LayoutParams params = customDialog
										.getWindow().getAttributes();
								// Same placement formula; relativelayoutheight is the header
								// height measured in onCreate.
								params.y = v.getTop()
										+ v.getHeight()
										+ 98
										+ actionBarHeight + relativelayoutheight;
								params.x = 16;

								params.width = view_width;
								params.gravity = Gravity.TOP | Gravity.LEFT;
								customDialog.getWindow().setAttributes(params);

								customDialog.show();
								System.out.println("v.getTop()="+v.getTop()+"v.getHeight()="+v.getHeight()+"actionBarHeight="+actionBarHeight+"relativelayoutheight="+relativelayoutheight);
								WindowManager.LayoutParams lp = customDialog
										.getWindow().getAttributes();
								lp.dimAmount = 0.0f; // Dim level: 0.0 no dim, 0.5 medium, 1.0 black
								customDialog.getWindow().setAttributes(lp);
								final View vv = v;
								customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										System.out.println("BB");
										vv.setPadding(8, 8, 8, 8);
										list.setPadding(15, 0, 15, 10);
										GradientDrawable gradient = new GradientDrawable(
												GradientDrawable.Orientation.BOTTOM_TOP,
												new int[2]);
										gradient.setShape(GradientDrawable.RECTANGLE);
										gradient.setCornerRadius(1f);
										gradient.setStroke(
												2,
												Color.parseColor("#BBB7B7"));
										vv.setBackgroundDrawable(gradient);

									}
								});

							}

						});
					}

				} else if (filterFrom
						.equals("mapfilter")) {
					// Map mode uses the same hospital adapter and click handling as the Hospital
					// case, fed by getHospitalfromMapJson.
					Log.d("Robin", "hii3");
					Collections.sort(hospitalList, new MyComparator());
					hlAdapter = new HospitalListBaseAdapter(
							SearchResultActivity.this, hospitalList);
					list.setAdapter(hlAdapter);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapter,
								final View v, final int position, long id) {
							// Highlights the tapped row exactly as the spinner handlers do.
							v.setPadding(8, 8, 8, 83);
							final int[] mColors = { Color.parseColor("#A6EDF5"),
									Color.parseColor("#A6EDF5") };
							GradientDrawable gradient = new GradientDrawable(
									GradientDrawable.Orientation.BOTTOM_TOP,
									mColors);
							gradient.setShape(GradientDrawable.RECTANGLE);
							gradient.setCornerRadius(1f);
							gradient.setStroke(2,Color.parseColor("#BBB7B7"));
							v.setBackgroundDrawable(gradient);

							int edge = v.getTop() + v.getRight();

							int h = v.getHeight();
							int view_width = v.getWidth();

							EditText hospitalID = (EditText) v
									.findViewById(R.id.hospital_id);
							String hospID = hospitalID.getText().toString();
							EditText edlatitude = (EditText) v
									.findViewById(R.id.provider_latitude);
							String strlatitude = edlatitude.getText()
									.toString();
							EditText edlongitude = (EditText) v
									.findViewById(R.id.provider_longitude);
							String longitude = edlongitude.getText()
									.toString();
							EditText edphone = (EditText) v
									.findViewById(R.id.provider_phone);
							String phone = edphone.getText().toString();

							customDialog = new CustomDialog(
									SearchResultActivity.this,
									R.layout.activity_search_filter_menu,
									"provider",
									hospitalID.getText().toString(),
									strlatitude, longitude, phone);

							customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							customDialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(0)); // Set transparect

							WindowManager.LayoutParams params = customDialog
									.getWindow().getAttributes();
							// Same offset as every other handler: row bottom plus 98 plus both
							// stored heights.
							params.y = v.getTop()
									+ v.getHeight()
									+ 98
									+ actionBarHeight + relativelayoutheight;
							params.x = 16;

							params.width = view_width;
							params.gravity = Gravity.TOP | Gravity.LEFT;
							customDialog.getWindow().setAttributes(params);

							customDialog.show();
							System.out.println("v.getTop()=v.getTop()v.getHeight()="+v.getHeight()+"actionBarHeight="+actionBarHeight+"relativelayoutheight="+relativelayoutheight);
							WindowManager.LayoutParams lp = customDialog.getWindow()
									.getAttributes();
							lp.dimAmount = 0.0f; // Dim level: 0.0 no dim, 0.5 medium, 1.0 black
							customDialog.getWindow().setAttributes(lp);

							final View vv = v;
							// Restores the row's padding and border and the list padding when the
							// dialog closes.
							customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									System.out.println("BB");
									vv.setPadding(8, 8, 8, 8);
									list.setPadding(15, 0, 15, 10);
									GradientDrawable gradient = new GradientDrawable(
											GradientDrawable.Orientation.BOTTOM_TOP,
											new int[2]);
									gradient.setShape(GradientDrawable.RECTANGLE);
									gradient.setCornerRadius(1f);
									gradient.setStroke(2,
											Color.parseColor("#BBB7B7"));
									vv.setBackgroundDrawable(gradient);

								}
							});

						}

					});
				}

			} else {

				// Every other code ("serverdown", "Could not establish Connection",
				// "JsonFormatError" or "") opens InternetManager as a new task without animation
				// and closes this screen.
				Intent intent = new Intent();
				intent.setClass(SearchResultActivity.this,
						InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

		}

	}

	// LAYOUT ONCLIK EVENT
	@Override
	public void onClick(View v) {
		// Maps each registered bottom-bar layout to its activity. No finish() is called, so this
		// screen stays on the back stack.
		Intent i = null;
		switch (v.getId()) {
		case R.id.rel_home:
			i = new Intent(this, MainActivity.class);
			break;
		case R.id.rel_about:
			Log.d("@Robin Hospital map LOacation", "inside oabout click");
			i = new Intent(this, AboutNHActivity.class);
			break;
		case R.id.rel_explore:
			i = new Intent(this, HospitalMapLocationActivity.class);
			break;
		case R.id.rel_my_health:
			Log.d("@Robin Hospital map LOacation", "inside oabout click");
			i = new Intent(this, MyHealthActivity.class);
			break;

		case R.id.rel_subscribe:
			// The subscribe tab opens the ComingSoon screen.
			i = new Intent(this, ComingSoon.class);

			break;
		}
		startActivity(i);
	}

	// END LAYOUT ONCLIK EVNT

	// ACTION BAR MENU

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getSupportMenuInflater();
		// Inflates the hospital_map_location menu, whose location, privacy and terms items are
		// handled below.
		inflater.inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("@Robin", "Sam0");
		switch (item.getItemId()) {

		case R.id.location:
			// The city list is refreshed from the content provider only when the connectivity
			// check passes, and the dialog appears only when at least one city exists.
			Internetchecker icObj = new Internetchecker(
					getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			if (iNetStatus) {
				getCityDetails(this);
				Log.d("@Robin", "Sam2");
				if (listCity.size() > 0) {
					// Copies the names into an array in the same order, so dialog index i maps to
					// index i of both listCity and listCityId.
					CharSequence[] items = new CharSequence[listCity.size()];
					for (int i = 0; i < listCity.size(); i++) {
						items[i] = listCity.get(i);
					}
					setDefaultCity(this, items);

				}

			} else {
				Toast.makeText(this,
						"No internet Connection", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.privacy:
			Intent privacyIntent = new Intent(this,
					PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
			break;

		case R.id.terms:
			Intent termsIntent = new Intent(this,
					TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;
		}
		// Every item also goes to the superclass, including the ones handled here.
		return super.onOptionsItemSelected(item);
	}

	// END ACTION BAR MENU

	// SELECT CITY DIALOG AND POST VALUES
	public void setDefaultCity(Context context, final CharSequence[] city) {
		// Preselects the saved city. indexOf returns -1 when the saved name is not in the list,
		// which leaves no item checked.
		final String defaultCity = objPreferenceSettings.showDetails(
				"cityname", this);
		int selectedPosition = listCity.indexOf(defaultCity);
		// "citylength" holds the selected index as text. Seeding it with the current position
		// means OK without a new tap keeps the current city, and -1 makes OK return at once.
		objPreferenceSettings.savePref("citylength",
				String.valueOf(selectedPosition));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(city, selectedPosition,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each tap overwrites the stored index, so OK acts on the last item
						// tapped.
						objPreferenceSettings.savePref(
								"citylength",
								String.valueOf(which));
					}
				});
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the index back. A negative value means nothing was selected, and
						// nothing is saved.
						int pos = Integer.valueOf(objPreferenceSettings
								.showDetails("citylength",
										SearchResultActivity.this));
						if (pos < 0) {
							return;
						}

						Log.d("Robin", "OK" + pos + listCity.get(pos)
								+ listCity.get(pos));

						// Saves the flag and the name and id at the same index of the parallel
						// lists.
						objPreferenceSettings.SavePreferences(
								"setdefaultcity", true);

						objPreferenceSettings.savePref(
								"cityname", listCity.get(pos));
						objPreferenceSettings.savePref(
								"cityid", listCityId.get(pos));

						Log.d("Robin",
								"OK"
										+ objPreferenceSettings.showDetails(
												"cityname",
												SearchResultActivity.this));
						// Only a different city starts LocationChange with the new city id.
						// Picking the current city again just rewrites the same preferences.
						if (listCity.get(pos).equals(defaultCity) == false) {
							Log.d("Robin", "OKNot EQUAl");
							objLocationChangeTask = new LocationChange(
									SearchResultActivity.this, listCityId.get(pos));
							objLocationChangeTask.execute();
						}
					}
				});
		// Cancel saves nothing further. A tapped index may remain in "citylength", but it is
		// seeded again the next time the dialog opens.
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Rebuilds both lists on every call from the city content URI, in cursor order, keeping them
	 * parallel. With no rows both lists stay empty, and the caller then shows no dialog.
	 */
	public void getCityDetails(Context context) {
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();
		Uri city_data = DataBaseConstants.CITY_LIST_CONTENT_URI;
		Cursor cur = context.getContentResolver().query(city_data, null, null,
				null, null);
		if (cur.getCount() > 0) {
			// The cursor starts before the first row, so moveToNext visits each row exactly once.
			while (cur.moveToNext()) {
				listCityId.add(cur.getString(cur
						.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur
						.getColumnIndex("city_name")));

			}
		}
		cur.close();
	}

	// END SELECT CITY DIALOG AND POST VALUES

	private void setUpActionBar() {

		// Replaces the title with its own inflated my_custom_view, centered with wrapped width and
		// full bar height, and colors the bar from action_bar_bg. This copy is separate from the
		// unattached one that onCreate measures.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View customView = LayoutInflater.from(this).inflate(
				R.layout.my_custom_view, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setCustomView(customView, params);
		int color = getApplicationContext().getResources().getColor(
				R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(color));

	}

}
