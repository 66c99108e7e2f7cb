/*
 * Shows cities as markers on a Google map, lets the user pick one from a spinner or by tapping a
 * marker, and opens a search result screen for the chosen city. The map is fetched once from the
 * map fragment and the camera is placed. checkCityInDataBase then starts getLocationTask, which
 * sends the newest cached created_date to the GetCity service and parses the reply on a background
 * thread into the parallel lists listCity, listCityId, listLatitude and listLongitude. Back on the
 * UI thread, the task appends the cached rows from the city content provider, adds one marker per
 * row to listMarker and fills the spinner, so that an index means the same city in every list, in
 * the spinner and among the markers. Marker taps, info window taps and spinner choices translate
 * between these by index or by city name. The options menu also stores a default city in
 * preferences and starts a LocationChange task when that city changes, while the bottom bar starts
 * the app's other screens.
 */
package com.lanlavan.android.map;

import com.lanlavan.android.utility.MyConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlavan.android.AboutNHActivity;
import com.lanlavan.android.ComingSoon;
import com.lanlavan.android.InternetManager;
import com.lanlavan.android.MainActivity;
import com.lanlavan.android.MyHealthActivity;
import com.lanlavan.android.PrivacyPolicyActivity;
import com.lanlavan.android.R;
import com.lanlavan.android.SearchActivity;
import com.lanlavan.android.SearchResultActivity;
import com.lanlavan.android.TermsAndConditionsActivity;
import com.lanlavan.android.adapters.CityListAdapter;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.utility.DistanceCalculator;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.MyHelper;
import com.lanlavan.android.utility.MyLocationManger;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.NHWebServices;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three events. setUpMapIfNeeded registers it for marker and info
 * window taps, and init registers it for clicks on the bottom bar tabs.
 */
public class HospitalMapLocationActivity extends SherlockFragmentActivity implements GoogleMap.OnInfoWindowClickListener, View.OnClickListener, GoogleMap.OnMarkerClickListener
{

    /**
     * Null until setUpMapIfNeeded obtains it from the map fragment. Once set it is kept, so later
     * setUpMapIfNeeded calls do nothing.
     */
    GoogleMap mMap;
    PreferenceSettings objPreferenceSettings;

    RelativeLayout home, explore, myhealth, subscribe, aboutNH, appointment;
    ImageView imexplore;
    String result;
    NHWebServices objNHWebServices;
    ArrayList<String> listCityId;
    ArrayList<String> listCity;
    ArrayList<String> listLatitude;
    ArrayList<String> listLongitude;
    TextView tvExplore;
    /**
     * Static, so it outlives this instance. It is rewritten by the internet checks in
     * onOptionsItemSelected and checkCityInDataBase.
     */
    public static boolean iNetStatus = false;
    /**
     * Static and looked up from the same layout id in both onCreate and init. The listener set in
     * onCreate and the adapter set in setDataOnMap both act on it.
     */
    public static Spinner citySpinner;
    ImageView imArrow;
    ImageView imSpinnerArrowBtn;
    /**
     * A new task is created and started on each checkCityInDataBase call that reaches the network
     * path.
     */
    getLocationTask getTask;
    /**
     * Filled by setDataOnMap in the same order as listLatitude and listCity, so listMarker.get(i)
     * is the marker for listCity.get(i).
     */
    ArrayList<Marker> listMarker;
    /**
     * Static flag that is reset to false whenever a spinner item is selected.
     */
    public static boolean isSpinnerExpanded = false;

