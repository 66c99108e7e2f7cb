/*
 * Shows one doctor's details, fetched from a web service using the "doctorId" extra of the
 * launching intent, and offers directions, dialing, appointment booking, a bottom navigation bar
 * and a default-city picker in the options menu. onCreate reads the id and binds the views. Each
 * onResume either hands off to InternetManager when offline or runs GetDoctorDetail. That task
 * posts the id in the background, and getValuefromResponse and getDataFromJson fill the str*
 * fields and the shared result string. On success the UI thread shows those fields and calls
 * calculateDistance. direction and call later read the same fields, so their behaviour depends on
 * that fetch having filled them.
 */
package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.AlertDialog;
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
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the six bottom-bar layouts that init registers; direction, call
 * and appointment take a View, which fits handlers wired from the layout.
 */
public class ShowDoctorActivity extends SherlockActivity implements View.OnClickListener {

	/**
	 * Used only in calculateDistance, which stores the formatted distance text on it through
	 * setDistance.
	 */
	Hospital objHospital;
	/**
	 * Static, so every instance shares it; it is rewritten on each onResume and each time the
	 * location menu item is chosen.
	 */
	public static boolean iNetStatus=false;
    /**
     * Replaced with a fresh instance on every calculateDistance call; direction reads its current
     * location.
     */
    MyLocationManger LM;
	TextView txtHospitalName, txtDistance, txtDoctorName, txtDesignation, txtDescription,
			txtSchedule, txtAvailableDays, txtAddress;
	SmartImageView im_doctorimage;
	/**
	 * result carries a status string between the background methods: "serverdown", "Could not
	 * establish Connection", "No Details found", "JsonFormatError" or "Success".
	 */
	String result, strDoctorId, strSchedule, strDesignation;
	/**
	 * Filled by getDataFromJson on the background thread and read on the UI thread after the task
	 * finishes.
	 */
	String strAddress, strImage, strDescription, strAvailableDays, strPhone, strLatitude,
			strLongitude, strDoctorName, strHospitalName, strDistance;
	RelativeLayout rlayout,subscribe,aboutNH,explore,home,myhealth,appointment;
	PreferenceSettings objPreferenceSettings;
	/**
	 * Parallel lists built by getCityDetails: index i of listCity names the city whose id is at
	 * index i of listCityId, and setDefaultCity relies on that pairing.
	 */
	ArrayList<String> listCity, listCityId;
	LocationChange objLocationChangeTask;
	GetDoctorDetail getTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_doctor);
		setUpActionBar();
		// The launching intent must carry an extras bundle; getExtras() returns null when it has
		// none.
		strDoctorId = getIntent().getExtras().getString("doctorId");
		init();

	}
	/**
	 * Shows only the custom title view, centered in the bar, on a background colour taken from
	 * R.color.action_bar_bg.
	 */
	private void setUpActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View customView = LayoutInflater.from(this).inflate(R.layout.my_custom_view, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setCustomView(customView, params);
		int color = getApplicationContext().getResources().getColor(R.color.action_bar_bg); // get your color
		ab.setBackgroundDrawable(new ColorDrawable(color));

	}
	/**
	 * Must run before onResume, because onResume reads objPreferenceSettings and the myhealth and
	 * subscribe views set up here; onCreate's order ensures that.
	 */
	private void init() {

		objHospital = new Hospital(this);
        LM = new MyLocationManger(this);
		rlayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		txtHospitalName = (TextView) findViewById(R.id.txtHospName);
		txtDistance = (TextView) findViewById(R.id.txtDistance);
		txtDoctorName = (TextView) findViewById(R.id.txtDoctorName);
		txtDesignation = (TextView) findViewById(R.id.txtDesignation);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtSchedule = (TextView) findViewById(R.id.txtSchedule);
		txtAvailableDays = (TextView) findViewById(R.id.txtAvailableDays);
		im_doctorimage = (SmartImageView) findViewById(R.id.imageView04);
		
		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout)findViewById(R.id.rel_explore);
		aboutNH = (RelativeLayout)findViewById(R.id.rel_about);
		myhealth= (RelativeLayout)findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout)findViewById(R.id.rel_subscribe);
		appointment = (RelativeLayout)findViewById(R.id.rel_appointment);
		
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
		// Check PReferences for Subscribe
		if(objPreferenceSettings.showPreferences("subscribe",this))
		{
			    Log.d("@Robin","Subscribed true");
			    myhealth.setVisibility(View.VISIBLE);
			    subscribe.setVisibility(View.GONE);
		}
		else	
		{
			Log.d("@Robin", "Subscribed false");
		    myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}	
		// Check PReferences for Notification Count
		int notftnCnt =  objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext());
		TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
		// The badge shows the stored count only when it is positive and is hidden otherwise.
		if(notftnCnt>0){
			notificationCountTextView.setText(Integer.toString(objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext())));
		}
		else
		 notificationCountTextView.setVisibility(View.GONE);
		
		// Check Internet Connection
		Internetchecker icObj = new Internetchecker(getApplicationContext());
		iNetStatus = icObj.isInternetOn();
		Intent intent = new Intent();
		
		// Without a connection the screen would have no data, so it opens InternetManager and
		// closes itself instead of fetching.
		if (!(icObj.isInternetOn())) {
			intent.setClass(ShowDoctorActivity.this, InternetManager.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			onDestroy();
		} else {

			// A new task is created on every resume, because an AsyncTask can run only once; the
			// details are therefore fetched again each time the screen returns to the foreground.
			getTask = new GetDoctorDetail(this.getApplicationContext());
			getTask.execute();
		}

	}

	/**
	 * Runs one GetDoctorByid request; its String params are not read, and the returned status
	 * string decides what onPostExecute shows.
	 */
	public class GetDoctorDetail extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		NHWebServices bw;

		private Context context;

		public GetDoctorDetail(Context c) {
			this.context = c;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Built on the activity rather than the stored context, because a dialog needs an
			// activity window to attach to.
			pDialog = new ProgressDialog(ShowDoctorActivity.this);

			pDialog.setMessage("Please wait");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("hiii", "hii");

			bw = new NHWebServices(ShowDoctorActivity.this);
			String url = MyConstants.SERVICE_URL + "GetDoctorByid";

			JSONObject jObj = new JSONObject();
			try {
				// The request body is {"id": doctorId}; if strDoctorId is null, JSONObject.put
				// removes the key and the body becomes {}.
				jObj.put("id", strDoctorId);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("Value sending", "hii" + jObj.toString());
			String response = bw.getDetails(jObj.toString(), url);
			// The two connection-failure strings from getDetails pass through unchanged as the
			// result; any other reply is treated as a JSON body and parsed.
			if (response.equals("serverdown")) {
				result = "serverdown";
			} else {
				if (response.equals("Could not establish Connection") == true) {
					result = "Could not establish Connection";
				} else {
					result = getValuefromResponse(response);
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The progress dialog is dismissed before either branch so it never outlives the
			// request.
			if (pDialog.isShowing()){

			pDialog.cancel();}
			// Any status other than "Success", including "No Details found" and both parse errors,
			// sends the user to InternetManager and closes this screen.
			if (result.equals("Success")) {
				rlayout.setVisibility(View.VISIBLE);
				txtDoctorName.setText(strDoctorName);
				txtDesignation.setText(strDesignation);
				txtDescription.setText(strDescription);
				txtSchedule.setText(strSchedule);
				txtAvailableDays.setText(strAvailableDays);
				// Runs after the fields are set because it reads the parsed coordinates; it writes
				// txtDistance itself.
				calculateDistance(strLatitude,strLongitude);
				txtHospitalName.setText(strHospitalName);
				im_doctorimage
						.setImageUrl(strImage);

			} else{
				Intent intent = new Intent();
				intent.setClass(ShowDoctorActivity.this, InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				onDestroy();
			}
			
		}
	}

	/**
	 * Accepts the reply only when its top-level "result" equals the lowercase "success"; a reply
	 * that is not JSON, or that has no "result" key, throws JSONException and yields
	 * "JsonFormatError".
	 */
	private String getValuefromResponse(String response) {

		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("result").equals("success")) {
				// we have response here

				JSONObject jsonObject = MyHelper.replaceNullFromJson(json);// replaces null values with empty ones
				result = getDataFromJson(jsonObject);

			} else {

				result = "No Details found";
			}

		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Every key is required: getString throws on the first missing one, the result becomes
	 * "JsonFormatError", and fields read before that key keep their new values.
	 */
	private String getDataFromJson(JSONObject jObj) {
		try {
			strLatitude = jObj.getString("latitude");
			strLongitude = jObj.getString("longitude");
			strHospitalName = jObj.getString("provider_name");
			// The display name gets a fixed prefix, so a doctor_name of N becomes "Dr N".
			strDoctorName = "Dr "+jObj.getString("doctor_name");
			strImage = jObj.getString("doctor_image");
			strDescription = jObj.getString("doctor_description");
			strAvailableDays = jObj.getString("available_days");
			strPhone = jObj.getString("doctor_phone");
			strAddress = jObj.getString("doctor_address");
			strSchedule = jObj.getString("doctor_schedule");
			strDesignation = jObj.getString("designation");
			
			Log.d("@getDataFromJson", strImage+"\n"+strAddress+"\n"+strDescription+"\n"+strPhone+"\n");
			result = "Success";

		} catch (JSONException e) {

			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException e1) {

		}
		return result;
	}

	/**
	 * Reports a turned-off GPS provider with a toast; otherwise it starts NavigationActivity only
	 * when both checks below hold and does nothing visible when they don't.
	 */
	public void direction(View v) {
		Intent i = new Intent(this, NavigationActivity.class);
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER) ) {
            Toast.makeText(this, "Please turn on GPS",Toast.LENGTH_SHORT).show();
        }
        else
        {
        	Location loc = LM.getCurrentLocation();
    		// Needs a current fix plus non-empty destination strings; the source is passed as
    		// doubles and the destination as the original strings.
    		if (loc != null && !(strLatitude.equals(null)) && !(strLatitude.equals("")) && !(strLongitude.equals(null)) && !(strLongitude.equals(""))) {
    			 i.putExtra("sourceLatitude",loc.getLatitude());
    		        i.putExtra("sourceLongitude", loc.getLongitude());
    			i.putExtra("endLatitude", strLatitude);
    			i.putExtra("endLongitude", strLongitude);
        	

    	        startActivity(i);} 
        }
		
		
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; it
	 * starts only for a non-empty number on a device that MyHelper.canCall accepts.
	 */
	public void call(View v) {

		Intent i = new Intent();
		i.setAction(Intent.ACTION_DIAL);
		Log.d("@call", strPhone);
		i.setData(Uri.parse("tel:" + strPhone));
		if (!(strPhone.equals("")) && !(strPhone.equals(null))) {
			if (MyHelper.canCall(this)) {

				startActivity(i);
			} else {

				Toast.makeText(this, "Device not support", Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Passes the same two extras as the bar's appointment item in onClick: category "doctor" and
	 * this doctor's id.
	 */
	public void appointment(View v) {
		Intent i = new Intent(this, AppointmentActivity.class);
		i.putExtra("appoint_category", "doctor");
		Log.d("Hospital Id", "Doctor id" + strDoctorId);
		i.putExtra("appoint_category_id", strDoctorId);
		startActivity(i);

	}

	@Override
	public void onClick(View v) {

	      Intent i = null;
			// Each case picks the target screen; only the appointment case adds extras.
			switch (v.getId()) {
			
			case R.id.rel_home:

				 i = new Intent(this, MainActivity.class);
				break;
			case R.id.rel_about:
				 Log.d("@Robin Hospital map LOacation","inside oabout click");

				 i = new Intent(this, AboutNHActivity.class);
				break;
			case R.id.rel_explore:

				 i = new Intent(this, HospitalMapLocationActivity.class);
				break;
			case R.id.rel_appointment:
				 Log.d("@Robin Hospital map LOacation","inside oabout click");

				 i = new Intent(this, AppointmentActivity.class);
				 i.putExtra("appoint_category", "doctor");
					Log.d("Hospital Id", "Doctor id" + strDoctorId);
					i.putExtra("appoint_category_id", strDoctorId);
				break;
			case R.id.rel_my_health:
				 Log.d("@Robin Hospital map LOacation","inside oabout click");

				 i = new Intent(this, MyHealthActivity.class);
				break;
			case R.id.rel_subscribe:
				i = new Intent(this, ComingSoon.class);
				break;
			default:
				break;
			}
          startActivity(i);
		
	}
	
	  /** Function to show settings alert dialog. */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(
                        "GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Start the settings's page.
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Log.d("@Robin", "Kim0");
		// Handle item selection
		switch (item.getItemId()) {

		// Works only online: it reloads the city list from the content provider and shows the
		// picker only when at least one city exists.
		case R.id.location:

			Internetchecker icObj = new Internetchecker(getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			if (iNetStatus) {

				getCityDetails(this);
				Log.d("@Robin", "Kim2");
				if (listCity.size() > 0) {
					CharSequence[] items = new CharSequence[listCity.size()];
					for (int i = 0; i < listCity.size(); i++) {
						items[i] = listCity.get(i);
					}
					setDefaultCity(this, items);
				}
			} else {
				Toast.makeText(this, "No internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.privacy:
			Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
			break;
		case R.id.terms:
			Intent termsIntent = new Intent(this, TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;
		default:
			break;
		}
		// The superclass result is returned even for items handled here.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The "citylength" preference holds the picked index: it is set to the current default's index
	 * when the dialog opens, updated on each tap and read on OK. Example: list [A, B, C] with
	 * default B saves 1; tapping C saves 2; OK then stores "C" and listCityId[2] and, because C
	 * differs from B, runs LocationChange with that id.
	 */
	public void setDefaultCity(Context context, CharSequence[] city) {

		String defaultCity = objPreferenceSettings.showDetails("cityname", this);

		// indexOf returns -1 when the stored city is missing from the list, so no row starts
		// checked.
		int selectedPosition = listCity.indexOf(defaultCity);
		objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(city, selectedPosition,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						objPreferenceSettings.savePref("citylength", String.valueOf(which));

					}
				});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",
						ShowDoctorActivity.this));
				// -1 means there was no default and nothing was tapped, so OK changes nothing.
				if (pos < 0) return;
				Log.d("Robin", "OK" + pos + listCity.get(pos) + listCity.get(pos));
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));
				Log.d("Robin", "OK"
						+ objPreferenceSettings.showDetails("cityname", ShowDoctorActivity.this));
				// The city-change task runs only when the picked city differs from the previous
				// default; choosing the same city just saves it again.
				if (!listCity.get(pos).equals(defaultCity)) {
					Log.d("Robin", "OKNot EQUAl");
					objLocationChangeTask = new LocationChange(ShowDoctorActivity.this,
							listCityId.get(pos));
					objLocationChangeTask.execute();
				}
				// done button clicked
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Rebuilds both lists from scratch on each call, reading city_id and city_name in the same row
	 * order so the indexes stay paired; the cursor is closed after reading.
	 */
	public void getCityDetails(Context context) {
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();
		Cursor cur = context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null,
				null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur.getColumnIndex("city_name")));
			}
		}
		cur.close();

	}
	/**
	 * With the GPS provider off the distance view is hidden. Otherwise, if there is no current fix
	 * or either coordinate fails to parse, Distance stays null, and that null is what the view and
	 * objHospital receive.
	 */
	private void calculateDistance(String s_Lat, String s_long) {
		LM = new MyLocationManger(this);
		
		String Distance = null;
		  LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
	        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
	        	txtDistance.setVisibility(View.GONE);
	        }
	        else
	        {
		Location currentLocation=LM.getCurrentLocation();
		Double current_lat = null;
		Double current_lon = null;
		Double s_lat1 = null;
		Double s_long1 = null;
		Log.d("ROBZ0",s_Lat + s_long);
			if (currentLocation != null) {

			current_lat = currentLocation.getLatitude();
			current_lon = currentLocation.getLongitude();
		}
		// result is a local flag here, separate from the field of the same name; -1 marks a
		// coordinate that did not parse.
		int result = 0;
		try {
			s_lat1 = Double.parseDouble(s_Lat);
			s_long1 = Double.parseDouble(s_long);
			Log.d("ROBZ1","Double value" + Double.parseDouble(s_Lat) + Double.parseDouble(s_long));

		} catch (NumberFormatException nfe) {
			result = -1;
		}

		if (!(current_lat == null) && !(current_lon == null) && !(result == -1)) {
			Log.d("ROBZ2","Current value" + current_lat + current_lon);
			DistanceCalculator DC = new DistanceCalculator();
			double distance = DC.calculateDistance(current_lat, current_lon, s_lat1, s_long1);
			Log.d("ROBZ3", "Distance" + distance);
			// The code treats the calculator's value as kilometres. Example: 0.4567 becomes 456.7,
			// Double.toString gives "456.7", cutting at the '.' leaves "456", and the text is "456
			// m from here".
			if (distance < 1) {
				// below one kilometre, show whole metres
				distance = distance * 1000;
				String s_distance = ((Double) distance).toString();
				Log.d("ROBZ4","Distance Strinf"+s_distance);
				s_distance = s_distance.substring(0, s_distance.indexOf('.'));
				int metres = Integer.valueOf(s_distance);
				Log.d("ROBZ3", "Distance" + distance);

				Distance = String.valueOf(metres) + " m from here";
				Log.d("Robz", "ListWithCategory Fragment" +s_Lat + s_long+"dISTANCE"+s_distance);
			} else {

				// US symbols keep '.' as the decimal separator so Double.valueOf can parse the
				// formatted text. Example: 12.345 formats to "12.3", giving "12.3 Km from here";
				// 5.0 formats to "5", which reads back as 5.0 and gives "5.0 Km from here".
				DecimalFormat df2 = new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.US));

				Double distance2 = Double.valueOf(df2.format(distance));
				String s_distance = distance2.toString();
				Log.d("Robz", "ListWithCategory Fragment" +s_Lat + s_long+"dISTANCE"+s_distance);
				Distance = s_distance + " Km from here";
			}
		}
		Log.d("Robz", "ListWithCategory Fragment" +s_Lat + s_long+"dISTANCE"+Distance);
		txtDistance.setText(Distance);
		// Keeps the same text on the Hospital model that the view shows.
		objHospital.setDistance(Distance);
	        }

	}	

}
