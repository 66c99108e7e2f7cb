/*
 * Shows the details of one hospital whose id arrives as the "hospitalid" intent extra, and lets
 * the user go on to a speciality, a dialer, directions, appointments and the app's other sections.
 * Each time the activity resumes it checks connectivity and runs GetHospitalDetailTask. That task
 * sends the id as JSON to NHWebServices off the main thread and parses the reply into fields and
 * two parallel speciality lists, then fills the views on the main thread. After a successful load,
 * calculateDistance assigns LM and sets the distance text, which direction and onItemClick later
 * read. A menu entry reads cities from a content provider and stores the chosen default city in
 * preferences.
 */
package com.lanlavan.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.adapters.SpecialityListBaseAdapter;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.map.NavigationActivity;
import com.lanlavan.android.model.Hospital;
import com.lanlavan.android.utility.DistanceCalculator;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.MyHelper;
import com.lanlavan.android.utility.MyLocationManger;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.NHWebServices;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listeners so that the speciality list and the six footer tabs report back to
 * this activity. The tabs are wired in init and the list in onResume.
 */
public class ShowHospitalActivity extends SherlockActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Receives the loaded hospital's name, phone and coordinates in getDataFromJson and its
	 * distance text in calculateDistance.
	 */
	Hospital objHospital = new Hospital(ShowHospitalActivity.this);
	
	ListView lv_speciality;

	TextView txtHospitalName, txtAddress, txtHeadSpeciality, txtDescription,
			txtDistance;
	SmartImageView im_hospitalimage;
	SpecialityListBaseAdapter specialityAdapter;
	/**
	 * Static, so it is shared by all instances. It is rewritten in onResume and again when the
	 * location menu item is picked.
	 */
	public static boolean iNetStatus = false;

	GetHospitalDetailTask getDetailTask;
	NHWebServices objNHWebServices;
	PreferenceSettings objPreferenceSettings;
	MyLocationManger LM;

	/**
	 * result is written by the background task and by both parsing helpers, each overwriting the
	 * last. The string returned from doInBackground is what onPostExecute branches on.
	 */
	String strHospitalId, result;
	String strHospitalName, strImage, strAddress, strDescription, strPhone,
			strCity, strLatitude, strLongitude;

	RelativeLayout rlayout;

	/**
	 * Both lists are recreated in doInBackground on each load and filled in step, so index n
	 * refers to the same speciality in each list and in the list view.
	 */
	ArrayList<String> specialityIdList; // List that holds Speciality Id Array
	ArrayList<String> specialityList; // List that holds Speciality Names Array

	/**
	 * Rebuilt by getCityDetails and kept index-aligned, which setDefaultCity relies on when it
	 * turns a chosen position into a name and an id.
	 */
	ArrayList<String> listCity; // list of cityname
	ArrayList<String> listCityId; // list of cityId

	ImageView imArrow;

	RelativeLayout home, explore, aboutNH, myhealth, subscribe, appointment;
	LocationChange objLocationChangeTask;

	boolean b = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_hospital_new);
		setUpActionBar();
		// getExtras() must return a bundle here, so the activity has to be started with extras
		// that hold "hospitalid".
		strHospitalId = this.getIntent().getExtras().getString("hospitalid");
		Log.d("@Meera", "Hospital Id:" + strHospitalId);
		// init looks views up by id, so it has to run after setContentView.
		init();

	}

	private void setUpActionBar() {

		ActionBar ab = getSupportActionBar();

		// Passing only DISPLAY_SHOW_CUSTOM replaces the title and home views with the custom view
		// set below.
		ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

		View customView = LayoutInflater.from(this).inflate(
				R.layout.my_custom_view, null);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setCustomView(customView, params);

		int color = this.getApplicationContext().getResources()
				.getColor(R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(color));

	}

	private void init() {

		imArrow = (ImageView) findViewById(R.id.arrow);

		txtHeadSpeciality = (TextView) findViewById(R.id.txtSpeciality);
		rlayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// The detail panel stays hidden until a successful load makes it visible in onPostExecute.
		rlayout.setVisibility(View.GONE);

		lv_speciality = (ListView) findViewById(R.id.listView1);
		txtHospitalName = (TextView) findViewById(R.id.txtHospName);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtDistance = (TextView) findViewById(R.id.txtDistance);

		im_hospitalimage = (SmartImageView) findViewById(R.id.imageView04);

		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout) findViewById(R.id.rel_explore);
		aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
		myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
		appointment = (RelativeLayout) findViewById(R.id.rel_appointment);

		// Preferences are created here because onResume reads them straight after onCreate.
		objPreferenceSettings = new PreferenceSettings(getApplicationContext());

		home.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		aboutNH.setOnClickListener(this);
		explore.setOnClickListener(this);
		myhealth.setOnClickListener(this);
		appointment.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// show either the my-health or the subscribe option
		if (objPreferenceSettings.showPreferences("subscribe",
				ShowHospitalActivity.this) == true) {
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);

		} else {
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}
		int notftnCnt = objPreferenceSettings.showDetailsInt(
				"notification_count", getApplicationContext());
		// The badge shows the stored count when it is above zero and is hidden otherwise.
		TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
		if (notftnCnt > 0) {
			notificationCountTextView
					.setText(Integer.toString(objPreferenceSettings
							.showDetailsInt("notification_count",
									getApplicationContext())));
		} else {
			notificationCountTextView.setVisibility(View.GONE);
		}
		Internetchecker icObj = new Internetchecker(getApplicationContext());
		iNetStatus = icObj.isInternetOn();
		Intent intent = new Intent();
		// With no connection the user is sent to InternetManager and this activity finishes, so no
		// fetch is started.
		if (!icObj.isInternetOn()) {
			intent.setClass(this, InternetManager.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			onDestroy();
		} else {
			// A new task is built on every resume because an AsyncTask instance can execute only
			// once. As a result, returning to this screen reloads the details.
			getDetailTask = new GetHospitalDetailTask(ShowHospitalActivity.this);
			getDetailTask.execute();
		}

		lv_speciality.setOnItemClickListener(ShowHospitalActivity.this);
		txtDistance.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns "Success" through getDataFromJson only when the top-level "result" equals "success".
	 * Any other value gives "No Details found", and text that is not JSON gives "JsonFormatError".
	 * Both of those lead to InternetManager in onPostExecute.
	 */
	private String getValuefromResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("result").equals("success")) {
				// Fields are read from the object returned by MyHelper.replaceNullFromJson, not
				// from the raw reply.
				JSONObject jsonObject = MyHelper.replaceNullFromJson(json);
				result = getDataFromJson(jsonObject);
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
	 * Reads the flat provider fields and then the "speciality" array. A missing key throws
	 * JSONException and yields "JsonFormatError", but any fields already read before the failure
	 * stay set. For example, a reply with two speciality entries appends two ids and two names in
	 * array order.
	 */
	private String getDataFromJson(JSONObject jObj) {
		try {
			strHospitalName = jObj.getString("provider_name");
			strImage = jObj.getString("provider_image");
			strAddress = jObj.getString("provider_address");
			strDescription = jObj.getString("provider_description");
			strPhone = jObj.getString("provider_phone");
			strCity = jObj.getString("provider_city");
			strLongitude = jObj.getString("longitude");
			strLatitude = jObj.getString("latitude");
			objHospital.setHospitalName(strHospitalName);
			objHospital.setPhoneNo(strPhone);
			objHospital.setLatitude(strLatitude);
			objHospital.setLongitude(strLongitude);

			JSONArray specialityJsonArray = jObj.getJSONArray("speciality");

			// Appends to the lists that doInBackground has just recreated, so entries from an
			// earlier load never remain.
			for (int i = 0; i < specialityJsonArray.length(); i++) {
				JSONObject specialityjObj = specialityJsonArray.getJSONObject(i);
				String id = specialityjObj.getString("id");
				String strSpecialityName = specialityjObj.getString("name");
				specialityIdList.add(id);
				specialityList.add(strSpecialityName);
			}
			// The capital S matters, because onPostExecute compares against "Success" exactly.
			result = "Success";

			Log.d("@getDataFromJson", strHospitalName + "\n" + strImage + "\n"
					+ strAddress + "\n" + strDescription + "\n" + strPhone
					+ "\n" + strCity + "\n" + strLongitude + "\n" + strLatitude);
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException e) {
		}
		return result;
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and touch views. doInBackground only
	 * does the network call and parsing, writing into activity fields that onPostExecute then
	 * reads.
	 */
	public class GetHospitalDetailTask extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;
		private Context context;

		public GetHospitalDetailTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShowHospitalActivity.this);
			pDialog.setMessage("Please wait");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("hiii", "hii");
			// Fresh lists on every run keep a reload from appending to the previous hospital's
			// specialities.
			specialityIdList = new ArrayList<String>(); 
			specialityList = new ArrayList<String>(); 
			objNHWebServices = new NHWebServices(ShowHospitalActivity.this);
			String response;

			JSONObject jObj = new JSONObject();

			try {
				// The request body is a single-key object, for example {"id":"42"} for hospital id
				// 42.
				jObj.put("id", strHospitalId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("Value sending", "hii" + jObj.toString());
			response = objNHWebServices.getHospitalDetails(jObj.toString()); 
			// These two strings come back from NHWebServices as markers rather than JSON. Passing
			// them through unparsed makes onPostExecute send the user to InternetManager.
			if (response.equals("serverdown")) {
				result = "serverdown";
			} else if (response.equals("Could not establish Connection")) {
				result = "Could not establish Connection";
			} else {
				result = getValuefromResponse(response);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed before any result handling, so it never stays up after
			// a redirect.
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			if (result.equals("Success")) {
				// Both branches show the same hospital fields. Only the first builds the
				// speciality adapter, while the second hides the speciality heading.
				if (specialityList.size() > 0) {
					rlayout.setVisibility(View.VISIBLE);
					specialityAdapter = new SpecialityListBaseAdapter(
							getApplicationContext(), specialityList);
					lv_speciality.setAdapter(specialityAdapter);
					txtHospitalName.setText(strHospitalName);
					txtAddress.setText(strAddress);
					txtDescription.setText(strDescription);
					im_hospitalimage.setImageUrl(strImage);
					// Runs after the fields are set because it reads the parsed coordinates. It
					// also creates LM, which direction needs.
					calculateDistance(strLatitude, strLongitude);
				} else {
					rlayout.setVisibility(View.VISIBLE);
					txtHeadSpeciality.setVisibility(View.INVISIBLE);

					txtHospitalName.setText(strHospitalName);
					txtAddress.setText(strAddress);
					txtDescription.setText(strDescription);
					im_hospitalimage.setImageUrl(strImage);
					calculateDistance(strLatitude, strLongitude);
				}

			} else {
				// Any result other than "Success" sends the user to InternetManager and closes
				// this screen. This covers server down, no connection, no details and format
				// errors.
				Intent intent = new Intent();
				intent.setClass(ShowHospitalActivity.this,
						InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				onDestroy();
			}

		}

	}

	/**
	 * position indexes both speciality lists, which match the list view because the adapter was
	 * built from specialityList. The distance is passed as the text currently shown. This activity
	 * then finishes.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long arg3) {
		Intent i = new Intent(ShowHospitalActivity.this,
				SpecialityDetailActivity.class);
		i.putExtra("hospitalname", strHospitalName);
		i.putExtra("specialityname", specialityList.get(position));
		i.putExtra("specialityId", specialityIdList.get(position));
		i.putExtra("hospitalid", strHospitalId);
		i.putExtra("distance", txtDistance.getText().toString());
		startActivity(i);
		finish();

	}

	/**
	 * Builds a dial intent for the loaded phone number, which is set only after a successful load.
	 * Nothing starts for an empty number, and MyHelper.canCall decides between opening the dialer
	 * and showing a toast.
	 */
	public void call(View v) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_DIAL);
		Log.d("@call", strPhone);
		i.setData(Uri.parse("tel:" + strPhone));
		if (!strPhone.equals("") && !strPhone.equals(null)) {
			if (MyHelper.canCall(ShowHospitalActivity.this)) {
				startActivity(i);
			} else {
				Toast.makeText(ShowHospitalActivity.this, "Device not support",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * With GPS off, the distance view is hidden and nothing else changes. Otherwise Distance stays
	 * null unless both a current fix and parseable hospital coordinates exist, and that value is
	 * still written to the view and to objHospital.
	 */
	private void calculateDistance(String s_Lat, String s_long) {
		LM = new MyLocationManger(ShowHospitalActivity.this);
		String Distance = null;
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			txtDistance.setVisibility(View.GONE);
		} else {
			Location currentLocation = LM.getCurrentLocation();
			Double current_lat = null;
			Double current_lon = null;
			// This local result shadows the field and serves only as a parse-failure flag (-1).
			int result = 0;
			Log.d("MEERA0", s_Lat + s_long);
			if (currentLocation != null) {
				current_lat = currentLocation.getLatitude();
				current_lon = currentLocation.getLongitude();

			}
			Double s_lat1 = null, s_long1 = null;
			try {
				s_lat1 = Double.parseDouble(s_Lat);
				s_long1 = Double.parseDouble(s_long);
				Log.d("MEERA1", "Double value" + Double.parseDouble(s_Lat)
						+ Double.parseDouble(s_long));
			} catch (NumberFormatException e2) {
				result = -1;
			}
			if (current_lat != null && current_lon != null && result != -1) {
				Log.d("MEERA2", "Current value" + current_lat + current_lon);
				DistanceCalculator DC = new DistanceCalculator();
				double distance = DC.calculateDistance(current_lat, current_lon,
						s_lat1, s_long1);
				Log.d("MEERA3", "Distance" + distance);
				if (distance < 1) {
					// below one km the distance is shown in whole metres
					distance = distance * 1000;
					// Example: 0.4567 km becomes 456.7, its text "456.7" is cut at the dot to
					// "456", and the label reads "456 m from here".
					String str = new Double(distance).toString();
					Log.d("MEERA4", "Distance Strinf" + str);
					str = str.substring(0, str.indexOf('.'));
					int value = Integer.valueOf(str);
					Log.d("MEERA3", "Distance" + distance);
					Distance = value + " m from here";
					Log.d("Meera", "ListWithCategory Fragment" + s_Lat + s_long
							+ "dISTANCE" + str);
				} else {

					// The "###.#" pattern keeps at most one decimal, and US symbols force a '.'
					// separator so Double.valueOf can parse it on any device locale. For example,
					// 12.345 gives "12.3 Km from here", while 5.0 formats as "5" and prints as
					// "5.0 Km from here".
					DecimalFormat df2 = new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.US));
					String str = new Double(Double.valueOf(df2.format(distance)))
							.toString();
					Log.d("Meera", "ListWithCategory Fragment" + s_Lat + s_long
							+ "dISTANCE" + str);
					Distance = str + " Km from here";
				}
			}
			Log.d("Meera", "ListWithCategory Fragment" + s_Lat + s_long
					+ "dISTANCE" + Distance);
			txtDistance.setText(Distance);
			objHospital.setDistance(Distance);
		}

	}

	/**
	 * OK closes the dialog and finishes the activity without opening any settings screen. Cancel
	 * only closes the dialog.
	 */
	public void showGPSDisabledAlertToUser() {
		final Dialog dialog = new Dialog(ShowHospitalActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.custom_dialog);
		((TextView) dialog.findViewById(R.id.title))
				.setText("GPS is disabled in your device. Would you like to enable it?");
		((TextView) dialog.findViewById(R.id.msg))
				.setText("Goto Settings Page To Enable GPS");
		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ShowHospitalActivity.this.finish();
			}
		});
		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setVisibility(View.VISIBLE);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void direction(View v) {
		// Fires the arrow view's click listener, if it has one, before the GPS check.
		imArrow.performClick();
		Intent i = new Intent(ShowHospitalActivity.this,
				NavigationActivity.class);
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(ShowHospitalActivity.this, "Please turn on GPS",
					Toast.LENGTH_SHORT).show();
		} else {
			// LM is assigned only in calculateDistance, which runs after every successful detail
			// load. Without a location fix yet, nothing starts.
			Location loc = LM.getCurrentLocation();
			// The start point is sent as doubles from the device fix. The end point is sent as the
			// raw coordinate strings from the response.
			if (loc != null && !strLatitude.equals(null) && !strLatitude.equals("")) {
				if (!strLongitude.equals(null) && !strLongitude.equals("")) {
					i.putExtra("sourceLatitude", loc.getLatitude());
					i.putExtra("sourceLongitude", loc.getLongitude());
					i.putExtra("endLatitude", strLatitude);
					i.putExtra("endLongitude", strLongitude);
					startActivity(i);
				}
			}
		}
	}

	/**
	 * Each tab maps to one target activity. The appointment tab also passes the "provider"
	 * category and the hospital id. The activity finishes after starting whichever target was
	 * chosen.
	 */
	@Override
	public void onClick(View v) {
		Intent i = null;

		switch (v.getId()) {
		case R.id.rel_home:

			i = new Intent(ShowHospitalActivity.this, MainActivity.class);

			break;

		case R.id.rel_about:

			Log.d("@Meera Hospital map LOacation", "inside oabout click");
			i = new Intent(ShowHospitalActivity.this, AboutNHActivity.class);
			break;

		case R.id.rel_explore:

			i = new Intent(ShowHospitalActivity.this,
					HospitalMapLocationActivity.class);
			
			break;
			
		case R.id.rel_appointment:
			
			Log.d("@Meera Hospital map LOacation", "inside oabout click");
			i = new Intent(ShowHospitalActivity.this, AppointmentActivity.class);
			i.putExtra("appoint_category", "provider");
			Log.d("Hospital Id", "id" + strHospitalId);
			i.putExtra("appoint_category_id", strHospitalId);
			break;	

		case R.id.rel_my_health:

			Log.d("@Meera Hospital map LOacation", "inside oabout click");
			i = new Intent(ShowHospitalActivity.this, MyHealthActivity.class);
			break;
		case R.id.rel_subscribe:

			i = new Intent(ShowHospitalActivity.this, ComingSoon.class);
			break;
		}
		startActivity(i);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("@Meera", "Rina0");
		switch (item.getItemId()) {
		case R.id.location:

			Internetchecker icObj = new Internetchecker(getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			// getCityDetails runs synchronously on the main thread. Its names are then copied into
			// an array for the dialog, and no dialog is shown when no cities are stored.
			if (iNetStatus) {
				getCityDetails(ShowHospitalActivity.this);
				Log.d("@Meera", "Rina2");
				if (listCity.size() > 0) {
					CharSequence city[] = new CharSequence[listCity.size()];
					for (int i = 0; i < listCity.size(); i++) {
						city[i] = listCity.get(i);
					}
					setDefaultCity(ShowHospitalActivity.this, city);
				}

			} else {
				Toast.makeText(ShowHospitalActivity.this,
						"No internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.privacy:
			Intent privacyIntent = new Intent(ShowHospitalActivity.this,
					PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
			break;
		case R.id.terms:
			Intent termsIntent = new Intent(ShowHospitalActivity.this,
					TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;

		}

		// Handled items also fall through to the superclass result.
		return super.onOptionsItemSelected(item);

	}

	// Displays alert to set default city
	public void setDefaultCity(Context context, CharSequence[] city) {

		final String defaultCity = objPreferenceSettings.showDetails("cityname",
				ShowHospitalActivity.this);
		// indexOf gives -1 when the stored city is not in the list. In that case nothing is
		// preselected, and OK does nothing unless the user taps a city first.
		int selectedPosition = listCity.indexOf(defaultCity);
		objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(city, selectedPosition,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "citylength" holds the index of the tapped city, not a length. OK reads
						// it back: the checked city's index stored on opening, or the last tap.
						objPreferenceSettings.savePref("citylength",
								String.valueOf(which));

					}
				});

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int pos = Integer
						.valueOf(objPreferenceSettings.showDetails("citylength",
								ShowHospitalActivity.this));
				// A negative index means nothing was selected, so no preference is changed.
				if (pos < 0) return;
				Log.d("Meera", "OK" + pos + listCity.get(pos)
						+ listCity.get(pos));
				objPreferenceSettings
						.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));
				Log.d("Meera", "OK"
						+ objPreferenceSettings.showDetails("cityname",
								ShowHospitalActivity.this));

				// Choosing the city that was already the default saves the preferences again but
				// starts no LocationChange task.
				if (!listCity.get(pos).equals(defaultCity)) {
					Log.d("Meera", "OKNot EQUAl");
					objLocationChangeTask = new LocationChange(
							ShowHospitalActivity.this, listCityId.get(pos));
					objLocationChangeTask.execute();

				}

			}
		});

		// Cancel leaves the name and id unchanged, although "citylength" keeps the last tapped
		// index.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	// Method to fetch the city details in the database
	public void getCityDetails(Context context) {

		// Both lists are recreated on every call, so repeated menu use does not duplicate cities.
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();

		Cursor cur = context.getContentResolver().query(
				DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		// Rows are read in cursor order, which sets the order the dialog shows them in. The cursor
		// is closed whether or not it had rows.
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				// cityId,cityName
				listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur.getColumnIndex("city_name")));

			}

		}
		cur.close();

	}

	/**
	 * Passes the same extras as the appointment tab but keeps this activity open.
	 */
	public void appointement(View v) {
		Intent i = new Intent(ShowHospitalActivity.this,
				AppointmentActivity.class);
		i.putExtra("appoint_category", "provider");
		i.putExtra("appoint_category_id", strHospitalId);
		Log.d("Hospital Id", "id" + strHospitalId);
		startActivity(i);

	}

}
