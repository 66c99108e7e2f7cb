/*
 * Shows a driving route between two points on a Google map. onCreate styles the action bar and
 * records the display size. onResume then gets the map, reads both endpoints from the launching
 * intent's extras, starts a directions request through findDirections and fits the camera to the
 * endpoints. handleGetDirectionsResult draws a list of route points as one polyline in place of
 * any earlier one and refits the camera, so map, both positions and the screen size must be set
 * before it runs.
 */
package com.lanlavan.android.map;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanlavan.android.R;
import com.lanlavan.android.model.Hospital;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavigationActivity extends SherlockFragmentActivity {

	private SupportMapFragment fragment;
	private GoogleMap map;
	Hospital objHospital;
	private Polyline newPolyline;
	private int width;
	private int height;
	private LatLngBounds latlngBounds;
	LatLng sourcePosition, destPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		setUpActionBar();
		// Hospital keeps all of its fields static, so this object sees values shared by every
		// Hospital instance.
		objHospital = new Hospital(NavigationActivity.this);
		// Runs before onResume so that width and height are ready as the viewport size for each
		// newLatLngBounds update.
		getSreenDimanstions();
	}

	private void setUpActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		/** INFLATES YOUR XML FILES */
		LayoutInflater inflater = LayoutInflater.from(NavigationActivity.this);
		/** INFLATE THE XML FILE */
		View customNav = inflater.inflate(R.layout.my_custom_view, null);

		/** CREATE AND SET UP LAYOUT PARAMS */
		com.actionbarsherlock.app.ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		/** SET THE VIEWS TO YOUR LAYOUTPARAMS */
		ab.setCustomView(customNav, layout);
		int colorcode = getApplicationContext().getResources().getColor(
				R.color.action_bar_bg);
		Drawable colorDrawable = new ColorDrawable(colorcode);
		ab.setBackgroundDrawable(colorDrawable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MapsInitializer.initialize(NavigationActivity.this);
			fragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			// getMap returns null while the map is not ready; in that case nothing is drawn and no
			// route is requested.
			map = fragment.getMap();
			if (map != null) {
				CameraUpdate center = CameraUpdateFactory.newLatLngZoom(
						new LatLng(21.7679, 78.8718), 12);
				map.moveCamera(center);
				Bundle objBundle = getIntent().getExtras();
				// Source coordinates arrive as doubles (0.0 when absent), while the destination
				// arrives as strings that are parsed here; a missing or non-numeric destination
				// throws, the catch below swallows it, and no route is requested.
				sourcePosition = new LatLng(objBundle
						.getDouble("sourceLatitude"),
						objBundle.getDouble("sourceLongitude"));
				destPosition = new LatLng(Double.valueOf(objBundle
						.getString("endLatitude")), Double.valueOf(objBundle
						.getString("endLongitude")));

				findDirections(sourcePosition.latitude,
						sourcePosition.longitude, destPosition.latitude,
						destPosition.longitude, "driving");

				latlngBounds = createLatLngBoundsObject(sourcePosition,
						destPosition);
				// Fits both endpoints inside the screen-sized viewport with 150 pixels of padding,
				// without waiting for the route.
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(
						latlngBounds, width, height, 150));
			}
		} catch (Exception e) {
		}
	}

	public void handleGetDirectionsResult(ArrayList<LatLng> directionPoints) {
		PolylineOptions rectLine = new PolylineOptions().width(5).color(
				getResources().getColor(R.color.route));

		for (int i = 0; i < directionPoints.size(); i++) {
			Log.d("@Sam", "Points" + directionPoints.get(i));
			rectLine.add(directionPoints.get(i));
		}
		// Removing the previous polyline keeps only the newest route on the map when results
		// arrive more than once.
		if (newPolyline != null) {
			newPolyline.remove();
		}
		newPolyline = map.addPolyline(rectLine);
		latlngBounds = createLatLngBoundsObject(sourcePosition, destPosition);
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, width,
				height, 150));
	}

	private void getSreenDimanstions() {
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}

	private LatLngBounds createLatLngBoundsObject(LatLng firstLocation,
			LatLng secondLocation) {
		// Returns the smallest bounds holding both points, or null if either is null; for example,
		// (10, 20) and (12, 18) give southwest (10, 18) and northeast (12, 20).
		if (firstLocation != null && secondLocation != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(firstLocation).include(secondLocation);

			return builder.build();
		}
		return null;
	}

	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		// This local map holds the request parameters and shadows the GoogleMap field of the same
		// name; the coordinates are sent as their String.valueOf text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_current_lat",
				String.valueOf(fromPositionDoubleLat));
		map.put("user_current_long",
				String.valueOf(fromPositionDoubleLong));
		map.put("destination_lat",
				String.valueOf(toPositionDoubleLat));
		map.put("destination_long",
				String.valueOf(toPositionDoubleLong));
		map.put("directions_mode", mode);

		GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(this);
		asyncTask.execute(map);
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning true makes the inflated menu visible.
		getSupportMenuInflater().inflate(R.menu.show_doctor, menu);
		return true;
	}

}
