/*
 * Shows the privacy policy page from the app's bundled assets in a web view, under a custom action
 * bar and a row of navigation tiles that each open another screen. onResume swaps the my-health
 * and subscribe tiles according to the saved subscribe flag, and updates the notification badge.
 * The location menu item loads cities from a content provider into two parallel lists.
 * setDefaultCity then lets the user pick one, saves the choice in preferences, and starts a
 * LocationChange task when the city differs from the saved one.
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

public class PrivacyPolicyActivity extends SherlockActivity implements View.OnClickListener {
	
	WebView web;
	/**
	 * Static, so the result of the last connectivity check from the location menu can be read
	 * outside this instance.
	 */
	public static boolean iNetStatus = false;
	PreferenceSettings objPreferenceSettings;
	/**
	 * Parallel to listCity: the same index gives a city's id and its name, because getCityDetails
	 * fills both lists in one loop.
	 */
	ArrayList<String> listCityId;
	ArrayList<String> listCity;
	RelativeLayout home,explore,subscribe,appointment,myhealth,aboutNH;
	LocationChange objLocationChangeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);	
		setUpActionBar();
		objPreferenceSettings = new PreferenceSettings(this);
		init();
	}
	
	private void setUpActionBar() {
		ActionBar ab = getSupportActionBar();
		// Only the custom view is displayed, so the default title and home icon are hidden.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		View customView = LayoutInflater.from(this).inflate(
				R.layout.my_custom_view, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		ab.setCustomView(customView, params);
		int color = getApplicationContext().getResources().getColor(R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(color));
	}

	private void init() {
		web=(WebView)findViewById(R.id.myWebView1);
        // Loads the page from the APK's assets folder, so the policy text needs no network.
        web.loadUrl("file:///android_asset/privacypolicy.html");
		home = (RelativeLayout)findViewById(R.id.rel_home);
		explore = (RelativeLayout)findViewById(R.id.rel_explore);
		aboutNH = (RelativeLayout)findViewById(R.id.rel_about);
		myhealth = (RelativeLayout)findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout)findViewById(R.id.rel_subscribe);
		
		appointment = (RelativeLayout)findViewById(R.id.rel_appointment);
		
		// Replaces the instance made in onCreate with one bound to the application context, and
		// later methods use this one.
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
		// Subscribed users see the my-health tile in place of the subscribe tile; everyone else
		// sees the reverse.
		if (objPreferenceSettings.showPreferences("subscribe", this)) {
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);
		} else {
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}
		int notftnCnt = objPreferenceSettings.showDetailsInt("notification_count",getApplicationContext());
		TextView notificationCountTextView = (TextView)findViewById(R.id.notification_cnt);
		// A count of zero or less hides the badge; a positive count such as 3 is shown as the text
		// "3".
		if(notftnCnt >0){
			notificationCountTextView.setText(Integer.toString(objPreferenceSettings.showDetailsInt("notification_count",getApplicationContext())));
			
		}else{
			notificationCountTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}
	
	// Action bar Menu icon click call back
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Log.d("@Alex", "Sam0");
			switch (item.getItemId()) {

			case R.id.location:
				Internetchecker icObj = new Internetchecker(
						getApplicationContext());
				iNetStatus = icObj.isInternetOn();
				if (iNetStatus) {
					// Rebuilds both city lists on the UI thread before the dialog reads them.
					getCityDetails(this);
					Log.d("@Alex", "Sam2");

					// If the provider has no cities, no dialog is shown.
					if (listCity.size() > 0) {
						CharSequence[] items = new CharSequence[listCity.size()];
						for (int i = 0; i < listCity.size(); i++) {
							items[i] = listCity.get(i);
						}
						setDefaultCity(this, items);

					}
				} else {
					Toast.makeText(this, "No internet Connection",
							Toast.LENGTH_SHORT).show();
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
			// Handled cases still fall through to the superclass, and its result is returned.
			return super.onOptionsItemSelected(item);
		}

		

		public void setDefaultCity(Context context, CharSequence[] city) {
			String defaultCity;
			defaultCity = objPreferenceSettings.showDetails("cityname",
					PrivacyPolicyActivity.this);
			// Position of the saved city name in the list, or -1 if the name is absent, in which
			// case no radio item starts checked.
			int selectedPosition = listCity.indexOf(defaultCity);
			// The starting position is stored first, so pressing OK without tapping an item reuses
			// it; if -1 is stored, OK does nothing.
			objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select Default City");
			builder.setSingleChoiceItems(city, selectedPosition,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A tap only records the index; nothing is applied until OK is
							// pressed.
							objPreferenceSettings.savePref("citylength",
									String.valueOf(which));
						}

					});
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reads back the stored index. Example: the saved city is at index 2
							// and the user taps index 0, so pos is 0 and city 0's name and id are
							// saved.
							int pos = Integer.valueOf(objPreferenceSettings
									.showDetails("citylength",
											PrivacyPolicyActivity.this));
							// Stops here in the -1 case, when the saved city was not in the list
							// and no item was tapped.
							if (pos < 0) return;
							Log.d("Alex", "OK" + pos + listCity.get(pos)
									+ listCity.get(pos));
							objPreferenceSettings.SavePreferences(
									"setdefaultcity", true); // set default City
																// flag is true
							objPreferenceSettings.savePref("cityname",
									listCity.get(pos));
							objPreferenceSettings.savePref("cityid",
									listCityId.get(pos));
							Log.d("Alex",
									"OK"
											+ objPreferenceSettings.showDetails(
													"cityname",
													PrivacyPolicyActivity.this));
							// The location change task runs only when the chosen name differs from
							// the city that was saved before the dialog opened.
							if (!listCity.get(pos).equals(defaultCity)) {
								Log.d("Alex", "OKNot EQUAl");
								objLocationChangeTask = new LocationChange(
										PrivacyPolicyActivity.this, listCityId
												.get(pos));

								objLocationChangeTask.execute();
							}

						}
					});
			// Cancel saves nothing, though any index a tap already wrote to citylength stays
			// stored until the dialog next opens.
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}
		
		/**
		 * Queries every row of the city provider, with no projection, selection or sort order, and
		 * replaces both lists on each call.
		 */
		public void getCityDetails(Context context) {
			listCityId = new ArrayList<String>();
			listCity = new ArrayList<String>();
			Cursor cur = context.getContentResolver()
					.query(DataBaseConstants.CITY_LIST_CONTENT_URI, // database uri
							null, // projection
							null, // selection
							null, // selection args
							null);

			// Storing all the City details in arrays
			if (cur.getCount() > 0) {
				// Rows are read in cursor order, which sets the order of the names in the dialog.
				while (cur.moveToNext()) {
					listCityId.add(cur.getString(cur
							.getColumnIndex("city_id")));
					listCity.add(cur.getString(cur
							.getColumnIndex("city_name")));
				}
			}
			cur.close();
		}

	@Override
	public void onClick(View v) {
		Intent i = null;
		// Each of the six tiles registered in init maps to one destination activity, which is
		// started after the switch.
		switch(v.getId()){
			case R.id.rel_home:
				i =  new Intent(PrivacyPolicyActivity.this,MainActivity.class);
			break;
			case R.id.rel_about:
				Log.d("@Alex Hospital map LOacation", "inside oabout click");
				i =  new Intent(PrivacyPolicyActivity.this,AboutNHActivity.class);
			break;
			case R.id.rel_explore:
				i =  new Intent(PrivacyPolicyActivity.this,HospitalMapLocationActivity.class);
			break;
              case R.id.rel_appointment:
				Log.d("@Alex Hospital map LOacation", "inside oabout click");
				i =  new Intent(PrivacyPolicyActivity.this,SearchActivity.class);
			break;
			case R.id.rel_my_health:
				Log.d("@Alex Hospital map LOacation", "inside oabout click");
				i =  new Intent(PrivacyPolicyActivity.this,MyHealthActivity.class);
			break;
			case R.id.rel_subscribe:
				i =  new Intent(PrivacyPolicyActivity.this,ComingSoon.class);
				break;
			
		}
		startActivity(i);
	}

}
