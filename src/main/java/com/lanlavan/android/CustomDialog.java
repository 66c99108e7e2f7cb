/*
 * Dialog shown over a SearchResultActivity that offers four actions for one search result: book an
 * appointment, show details, get directions and call. The constructors store the result's type and
 * id, and the longer one also stores coordinates and a phone number. onClick turns each tapped row
 * into an intent started from the owning activity. The type string decides both what the
 * appointment screen receives and which detail screen opens.
 */
package com.lanlavan.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanlavan.android.map.NavigationActivity;
import com.lanlavan.android.utility.MyHelper;
import com.lanlavan.android.utility.MyLocationManger;

public class CustomDialog extends Dialog implements
		View.OnClickListener {
	Dialog dialog;
	int id;
	Activity mActivity;
	String appntmntType, appntmntTypeId;
	String latitude, longitude, phoneno;

	/**
	 * Leaves latitude, longitude and phoneno null, so in a dialog built this way Directions starts
	 * nothing and Call shows the no-contact toast.
	 */
	public CustomDialog(SearchResultActivity stActivity, int id,
			String appntType, String appntTypeId) {
		super(stActivity);

		this.id = id;
		System.out.println("INSIDE CUSTOM DIALOG");
		mActivity = stActivity;
		appntmntType = appntType;
		appntmntTypeId = appntTypeId;

	}

	public CustomDialog(SearchResultActivity stActivity, int id,
			String appntType, String appntTypeId, String mapLatitude,
			String mapLongitude, String appntmntContactNo) {
		super(stActivity);

		this.id = id;
		System.out.println("INSIDE CUSTOM DIALOG");
		mActivity = stActivity;
		appntmntType = appntType;
		appntmntTypeId = appntTypeId;
		latitude = mapLatitude;
		longitude = mapLongitude;
		phoneno = appntmntContactNo;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout passed as id must contain the llappointment, llinfo, lldirection and llcall
		// views, since each one is looked up and given this listener.
		setContentView(id);

		LinearLayout appointmentButton = (LinearLayout) findViewById(R.id.llappointment);
		appointmentButton.setOnClickListener(this);

		LinearLayout imInfo = (LinearLayout) findViewById(R.id.llinfo);
		imInfo.setOnClickListener(this);

		LinearLayout imDirection = (LinearLayout) findViewById(R.id.lldirection);
		imDirection.setOnClickListener(this);

		LinearLayout imCall = (LinearLayout) findViewById(R.id.llcall);
		imCall.setOnClickListener(this);

	}

	public void closebutton(View v) {
		Toast.makeText(getContext(), "You clicked a button!",
				Toast.LENGTH_LONG).show();
		dismiss();
	}

	@Override
	public void onClick(View v) {
		Log.d("@id:", "id" + v.getId() + "=====2130968689");
		switch (v.getId()) {

		case R.id.llappointment:
			System.out.println("INSIDE APPOINTMENT BUT CLICK - INSIDE DIALOG");
			// Passes the type and id under the extra keys AppointmentActivity reads in onCreate.
			Intent intent = new Intent(mActivity, AppointmentActivity.class);
			intent.putExtra("appoint_category", appntmntType);
			intent.putExtra("appoint_category_id", appntmntTypeId);
			mActivity.startActivity(intent);
			break;

		case R.id.lldirection:
			Log.d("@+Divya0", "hiiii");
			Intent i = new Intent(mActivity, NavigationActivity.class);
			LocationManager service = (LocationManager) mActivity
					.getSystemService(Context.LOCATION_SERVICE);
			boolean enabled = service
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// Navigation needs GPS; ask the user to turn it on
			if (!enabled) {
				Toast.makeText(mActivity, "Please turn on GPS",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				Log.d("@+Divya2", "hiiii");
				MyLocationManger LM = new MyLocationManger(mActivity);
				Location loc = LM.getCurrentLocation();
				// Navigation starts only with a current fix and both end coordinates non-empty;
				// otherwise the tap does nothing. Source values go as doubles and end values as
				// the strings received.
				if (loc != null && latitude != null && !latitude.equals("")
						&& longitude != null && !longitude.equals("")) {
					Log.d("@+Divya3", "hiiii");
					i.putExtra("sourceLatitude", loc.getLatitude());
					i.putExtra("sourceLongitude", loc.getLongitude());
					i.putExtra("endLatitude", latitude);
					i.putExtra("endLongitude", longitude);
					mActivity.startActivity(i);
				}
			}
			break;

		case R.id.llcall:

			Intent dialIntent = new Intent();
			// DIAL opens the dialer with the number filled in and does not place the call; the
			// intent is built before the empty check but started only after it.
			dialIntent.setAction("android.intent.action.DIAL");
			dialIntent.setData(Uri.parse("tel:" + phoneno));
			if (phoneno == null || phoneno.equals("")) {
				Toast.makeText(mActivity,
						"Sorry no contact provided", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (MyHelper.canCall(mActivity)) {
					mActivity.startActivity(dialIntent);
				} else {
					Toast.makeText(mActivity, "Device not support",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.llinfo:
			// The type is matched ignoring case, and each detail screen takes the id under its own
			// extra key. A type other than provider, doctor or speciality does nothing, and
			// appntmntType must not be null here.
			if (appntmntType.equalsIgnoreCase("provider")) {
				System.out
						.println("INSIDE APPOINTMENT BUT CLICK - INSIDE DIALOG");
				Intent infoIntent = new Intent(mActivity, ShowHospitalActivity.class);
				infoIntent.putExtra("hospitalid", appntmntTypeId);
				mActivity.startActivity(infoIntent);
			} else if (appntmntType.equalsIgnoreCase("doctor")) {
				Intent infoIntent = new Intent(mActivity, ShowDoctorActivity.class);
				infoIntent.putExtra("doctorId", appntmntTypeId);
				mActivity.startActivity(infoIntent);
			} else if (appntmntType.equalsIgnoreCase("speciality")) {
				Intent infoIntent = new Intent(mActivity,
						SpecialityDetailActivity.class);
				infoIntent.putExtra("specialityId", appntmntTypeId);
				mActivity.startActivity(infoIntent);
			}
			break;
		}
	}
}
