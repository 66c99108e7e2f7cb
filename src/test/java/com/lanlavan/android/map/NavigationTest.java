/*
 * Launches the navigation screen with the start point given as double extras and the end point as
 * string extras. It checks that the map holds exactly one route line running from the start to the
 * parsed end.
 */
package com.lanlavan.android.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.lanlavan.android.R;
import com.lanlavan.android.host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route to a hospital. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void drawsRouteFromHereToHospital() {
		// as the details screens and CustomDialog put them: source as doubles, end as strings
		Intent intent = new Intent(context, NavigationActivity.class)
				.putExtra("sourceLatitude", 12.9716).putExtra("sourceLongitude", 77.5946)
				.putExtra("endLatitude", "13.0500").putExtra("endLongitude", "80.2824");
		// The end coordinates arrive as strings and must be parsed, so "13.0500" becomes 13.05.
		NavigationActivity navigation = Host.launch(NavigationActivity.class, intent);

		SupportMapFragment fragment = (SupportMapFragment) navigation.getSupportFragmentManager()
				.findFragmentById(R.id.map);
		List<Polyline> lines = fragment.getMap().getPolylines();
		// Exactly one polyline that has not been removed must be on the map.
		assertEquals(1, lines.size());
		List<LatLng> points = lines.get(0).getPoints();
		// The route has 11 points. The first must equal the source and the last the parsed end;
		// LatLng equality here compares doubles exactly.
		assertEquals(11, points.size());
		assertEquals(new LatLng(12.9716, 77.5946), points.get(0));
		assertEquals(new LatLng(13.05, 80.2824), points.get(points.size() - 1));
	}
}
