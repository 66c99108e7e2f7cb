/*
 * Lets the user search for doctors by name, or by hospital and speciality within a city, and then
 * opens SearchResultActivity with the chosen filters as extras. onCreate fills the city, hospital
 * and speciality spinners and the doctor-name auto-complete from local content-provider tables,
 * keyed by the city name saved in preferences. Picking another city starts FilteredSpinners, which
 * posts four requests for that city. Each answer is parsed by getValuefromResponse into shared
 * fields, and onPostExecute then replaces the city's stored rows and rebuilds the widgets. Picking
 * a hospital reads its mapped specialities from a local join. Both search buttons check
 * connectivity first, and the options menu saves a default city in preferences.
 */
package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.database.ICTHEALTHDatabaseProvider;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as TextWatcher, OnItemSelectedListener and OnClickListener. Only
 * onClick does anything, and it serves the bottom-bar layouts wired up in init. The spinners get
 * their own anonymous listeners in onCreate.
 */
public class SearchActivity extends SherlockActivity implements TextWatcher, OnItemSelectedListener, OnClickListener
{
	AutoCompleteTextView userInput;
	Typeface font;
	/**
	 * Source for the auto-complete adapter. onCreate fills it with every stored doctor_name, and
	 * getDoctorListFromJson later replaces it with "prefix name" strings from the doctor response.
	 */
	String[] doctors;
	/**
	 * Maps built by the parsers for one response each; onPostExecute reads the hospital,
	 * speciality and mapped lists to rewrite the city's stored rows.
	 */
	ArrayList<HashMap<String, String>> specialityByHospitalList;
	ArrayList<HashMap<String, String>> hospitalByCityList;
	ArrayList<HashMap<String, String>> specialityByCityList;
	ArrayList<HashMap<String, String>> mappedSpecialityList;
	/**
	 * Spinner contents from getAllSpecialitiesByProvider: "Select Speciality" at index 0, followed
	 * by one name per mapped speciality.
	 */
	String[] mappedSpecialityByProviderList;
	/**
	 * Overwritten with the connectivity result each time a search button or the location menu item
	 * checks for a connection.
	 */
	public static boolean iNetStatus = false;
	String hospitalNameforSpecialityFilter = "";
	String cityNameforSpecialityFilter = "";
	ProgressDialog dialog;
	ICTWebServices objICTWebServices;
	/**
	 * Either "city" or "hospital". doInBackground and onPostExecute both choose their branch from
	 * this field rather than from the task argument, so it must be set before the task runs.
	 */
	String queryFrom = "";
	/**
	 * Empty string means the hospital placeholder is selected; doInBackground then asks for the
	 * city's specialities instead of one hospital's.
	 */
	String searchHospitalID = "";
	/**
	 * City id sent in the four city requests and used to delete the city's provider and speciality
	 * rows before new ones are inserted.
	 */
	String searchCityID = "";
	/**
	 * Shared status written by getValuefromResponse and every parser. A parser that hits a
	 * NullPointerException returns whatever value this field already held.
	 */
	String result = "";
	/**
	 * Status of the most recent request in each doInBackground branch; each is returned as soon as
	 * it differs from "Success".
	 */
	String result1 = "";
	String result2 = "";
	String result3 = "";
	/**
	 * Spinner arrays with a placeholder at index 0. Their length is one more than the number of
	 * names, and onPostExecute hands them straight to the adapters.
	 */
	String[] specialityByHospitalListArray;
	String[] specialityByCityListArray;
	String[] hospitalByCityListArray;
	/**
	 * Saved city name, or a fixed fallback name when the preference returns null; onCreate uses it
	 * to look up selectedCityId and to preselect the city spinner.
	 */
	String defaultCity = "";
	/**
	 * Id of the city shown in the city spinner. The local hospital and speciality queries use it,
	 * and it is passed to the result screen as searched_city_id.
	 */
	String selectedCityId = "";
	/**
	 * Counts every hospital-spinner callback, including the one from the initial selection; the
	 * second placeholder branch needs it above 1.
	 */
	int hospitalSelectedCount = 0;
	/**
	 * Counts city-spinner callbacks. The first one comes from the initial selection made when the
	 * spinner is laid out, so only the second and later ones fetch data.
	 */
	int firstload = 0;
	/**
	 * Set to 1 by each city selection and back to 0 at the end of onCreate; only printed in the
	 * shown code.
	 */
	int checkIfCitySelected = 0;
	/**
	 * Counts placeholder selections in the hospital spinner since the last city change. It decides
	 * which of the two placeholder branches runs.
	 */
	int selectHospitalCount = 0;
	PreferenceSettings objPreferenceSettings;
	ImageView imAppointment;
	RelativeLayout appointment;
	LocationChange objLocationChangeTask;
	/**
	 * Parallel lists filled by getCityDetails from the same cursor rows, so one index selects both
	 * a city's id and its name.
	 */
	ArrayList<String> listCityId;
	ArrayList<String> listCity;
	RelativeLayout home;
	RelativeLayout explore;
	RelativeLayout myhealth;
	RelativeLayout subscribe;
	RelativeLayout aboutNH;
	/**
	 * Read by searchHospitalSpecialityButtonClick. The same spinners are also fetched again by id
	 * inside several listeners.
	 */
	Spinner specialitySpinner;
	Spinner hospitalSpinner;
	String[] specialityByHospitalListArray2;
	String[] hospitalByCityListArray2;
	/**
	 * Builds the screen synchronously from the local database. init must run before the preference
	 * read because it creates objPreferenceSettings, and selectedCityId must be resolved before
	 * the hospital and speciality queries that filter on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Getting instance of AutoCompleteTextView
		setContentView(R.layout.activity_search);
		userInput = (AutoCompleteTextView) findViewById(R.id.auto_text);
		specialitySpinner = (Spinner) findViewById(R.id.speciality_spinner);
		hospitalSpinner = (Spinner) findViewById(R.id.hospital_spinner);
		
		// The font is loaded from assets and applied only to the doctor-name input.
		font = Typeface.createFromAsset(getAssets(), "fonts/avantgarde-bold.ttf");
		userInput.setTypeface(font);
		setUpActionBar();
		init();


		// A missing saved city name gives null and falls back to the fixed name; an unknown name
		// leaves selectedCityId as "", so the city_id queries below run with an empty id.
		defaultCity = objPreferenceSettings.showDetails("cityname", this);
		if (defaultCity == null)
		{
			defaultCity = "Bangalore";
		}
		String cityWhere = "city_name=?";
		// The first matching row supplies the id. With no row, selectedCityId keeps its initial
		// empty value.
		Cursor cit = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, cityWhere, new String[] { defaultCity }, null);
		if (cit.getCount() > 0)
		{
			cit.moveToFirst();
			selectedCityId = cit.getString(cit.getColumnIndex("city_id"));
		}
		cit.close();
		System.out.println("selectedCityId ="+selectedCityId );

		//POPOULATE CITY SPINNER FROM THE DATABASE CITY TABLE
		Cursor cityCursor = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		// Every stored city name is copied into the cities array in cursor order, and that array
		// backs the city spinner. The list is filled in parallel but is not given to any adapter.
		cityCursor.moveToFirst();
		int j = 0;
		String[] cities = new String[cityCursor.getCount()];
		List<String> list = new ArrayList<String>();
		while (!cityCursor.isAfterLast())
		{
			cities[j] = cityCursor.getString(cityCursor.getColumnIndex("city_name"));
			list.add(cityCursor.getString(cityCursor.getColumnIndex("city_name")));
			j++;
			cityCursor.moveToNext();
		}
		cityCursor.close();
		Spinner citySpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, cities);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		citySpinner.setAdapter(dataAdapter);
		// Selecting the saved city here makes the spinner's first onItemSelected callback report
		// that city; firstload is what keeps that callback from starting a fetch.
		citySpinner.setSelection(dataAdapter.getPosition(defaultCity));
				
		// CITY SPINNER ON ITEM CLICK
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Each city callback clears the typed doctor name and resets selectHospitalCount,
				// so the placeholder handling in the hospital spinner starts over for the new
				// city.
				userInput.setText("");
				checkIfCitySelected = 1;
				selectHospitalCount =0;
				Spinner citySpinner = (Spinner) findViewById(R.id.spinner1);

				cityNameforSpecialityFilter = citySpinner.getSelectedItem().toString();
				System.out.println("cityNameforSpecialityFilter = "+cityNameforSpecialityFilter);
				
				// Worked example: the initial selection gives firstload 1 and no fetch; the user's
				// first change of city gives 2 and starts FilteredSpinners, as does every later
				// change.
				firstload++;
				if (firstload > 1)
				{
					//GET THE NEW CITY ID
					queryFrom = "city";
					// The city name is turned into its id through the first matching row.
					// searchCityID drives the requests and deletions, and selectedCityId is
					// updated to match so later local queries use the new city.
					Cursor cityCursor = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, "city_name=?", new String[] { cityNameforSpecialityFilter }, null);
					cityCursor.moveToFirst();
					searchCityID = cityCursor.getString(cityCursor.getColumnIndex("city_id"));
					selectedCityId = searchCityID;
					cityCursor.close();
					//DELETE ALL HOSPITALS IN THE CITY AND INSERT NEW RESPONSE FROM WEBSERVICES
					
					FilteredSpinners task = new FilteredSpinners();
					// queryFrom was set to "city" above, so the task posts the provider,
					// speciality, doctor and mapped-speciality requests for searchCityID.
					task.execute("city");
				}	
			}
			// Fetches for the city named in cityNameforSpecialityFilter without checking
			// firstload. Unlike onItemSelected, it leaves selectedCityId unchanged.
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
				queryFrom = "city";
				Cursor cityCursor = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, "city_name=?", new String[] { cityNameforSpecialityFilter }, null);
				cityCursor.moveToFirst();
				searchCityID = cityCursor.getString(cityCursor.getColumnIndex("city_id"));
				cityCursor.close();
				//DELETE ALL HOSPITALS IN THE CITY AND INSERT NEW RESPONSE FROM WEBSERVICES
				FilteredSpinners task = new FilteredSpinners();
				task.execute("city");

			}
				});

		ImageView search_city_arrow = (ImageView) findViewById(R.id.search_city_arrow);
		search_city_arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				// Tapping the arrow image opens the city spinner's drop-down by simulating a click
				// on the spinner.
				Spinner ciytySpinner = (Spinner) findViewById(R.id.spinner1);
				ciytySpinner.performClick();
			}

		});
		
		//POPOULATE HOSPITAL SPINNER FROM THE DATABASE PROVIDER TABLE
		Cursor hospitalCursor2 = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, "city_id=?", new String[] { selectedCityId }, null);
		// The hospital spinner is filled with the stored provider names for selectedCityId, in
		// cursor order. The placeholder appears here only if a stored row holds it, which
		// onPostExecute writes for a fetched city.
		hospitalCursor2.moveToFirst();
		int k = 0;
		String[] hospitals = new String[hospitalCursor2.getCount()];
		List<String> hospitalLists = new ArrayList<String>();
		while (!hospitalCursor2.isAfterLast())
		{
			hospitals[k] = hospitalCursor2.getString(hospitalCursor2.getColumnIndex("provider_name"));
			hospitalLists.add(hospitalCursor2.getString(hospitalCursor2.getColumnIndex("provider_name")));
			k++;
			System.out.println("Hospital name="+hospitalCursor2.getString(hospitalCursor2.getColumnIndex("provider_name")));
			hospitalCursor2.moveToNext();
		}
		hospitalCursor2.close();
		Spinner hospitalSpinner = (Spinner) findViewById(R.id.hospital_spinner);
		ArrayAdapter<String> hospitalDataAdapter = new ArrayAdapter<String>(this, R.layout.my_simple_spinner, hospitalLists);
		hospitalDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
		hospitalSpinner.setAdapter(hospitalDataAdapter);
		System.out.println("checkIfCitySelected ="+checkIfCitySelected);
				
		hospitalSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{

				// Incremented before the branch tests, so the initial callback makes it 1 and any
				// later callback pushes it past 1.
				hospitalSelectedCount++;
				Spinner hospitalSpinner = (Spinner) findViewById(R.id.hospital_spinner);          

				hospitalNameforSpecialityFilter = hospitalSpinner.getSelectedItem().toString();
				System.out.println("hospitalNameforSpecialityFilter = "+hospitalNameforSpecialityFilter);
				
				// A real hospital triggers a lookup of its provider_id by name, followed by a
				// local join that lists its mapped specialities; no network call is made here.
				if(!hospitalNameforSpecialityFilter.equals("Select Hospital"))
				{
					queryFrom = "hospital";
					//GET THE HOSPITALS ID FROM HOSPITAL DB

					System.out.println("SAM"+hospitalNameforSpecialityFilter);

					// The first provider row with that exact name supplies the id passed to
					// getAllSpecialitiesByProvider.
					Cursor hospitalCursor = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, "provider_name=?", new String[] { hospitalNameforSpecialityFilter }, null);
					hospitalCursor.moveToFirst();
					searchHospitalID =hospitalCursor.getString(hospitalCursor.getColumnIndex("provider_id"));
					hospitalCursor.close();

                 //FETCH THE ALL MAPPED SPECIALITIES
					 boolean functionCheck = getAllSpecialitiesByProvider(searchHospitalID);
                      //populate the spinner with the mappedSpecialityByProviderList
				     if(functionCheck==true)
				     {
					    // The speciality spinner is replaced only when the join found at least one
					    // mapping; otherwise it keeps its previous contents.
					    Spinner specialitySpinner1 = (Spinner) findViewById(R.id.speciality_spinner);
					    ArrayAdapter<String> specialityDataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_spinner, mappedSpecialityByProviderList);
					    specialityDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
					    specialitySpinner1.setAdapter(specialityDataAdapter);
				     }
				}
				//HOSPITAL IS UNSELECTED
				else if( hospitalNameforSpecialityFilter.equals("Select Hospital")&& hospitalSelectedCount> 1  && selectHospitalCount > 1)
				{
					
					// Runs when the placeholder is chosen again after two earlier placeholder
					// selections. Example: after a city change the counter is 0; the first two
					// placeholder picks take the next branch and raise it to 1 and then 2, and
					// every later pick lands here.
					queryFrom = "hospital";
					searchHospitalID="";

					// The speciality spinner is rebuilt from the stored specialities of
					// selectedCityId, newest created_date first.
					Cursor specialityCursorFromSpinner = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, "city_id=?", new String[] { selectedCityId }, " created_date DESC");
					// The array is one longer than the row count so index 0 can hold the
					// placeholder; row l goes to index l+1. Three rows give ["Select Speciality",
					// s1, s2, s3].
					specialityByHospitalListArray2 = new String[specialityCursorFromSpinner.getCount()+1];
					specialityByHospitalListArray2[0]= "Select Speciality";
					int l = 0;
					if(specialityCursorFromSpinner.getCount() > 0)
					{
						specialityCursorFromSpinner.moveToFirst();
						while (!specialityCursorFromSpinner.isAfterLast())
						{
							specialityByHospitalListArray2[l+1] = specialityCursorFromSpinner.getString(specialityCursorFromSpinner.getColumnIndex("speciality_name"));
							System.out.println("Speciality Name"+specialityCursorFromSpinner.getString(specialityCursorFromSpinner.getColumnIndex("speciality_name")));
							l++;
							specialityCursorFromSpinner.moveToNext();
						}
					}
					specialityCursorFromSpinner.close();
					
					//POPOULATE SPECIALITY SPINNER FROM THE DATABASE SPECIALITY TABLE BASED ON THE SELECTED CITY
					Spinner specialitySpinner = (Spinner) findViewById(R.id.speciality_spinner);
					ArrayAdapter<String> specialityDataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_spinner, specialityByHospitalListArray2);
					specialityDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
					specialitySpinner.setAdapter(specialityDataAdapter);
				
				}
				else if( hospitalNameforSpecialityFilter.equals("Select Hospital"))
				{
					// Same rebuild as the branch above, except that it also counts the placeholder
					// selection. These first counted picks include the one made when a new adapter
					// is set.
					selectHospitalCount++;
					
					queryFrom = "hospital";
					searchHospitalID="";

					Cursor specialityCursorFromSpinner = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, "city_id=?", new String[] { selectedCityId }, " created_date DESC");
					specialityByHospitalListArray2 = new String[specialityCursorFromSpinner.getCount()+1];
					specialityByHospitalListArray2[0]= "Select Speciality";
					int l = 0;
					if(specialityCursorFromSpinner.getCount() > 0)
					{
						specialityCursorFromSpinner.moveToFirst();
						while (!specialityCursorFromSpinner.isAfterLast())
						{
							specialityByHospitalListArray2[l+1] = specialityCursorFromSpinner.getString(specialityCursorFromSpinner.getColumnIndex("speciality_name"));
							System.out.println("Speciality Name"+specialityCursorFromSpinner.getString(specialityCursorFromSpinner.getColumnIndex("speciality_name")));
							l++;
							specialityCursorFromSpinner.moveToNext();
						}
					}
					specialityCursorFromSpinner.close();
					
					//POPOULATE SPECIALITY SPINNER FROM THE DATABASE SPECIALITY TABLE BASED ON THE SELECTED CITY
					Spinner specialitySpinner = (Spinner) findViewById(R.id.speciality_spinner);
					ArrayAdapter<String> specialityDataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_spinner, specialityByHospitalListArray2);
					specialityDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
					specialitySpinner.setAdapter(specialityDataAdapter);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
				});
		// Reset once all the listeners are in place; only the city callback sets it back to 1.
		checkIfCitySelected =0;
		ImageView search_hospital_arrow = (ImageView) findViewById(R.id.search_hospital_arrow);
		search_hospital_arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The hospital arrow image opens the hospital spinner's drop-down.
				Spinner hospitallSpinner = (Spinner) findViewById(R.id.hospital_spinner);
				hospitallSpinner.performClick();
			}

		});

		ImageView search_speciality_arrow = (ImageView) findViewById(R.id.search_speciality_arrow);
		search_speciality_arrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The speciality arrow image opens the speciality spinner's drop-down.
				Spinner specialttySpinner = (Spinner) findViewById(R.id.speciality_spinner);
				specialttySpinner.performClick();
			}

		});

		//POPOULATE SPECIALITY SPINNER FROM THE DATABASE SPECIALITY TABLE
		Cursor specialityCursor2 = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, "city_id=?", new String[] { selectedCityId }, null);
		// Initial speciality contents are the stored names for selectedCityId in cursor order,
		// with no placeholder added here.
		specialityCursor2.moveToFirst();
		int l = 0;
		String[] specialitites = new String[specialityCursor2.getCount()];
		List<String> specialityLists = new ArrayList<String>();
		while (!specialityCursor2.isAfterLast())
		{
			specialitites[l] = specialityCursor2.getString(specialityCursor2.getColumnIndex("speciality_name"));
			specialityLists.add(specialityCursor2.getString(specialityCursor2.getColumnIndex("speciality_name")));
			l++;
			specialityCursor2.moveToNext();
		}
		specialityCursor2.close();
		Spinner specialitySpinner2 = (Spinner) findViewById(R.id.speciality_spinner);
		ArrayAdapter<String> specialityDataAdapter = new ArrayAdapter<String>(this, R.layout.my_simple_spinner, specialityLists);
		specialityDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
		specialitySpinner2.setAdapter(specialityDataAdapter);

		// Every stored doctor name is read with no city filter, and the result becomes the
		// starting suggestion list.
		Cursor c = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, null, null, null);
		c.moveToFirst();
		doctors = new String[c.getCount()];
		int i = 0;
		while (!c.isAfterLast())
		{
			doctors[i] = ((c.getString(c.getColumnIndex("doctor_name"))));
			i++;
			System.out.println("Doctorr Name="+c.getString(c.getColumnIndex("doctor_name")));
			c.moveToNext();
		}
		c.close(); 

		// The suggestions come from the doctors array through the adapter. The activity's
		// TextWatcher callbacks are empty, so the filtering is left to AutoCompleteTextView
		// itself.
		AutoCompleteTextView autoText = (AutoCompleteTextView) findViewById(R.id.auto_text);
		autoText.addTextChangedListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, doctors);

		autoText.setAdapter(adapter);
		// The doctor search needs non-empty text in the input; empty text shows the validation
		// alert instead of searching.
		Button searchDoctor = (Button) findViewById(R.id.search_doctor);
		searchDoctor.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
					System.out.println("Inside click");
				
				
				if (!userInput.getText().toString().equals("")) {
					searchDoctorButtonClick(v);
				}
				else {
					android.app.AlertDialog.Builder alertbox = new AlertDialog.Builder(SearchActivity.this);
					alertbox.setMessage(getResources().getString(R.string.autosuggest_search_button_validation));
					alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							//do nothing
						}
					});
					alertbox.show();
				}
				
				

			}
		});
		// The hospital/speciality search takes no text. Its validation of the two spinners happens
		// inside searchHospitalSpecialityButtonClick.
		Button searchHospitalSpeciality = (Button) findViewById(R.id.search_hospital_speciality);
		searchHospitalSpeciality.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
					System.out.println("Inside click");
				searchHospitalSpecialityButtonClick(v);
			}
		});


	}
	
	/**
	 * Only defers to the default back behaviour.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Binds the bottom-bar layouts and creates objPreferenceSettings, which onCreate and onResume
	 * read afterwards. The "subscribe" preference decides whether the my-health or the subscribe
	 * entry is visible.
	 */
	private void init()
	{

		imAppointment=(ImageView)findViewById(R.id.imageView4);

		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout) findViewById(R.id.rel_explore);

		aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
		myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
		appointment = (RelativeLayout) findViewById(R.id.rel_appointment);

		objPreferenceSettings = new PreferenceSettings(getApplicationContext());
		if (objPreferenceSettings.showPreferences("subscribe", SearchActivity.this)){
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);
		}
		else{
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}

		
		
		// These five layouts route to onClick. The appointment layout gets no listener and is only
		// shown in its pressed style below, marking this screen as the current one.
		home.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		aboutNH.setOnClickListener(this);

		explore.setOnClickListener(this);
		myhealth.setOnClickListener(this);
		

		appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.appointmentpressed));
		imAppointment.setImageResource(R.drawable.appointment_press);

	}
	
	private void searchDoctorButtonClick(View view)
	{
		// Without a connection the InternetManager screen opens in a new task and this activity
		// finishes, so nothing below runs.
		Internetchecker icObj=new Internetchecker(getApplicationContext());
		iNetStatus=icObj.isInternetOn();
		Intent intent1 = new Intent();
		if(!icObj.isInternetOn()){
			intent1.setClass(this,InternetManager.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			finish();
		}
		else{

			// Splits the typed text into an optional "Dr" prefix and a name, which are sent as
			// separate extras together with getfrom "Doctor" and searchfilter "autofilter".
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("getfrom", "Doctor");
			String autoTextVal=userInput.getText().toString().trim();
			// Splitting on runs of whitespace after the trim yields one or more tokens.
			String[] splited = autoTextVal.split("\\s+");
			String drName="";
			String prefix="";
			System.out.println("split length"+splited.length);
			// Worked example: "Dr A B" gives prefix "Dr" and name "A B "; "A B" first gives prefix
			// "A" and name "B ", and the check below folds the prefix back into "A B " with an
			// empty prefix.
			if(splited.length>1)
			{
				prefix=splited[0];
				for(int x=1;x<splited.length;x++)
				{
					drName=drName+splited[x]+" ";
				}
			}
			// A single word becomes the whole name with an empty prefix, so "B" is sent as doctor
			// "B".
			if(splited.length==1){
				drName=autoTextVal;
			}

			// Only the exact token "Dr" survives as a prefix; any other first word is put back in
			// front of the name.
			if(!prefix.trim().equals("Dr")&&!prefix.trim().equals(""))
			{
				drName=prefix+" "+drName;
				prefix="";
			}
			System.out.println("prefix"+prefix);
			System.out.println("Autotext content=" + drName);
			// Trimming removes the trailing space that the joining loop adds after every token.
			intent.putExtra("doctor", drName.trim());
			intent.putExtra("prefix",prefix);
			intent.putExtra("searchfilter","autofilter");
			startActivity(intent);
		}
		
	}
	//GET ALL THE MAPPED SPECIALITIES BY PROVIDER
	private boolean getAllSpecialitiesByProvider(String providerId)
	{
		// Joins the provider's mapping rows to SPECIALITY_LIST on the mapped speciality id. GROUP
		// BY lists each mapped speciality once, and the result goes into
		// mappedSpecialityByProviderList. Returns true only when at least one row matched.
		boolean specialityManagement = false;
		System.out.println("providerId="+providerId);
		// Opens the database through the provider's helper class rather than the content resolver,
		// because the join spans two tables.
		ICTHEALTHDatabaseProvider.DbHelper mDbHelper2 = new ICTHEALTHDatabaseProvider.DbHelper(getApplicationContext());
		SQLiteDatabase db2 = mDbHelper2.getWritableDatabase();
		String sqlQ;
		sqlQ="SELECT a.speciality_id spid1,a.speciality_id_mapped,a.provider_id pid,a.city_id cid,b.* FROM SPECIALITY_BY_PROVIDER a  , SPECIALITY_LIST b WHERE a.speciality_id_mapped = b.speciality_id AND a.provider_id=? GROUP BY a.speciality_id_mapped";
		
		// The provider id is bound as a query argument rather than concatenated into the SQL.
		Cursor cSpecialityMappedCursor = db2.rawQuery(sqlQ, new String[] { String.valueOf(providerId) });
		// Moving forward from before the first row lands on row 0, which is the same as
		// moveToFirst; with no rows the cursor ends up after the last row.
		cSpecialityMappedCursor.moveToNext();
		System.out.println("SAM"+sqlQ);
		System.out.println("SAM-count="+cSpecialityMappedCursor.getCount());
		// The array is sized to row count plus one so the placeholder fits at index 0. No rows
		// leave an array of just the placeholder, and false is returned.
		mappedSpecialityByProviderList= new String[cSpecialityMappedCursor.getCount()+1];
		
		mappedSpecialityByProviderList[0]= "Select Speciality";
		
		if(cSpecialityMappedCursor.getCount()>0)
		{
			int w = 0;
			while( !( cSpecialityMappedCursor.isAfterLast( ) ) )
			{
				
				System.out.println("SAM-"+cSpecialityMappedCursor.getString(cSpecialityMappedCursor.getColumnIndex("a.spid1"))+"----"+cSpecialityMappedCursor.getString(cSpecialityMappedCursor.getColumnIndex("b.speciality_id"))+"----"+cSpecialityMappedCursor.getString(cSpecialityMappedCursor.getColumnIndex("b.speciality_name"))+"-------"+cSpecialityMappedCursor.getString(cSpecialityMappedCursor.getColumnIndex("a.speciality_id_mapped")));
				mappedSpecialityByProviderList[w+1] = cSpecialityMappedCursor.getString(cSpecialityMappedCursor.getColumnIndex("b.speciality_name"));
				cSpecialityMappedCursor.moveToNext( );
				w++;
			}
			cSpecialityMappedCursor.close();
			specialityManagement = true;
		}
		else
			cSpecialityMappedCursor.close();
		return specialityManagement;
	}

	/**
	 * Reapplies the subscribe-dependent visibility because the preference may have changed while
	 * another screen was in front. Also shows the stored notification count on the badge, or hides
	 * the badge when the count is zero or less.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (objPreferenceSettings.showPreferences("subscribe", SearchActivity.this)){
			myhealth.setVisibility(View.VISIBLE);
			subscribe.setVisibility(View.GONE);
		}
		else{
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}
		int notftnCnt=objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext());
		TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
		if(notftnCnt >0)
		{
			notificationCountTextView.setText(Integer.toString(objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext())));
		}
		else{
			notificationCountTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * After the same connectivity check as the doctor search, this decides which search to ask
	 * SearchResultActivity for, based on which spinners are off their placeholder.
	 */
	private void searchHospitalSpecialityButtonClick(View view)
	{
		Internetchecker icObj=new Internetchecker(getApplicationContext());
		iNetStatus=icObj.isInternetOn();
		Intent intent1 = new Intent();
		if(!icObj.isInternetOn()){
			intent1.setClass(this,InternetManager.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			finish();
		}
		else{
			Intent intent = new Intent(this, SearchResultActivity.class);
			String getFrom = "";
			// An empty spinner (nothing stored for the city) counts as its placeholder.
			Object speciality = specialitySpinner.getSelectedItem(), hospital = hospitalSpinner.getSelectedItem();
			// A null selected item counts as the placeholder, so an empty spinner is treated as
			// "nothing chosen".
			String specialityName = speciality == null ? "Select Speciality" : speciality.toString();

			String hospitalName = hospital == null ? "Select Hospital" : hospital.toString();
			// With both spinners on their placeholder the validation alert is shown and no search
			// starts.
			if (specialityName.equals("Select Speciality") && hospitalName.equals("Select Hospital"))
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(SearchActivity.this);
			
				alertbox.setMessage(getResources().getString(R.string.search_button_validation));
	
				alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						//do nothing
					}
				});
				alertbox.show();
			}
			else
			{
				// Decision table: both chosen gives getfrom "Doctor"; only a hospital gives
				// "Speciality" with an empty speciality; only a speciality gives "Hospital" with
				// an empty hospital.
				if (!specialityName.equals("Select Speciality") && !hospitalName.equals("Select Hospital"))
				{
					getFrom = "Doctor";
				}
				// Setting specialityName to "" here cannot trigger the next test, because in this
				// case hospitalName is not the placeholder.
				if (specialityName.equals("Select Speciality") && !hospitalName.equals("Select Hospital"))
				{
					getFrom = "Speciality";
					specialityName = "";
				}
				if (!specialityName.equals("Select Speciality") && hospitalName.equals("Select Hospital"))
				{
					getFrom = "Hospital";
					hospitalName = "";
				}
				// The extras also carry selectedCityId, so the result screen searches in the city
				// chosen here.
				intent.putExtra("getfrom", getFrom);
				intent.putExtra("hospital", hospitalName);
				intent.putExtra("speciality", specialityName);
				intent.putExtra("searched_city_id",selectedCityId);
				intent.putExtra("searchfilter","spinnerfilter");
				startActivity(intent);
			}
		}
	}

	/**
	 * The activity is added as a text watcher in onCreate and again in onPostExecute, but all
	 * three callbacks are empty.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	/**
	 * No spinner in the shown code uses the activity as its listener; these two callbacks are
	 * empty.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
	/**
	 * Parses a response that has a "result" field and a "data" array. When result equals
	 * "success", the array goes to the parser chosen by from: 1 hospital specialities, 2
	 * providers, 3 city specialities, 4 doctors, 5 mapped specialities.
	 */
	private String getValuefromResponse(String response, int from)
	{
		JSONObject jsonObject;
		try
		{
			// A body that is not a JSON object, or that lacks "result" or "data", throws
			// JSONException and gives "JsonFormatError".
			jsonObject = new JSONObject(response);
			// check the result status of the response
			if (jsonObject.getString("result").equals("success"))
			{

				JSONArray jArray = jsonObject.getJSONArray("data");
				// A from value outside 1 to 5 matches no case, so the shared result field keeps
				// its previous value and is returned unchanged.
				switch (from)
				{
				case 1: // speciality list by hospital

					result = getSpecialityByHospitalFromJson(jArray);
					break;
				case 2: // Hospital list by city
					result = getHospitalListByCityFromJson(jArray);
					break;
				case 3: // Speciality list by city
					result = getSpecialityListByCityFromJson(jArray);
					break;
				case 4: // Doctor list by city
					result = getDoctorListFromJson(jArray);
					break;
				case 5: // GetAllMappedSpecialitiesByCity
					result = getMappedSpecilityListFromJson(jArray);
					break;
				}
			}
			else
			{
				// Any result other than "success" gives this status. Callers treat every status
				// except "Success" as a failure, and onPostExecute then opens InternetManager.
				result = "No Details found";
			}
		}
		catch (JSONException e)
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds hospitalByCityList for database storage and hospitalByCityListArray for the spinner
	 * from the provider response.
	 */
	private String getHospitalListByCityFromJson(JSONArray jArray) 
	{
		hospitalByCityList= new ArrayList<HashMap<String, String>>();
		// The array is one longer than the response because of the placeholder. Two providers give
		// ["Select Hospital", p1, p2] and a list of size 3. An empty response leaves the list
		// empty and the array holding only the placeholder.
		hospitalByCityListArray = new String[jArray.length() + 1];
		hospitalByCityListArray[0] = "Select Hospital";
		try
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				System.out.println("INSIDE getHospitalListByCityFromJson");
				HashMap<String, String> providerObj = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String providerId = jObj.getString("id");
				String providerName = jObj.getString("provider_name");
				String providerCity = jObj.getString("provider_city_id");
				String createdDate = jObj.getString("create_date");
				System.out.println("Provider Name by City="+jObj.getString("provider_name"));
				// The placeholder map also goes into the list, using the first provider's id and
				// city, so onPostExecute stores a "Select Hospital" row for the city. That is why
				// the fallback query excludes that name.
				if(i==0)
				{
					HashMap<String, String> providerObj2 = new HashMap<String, String>();
					providerObj2.put("provider_id", providerId);
					providerObj2.put("provider_name", "Select Hospital");
					providerObj2.put("created_date", "02-02-2014");
					providerObj2.put("provider_city", providerCity);
					hospitalByCityList.add(providerObj2);
					// At i == 0 this rewrites index 0 with the same placeholder already set above.
					hospitalByCityListArray[i]="Select Hospital";
				}
				providerObj.put("provider_id", providerId);
				providerObj.put("provider_name", providerName);
				providerObj.put("provider_city", providerCity);
				providerObj.put("created_date", createdDate);
				hospitalByCityList.add(providerObj);
				hospitalByCityListArray[i+1]=providerName;
			}
			// If a JSONException occurs partway through, the entries parsed so far stay in the
			// list and the array, and the status becomes "JsonFormatError".
			result = "Success";
		}
		catch (JSONException e)
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
		}
		return result;
	}
	/**
	 * Replaces doctors with "prefix name" strings, one per response entry. "Dr" plus "X" gives "Dr
	 * X", the form that searchDoctorButtonClick splits back into prefix and name.
	 */
	private String getDoctorListFromJson(JSONArray jArray)
	{
		// The array takes its size from the response, so an empty response empties the suggestion
		// list once onPostExecute rebuilds the adapter.
		doctors=new String[jArray.length()];
		try
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				HashMap<String, String> specialityObj = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				doctors[i]=jObj.getString("doctor_prefix")+" "+jObj.getString("doctor_name");
			}
			result = "Success";
		}
		catch (JSONException e)
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
		}
		return result;
	}
	/**
	 * Builds mappedSpecialityList with no placeholder. The map keys, spelling included, must match
	 * those that onPostExecute reads when inserting SPECIALITY_BY_PROVIDER rows.
	 */
	private String getMappedSpecilityListFromJson(JSONArray jArray)
	{
		mappedSpecialityList= new ArrayList<HashMap<String, String>>();
		System.out.println("may 19 speciality Name="+jArray.length());
		try
		{
			for (int v = 0; v < jArray.length(); v++)
			{
				HashMap<String, String> mappedSpeciality = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(v);
				String specialityId = jObj.getString("id");
				String mappedId = jObj.getString("mapped_speciality_id");
				String providerId = jObj.getString("provider_id");
				String cityId = jObj.getString("city_id");
				String createdDate = jObj.getString("create_date");
				System.out.println("may 19 speciality Name="+specialityId);
				mappedSpeciality.put("specilityId", specialityId);
				mappedSpeciality.put("mapped_speciality_id", mappedId);
				mappedSpeciality.put("providerId", providerId);
				mappedSpeciality.put("cityId", cityId);
				mappedSpeciality.put("create_date", createdDate);
				mappedSpecialityList.add(mappedSpeciality);
			}
			result = "Success";
		}
		catch (JSONException e)
		{
			System.out.println("may 19 exception");
			result = "JsonFormatError";
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			//Do Nothing
		}
		return result;
	}
	
	/**
	 * Same layout as the provider parser: a "Select Speciality" map is added before the first
	 * entry and stored with the city's rows, and the array holds the placeholder followed by the
	 * names in response order.
	 */
	private String getSpecialityListByCityFromJson(JSONArray jArray) 
	{
		specialityByCityList= new ArrayList<HashMap<String, String>>();
		specialityByCityListArray = new String[jArray.length() + 1];
		specialityByCityListArray[0] = "Select Speciality";
		try
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				HashMap<String, String> specialityObj = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String specialityId = jObj.getString("id");
				String specialityName = jObj.getString("name");
				String specialityCity = jObj.getString("provider_city_id");
				String specialityProvider = jObj.getString("id");
				String createdDate = jObj.getString("create_date");
				System.out.println("Speciality Name by Hospital="+jObj.getString("name"));
				// Example: two specialities give a list of three maps and the array ["Select
				// Speciality", n1, n2]. An empty response leaves the list empty, which makes
				// onPostExecute fall back to the stored rows.
				if(i==0)
				{
					HashMap<String, String> specialityObj2 = new HashMap<String, String>();
					specialityObj2.put("speciality_id", specialityId);
					specialityObj2.put("speciality_name", "Select Speciality");
					specialityObj2.put("speciality_city", specialityCity);
					specialityObj2.put("speciality_provider", specialityProvider);
					specialityObj2.put("created_date", "02-02-2014");
					specialityByCityList.add(specialityObj2);
					specialityByCityListArray[i] = "Select Speciality";

				}
				specialityObj.put("speciality_id", specialityId);
				specialityObj.put("speciality_name", specialityName);
				specialityObj.put("speciality_city", specialityCity);
				specialityObj.put("speciality_provider", specialityProvider);
				specialityObj.put("created_date", createdDate);
				specialityByCityList.add(specialityObj);
				specialityByCityListArray[i+1] = specialityName;
			}
			result = "Success";
		}
		catch (JSONException e)
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
		}
		return result;
	}
	/**
	 * Parses specialities for one hospital or for the whole city. Only
	 * specialityByHospitalListArray is read afterwards, in the hospital branch of onPostExecute.
	 */
	private String getSpecialityByHospitalFromJson(JSONArray jArray)
	{
		specialityByHospitalList= new ArrayList<HashMap<String, String>>();
		specialityByHospitalListArray = new String[jArray.length() + 1];
		specialityByHospitalListArray[0] = "Select Speciality";
		try
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				HashMap<String, String> specialityObj = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String specialityId = jObj.getString("id");
				String specialityName = jObj.getString("name");
				String createdDate = jObj.getString("create_date");
				System.out.println("Speciality Name by Hospital="+jObj.getString("name"));
				// The placeholder map takes the first entry's id and create_date. The array's
				// index 0 already holds the placeholder, so this write repeats it.
				if(i==0)
				{
					HashMap<String, String> specialityObj2 = new HashMap<String, String>();
					specialityObj2.put("speciality_id", specialityId);
					specialityObj2.put("speciality_name", "Select Speciality");
					specialityObj2.put("created_date", createdDate);
					specialityByHospitalList.add(specialityObj2);
					specialityByHospitalListArray[i] = "Select Speciality";
				}
				specialityObj.put("speciality_id", specialityId);
				specialityObj.put("speciality_name", specialityName);
				specialityObj.put("created_date", createdDate);
				specialityByHospitalList.add(specialityObj);
				specialityByHospitalListArray[i+1] = specialityName;
			}
			result = "Success";
		}
		catch (JSONException e)
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
		}
		System.out.println("inside getSpecialityByHospitalFromJson res="+result);
		return result;
	}

	/**
	 * Fetches hospital, speciality, doctor and mapped speciality data from the web services
	 * and refreshes the local database and the spinners.
	 */
	public class FilteredSpinners extends AsyncTask<String, String, String>
	{

		/**
		 * Runs the requests for the branch named by queryFrom one after another, stopping at the
		 * first failure and returning its status. Each parse fills activity fields that
		 * onPostExecute reads on the UI thread once this returns.
		 */
		@Override
		protected String doInBackground(String... arg0)
		{
			// A new service object is created for every run of the task.
			objICTWebServices = new ICTWebServices(SearchActivity.this);
			
			if(queryFrom.equals("city"))
			{
				//POST CALL FOR GET DATA FROM GetProviderListsByCity
				String url = MyConstants.SERVICE_URL + "GetProviderListsByCity";
				// Request body with the city id and an empty last_date. A JSONException while
				// building it is only printed, and the request is still sent.
				JSONObject jhospitalByCityObj = new JSONObject();
				try
				{
					jhospitalByCityObj.put("city_id", searchCityID);
					// An empty last_date asks for all the city's rows: onPostExecute replaces the
					// city's stored rows with the answer, so an answer of only newer rows would
					// lose the older ones.
					jhospitalByCityObj.put("last_date", "");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d("Value sending","GetProviderListsByCity"+jhospitalByCityObj.toString());
				String hospitalByCityResponse = objICTWebServices.getHospitalByCity(jhospitalByCityObj.toString(), url);
				// Two response strings are treated as transport failures and returned as the
				// status; any other string is parsed as JSON.
				if (hospitalByCityResponse.equals("serverdown"))
				{
					result1 = "serverdown";
					return result1;
				}
				else if (hospitalByCityResponse.equals("Could not establish Connection"))
				{
					result1 = "Could not establish Connection";
					return result1;
				}
				else
				{
					// from 2 selects the provider parser. Anything other than "Success" ends the
					// task before the remaining three requests.
					result1 = getValuefromResponse(hospitalByCityResponse, 2);
					if(!result1.equals("Success"))
					{
						return result1;
					}
				}
				//POST CALL FOR GET DATA FROM GetSpecialityLastdate
				String specialityByCityUrl = MyConstants.SERVICE_URL + "GetSpecialityLastdate";
				// The second request asks for the city's specialities, parsed with from 3 into
				// specialityByCityList and its array.
				JSONObject jspecialityByCityObj = new JSONObject();
				try
				{
					jspecialityByCityObj.put("city_id", searchCityID);
					jspecialityByCityObj.put("last_date", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d("Value sending","GetSpecialityLastdate"+jspecialityByCityObj.toString());
				String specialityByCityResponse = objICTWebServices.getSpecialityByCity(jspecialityByCityObj.toString(), specialityByCityUrl);
				if (specialityByCityResponse.equals("serverdown"))
				{
					result2 = "serverdown";
					return result2;
				}
				else if (specialityByCityResponse.equals("Could not establish Connection"))
				{
					result2 = "Could not establish Connection";
					return result2;
				}
				else
				{
					result2 = getValuefromResponse(specialityByCityResponse, 3);
					if(!result2.equals("Success"))
					{
						return result2;
					}
				}
				
				//POST CALL FOR GET DATA FROM GetDoctorLastdate
				String doctorByCityUrl = MyConstants.SERVICE_URL + "GetDoctorLastdate";
				// The third request asks for the city's doctors, parsed with from 4 into the
				// doctors array.
				JSONObject jdoctorByCityObj = new JSONObject();
				try
				{
					jdoctorByCityObj.put("city_id", searchCityID);
					// The doctor request also sends an empty last_date, like the other three
					// requests.
					jdoctorByCityObj.put("last_date", "");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d("Value sending","GetDoctorLastdate"+jdoctorByCityObj.toString());
				String doctorByCityResponse = objICTWebServices.getDoctorByCity(jdoctorByCityObj.toString(), doctorByCityUrl);
				if (doctorByCityResponse.equals("serverdown"))
				{
					result2 = "serverdown";
					return result2;
				}
				else if (doctorByCityResponse.equals("Could not establish Connection"))
				{
					result2 = "Could not establish Connection";
					return result2;
				}
				else
				{
					result2 = getValuefromResponse(doctorByCityResponse, 4);
					if(!result2.equals("Success"))
					{
						return result2;
					}
				}
				
			    //CALL WEBSERVICES "GetAllMappedSpecialitiesByCity" 
				String urlMappedSpecilitites = MyConstants.SERVICE_URL + "GetAllMappedSpecialitiesByCity";
				// The fourth request asks for the city's speciality-to-provider mappings, parsed
				// with from 5 into mappedSpecialityList.
				JSONObject jMappedSpecilititesObj = new JSONObject();
				try
				{
					jMappedSpecilititesObj.put("city_id", searchCityID);
					jMappedSpecilititesObj.put("last_date", "");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d("Value sending","GetAllMappedSpecialitiesByCity"+jMappedSpecilititesObj.toString());
				
				String mappedSpecilityResponse = objICTWebServices.getMappedSpecialityDetails(jMappedSpecilititesObj.toString(), urlMappedSpecilitites);
				if (mappedSpecilityResponse.equals("serverdown"))
				{
					result2 = "serverdown";
					return result2;
				}
				else if (mappedSpecilityResponse.equals("Could not establish Connection"))
				{
					result2 = "Could not establish Connection";
					return result2;
				}
				else
				{
					result2 = getValuefromResponse(mappedSpecilityResponse, 5);
					if(!result2.equals("Success"))
					{
						return result2;
					}
				}
			}
			//GET SPECIALITY DATA BY HOSPITAL//
			if(queryFrom.equals("hospital"))
			{
				// With the hospital placeholder selected, the request asks for the specialities of
				// selectedCityId; otherwise it asks for those of searchHospitalID. Both answers go
				// through the same parser.
				if(searchHospitalID.equals("") ) //NO HOSPITAL SELECTED
				{
					//CALL WEBSERVICES TO GET SPECIALITIES BY SELECTED CITY ID 
					String url = MyConstants.SERVICE_URL + "GetSpecialityCity";
					JSONObject jObj = new JSONObject();
					try
					{
						jObj.put("provider_city_id", selectedCityId);
	
					} catch (JSONException e) {
						e.printStackTrace();
					}
	
					Log.d("Value sending","GetSpecialityCity"+jObj.toString());
					String specialityByHospitalResponse = objICTWebServices.getSpecialityByHospital(jObj.toString(), url);
					if (specialityByHospitalResponse.equals("serverdown"))
					{
						result3 = "serverdown";
						return result3;
					}
					else if (specialityByHospitalResponse.equals("Could not establish Connection"))
					{
						result3 = "Could not establish Connection";
						return result3;
					}
					else
					{
						result3 = getValuefromResponse(specialityByHospitalResponse, 1);
						if(!result3.equals("Success"))
						{
							return result3;
						}
					}
					
				}
				else  //ON SELECTING THE HOSPITAL
				{
					//CALL WEBSERVICES TO GET SPECIALITIES BY SELECTED HOSPITAL ID 
					String url = MyConstants.SERVICE_URL + "GetSpecialityHospital";
					JSONObject jObj = new JSONObject();
					try
					{
						jObj.put("provider_id", searchHospitalID);
	
					} catch (JSONException e) {
						e.printStackTrace();
					}
	
					Log.d("Value sending","GetSpecialityHospital"+jObj.toString());
					String specialityByHospitalResponse = objICTWebServices.getSpecialityByHospital(jObj.toString(), url);
					if (specialityByHospitalResponse.equals("serverdown"))
					{
						result3 = "serverdown";
						return result3;
					}
					else if (specialityByHospitalResponse.equals("Could not establish Connection"))
					{
						result3 = "Could not establish Connection";
						return result3;
					}
					else
					{
						result3 = getValuefromResponse(specialityByHospitalResponse, 1);
						if(!result3.equals("Success"))
						{
							return result3;
						}
					}
				}
			}
			// Reached when every request in the branch parsed as "Success"; a queryFrom that names
			// neither branch also gets here without any request.
			return "Success";
		}

		/**
		 * The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute()
		{
			dialog = new ProgressDialog(SearchActivity.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		/**
		 * A "Success" status updates the database and widgets for the branch in queryFrom. Any
		 * other status opens InternetManager in a new task and finishes this activity.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
			System.out.println("INSIDE POST EXECUTE res="+result);
			if (result.equals("Success"))
			{
				int i;
				if(queryFrom.equals("city"))
				{
					System.out.println("hospitalByCityList.size()"+hospitalByCityList.size());
					// A non-empty provider response replaces the city's stored rows, deleting
					// first so no rows are duplicated. An empty response leaves the table alone
					// and rebuilds the spinner array from it instead.
					if(hospitalByCityList.size() > 0)//WebServices return values
					{
						//DELETE ALL THE PROVIDERS OF THE CITY FROM THE DATABASE
						getApplicationContext().getContentResolver().delete(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, "city_id=?" , new String[] { searchCityID });
						//INSERT THE PROVIDERS IN DATABASE
						for (i = 0; i < hospitalByCityList.size(); i++)
						{
							// The stored rows include the placeholder map, because the parser
							// placed it first in the list.
							HashMap<String, String> provider4 = hospitalByCityList.get(i);
							System.out.println("To Provider DB value="+provider4.get("provider_name"));
							ContentValues values = new ContentValues();
							values.put("provider_id", provider4.get("provider_id"));
							values.put("provider_name", provider4.get("provider_name"));
							values.put("city_id", provider4.get("provider_city"));
							values.put("created_date", provider4.get("created_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, values);
						}
					}
					else   //USE EXISTING DATA FROM THE DATABASE
					{
						// Stored placeholder rows are excluded by name, and the real providers
						// come newest first. With no stored rows either, the array keeps the
						// parser's single placeholder entry.
						String notSelectHospital ="Select Hospital";
						//GET HOSPITALS FROM DATABASE BY SELECTED CITY ID 
						Cursor providerCursorAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, "city_id=? AND provider_name!=?", new String[] { selectedCityId, notSelectHospital }, " created_date DESC");
						if(providerCursorAlreadyInDb.getCount() > 0)
						{
							// Example: two stored providers give ["Select Hospital", p1, p2], each
							// written at index i + 1.
							hospitalByCityListArray = new String[providerCursorAlreadyInDb.getCount() + 1];
							hospitalByCityListArray[0] = "Select Hospital";
							providerCursorAlreadyInDb.moveToFirst();
							i = 0;

							while (!providerCursorAlreadyInDb.isAfterLast())
							{
								String providerName = providerCursorAlreadyInDb.getString(providerCursorAlreadyInDb.getColumnIndex("provider_name"));
								String cityId = providerCursorAlreadyInDb.getString(providerCursorAlreadyInDb.getColumnIndex("city_id"));
								System.out.println("Provider FROM DB="+providerName+" CITY="+cityId);
								hospitalByCityListArray[i + 1] = providerName;
								providerCursorAlreadyInDb.moveToNext();
								i++;
							}
						}
						providerCursorAlreadyInDb.close();
					}
					//INSERT THE RETURN VALUES FROM WEBSERVICES IN DATABASE
					if (specialityByCityList.size() > 0)
					{
						//DELETE ALL SPECIALITIES OF THE CITY FROM THE DATABASE
						getApplicationContext().getContentResolver().delete(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, "city_id=?" , new String[] { searchCityID });
						
						//INSERT THE SPECIALITIES IN DATABASE
						for (i = 0; i < specialityByCityList.size(); i++)
						{
							// Speciality rows follow the same delete-then-insert rule as the
							// providers, placeholder map included. An empty response falls back to
							// the stored names, excluding "Select Speciality".
							HashMap<String, String> speciality4 = specialityByCityList.get(i);
							System.out.println("To Speciality DB value="+speciality4.get("speciality_name"));
							ContentValues values = new ContentValues();
							values.put("speciality_id", speciality4.get("speciality_id"));
							values.put("speciality_name", speciality4.get("speciality_name"));
							values.put("city_id", speciality4.get("speciality_city"));
							values.put("provider_id", speciality4.get("speciality_provider"));
							values.put("created_date", speciality4.get("created_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, values);
						}
					}
					else   //USE EXISTING DATA FROM THE DATABASE
					{
						//GET SPECIALITIES FROM DATABASE BY SELECTED CITY ID
						String notSelect ="Select Speciality";
						// Same fallback as for providers: the city's stored names newest first,
						// after a fixed placeholder at index 0.
						Cursor specialityCursorAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, "city_id=? AND speciality_name!=?", new String[] { selectedCityId, notSelect }, " created_date DESC");
						if(specialityCursorAlreadyInDb.getCount() > 0)
						{
							specialityByCityListArray = new String[specialityCursorAlreadyInDb.getCount() + 1];
							specialityByCityListArray[0] = "Select Speciality";
							specialityCursorAlreadyInDb.moveToFirst();
							i = 0;

							while (!specialityCursorAlreadyInDb.isAfterLast())
							{
								String specialityName = specialityCursorAlreadyInDb.getString(specialityCursorAlreadyInDb.getColumnIndex("speciality_name"));
								String cityId = specialityCursorAlreadyInDb.getString(specialityCursorAlreadyInDb.getColumnIndex("city_id"));
								System.out.println("SPECIALITY FROM DB="+specialityName+" CITY="+cityId);
								specialityByCityListArray[i + 1] = specialityName;
								specialityCursorAlreadyInDb.moveToNext();
								i++;
							}
						}
						specialityCursorAlreadyInDb.close();
					}


					// The auto-complete is rebuilt from the doctors array written by the doctor
					// parser, so suggestions now cover only the new city.
					AutoCompleteTextView autoText = (AutoCompleteTextView) findViewById(R.id.auto_text);
					autoText.addTextChangedListener(SearchActivity.this);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.select_dialog_item, doctors);

					autoText.setAdapter(adapter);
					for(int g=0; g< specialityByCityListArray.length; g++)
					{
						System.out.println("Iterate through speciality list array="+specialityByCityListArray[g]);
					}
					for(int g=0; g< hospitalByCityListArray.length; g++)
					{
						System.out.println("Iterate through hospital list array="+hospitalByCityListArray[g]);
					}
					//POST EXECUTE SPECIALITY SPINNER
					Spinner specialitySpinner = (Spinner) findViewById(R.id.speciality_spinner);
					// Each spinner's new adapter takes one of the arrays prepared above, from the
					// response or from the stored rows.
					System.out.println("POST EXECUTE specialityByCityListArray"+specialityByCityListArray.length);

					ArrayAdapter<String> specialityDataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_spinner, specialityByCityListArray);
					specialityDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
					specialitySpinner.setAdapter(specialityDataAdapter);
					//POST EXECUTE HOSPITAL SPINNER
					Spinner hospitalSpinner = (Spinner) findViewById(R.id.hospital_spinner);
					ArrayAdapter<String> hospitalDataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_spinner, hospitalByCityListArray);
					hospitalDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
					hospitalSpinner.setAdapter(hospitalDataAdapter);
					
					
					
					// The two identical checks delete the mapped rows for selectedCityId, then
					// insert the new ones. An empty mapping response keeps the stored rows, which
					// getAllSpecialitiesByProvider joins later.
					if(mappedSpecialityList.size()>0)
					{
						//DELETE ALL THE MAPPED SPECIALITIES OF THE CITY
						System.out.println("Delete all contents from specialityList list");
						getApplicationContext().getContentResolver().delete(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI, "city_id=?", new String[] { selectedCityId });
					}
					if(mappedSpecialityList.size()>0)
					{
						for(int k=0;k<mappedSpecialityList.size(); k++)
						{
							HashMap<String, String> mappedSpeciality4 = mappedSpecialityList.get(k);
							System.out.println("SAM specilaityid="+mappedSpeciality4.get("specilityId"));
							ContentValues values = new ContentValues();
							values.put("speciality_id", mappedSpeciality4.get("specilityId"));
							values.put("speciality_id_mapped", mappedSpeciality4.get("mapped_speciality_id"));
							values.put("provider_id", mappedSpeciality4.get("providerId"));
							values.put("city_id", mappedSpeciality4.get("cityId"));
							values.put("created_date", mappedSpeciality4.get("create_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI, values);
						}
					}
					

					
				}
				// In the hospital branch the speciality spinner shows the parsed list: the
				// placeholder, then the names in response order.
				if(queryFrom.equals("hospital"))
				{
					System.out.println("INSIDE HOSPITAL SEL");
					//POST EXECUTE SPECIALITY SPINNER
					Spinner specialitySpinner = (Spinner) findViewById(R.id.speciality_spinner);
					ArrayAdapter<String> specialityDataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_spinner, specialityByHospitalListArray);
					specialityDataAdapter.setDropDownViewResource(R.layout.my_simple_spinner_dropdown);
					specialitySpinner.setAdapter(specialityDataAdapter);
				}

			}
			else
			{
				// Any failure status, including "No Details found" and "JsonFormatError", leads to
				// this screen.
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this,InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Turns a tap on one of the bottom-bar layouts registered in init into the matching screen;
	 * the intent is built in the switch and started after it.
	 */
	@Override
	public void onClick(View v)
	{
		Intent i = null;
		switch (v.getId()) {
		case R.id.rel_home://Home

			i=new Intent(this,MainActivity.class);
			break;
		case R.id.rel_about:
			Log.d("@Alex Hospital map LOacation", "inside oabout click");
			i=new Intent(this,AboutNHActivity.class);
			break;

			
		case R.id.rel_explore://Explore

			i=new Intent(this,HospitalMapLocationActivity.class);
			break;
		case R.id.rel_my_health:
			Log.d("@Alex Hospital map LOacation", "inside oabout click");
			i=new Intent(this,MyHealthActivity.class);
			break;
		case R.id.rel_subscribe:
			i=new Intent(this,ComingSoon.class);
			break;

		default:
			break;
		}
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSupportMenuInflater();
		// The menu resource provides the location, privacy and terms items handled in
		// onOptionsItemSelected.
		inflater.inflate(R.menu.hospital_map_location, menu);


		return true;
	}

	//On menu item selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.d("@Alex", "Sam0");
		// Handle presses on the action bar items
		switch (item.getItemId())
		{

		// Choosing a city needs a connection because a change of city starts LocationChange.
		// Without one, a short toast is shown instead.
		case R.id.location:
			Internetchecker icObj = new Internetchecker(getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			if (iNetStatus)
			{
				// getCityDetails must run first, since it builds the listCity and listCityId that
				// are read below and in setDefaultCity.
				getCityDetails(SearchActivity.this);
				Log.d("@Alex", "Sam2");
				if (listCity.size() > 0)
				{
					// The names are copied into a CharSequence array, which is the item type the
					// single-choice dialog takes.
					CharSequence city[] = new CharSequence[listCity.size()];
					for (int i = 0; i < listCity.size(); i++)
					{
						city[i] = listCity.get(i);
					}
					setDefaultCity(SearchActivity.this, city);
				}
			}
			else
			{
				Toast.makeText(SearchActivity.this, "No internet Connection", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.privacy:

			Intent privacyIntent = new Intent(SearchActivity.this, PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
			break;
		case R.id.terms:

			Intent termsIntent = new Intent(SearchActivity.this, TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;
		default:
			break;
		}
		// Every item, handled or not, still falls through to the superclass, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	// Method to show popup dailog			
	public void setDefaultCity(Context context, CharSequence city[])
	{

		// This local shadows the field, and the OK handler compares against it, so "changed" means
		// different from the saved name when the dialog opened.
		String defaultCity = objPreferenceSettings.showDetails("cityname", SearchActivity.this);
		int selectedPosition = listCity.indexOf(defaultCity);
		// The checked index is stored as a string preference, so the single-choice and OK handlers
		// share it through preferences rather than a field.
		objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");

		// indexOf gives -1 when the saved city is not in the list, which shows the dialog with no
		// item checked; OK then does nothing until a city is tapped.
		builder.setSingleChoiceItems(city, selectedPosition, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Each tap saves its index at once. Cancel leaves that saved index in place but
				// does not change cityname or cityid.
				objPreferenceSettings.savePref("citylength", String.valueOf(which));

			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The index saved when the dialog opened or by the single-choice click selects both
				// the city name and the city id, because both lists were filled from the same rows
				// in the same order.
				int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength", SearchActivity.this));
				// A negative index, from a saved city missing from the list with no tap since,
				// makes OK do nothing.
				if (pos < 0)
				{
					return;
				}
				Log.d("Alex", "OK" + pos + listCity.get(pos) + listCity.get(pos));
				// The chosen name and id are saved before the comparison, so they are stored even
				// when the same city is chosen again.
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));
				Log.d("Alex", "OK" + objPreferenceSettings.showDetails("cityname", SearchActivity.this));
				
				if (!listCity.get(pos).equals(defaultCity))
				{
					Log.d("Alex", "OKNot EQUAl");
					// Only a different city starts LocationChange, which gets the new city's id.
					objLocationChangeTask = new LocationChange(SearchActivity.this, listCityId.get(pos));
					objLocationChangeTask.execute();

				}

			}
		});
		// Cancel's handler is empty; the dialog closes without saving cityname or cityid.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fills listCityId and listCity from every stored city row in the same order. No rows leave
	 * both lists empty, and the menu handler then shows no dialog.
	 */
	public void getCityDetails(Context context)
	{

		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();

		Cursor cur = context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0)
		{

			// Starting before the first row, moveToNext visits each row once and returns false
			// after the last.
			while (cur.moveToNext())
			{

				listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur.getColumnIndex("city_name")));
			}

		}
		cur.close();
	}
	/**
	 * Replaces the action bar content with the inflated custom view, centred and as tall as the
	 * bar, and sets the bar's background from a colour resource.
	 */
	private void setUpActionBar()
	{
		ActionBar ab = getSupportActionBar();
		// DISPLAY_SHOW_CUSTOM on its own turns off the other display options, leaving only the
		// custom view.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.my_custom_view, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ab.setCustomView(v, params);
		int color=getApplicationContext().getResources().getColor(R.color.action_bar_bg); 
		ab.setBackgroundDrawable(new ColorDrawable(color));
	}
}
