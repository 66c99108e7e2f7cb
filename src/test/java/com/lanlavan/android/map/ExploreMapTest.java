/*
 * Exercises the Explore map with the user placed in central Bangalore. The first test reads the
 * markers back from the map fragment's GoogleMap and checks the city spinner and the popup. It
 * then plays a tap on Chennai's info window and follows the started intent into the search
 * results, sorted nearest first. The second test seeds a cache of only two cities and switches to
 * the German locale. It checks that all three markers still appear and that the distance text
 * keeps its dotted format after the location menu is used.
 */
package com.lanlavan.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lanlavan.android.R;
import com.lanlavan.android.SearchResultActivity;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Explore map. */
@RunWith(RobolectricTestRunner.class)
public class ExploreMapTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
		// the user stands in the centre of Bangalore
		Host.standAt(12.9716, 77.5946);
	}

	@Test
	public void mapShowsCitiesAndInfoWindowOpensTheCityHospitals() {
		HospitalMapLocationActivity map = Host.launch(HospitalMapLocationActivity.class, null);

		// The GoogleMap of the fragment keeps the markers the activity adds, so they can be read
		// back in order.
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragment1)).getMap();
		List<Marker> markers = googleMap.getMarkers();
		// Three cities in the order Bangalore, Chennai, Hyderabad; Chennai's latitude must be the
		// exact double 13.0827.
		assertEquals(3, markers.size());
		assertEquals("Bangalore", markers.get(0).getTitle());
		assertEquals("Chennai", markers.get(1).getTitle());
		assertEquals(13.0827, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals("Hyderabad", markers.get(2).getTitle());

		// The spinner must be visible and list the same three cities, Hyderabad last.
		Spinner citySpinner = (Spinner) map.findViewById(R.id.spinner1);
		assertEquals(View.VISIBLE, citySpinner.getVisibility());
		assertEquals(3, citySpinner.getAdapter().getCount());
		assertEquals("Hyderabad", citySpinner.getAdapter().getItem(2));
		// Clicking image1 must leave a list popup window showing.
		map.findViewById(R.id.image1).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().isShowing());

		// Plays a tap on Chennai's info window; the activity's listener must start a city search
		// for city_id "2".
		googleMap.clickInfoWindow(markers.get(1));
		Intent started = shadowOf(map).peekNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("city", started.getStringExtra("getfrom"));
		assertEquals("mapfilter", started.getStringExtra("searchfilter"));
		assertEquals("2", started.getStringExtra("city_id"));
		assertEquals("Chennai", started.getStringExtra("city_name"));
		// From 12.9716, 77.5946 to Chennai is about 290 km, so the text must be three digits
		// beginning with 2, one decimal after a dot, then " Km from here". On failure the actual
		// text is the assertion message.
		assertTrue(started.getStringExtra("distance"), started.getStringExtra("distance").matches("2\\d\\d\\.\\d Km from here"));

		// Host.follow() opens the started search results; the header must show the city name.
		SearchResultActivity results = (SearchResultActivity) Host.follow();
		assertEquals("Chennai", ((TextView) results.findViewById(R.id.header_searchable)).getText().toString());
		ListView list = (ListView) results.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// nearer to Bangalore first: Adyar lies a little west of the Marina
		assertEquals("Adyar Bone and Joint Hospital", ((TextView) list.getChildAt(0).findViewById(R.id.hospital_name)).getText().toString());
		assertEquals("Marina Heart Centre", ((TextView) list.getChildAt(1).findViewById(R.id.hospital_name)).getText().toString());
		// In a result row of this city search, the distance field holds the city name, not a
		// number.
		assertEquals("Chennai", ((TextView) list.getChildAt(1).findViewById(R.id.distance)).getText().toString());
	}

	@Test
	public void cachedCitiesStayBesideNewerOnesAndTheLocationMenuKeepsMarkersRight() {
		// cached before Hyderabad was added, on a device with German number format
		for (String[] c : new String[][] { { "1", "Bangalore", "12.9716", "77.5946", "2014-01-02 09:00:00" },
				{ "2", "Chennai", "13.0827", "80.2707", "2014-01-02 09:05:00" } }) {
			// Only Bangalore and Chennai are cached, with their coordinates stored as strings. The
			// map must still show three markers, so the cached rows cannot be the whole city list.
			ContentValues v = new ContentValues();
			v.put("city_id", c[0]);
			v.put("city_name", c[1]);
			v.put("city_latitude", c[2]);
			v.put("city_longitude", c[3]);
			v.put("created_date", c[4]);
			context.getContentResolver().insert(DataBaseConstants.CITY_LIST_CONTENT_URI, v);
		}
		Locale old = Locale.getDefault();
		// German formatting writes decimals with a comma, yet the distance must still match with a
		// dot. The finally block restores the old locale so later tests are not affected.
		Locale.setDefault(Locale.GERMANY);
		try {
			HospitalMapLocationActivity map = Host.launch(HospitalMapLocationActivity.class, null);
			GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragment1)).getMap();
			assertEquals(3, googleMap.getMarkers().size());
			// Opens the location menu and presses the negative button; Chennai's marker is then
			// looked up by title, not by position.
			shadowOf(map).clickMenuItem(R.id.location);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			Marker chennai = googleMap.getMarkers().stream().filter(m -> m.getTitle().equals("Chennai")).findFirst().get();
			googleMap.clickInfoWindow(chennai);
			Intent started = shadowOf(map).peekNextStartedActivity();
			assertEquals("2", started.getStringExtra("city_id"));
			assertTrue(started.getStringExtra("distance"), started.getStringExtra("distance").matches("2\\d\\d\\.\\d Km from here"));
		} finally {
			Locale.setDefault(old);
		}
	}
}
