/*
 * Exercises the search screen as reached through Home: openSearch taps Appointment, settles, then
 * takes the activity that click started. The tests read spinner and autocomplete adapters through
 * items and pick entries with select. They check the extras that both the hospital-plus-speciality
 * search and the doctor-name search pass to SearchResultActivity. Other tests cover empty
 * searches, the city dialog, repeated city changes and a search before any data is stored. Server
 * requests are checked through the log returned by Host.server().
 */
package com.lanlavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.host.Host;
import com.lanlavan.android.utility.PreferenceSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search screen, reached from Home's Appointment button after its sync. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Context context;

	@Before
	public void setUp() {
		Host.server();
		context = RuntimeEnvironment.getApplication();
	}

	private SearchActivity openSearch() {
		MainActivity main = Host.launch(MainActivity.class, null);
		main.findViewById(R.id.appointment).performClick();
		Host.settle();
		// The cast throws ClassCastException if Appointment opened any other screen.
		return (SearchActivity) Host.follow();
	}

	private static List<String> items(Adapter adapter) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// String.valueOf turns every item, a null one included, into text, so adapters compare
			// as plain string lists.
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}

	private static void select(Spinner spinner, String item) {
		// The item must be in the adapter, or indexOf yields -1; settling afterwards lets the
		// selection's follow-up work finish before the next check.
		spinner.setSelection(items(spinner.getAdapter()).indexOf(item));
		Host.settle();
	}

	@Test
	public void spinnersAutocompleteAndBothSearchesStartResults() {
		SearchActivity search = openSearch();
		Spinner city = (Spinner) search.findViewById(R.id.spinner1);
		Spinner hospital = (Spinner) search.findViewById(R.id.hospital_spinner);
		Spinner speciality = (Spinner) search.findViewById(R.id.speciality_spinner);
		AutoCompleteTextView doctor = (AutoCompleteTextView) search.findViewById(R.id.auto_text);
		assertEquals(Arrays.asList("Bangalore", "Chennai", "Hyderabad"), items(city.getAdapter()));
		// Bangalore is preselected, which is why the later search extras carry city id "1".
		assertEquals("Bangalore", city.getSelectedItem());
		assertEquals(Arrays.asList("Select Hospital", "Garden City General Hospital", "Lalbagh Children's Clinic"), items(hospital.getAdapter()));
		assertEquals(Arrays.asList("Select Speciality", "Neurology", "Paediatrics", "Orthopaedics", "Cardiology"), items(speciality.getAdapter()));

		// a hospital narrows the specialities to its own; both chosen search for doctors
		select(hospital, "Garden City General Hospital");
		// Choosing Garden City cuts the list to its three specialities, in that hospital's own
		// order rather than the full list's.
		assertEquals(Arrays.asList("Select Speciality", "Cardiology", "Orthopaedics", "Neurology"), items(speciality.getAdapter()));
		select(speciality, "Orthopaedics");
		search.findViewById(R.id.search_hospital_speciality).performClick();
		Intent started = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Doctor", started.getStringExtra("getfrom"));
		assertEquals("Garden City General Hospital", started.getStringExtra("hospital"));
		assertEquals("Orthopaedics", started.getStringExtra("speciality"));
		assertEquals("1", started.getStringExtra("searched_city_id"));
		assertEquals("spinnerfilter", started.getStringExtra("searchfilter"));

		doctor.setText("mee");
		// Autocomplete filtering finishes asynchronously, so the suggestion count is polled for up
		// to 5000 ms instead of read at once.
		assertTrue(Host.waitFor(() -> doctor.getAdapter().getCount() == 1, 5000));
		assertEquals("Dr Meera Iyer", doctor.getAdapter().getItem(0));
		doctor.setText("Dr Meera Iyer");
		search.findViewById(R.id.search_doctor).performClick();
		started = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Doctor", started.getStringExtra("getfrom"));
		// The title is split off the name: "Dr Meera Iyer" is sent as doctor "Meera Iyer" with
		// prefix "Dr".
		assertEquals("Meera Iyer", started.getStringExtra("doctor"));
		assertEquals("Dr", started.getStringExtra("prefix"));
		assertEquals("autofilter", started.getStringExtra("searchfilter"));

		// another city: FilteredSpinners fetches it and refills the spinners and the doctor names
		select(city, "Chennai");
		// Each log line starts with the request name and holds its JSON body, so this finds the
		// provider request sent with Chennai's id 2.
		assertTrue(Host.server().log.stream().anyMatch(l -> l.startsWith("GetProviderListsByCity") && l.contains("\"city_id\":\"2\"")));
		assertEquals(Arrays.asList("Select Hospital", "Marina Heart Centre", "Adyar Bone and Joint Hospital"), items(hospital.getAdapter()));
		Cursor providers = context.getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, "city_id=?", new String[] { "2" }, null);
		// The new city's providers are also stored in the content provider: three rows for city 2.
		assertEquals(3, providers.getCount());
		providers.close();
		assertTrue(items(speciality.getAdapter()).contains("Orthopaedics"));
		assertTrue(items(doctor.getAdapter()).contains("Dr Priya Subramanian"));
	}

	@Test
	public void emptySearchesAlertAndNoResultGoesBackToSearch() {
		SearchActivity search = openSearch();

		search.findViewById(R.id.search_doctor).performClick();
		// The neutral button dismisses this first alert, so the next latest alert is the
		// speciality one.
		assertEquals(search.getString(R.string.autosuggest_search_button_validation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		search.findViewById(R.id.search_hospital_speciality).performClick();
		assertEquals(search.getString(R.string.search_button_validation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither empty search may start another screen.
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		((AutoCompleteTextView) search.findViewById(R.id.auto_text)).setText("Zzyzx");
		// A name with no match still opens results, which then shows a toast, finishes itself and
		// starts SearchActivity again.
		search.findViewById(R.id.search_doctor).performClick();
		SearchResultActivity results = (SearchResultActivity) Host.follow();
		assertEquals("Sorry No result Found", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isFinishing());
		assertEquals(SearchActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityDialogOkWithoutTapKeepsTheCheckedCity() {
		SearchActivity search = openSearch();
		PreferenceSettings prefs = new PreferenceSettings(context);
		assertEquals("Bangalore", prefs.showDetails("cityname", context));
		// Hyderabad tapped, then cancelled; reopened, OK on the checked Bangalore
		shadowOf(search).clickMenuItem(R.id.location);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(search).clickMenuItem(R.id.location);
		// OK without a new tap must keep the checked Bangalore, with both its name and its id "1".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("Bangalore", prefs.showDetails("cityname", context));
		assertEquals("1", prefs.showDetails("cityid", context));
	}

	@Test
	public void citiesChosenInTurnKeepTheirHospitalsAndTheirSpecialities() {
		SearchActivity search = openSearch();
		Spinner city = (Spinner) search.findViewById(R.id.spinner1);
		Spinner hospital = (Spinner) search.findViewById(R.id.hospital_spinner);
		// Passing through all three cities before Chennai checks that each switch replaces the
		// spinners' contents instead of mixing in an earlier city's hospitals or specialities.
		select(city, "Hyderabad");
		select(city, "Bangalore");
		select(city, "Chennai");
		assertEquals(Arrays.asList("Select Hospital", "Marina Heart Centre", "Adyar Bone and Joint Hospital"), items(hospital.getAdapter()));
		select(hospital, "Marina Heart Centre");
		assertEquals(Arrays.asList("Select Speciality", "Cardiology", "Neurology"), items(((Spinner) search.findViewById(R.id.speciality_spinner)).getAdapter()));
	}

	@Test
	public void searchBeforeAnythingIsStoredAlerts() {
		// The screen is launched directly, not through Home, so nothing has been synced or stored;
		// the search button must still answer with an alert.
		SearchActivity search = Host.launch(SearchActivity.class, null);
		search.findViewById(R.id.search_hospital_speciality).performClick();
		assertEquals(search.getString(R.string.search_button_validation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