    LocationChange objLocationChangeTask;
    CityListAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_map_location);
        citySpinner = (Spinner) findViewById(R.id.spinner1);
        imArrow = (ImageView) findViewById(R.id.image1);
        setUpActionBar();
        // Runs before init. The download it may start posts its result to the UI thread, so that
        // result runs only after onCreate returns, by which time init has found the spinner arrow
        // and created objPreferenceSettings that setDataOnMap uses.
        setUpMapIfNeeded();
        init();

        // Choosing a city in the spinner opens that city's marker window. The position indexes
        // listMarker directly because the spinner adapter is built from listCity, whose order
        // matches the markers.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                isSpinnerExpanded = false;
                Marker m = listMarker.get(pos);
                m.showInfoWindow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

    }

    /**
     * The View parameter matches the signature Android requires for a method named in a layout
     * onClick attribute. It opens the dropdown as if the spinner itself had been tapped.
     */
    public void openSpinner(View v)
    {
        citySpinner.performClick();
    }

    /**
     * Replaces the action bar content with the custom layout, centred and sized to its content in
     * width and to the bar in height, and paints the bar with the action_bar_bg colour.
     */
    private void setUpActionBar()
    {
        ActionBar ab = getSupportActionBar();

        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView = LayoutInflater.from(this).inflate(R.layout.my_custom_view, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ab.setCustomView(customView, params);
        int color = (getApplicationContext().getResources().getColor(R.color.action_bar_bg));
        ab.setBackgroundDrawable(new ColorDrawable(color));

    }

    /**
     * Finds the bottom bar views, hides the spinner and its arrow until cities are loaded, and
     * shows either the my health tab or the subscribe tab.
     */
    private void init()
    {
        tvExplore = (TextView) findViewById(R.id.txt_explore_label);

        home = (RelativeLayout) findViewById(R.id.rel_home);
        explore = (RelativeLayout) findViewById(R.id.rel_explore);
        aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
        myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
        subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
        appointment = (RelativeLayout) findViewById(R.id.rel_appointment);

        imexplore = (ImageView) findViewById(R.id.imageView3);
        imSpinnerArrowBtn = (ImageView) findViewById(R.id.image1);
        citySpinner = (Spinner) findViewById(R.id.spinner1);
        // Both stay invisible until setDataOnMap has a non-empty city list to show.
        citySpinner.setVisibility(View.INVISIBLE);
        imSpinnerArrowBtn.setVisibility(View.INVISIBLE);
        objPreferenceSettings = new PreferenceSettings(getApplicationContext());
        // Subscribed users see the my health tab and not the subscribe tab, and other users see
        // the reverse. onResume repeats this check, so a change made on another screen shows when
        // this one returns.
        if (objPreferenceSettings.showPreferences("subscribe", this))
        {
            Log.d("@Alex", "Subscribed true");

            myhealth.setVisibility(View.VISIBLE);
            subscribe.setVisibility(View.GONE);

        } else
        {
            Log.d("@Alex", "Subscribed false");
            myhealth.setVisibility(View.GONE);
            subscribe.setVisibility(View.VISIBLE);
        }
        // Five tabs get this activity as their click listener. Explore gets none, so tapping it
        // does nothing here.
        home.setOnClickListener(this);
        subscribe.setOnClickListener(this);
        aboutNH.setOnClickListener(this);
        myhealth.setOnClickListener(this);
        appointment.setOnClickListener(this);
        // Explore is drawn with its pressed background, pressed icon and white label, marking it
        // as the current tab.
        explore.setBackgroundDrawable(getResources().getDrawable(R.drawable.explorepressed));
        imexplore.setImageResource(R.drawable.explore_press);

        tvExplore.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent termsIntent;
        Intent privacyIntent;

        Log.d("@Alex", "Sam0");
        switch (item.getItemId())
        {
            case R.id.location:

                Internetchecker icObj = new Internetchecker(getApplicationContext());
                iNetStatus = icObj.isInternetOn();
                if (iNetStatus)
                {
                    // The dialog and its OK handler index into listCity and listCityId. They are
                    // read from the content provider only when the map has not filled them, since
                    // the markers and the spinner index into the map's own lists.
                    if (listCity == null)
                    {
                        getCityDetails(this);
                    }
                    Log.d("@Alex", "Sam2");
                    // An empty city table leaves listCity empty, so no dialog opens.
                    if (listCity.size() > 0)
                    {
                        CharSequence[] items = new CharSequence[listCity.size()];
                        for (int i = 0; i < listCity.size(); i++)
                        {
                            items[i] = listCity.get(i);
                        }
                        // The names keep listCity's order, so dialog row i stands for
                        // listCity.get(i) and listCityId.get(i).
                        setDefaultCity(this, items);
                    }
                } else
                {
                    Toast.makeText(this, "No internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy:
                privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                break;
            case R.id.terms:
                termsIntent = new Intent(this, TermsAndConditionsActivity.class);
                startActivity(termsIntent);
                break;
            default:
                break;
        }
        // Every item, whether handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a single-choice dialog of city names and, on OK, stores the chosen city as the
     * default. It expects listCity and listCityId to be filled in the same order as the city array
     * it is given.
     */
    public void setDefaultCity(Context context, CharSequence[] city)
    {
        String defaultCity = objPreferenceSettings.showDetails("cityname", this);

        // indexOf returns -1 when no city name is saved or the saved name is not in the list. The
        // dialog then opens with nothing checked, and "citylength" holds -1 until the user checks
        // a row.
        int selectedPosition = listCity.indexOf(defaultCity);
        objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Default City");

        builder.setSingleChoiceItems(city, selectedPosition, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // For the list listener, which is the index of the row the user checked.
                objPreferenceSettings.savePref("citylength", String.valueOf(which));
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // In the positive-button callback, "which" identifies the button, not the list
                // item. The chosen index is therefore read back from the "citylength" preference
                // that the dialog's opening or the item listener wrote; -1 (no city checked) does
                // nothing.
                int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength", HospitalMapLocationActivity.this));
                if (pos < 0)
                {
                    return;
                }
                Log.d("Alex", "OK" + pos + listCity.get(pos) + listCity.get(pos));
                // Marks that a default city exists and saves both its name and its id from the
                // same index.
                objPreferenceSettings.SavePreferences("setdefaultcity", true);
                objPreferenceSettings.savePref("cityname", listCity.get(pos));
                objPreferenceSettings.savePref("cityid", listCityId.get(pos));

                Log.d("Alex", "OK" + objPreferenceSettings.showDetails("cityname", HospitalMapLocationActivity.this));
                // Compares against the name read when the dialog opened. Picking the current city
                // again saves the preferences but starts no LocationChange.
                if (!listCity.get(pos).equals(defaultCity))
                {
                    Log.d("Alex", "OKNot EQUAl");
                    objLocationChangeTask = new LocationChange(HospitalMapLocationActivity.this, listCityId.get(pos));
                    objLocationChangeTask.execute();
                }
            }
        });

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
     * Replaces listCity and listCityId with the id and name of every row in the city content
     * provider, in cursor order. listLatitude, listLongitude and listMarker are left unchanged.
     */
    public void getCityDetails(Context context)
    {
        listCityId = new ArrayList<String>();
        listCity = new ArrayList<String>();

        Cursor cur = context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);

        // With zero rows both lists stay empty.
        if (cur.getCount() > 0)
        {
            while (cur.moveToNext())
            {

                listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
                listCity.add(cur.getString(cur.getColumnIndex("city_name")));
            }
        }
        cur.close();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // When Play services are unavailable, the subscription tabs, badge and map set-up are all
        // skipped and only the spinner is hidden.
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (statusCode == ConnectionResult.SUCCESS)
        {
            if (objPreferenceSettings.showPreferences("subscribe", this))
            {
                Log.d("@Alex", "Subscribed true");
                myhealth.setVisibility(View.VISIBLE);
                subscribe.setVisibility(View.GONE);

            } else
            {
                Log.d("@Alex", "Subscribed false");
                myhealth.setVisibility(View.GONE);
                subscribe.setVisibility(View.VISIBLE);
            }
            // The badge shows the stored notification count when it is positive, and is hidden
            // when the count is zero or less.
            int notftnCnt = objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext());
            TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
            if (notftnCnt > 0)
            {
                notificationCountTextView.setText(Integer.toString(objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext())));
            } else
            {
                notificationCountTextView.setVisibility(View.GONE);
            }
            // setUpMapIfNeeded does nothing once mMap is set, so this only matters when the map
            // could not be obtained during onCreate.
            if (MyHelper.isGoogleMapsInstalled(this))
            {
                setUpMapIfNeeded();
            } else
            {
                Toast.makeText(getApplicationContext(), "Please install Google Maps", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            // Hides the city picker so it cannot index lists that no map has filled.
            citySpinner.setVisibility(View.INVISIBLE);
            imSpinnerArrowBtn.setVisibility(View.INVISIBLE);
        }
    }

    // location
    MyLocationManger LM;

    /**
     * Obtains the map from the map fragment if it has not been obtained yet,
     * registers the marker listeners, positions the camera and loads the
     * cities.
     */
    private void setUpMapIfNeeded()
    {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null)
        {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null)
            {
                // Listeners are registered before any markers exist, so every marker added later
                // reports taps to this activity.
                mMap.setOnMarkerClickListener(this);
                mMap.setOnInfoWindowClickListener(this);
                setUpMap();
                // Runs only when a new map object has just been obtained, so cities are downloaded
                // and drawn once for each map.
                checkCityInDataBase();
            }
        }
    }

    /**
     * Moves the camera over the country with a zoom level that depends on the
     * screen size. Only call this when {@link #mMap} is not null.
     */
    private void setUpMap()
    {
        String deviceSize = MyHelper.getSizeName(this);
        // Each case centres on the same point. Small screens get zoom 3, normal screens get zoom
        // 4, and large screens or any other size name get zoom 5.
        if (deviceSize.equals("small"))
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.7679, 78.8718), 3));
        } else if (deviceSize.equals("normal"))
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.7679, 78.8718), 4));
        }
        else if (deviceSize.equals("large"))
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.7679, 78.8718), 5));
        }
        else 
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.7679, 78.8718), 5));
        }
    }

    // to check available city within data base
    public void checkCityInDataBase()
    {

        // listCity, listCityId, listLatitude, listLongitude and listMarker are parallel lists,
        // where index i means the same city in each. All of them are reset here before being
        // filled again, from the server, the cache or both.
        listMarker = new ArrayList<Marker>();
        listCity = new ArrayList<String>();
        listLatitude = new ArrayList<String>();
        listLongitude = new ArrayList<String>();
        listCityId = new ArrayList<String>();
        String date = "";
        // The number of cached rows decides the path. An empty cache downloads with an empty date,
        // and a non-empty cache sends its newest created_date.
        Cursor cityCursor = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
        cityCursor.moveToFirst();
        if (cityCursor.getCount() > 0)
        {

            // An aggregate query, so it returns a single row whose first column holds the latest
            // created_date.
            Cursor cur = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, new String[]
            { "MAX(created_date)" }, null, null, null);

            if (cur.getCount() > 0)
            {
                cur.moveToFirst();

                Log.d("@Alex0", "date:");
                // This string becomes the last_date field of the GetCity request.
                date = cur.getString(0);
                Log.d("@Alex1", "date:" + date);

                Internetchecker icObj = new Internetchecker(getApplicationContext());
                iNetStatus = icObj.isInternetOn();
                Intent intent = new Intent();
                // Offline with a non-empty cache, the InternetManager screen is opened and this
                // activity finishes, so no markers are drawn.
                if (icObj.isInternetOn())
                {
                    getTask = new getLocationTask(date);
                    getTask.execute();
                } else
                {
                    intent.setClass(this, InternetManager.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        } else
        {
            // With an empty cache the download starts without an internet check. A failed request
            // returns a non-success result, which onPostExecute turns into the error layout.
            getTask = new getLocationTask(date);
            getTask.execute();
        }
    }

    // get city from database
    String[] cities;

    /**
     * Appends each cursor row's id, latitude, longitude and name to the parallel lists, closes the
     * cursor and then draws the lists. After a "Success" download, the lists already hold the
     * server rows, so cached rows follow them. The cursor must be fresh, positioned before its
     * first row, since reading starts with moveToNext.
     */
    public void getCityFromDB(Cursor cityCursor)
    {
        String cityId;
        String strCityName;
        String latitude;
        String longitude;

        int j = 0;
        Log.d("@Alex", "getCityFromDB" + cityCursor.getCount());
        int cityArraySize = cityCursor.getCount();
        // Sized from the row count and filled in cursor order, so j ends equal to that count.
        cities = new String[cityArraySize];

        while (cityCursor.moveToNext())
        {
            latitude = (cityCursor.getString(cityCursor.getColumnIndex("city_latitude")));
            longitude = (cityCursor.getString(cityCursor.getColumnIndex("city_longitude")));
            strCityName = (cityCursor.getString(cityCursor.getColumnIndex("city_name")));
            cityId = (cityCursor.getString(cityCursor.getColumnIndex("city_id")));

            cities[j] = strCityName;
            j++;
            // The four appends happen together for every row, which keeps index i meaning the same
            // city in each list.
            listCityId.add(cityId);
            listLatitude.add(latitude);
            listLongitude.add(longitude);
            listCity.add(strCityName);

            Log.d("@getCityFromDB", "latitude" + latitude + "\n" + "longitude" + longitude + "\n" + "strCityName" + strCityName + "\n" + "cityId" + cityId);
        }
        cityCursor.close();
        setDataOnMap();
    }

    // set data on map
    private void setDataOnMap()
    {
        ArrayList<String> cities;
        cities = new ArrayList<String>();

        cities.add("Select");
        if (listLatitude.size() > 0)
        {
            for (int i = 0; i < listLatitude.size(); i++)
            {
                Double latitude1 = Double.valueOf(listLatitude.get(i));
                Double longitude1 = Double.valueOf(listLongitude.get(i));
                String city = listCity.get(i);
                // An anchor of (0, 1) places the bottom-left corner of the marker icon on the
                // city's coordinates. Markers are appended in list order, which keeps listMarker
                // parallel to listCity.
                Marker m = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude1, longitude1)).title(city).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)).anchor(0.0f, 1.0f));
                listMarker.add(m);
            }

            if (listCity.size() > 0)
            {
                for (int i = 0; i < listCity.size(); i++)
                {
                    Log.d("@setDataOnMap", "city name" + listCity.get(i));
                }
                // The adapter is built on listCity itself, so spinner position i is
                // listCity.get(i).
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, listCity);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Apply the adapter to the spinner
                citySpinner.setAdapter(dataAdapter);
                String defaultCity = objPreferenceSettings.showDetails("cityname", this);

                // Gives -1 when the saved default city is not among the loaded names.
                int selectedPosition = listCity.indexOf(defaultCity);
                citySpinner.setSelection(selectedPosition);
                citySpinner.setVisibility(View.VISIBLE);
                imSpinnerArrowBtn.setVisibility(View.VISIBLE);
            }

            // Installed only when at least one city was drawn.
            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        }
        Log.d("@Alex", "Sama3");
        // With empty lists, the distance loop in setDefaultLocation does not run.
        setDefaultLocation();
    }

    // get value from response
    private String getValuefromResponse(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("result");

            if (status.equals("success"))
            {
                JSONArray jArray = jsonObject.getJSONArray("data");
                result = getDataFromJson(jArray);
            } else
            {
                result = ("No Details found");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            result = ("JsonFormatError");
        }
        return result;
    }

    // get data from Json
    private String getDataFromJson(JSONArray jArray)
    {
        try
        {
            Log.d("@Alex", "hii" + jArray.length());
            if (jArray.length() > 0)
            {
                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject locationjObj = jArray.getJSONObject(i);
                    String latitude = (locationjObj.getString("latitude"));
                    String longitude = (locationjObj.getString("longitude"));
                    String strCityName = (locationjObj.getString("name"));

                    // Reads all four keys for each element. A missing key throws JSONException,
                    // which ends the loop and yields "JsonFormatError".
                    listCityId.add(locationjObj.getString("id"));
                    listLatitude.add(latitude);
                    listLongitude.add(longitude);
                    listCity.add(strCityName);
                    Log.d("@getDataFromJson", "" + latitude + "\n" + longitude + "\n" + strCityName + "\n");
                }
                result = "Success";
            } else
            {
                result = "localDB";
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            result = ("JsonFormatError");
        } catch (NullPointerException n)
        {

        }
        return result;
    }

    /**
     * Finds the city by the marker's title, so with two cities of the same name the first index is
     * used. The distance is null when the GPS provider is off, no fix is available or the
     * coordinates do not parse, and that null is passed on in the intent.
     */
    @Override
    public void onInfoWindowClick(Marker marker)
    {
        String title = marker.getTitle();
        int pos = listCity.indexOf(title);
        String id = listCityId.get(pos);
        String latitude = listLatitude.get(pos);
        String longitude = listLongitude.get(pos);
        String distance = calculateDistance(latitude, longitude);
        // Keeps the spinner in step with the tapped marker. A change of selection also fires
        // onItemSelected, which shows that marker's window.
        citySpinner.setSelection(pos);
        Log.d("@onInfoWindowClick", "hi" + pos + distance);
        Intent i = new Intent(this, SearchResultActivity.class);
        i.putExtra("getfrom", "city");
        i.putExtra("searchfilter", "mapfilter");
        i.putExtra("city_id", id);
        i.putExtra("city_name", title);
        i.putExtra("distance", distance);
        startActivity(i);

    }

    /**
     * Maps each bottom bar tab to the screen it opens. Every id registered in init has a case, so
     * i is set for each of them.
     */
    @Override
    public void onClick(View v)
    {
        Intent i = null;
        switch (v.getId())
        {
            case R.id.rel_home:
                i = new Intent(this, MainActivity.class);
                break;

            case R.id.rel_about:
                Log.d("@Alex Hospital map LOacation", "inside oabout click");
                i = new Intent(this, AboutNHActivity.class);
                break;

            case R.id.rel_appointment:
                Log.d("@Alex Hospital map LOacation", "inside oabout click");
                i = new Intent(this, SearchActivity.class);
                break;
            case R.id.rel_my_health:
                Log.d("@Alex Hospital map LOacation", "inside oabout click");
                i = new Intent(this, MyHealthActivity.class);
                break;
            case R.id.rel_subscribe:
                i = new Intent(this, ComingSoon.class);
                break;

        }
        startActivity(i);
    }

    /**
     * Downloads the city list off the UI thread, behind a progress dialog, and then draws the
     * cities or shows the error layout.
     */
    public class getLocationTask extends AsyncTask<String, String, String>
    {
        ProgressDialog pDialog;
        String date;

        public getLocationTask(String date)
        {
            super();
            this.date = date;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pDialog = new ProgressDialog(HospitalMapLocationActivity.this);
            pDialog.setMessage("Please wait");
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params)
        {
            // Runs on a background thread. Through getValuefromResponse, it appends the parsed
            // rows to the activity's lists before onPostExecute reads them.
            objNHWebServices = new NHWebServices(HospitalMapLocationActivity.this);
            JSONObject json = new JSONObject();
            try
            {
                json.put("last_date", date);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            String url = MyConstants.SERVICE_URL + "GetCity";
            Log.d("@Message", "hi" + json.toString());
            String response = objNHWebServices.getDetails(json.toString(), url);
            // These two replies are passed through unchanged, so onPostExecute treats them like
            // any other failure.
            if (response.equals("serverdown"))
            {
                result = "serverdown";
            } else if (response.equals("Could not establish Connection"))
            {
                result = "Could not establish Connection";
            } else
            {
                result = getValuefromResponse(response);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            
            // The camera is re-centred each time a download finishes, before any markers are
            // drawn.
            setUpMap();
            if (pDialog.isShowing())
            {
                pDialog.cancel();
            }
            Log.d("@Alex", "HospitalMap:" + result);
            // "Success" means the server rows were appended to the lists; the cached rows, which
            // the server left out as older, are added after them before drawing. "localDB" means
            // the server sent an empty data array, so cached rows are drawn instead. Every other
            // value, such as serverdown, no connection, "No Details found" or JsonFormatError,
            // replaces the whole screen with the error layout.
            if (result.equals("Success"))
            {
                getCityFromDB(getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null));
            } else if (result.equals("localDB"))
            {

                Cursor cityCursor = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null,
                        null);
                Log.d("@Alex", "Sama2");
                getCityFromDB(cityCursor);
            } else
            {
                // Replaces the whole screen, so the map, spinner and tabs found earlier are no
                // longer shown.
                setContentView(R.layout.error);
            }

        }

    }

    /**
     * Info window adapter for the city markers.
     */
    public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {

        private final View view;

        public CustomInfoWindowAdapter()
        {
            // Inflated once and reused for every marker.
            view = getLayoutInflater().inflate(R.layout.popup1, null);
        }

        @Override
        public View getInfoWindow(Marker marker)
        {
            // The title is written into the inflated layout. Returning null then makes the map use
            // its default window frame and ask getInfoContents for the contents.
            String title = marker.getTitle();

            final TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null)
            {
                titleUi.setText(title);
            } else
            {
                titleUi.setText("");
            }

            return null;
        }

        @Override
        public View getInfoContents(Marker marker)
        {
            // A window that is already showing is hidden and shown again. Returning null makes the
            // map draw its default contents, such as the marker title.
            if (marker != null && marker.isInfoWindowShown())
            {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
            return null;
        }
    }

    // location: looks for the city nearest to the current GPS position
    public void setDefaultLocation()
    {

        Double current_lat = null;
        Double current_lon = null;
        Double s_lat1 = null, s_long1 = null;
        LM = new MyLocationManger(this);
        String cityname = null;
        String cityId = null;
        double distance;
        double small = 0;

        // Only the GPS provider is checked; other providers are not considered.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            Location currentLocation = LM.getCurrentLocation();

            if (currentLocation != null)
            {
                current_lat = currentLocation.getLatitude();
                current_lon = currentLocation.getLongitude();
                Log.d("@Alex", "My Location");

                for (int i = 0; i < listLatitude.size(); i++)
                {
                    Log.d("@Alex", "Sama0 for" + i);

                    try
                    {
                        s_lat1 = Double.parseDouble(listLatitude.get(i));
                        s_long1 = Double.parseDouble(listLongitude.get(i));
                        Log.d("ALEXZ1", "Double value" + s_lat1 + s_long1);

                    } catch (NumberFormatException e)
                    {
                        Log.d("@Alex", "Sama0 for catch");
                    }
                    Log.d("@Alex", "Sama0 for out");
                    Log.d("ALEXZ2", "Current value" + current_lat + current_lon);
                    DistanceCalculator DC = new DistanceCalculator();
                    // The distance from the current fix to city i, computed with
                    // DistanceCalculator.
                    distance = DC.calculateDistance(current_lat, current_lon, s_lat1, s_long1);
                    Log.d("@Alex", "distacnce" + distance);

                    // Index 0 seeds the minimum, and only a strictly smaller distance replaces it,
                    // so ties keep the earlier city. For example, distances 5, 2 and 2 give small
                    // = 5 at i = 0, then 2 at i = 1, and i = 2 changes nothing.
                    if (i == 0)
                    {
                        small = distance;
                        Log.d("@Alex", "distacnce" + small);
                        cityname = listCity.get(i);
                        cityId = listCityId.get(i);
                        Log.d("@Alex", "cityname" + cityname + "\n" + "cityId" + cityId + "\n" + "small" + small);
                    }
                    if (small > distance)
                    {
                        small = distance;

                        cityname = listCity.get(i);
                        cityId = listCityId.get(i);
                        Log.d("@Alex", "cityname" + cityname + "\n" + "cityId" + cityId + "\n" + "small" + small);

                    }
                }
            } else
            {
                Log.d("@Alex", "Sama0 location null");
            }

        }

    }

    /**
     * Formats the distance from the current GPS fix to the given coordinates as a label. It
     * returns null when the GPS provider is off, there is no fix, or either coordinate does not
     * parse.
     */
    private String calculateDistance(String s_Lat, String s_long)
    {
        String Distance = null;
        Double current_lat = null;
        Double current_lon = null;
        Double s_lat1 = null, s_long1 = null;
        LM = new MyLocationManger(this);
        int result = 0;

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            Location currentLocation = LM.getCurrentLocation();
            Log.d("ALEXZ0", s_Lat + s_long);
            if (currentLocation != null)
            {
                current_lat = currentLocation.getLatitude();
                current_lon = currentLocation.getLongitude();

            }
            try
            {
                s_lat1 = Double.parseDouble(s_Lat);
                s_long1 = Double.parseDouble(s_long);
                Log.d("ALEXZ1", "Double value" + Double.parseDouble(s_Lat) + Double.parseDouble(s_long));

            } catch (NumberFormatException e)
            {
                result = -1;

            }
            // result is set to -1 only when parsing fails, which keeps s_lat1 and s_long1 from
            // being used unset.
            if ((current_lat != null) && (current_lon != null) && (result != -1))
            {

                Log.d("ALEXZ2", "Current value" + current_lat + current_lon);
                DistanceCalculator DC = new DistanceCalculator();
                double distance = DC.calculateDistance(current_lat, current_lon, s_lat1, s_long1);
                Log.d("ALEXZ3", "Distance" + distance);
                // For example, 0.4567 becomes 456.7, and the text before the dot gives "456 m from
                // here".
                if (distance < 1)
                {
                    // below one kilometre the distance is shown in whole metres
                    distance = distance * 1000;

                    String str = new Double(distance).toString();
                    Log.d("ALEXZ4", "Distance Strinf" + str);
                    str = str.substring(0, str.indexOf('.'));
                    int value = Integer.valueOf(str);

                    Log.d("ALEXZ3", "Distance" + distance);
                    Distance = value + " m from here";
                    Log.d("Alexz", "ListWithCategory Fragment" + s_Lat + s_long + "dISTANCE" + str);
                } else
                {
                    // Rounds to at most one decimal with US symbols, then reads it back as a
                    // Double. For example, 12.34 gives "12.3 Km from here" and 3.0 gives "3.0 Km
                    // from here".
                    DecimalFormat df2 = new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.US));

                    String str = new Double(Double.valueOf(df2.format(distance))).toString();
                    Log.d("Alexz", "ListWithCategory Fragment" + s_Lat + s_long + "dISTANCE" + str);
                    Distance = (str) + " Km from here";

                }

            } else
            {
                Distance = null;
            }
            Log.d("Alexz", "ListWithCategory Fragment" + s_Lat + s_long + "dISTANCE" + Distance);
        }

        return Distance;
    }

    /**
     * Keeps the spinner on the tapped marker's city. A change of selection triggers
     * onItemSelected, which shows the marker at that position.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        String title = marker.getTitle();
        int pos = listCity.indexOf(title);
        citySpinner.setSelection(pos);
        // Returning false lets the map also run its default tap handling, which centres the marker
        // and opens its info window.
        return false;
    }

}
