/*
 * Lets the user book an appointment for the category and id passed in by the starting intent. The
 * form is prefilled from saved preferences. The submit handler checks the name and phone, then
 * opens InternetManager when offline or runs AppointmentFix, which posts the form as JSON to the
 * TakeAppointment service and shows the outcome. The mrn, firstname and phone fields are set only
 * in that handler and are read later by validCellPhone and AppointmentFix. The bottom tab bar and
 * the options menu lead to other screens, and the location item lets the user pick a default city
 * from the local city table.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends SherlockActivity implements
		View.OnClickListener {
	RelativeLayout home, explore, aboutNH, myhealth, subscribe, appointment;
	ImageView imAppontment;
	String appoint_category = "";
	String appoint_category_id = "";
	TextView statmsg;

	EditText edMRN, edFname, edPhone;

	/**
	 * Result of the latest connectivity check, written by the submit handler and by the location
	 * menu item; being static, it is shared by every instance of the class.
	 */
	public static boolean iNetStatus = false;
	/**
	 * Outcome string of the latest response parse: both parse methods write it and return it, and
	 * AppointmentFix hands it to onPostExecute.
	 */
	String result = "";

	// Global variables declaration for city change city id and name
	PreferenceSettings objPreferenceSettings;
	/**
	 * Parallel to listCity: the id at index n belongs to the name at index n, because
	 * getCityDetails fills both in the same loop.
	 */
	ArrayList<String> listCityId;
	ArrayList<String> listCity;
	ProgressDialog dialog;
	/**
	 * Assigned on each submit click; validCellPhone and AppointmentFix read them, so neither may
	 * run before that click.
	 */
	EditText mrn, firstname, phone;
	ICTWebServices objICTWebServices;
	LocationChange objLocationChangeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		setUpActionBar();
		init();
		Intent intent = getIntent();
		// CustomDialog supplies both extras, and AppointmentFix puts them into the request body.
		appoint_category = intent.getStringExtra("appoint_category");
		appoint_category_id = intent.getStringExtra("appoint_category_id");
		System.out.println("appoint_category=" + appoint_category);
		System.out
				.println("appoint_category_id=" + appoint_category_id);
		statmsg = (TextView) findViewById(R.id.appointment_success_text);
		Button appointment_submit = (Button) findViewById(R.id.appointment_submit);
		// Checks run in order and stop at the first failure: empty first name, empty phone, then
		// phone format. Each later branch clears the error left by the earlier check.
		appointment_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mrn = ((EditText) findViewById(R.id.mrn_no));
				firstname = ((EditText) findViewById(R.id.first_name));
				phone = ((EditText) findViewById(R.id.contact_number));
				System.out.println("firstname=" + firstname);
				if (firstname.getText().toString().equals("")) {
					mrn.setError(null);
					firstname.setError("Enter firstname");
				} else if (phone.getText().toString().equals("")) {
					firstname.setError(null);
					phone.setError("Enter Phone Number");
				} else if (!validCellPhone(phone.getText().toString())) {
					firstname.setError(null);
					phone.setError("Phone Number must be 10 digit");
				} else {
					phone.setError(null);
					Internetchecker icObj = new Internetchecker(
							getApplicationContext());
					iNetStatus = icObj.isInternetOn();
					Intent intent = new Intent();
					if (!icObj.isInternetOn()) {

						intent.setClass(AppointmentActivity.this,
								InternetManager.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						new AppointmentFix().execute("");
					}
				}
			}
		});
	}
	private void setUpActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.my_custom_view, null);

		// layout params to center the title
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		// set the view
		ab.setCustomView(v, params);
		int color = getApplicationContext().getResources().getColor(R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * Prefills MRN, name and phone from saved preferences and marks the appointment tab as
	 * selected; that tab gets no click listener, so tapping it does nothing here.
	 */
	private void init() {
		objPreferenceSettings = new PreferenceSettings(this);
		imAppontment = (ImageView) findViewById(R.id.imageView4);
		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout) findViewById(R.id.rel_explore);
		aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
		myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
		appointment = (RelativeLayout) findViewById(R.id.rel_appointment);
		edMRN = (EditText) findViewById(R.id.mrn_no);
		edFname = (EditText) findViewById(R.id.first_name);
		edPhone = (EditText) findViewById(R.id.contact_number);

		edMRN.setText(objPreferenceSettings.showDetails("MRN_number", this));
		edFname.setText(objPreferenceSettings.showDetails("user_name", this));
		edPhone.setText(objPreferenceSettings
				.showDetails("phonenumber", this));

		home.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		aboutNH.setOnClickListener(this);
		myhealth.setOnClickListener(this);
		explore.setOnClickListener(this);
		appointment
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.appointmentpressed));
		imAppontment.setImageResource(R.drawable.appointment_press);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so the tabs and the badge follow preference changes
		// made elsewhere; a subscribed user sees My Health in place of Subscribe.
		super.onResume();
		if (objPreferenceSettings.showPreferences("subscribe", this)) {
			Log.d("@Divya", "Subscribed true");
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);
		} else {
			Log.d("@Divya", "Subscribed false");
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}
		int notftnCnt;

		notftnCnt = objPreferenceSettings.showDetailsInt("notification_count",
				getApplicationContext());

		TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
		// The badge shows the stored count only when it is positive; for example 3 shows "3",
		// while 0 hides the view.
		if (notftnCnt > 0) {

			notificationCountTextView.setText(Integer
					.toString(objPreferenceSettings.showDetailsInt(
							"notification_count", getApplicationContext())));
		} else {
			notificationCountTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * Reduces a raw reply to an outcome string. A result of "success" gives "Success", passed
	 * through getAppointmentSavedFromJson when a data array exists and from is 1. Any other result
	 * value gives "No Details found", and unparsable JSON or a missing result key gives
	 * "JsonFormatError". For example {"result":"fail"} gives "No Details found".
	 */
	private String getValuefromResponse(String response, int from) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("result").equals("success")) {
				result = "Success";
				if (jsonObject.has("data")) {
					JSONArray jArray = jsonObject.getJSONArray("data");
					switch (from) {
					case 1:
						result = getAppointmentSavedFromJson(jArray);
						break;

					default:
						break;
					}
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
	 * Each element of data must be an object with a result key; one lacking it throws
	 * JSONException and gives "JsonFormatError". Otherwise, including for an empty array, the
	 * outcome is "Success", and the values read are not kept.
	 */
	private String getAppointmentSavedFromJson(JSONArray jArray) {
		try {

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonDetailsObject = jArray.getJSONObject(i);
				jsonDetailsObject.getString("result");

			}
			result = "Success";
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError";
		} catch (NullPointerException e) {
			// keep the previous result
		}
		return result;

	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.rel_home:
			i = new Intent(AppointmentActivity.this, MainActivity.class);
			break;

		case R.id.rel_about:
			Log.d("@Divya Hospital map LOacation", "inside oabout click");
			i = new Intent(AppointmentActivity.this, AboutNHActivity.class);
			break;
		case R.id.rel_explore:
			i = new Intent(AppointmentActivity.this,
					HospitalMapLocationActivity.class);
			break;
		case R.id.rel_my_health:
			Log.d("@Divya Hospital map LOacation", "inside oabout click");
			i = new Intent(AppointmentActivity.this, MyHealthActivity.class);
			break;
		case R.id.rel_subscribe:
			i = new Intent(AppointmentActivity.this, ComingSoon.class);
			break;
		}
		startActivity(i);
	}


	// drop down starts here
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("@Divya", "Anu0");
		// The location item needs network: it reloads the city table and shows the picker only if
		// at least one city exists. Every case ends by returning the superclass result.
		switch (item.getItemId()) {
		case R.id.location:
			Internetchecker icObj = new Internetchecker(getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			if (iNetStatus) {
				getCityDetails(AppointmentActivity.this);
				Log.d("@Divya", "Anu2");
				if (listCity.size() > 0) {
					CharSequence[] items;
					items = new CharSequence[listCity.size()];
					for (int i = 0; i < listCity.size(); i++) {
						items[i] = listCity.get(i);
					}
					setDefaultCity(AppointmentActivity.this, items);
				}
			} else {
				Toast.makeText(AppointmentActivity.this,
						"No internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.privacy: {
			Intent privacyIntent = new Intent(AppointmentActivity.this,
					PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
		}
			break;
		case R.id.terms:
			Intent termsIntent = new Intent(AppointmentActivity.this,
					TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Shows a single-choice city picker and writes the tapped index to the citylength preference
	 * on every tap, so OK reads back the last tap. Example: with cities [A, B, C] and B saved, row
	 * 1 is preselected. Tapping C stores 2, and OK saves C with its id and starts LocationChange
	 * because C differs from B. Needs listCity and listCityId filled by getCityDetails first.
	 */
	public void setDefaultCity(Context context, final CharSequence[] city) {
		final String defaultCity = objPreferenceSettings.showDetails("cityname",
				AppointmentActivity.this);
		int selectedPosition = listCity.indexOf(defaultCity);
		// Storing the preselected index means OK without a tap keeps the saved city; when the
		// saved name is not in the list, indexOf gives -1, and OK then returns without saving.
		objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(city, selectedPosition,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						objPreferenceSettings.savePref("citylength",
								String.valueOf(which));
					}
				});

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// User clicked OK button
				int pos = Integer.valueOf(objPreferenceSettings.showDetails(
						"citylength", AppointmentActivity.this));
				if (pos < 0)
					return;
				Log.d("Divya",
						"OK" + pos + listCity.get(pos) + listCity.get(pos));

				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));
				Log.d("Divya",
						"OK"
								+ objPreferenceSettings.showDetails("cityname",
										AppointmentActivity.this));
				// LocationChange runs only when the chosen city differs from the one saved before
				// the dialog opened; picking the same city again only rewrites the preferences.
				if (!listCity.get(pos).equals(defaultCity)) {
					Log.d("Divya", "OKNot EQUAl");
					objLocationChangeTask = new LocationChange(
							AppointmentActivity.this, listCityId.get(pos));
					objLocationChangeTask.execute();
				}
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked Cancel button

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Rebuilds both lists from the city content provider in cursor order on each call; with no
	 * rows, both stay empty.
	 */
	public void getCityDetails(Context context) {
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();
		Cursor cur = context.getContentResolver().query(
				DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				listCityId.add(cur.getString(cur
						.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur
						.getColumnIndex("city_name")));

			}
		}
		cur.close();
	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog. doInBackground builds and posts the
	 * JSON body and reduces the reply to an outcome string. onPostExecute dismisses the dialog and
	 * acts on that string.
	 */
	public class AppointmentFix extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			objICTWebServices = new ICTWebServices(AppointmentActivity.this);
			String url = MyConstants.SERVICE_URL + "TakeAppointment";
			JSONObject jObj = new JSONObject();

			try {
				jObj.put("mrn",
						mrn.getText().toString());
				jObj.put("appoint_category", appoint_category);
				jObj.put("appoint_category_id", appoint_category_id);
				// The email key is always sent empty.
				jObj.put("email", "");
				jObj.put("name", firstname.getText().toString());
				jObj.put("phone", phone.getText().toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("Value sending", "hii" + jObj.toString());

			String appointmentResponse = objICTWebServices
					.sendAppointmentDetails(jObj.toString(), url);

			// The two sentinel strings from sendAppointmentDetails pass straight through; any
			// other reply is parsed as JSON.
			if (appointmentResponse.equals("serverdown")) {
				result = "serverdown";
			} else if (appointmentResponse
					.equals("Could not establish Connection")) {
				result = "Could not establish Connection";
			} else {

				result = getValuefromResponse(appointmentResponse, 1);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(AppointmentActivity.this);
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
			// Only "Success" and "No Details found" keep the user here; serverdown, a connection
			// failure and JsonFormatError all open InternetManager and close this screen.
			if (result.equals("Success")) {
				statmsg.setText(AppointmentActivity.this.getResources()
						.getString(R.string.appointment_success));
				statmsg.setVisibility(View.VISIBLE);
			} else if (result.equals("No Details found")) {
				statmsg.setText(AppointmentActivity.this.getResources()
						.getString(R.string.strInvalidMRN));
				statmsg.setVisibility(View.VISIBLE);
			} else {
				Intent intent = new Intent();
				intent.setClass(AppointmentActivity.this, InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				onDestroy();
			}
		}

	}

	/**
	 * Checks the phone field's text, which the submit handler also passes in as number, against
	 * exactly ten ASCII digits over the whole string. "9876543210" passes, while "98765 43210" or
	 * nine digits fail, and a failure also moves focus to the phone field.
	 */
	public boolean validCellPhone(String number) {
		boolean flag=true;
		String MOBILE_PATTERN = "[0-9]{10}";

		Pattern pattern = Pattern.compile(MOBILE_PATTERN);
		Matcher matcher = pattern.matcher(phone.getText().toString());

		if(!matcher.matches())
		{
			phone.requestFocus();
			flag= false;
		}
		return flag;

	}

}
