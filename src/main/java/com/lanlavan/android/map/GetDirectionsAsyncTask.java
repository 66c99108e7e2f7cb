/*
 * Builds a directions query from two coordinate pairs and a travel mode, downloads the JSON on a
 * background thread, and flattens the first route's step endpoints into an ordered point list.
 * onPostExecute then passes that list, on the UI thread, to the activity given to the constructor.
 * Callers must pass a map with the keys user_current_lat, user_current_long, destination_lat,
 * destination_long and directions_mode.
 */
package com.lanlavan.android.map;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.lanlavan.android.utility.MyConstants;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a route from the directions service and hands its points to the NavigationActivity.
 * On any failure the activity gets an empty list.
 */
public class GetDirectionsAsyncTask extends
		AsyncTask<Map<String, String>, Object, ArrayList<LatLng>> {

	private NavigationActivity activity;

	public GetDirectionsAsyncTask(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<LatLng> doInBackground(Map<String, String>... params) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		Map<String, String> paramMap = params[0];
		// The values are joined as text, so a missing key puts "null" into the query; origin 13.05
		// and 80.25 gives origin=13.05,80.25.
		String url = MyConstants.DIRECTIONS_URL + "?origin="
				+ paramMap.get("user_current_lat") + ","
				+ paramMap.get("user_current_long") + "&destination="
				+ paramMap.get("destination_lat") + ","
				+ paramMap.get("destination_long")
				+ "&sensor=false&units=metric&mode="
				+ paramMap.get("directions_mode");
		Log.d("@Directions", "url " + url);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Ten-second limits on connecting and on each read make a stalled server end in the
			// catch.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
			HttpResponse response = httpClient.execute(new HttpGet(url));
			String body = EntityUtils.toString(response.getEntity());

			JSONObject json = new JSONObject(body);
			// Any status other than OK returns the still-empty list without reading routes.
			if (!"OK".equals(json.optString("status"))) {
				Log.d("@Directions", "status " + json.optString("status"));
				return points;
			}
			// Only the first route is used; an empty routes array throws and ends in the catch.
			JSONObject route = json.getJSONArray("routes").getJSONObject(0);
			JSONArray legs = route.getJSONArray("legs");
			for (int i = 0; i < legs.length(); i++) {
				JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
				for (int j = 0; j < steps.length(); j++) {
					JSONObject step = steps.getJSONObject(j);
					// Only the very first step's start is added, then each step's end, so two legs
					// of two steps each give 1 + 4 = 5 points.
					if (points.isEmpty()) {
						points.add(toLatLng(step.getJSONObject("start_location")));
					}
					points.add(toLatLng(step.getJSONObject("end_location")));
				}
			}
		} catch (Exception e) {
			Log.e("@Directions", "Could not get directions: " + e);
			// Points gathered before the failure are dropped, so a partly parsed response never
			// reaches the activity.
			points.clear();
		}
		return points;
	}

	/**
	 * getDouble throws JSONException when lat or lng is missing, and doInBackground catches it.
	 */
	private LatLng toLatLng(JSONObject location) throws org.json.JSONException {
		return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
	}

	@Override
	protected void onPostExecute(ArrayList<LatLng> result) {
		activity.handleGetDirectionsResult(result);
	}
}
