/*
 * Shows an about screen that loads a bundled HTML page into a web view, with a bottom navigation
 * bar whose items open other activities and an options menu for city, privacy and terms. onCreate
 * styles the action bar and then wires the views in init, and onResume then updates the bar from
 * stored preferences. The location menu item reads cities from a content provider into two
 * parallel lists and opens a single-choice dialog. The chosen index passes through the
 * "citylength" preference between taps and OK, and OK saves the city name and id.
 */
package com.lanlavan.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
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

import java.util.ArrayList;

public class AboutNHActivity extends SherlockActivity implements
		View.OnClickListener {
	/**
	 * Created in init; onResume and the city dialog read it, so init must have run first.
	 */
	PreferenceSettings objPreferenceSettings;
	/**
	 * Filled together with listCity by getCityDetails, so the same index names the same city in
	 * both.
	 */
	ArrayList<String> listCityId;
	ArrayList<String> listCity;
	/**
	 * Static, so it is shared by every instance and holds the result of the latest connectivity
	 * check made from the menu.
	 */
	public static boolean iNetStatus = false;
	ImageView imabout;
	RelativeLayout home, explore,  myhealth, appointment,
			subscribe, aboutNH;
	/**
	 * Holds only the most recently started city-change task.
	 */
	LocationChange objLocationChangeTask;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_nh);
		this.setUpActionBar();
		init();
	}

	/**
	 * setUpActionBar
	 */
	private void setUpActionBar() {
		// Get Reference of Action bar
		ActionBar ab = getSupportActionBar();
		// To hide home/App icon
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Custom view
		View customView = LayoutInflater.from(this).inflate(
				R.layout.my_custom_view, null);

		// The custom view wraps its content in width, fills the bar's height and is centered.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		ab.setCustomView(customView, params);
		// Get Application context resource
		int color = getApplicationContext().getResources().getColor(
				R.color.action_bar_bg);
		// Set background for the action bar
		ab.setBackgroundDrawable(new ColorDrawable(color));

	}

	/**
	 * init
	 */
	private void init() {
		web = (WebView) findViewById(R.id.myWebView1);
		web.loadUrl("file:///android_asset/aboutus.html");
		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout) findViewById(R.id.rel_explore);
		imabout = (ImageView) findViewById(R.id.imageView2);
		
		myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
		appointment = (RelativeLayout) findViewById(R.id.rel_appointment);
		subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
		aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
		objPreferenceSettings = new PreferenceSettings(getApplicationContext());
		home.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		myhealth.setOnClickListener(this);
		explore.setOnClickListener(this);
		appointment.setOnClickListener(this);
		// The about item is only drawn as selected and gets no click listener.
		aboutNH.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.aboutbutton_pressed_layer));
		imabout.setImageResource(R.drawable.about_press);
	}

	@Override
		protected void onResume() {
			super.onResume();

			// With the subscribe flag set, my health is shown and subscribe hidden, otherwise the
			// reverse, so exactly one of the two is visible.
			if (objPreferenceSettings.showPreferences("subscribe", AboutNHActivity.this)) {
				myhealth.setVisibility(View.VISIBLE);
				subscribe.setVisibility(View.GONE);
			} else {
				myhealth.setVisibility(View.GONE);
				subscribe.setVisibility(View.VISIBLE);
			}
			// For showing notification count
			int notftnCnt = objPreferenceSettings.showDetailsInt(
					"notification_count", getApplicationContext());
			TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
			// A count of 3 shows "3"; zero or less hides the badge instead of showing "0".
			if (notftnCnt > 0) {
				notificationCountTextView.setText(Integer
						.toString(objPreferenceSettings.showDetailsInt(
								"notification_count", getApplicationContext())));
			} else {
				notificationCountTextView.setVisibility(View.GONE);
			}
		}


	/**
	 * Opens the screen that belongs to the clicked navigation item
	 */
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.rel_home:
			i = new Intent(AboutNHActivity.this, MainActivity.class);
			break;
		case R.id.rel_explore:
			i = new Intent(AboutNHActivity.this, HospitalMapLocationActivity.class);
			break;
		case R.id.rel_appointment:
			i = new Intent(AboutNHActivity.this, SearchActivity.class);
			break;
		case R.id.rel_my_health:
			i = new Intent(AboutNHActivity.this, MyHealthActivity.class);
			break;
		case R.id.rel_subscribe:
			i = new Intent(AboutNHActivity.this, ComingSoon.class);
			break;
		default:
			break;
		}
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("@Dev", "Step0");
		switch (item.getItemId()) {
		// Without a connection only a toast appears and no city data is read.
		case R.id.location:
			Internetchecker icObj = new Internetchecker(
					getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			if (iNetStatus) {
				this.getCityDetails(this);
				Log.d("@Dev", "Step2");
				// An empty city table means no dialog opens.
				if (listCity.size() > 0) {
					// The list is copied into an array because the dialog's single-choice items
					// take an array.
					CharSequence[] items = new CharSequence[listCity.size()];
					for (int i = 0; i < listCity.size(); i++)
						items[i] = listCity.get(i);

					setDefaultCity(this, items);
				}
			} else {
				Toast.makeText(AboutNHActivity.this, "No internet Connection",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.privacy:
			Intent privacyIntent = new Intent(AboutNHActivity.this,
					PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
			break;
		case R.id.terms:
			Intent termsIntent = new Intent(AboutNHActivity.this,
					TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;
		default:
			break;
		}
		// The superclass still sees every item, and its result is what gets returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * setDefaultCity
	 * 
	 * @param c
	 * @param items
	 */
	public void setDefaultCity(Context c, final CharSequence[] items) {
		final String defaultCity = objPreferenceSettings.showDetails("cityname",this);
		// indexOf returns -1 when the stored name is not in the list, so no item is checked; with
		// cities [A, B, C] and stored "B", item 1 is checked and "citylength" becomes "1".
		int selectedPosition = listCity.indexOf(defaultCity);
		objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(items, selectedPosition,
				new DialogInterface.OnClickListener() {
					// Each tap overwrites the stored index, so OK uses the last tapped city.
					public void onClick(DialogInterface dialog, int item) {
						// save city position
						objPreferenceSettings.savePref("citylength", String.valueOf(item));
					}
				});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// If OK is pressed without a tap, the checked city's index stored on opening is
				// used, and with none checked nothing changes. The same position is read from both
				// lists, which getCityDetails fills in step.
				int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",AboutNHActivity.this));
				if (pos < 0) return;
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				// save city name
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				// save cityId
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));			
				Log.d("Dev", "OK" + objPreferenceSettings.showDetails("cityname",AboutNHActivity.this));
				// The task runs only when the chosen name differs from the one read when the
				// dialog opened; confirming the same city only rewrites the preferences.
				if (!listCity.get(pos).equals(defaultCity)) {
					Log.d("Dev", "OKNot EQUAl");

					objLocationChangeTask = new LocationChange(AboutNHActivity.this,listCityId.get(pos));
					objLocationChangeTask.execute();
				}
			}
		});
		// Cancel leaves the saved city name and id unchanged, although "citylength" may already
		// hold a tapped index.
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * getCityDetails this method will load the city list
	 * 
	 * @param c
	 */
	public void getCityDetails(Context c) {

		// New lists are made on each call, replacing those from any earlier call.
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();
		Cursor cur = c.getContentResolver().query(
				DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0) {
			// Each row adds one entry to each list, keeping the two lists index-aligned in cursor
			// order.
			while (cur.moveToNext()) {
				listCityId.add(cur.getString(cur
						.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur
						.getColumnIndex("city_name")));
			}
		}
		// The cursor is closed once all rows are read.
		cur.close();
	}
}
