/*
 * Keeps a local content-provider copy of cities, hospitals, specialities, doctors and speciality
 * mappings for a chosen city, and routes the user from the home screen to feature screens once
 * that copy exists. onCreate checks connectivity, resolves DefaultCityId from the saved city name,
 * reads the newest created_date of each table, starts a four-slot banner slideshow and wires the
 * buttons. The button handlers and the options menu either open a screen at once or start
 * DownloadCity and DownloadDefaultContents, whose onPostExecute rewrites table rows and then opens
 * the screen named by callDefaultWebServiceFrom. The tasks share the list fields and result
 * strings with the JSON parsers. A failed default-content download, or a lost connection while
 * fetching cities, hands over to InternetManager and finishes this activity.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.DistanceCalculator;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.MyLocationManger;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SherlockActivity 
{
	RelativeLayout relMyHealth,relSubscribe;
	/**
	 * Four banner entries, set in onCreate. They are either packaged drawable names or file names
	 * in the ICT folder on external storage, and animateBanner indexes them with 0 to 3.
	 */
	String[] bannerImages;
	Bitmap bmp;
	/**
	 * Slot order that the slideshow walks through. Its length of 4 sets how many delayed posts
	 * iterateImages schedules per cycle.
	 */
	final int[] countArr = {0, 1, 2, 3};
	/**
	 * Used by DownloadDefaultContents, which has no dialog field of its own. DownloadCity declares
	 * its own field, which hides this one.
	 */
	ProgressDialog dialog;
	/**
	 * result is written by getValuefromResponse and by every list parser. result1 holds the city
	 * step's outcome and result2 to result4 the provider, speciality and doctor steps, with
	 * result2 reused for the mapped-speciality step.
	 */
	String result="", result1="",result2="",result3="",result4="",result5="";
	/**
	 * Newest created_date found in each local table during onCreate. Each stays empty when its
	 * query finds no row.
	 */
	String city_created_lastdate=""; String hospital_created_last_date="",speciality_created_last_date="",doctors_created_last_date="";
	/**
	 * These lists are filled by the JSON parsers on a download task's background thread. That
	 * task's onPostExecute then reads them on the UI thread and copies them into the content
	 * provider.
	 */
	ArrayList<HashMap<String, String>> cityList;
	ArrayList<HashMap<String, String>> providerList;
	ArrayList<HashMap<String, String>> specialityList;
	ArrayList<HashMap<String, String>> doctorList;
	ICTWebServices objICTWebServices,objICTWebServices2;
	/**
	 * Built against this activity at construction. onResume replaces it with a new instance before
	 * reading subscription and notification state.
	 */
	PreferenceSettings objPreferenceSettings = new PreferenceSettings(this); 
	/**
	 * loaderDisplay drops to 0 in onCreate when all four tables already have a created_date.
	 * callDefaultWebServiceFrom holds "explore", "appointment", "about" or "subscribe" and decides
	 * which screen DownloadDefaultContents opens after success.
	 */
	int loaderDisplay=1; String callDefaultWebServiceFrom = "";
	DownloadDefaultContents DCObj;String DefaultCity="Bangalore";
	/**
	 * DefaultCityId is the city_id sent with every default-content request and used as the filter
	 * when old rows are deleted. While it is still empty, the handlers run DownloadCity before the
	 * default-content download.
	 */
	DownloadCity DCityObj;String DefaultCityId ="";
	/**
	 * Set to true when the city download cannot connect. iterateImages schedules nothing while it
	 * is true.
	 */
	boolean internetConnectionGone=false;
	/**
	 * Connectivity as sampled at the start of the last onCreate, exposed statically to other
	 * classes.
	 */
	public static boolean iNetStatus = false;
	Internetchecker icObj;
	/**
	 * The handler is created on the UI thread, so banner runnables posted to it run there and can
	 * change views. runObj holds the most recently posted runnable, which onStop and the failure
	 * path remove.
	 */
	Handler handler = new Handler();
	Runnable runObj;
	/**
	 * Wait in milliseconds before the first slideshow cycle. After the first cycle runs it becomes
	 * 12000, so later cycles start 12 seconds apart.
	 */
	int delay = 1000;
	/**
	 * Slot currently shown, 0 to 3. Both the slideshow posts and the next/previous buttons write
	 * it.
	 */
	int indexOfCurrentImage = 0;
	/**
	 * Holds "local" when banners come from packaged drawables. Any other value makes animateBanner
	 * load files from external storage.
	 */
	String bannerFetchFrm = "";
	MyLocationManger LM;LocationChange objLocationChangeTask;
	/**
	 * Parallel lists filled by getCityDetails, so the same index gives a city name and its id.
	 */
	ArrayList<String> listCity;ArrayList<String> listCityId;
	public MainActivity()
	{
		// Fixed at four slots to match countArr and the 0 to 3 range used by the navigation
		// buttons.
		bannerImages = new String[4];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		icObj = new Internetchecker(getApplicationContext());
		iNetStatus = icObj.isInternetOn();
		
		final Intent intent = new Intent();
		
		// With no connectivity, control passes to InternetManager and the layout is never
		// inflated. The views and lists used elsewhere then stay null for this instance.
		if (!icObj.isInternetOn())
		{
			intent.setClass(this, InternetManager.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
			this.onDestroy();
		} 
		else
		{
			setContentView(R.layout.activity_main1);
			 
			//fetching default city id stored in preferences for chosen city name
			String cityChosen = objPreferenceSettings.showDetails("cityname",this);
			System.out.println("Default city chosen="+cityChosen);
			// The saved city name is mapped to its id through the local city table. If there is no
			// saved name or no matching row, DefaultCityId stays empty.
			if(cityChosen!=null)
			{
				System.out.println("Default city chosen Not Null=");
				Cursor c3 = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null,"city_name=?", new String[]{cityChosen}, null);
    			if(c3.getCount()>0)
    			{
    				c3.moveToFirst();
        			DefaultCityId = c3.getString(c3.getColumnIndex("city_id"));
    			}
    			c3.close();
			}
			
			
			cityList = new ArrayList<HashMap<String, String>>();
			providerList = new ArrayList<HashMap<String, String>>();
			specialityList = new ArrayList<HashMap<String, String>>();
			doctorList = new ArrayList<HashMap<String, String>>();
			mappedSpecialityList = new ArrayList<HashMap<String, String>>();
			
			//getting city created date from cities table
			Cursor c = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, " created_date DESC limit 1");
			// Sorting by created_date DESC with limit 1 returns at most one row, so this loop
			// reads only the newest date. An empty table leaves the field as "".
			if(c.getCount()>0)
			{
				c.moveToFirst();
				while (c.isAfterLast() == false) 
		        {
					city_created_lastdate = c.getString(c.getColumnIndex("created_date"));
					c.moveToNext();
		        }
				System.out.println("city_created_lastdate=inside loop");
			}
			c.close();
			System.out.println("city_created_lastdate="+city_created_lastdate);
			
			//getting hospital created date from providers table
			Cursor c1 = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null,"city_id=?", new String[]{DefaultCityId}, " created_date DESC limit 1");
			// Same newest-date lookup for providers, filtered to the resolved city. The speciality
			// and doctor lookups below follow the same pattern.
			if(c1.getCount()>0)
			{
				c1.moveToFirst();
				while (c1.isAfterLast() == false) 
		        {
					hospital_created_last_date = c1.getString(c1.getColumnIndex("created_date"));
					System.out.println("hospital_created_last_date="+hospital_created_last_date);
					c1.moveToNext();
		        }
			}
			c1.close();
			
			Cursor c2 = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, "city_id=?", new String[]{DefaultCityId}, " created_date DESC limit 1");
			if(c2.getCount()>0)
			{
				c2.moveToFirst();
				while (c2.isAfterLast() == false) 
		        {
					speciality_created_last_date = c2.getString(c2.getColumnIndex("created_date"));
					System.out.println("speciality_created_last_date="+speciality_created_last_date);		
					c2.moveToNext();
		        }
			}
			c2.close();
			
			Cursor c5 = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, "city_id=?", new String[]{DefaultCityId}, " created_date DESC limit 1");
			if(c5.getCount()>0)
			{
				c5.moveToFirst();
				while (c5.isAfterLast() == false) 
		        {
					doctors_created_last_date = c5.getString(c5.getColumnIndex("created_date"));
					System.out.println("doctors_created_last_date="+doctors_created_last_date);		
					c5.moveToNext();
		        }
			}
			c5.close();
			
			//setting up the custom action bar
			setUpActionBar();
			
			
			//checking for slide images
			Cursor c6 = getApplicationContext().getContentResolver().query(DataBaseConstants.BANNER_CONTENT_URI, null, null, null,null);
			c6.moveToFirst();
			int j=0;
			// Downloaded banner names are used only when the ICT folder exists, the banner table
			// has rows and the folder holds at least 3 files. Otherwise four packaged drawables
			// are used and bannerFetchFrm becomes "local".
			File folder = new File(Environment.getExternalStorageDirectory()+"/ICT");
			File[] files = folder.listFiles(); 
			if(folder.exists())
			{
				if(c6.getCount()>0 && files.length>=3)
				{
					while (c6.isAfterLast() == false) 
			        {
						// Banner rows fill the slots in cursor order, starting at slot 0.
						bannerImages[j]=c6.getString(c6.getColumnIndex("image_name"));
						j++;
						c6.moveToNext();
			        }
				}
				else
				{
					bannerFetchFrm="local";
					bannerImages[0]="slide_a";
					bannerImages[1]="slide_c";
					bannerImages[2]="slide_d";
					bannerImages[3]="slide_e";
				}
			}
			else
			{
				bannerFetchFrm="local";
				bannerImages[0]="slide_a";
				bannerImages[1]="slide_c";
				bannerImages[2]="slide_d";
				bannerImages[3]="slide_e";
			}
			c6.close();
			// Starts the self-rescheduling slideshow. Its first cycle runs after delay, which is
			// 1000 ms at this point.
			iterateImages();
			
			// onResume shows exactly one of these two sections, depending on the subscription
			// state.
			relMyHealth = (RelativeLayout)findViewById(R.id.home_sec_3);
			relSubscribe = (RelativeLayout)findViewById(R.id.home_sec_4);
			ImageView nextbutton = (ImageView) findViewById(R.id.next);
			nextbutton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					System.out.println("Inside click");
					imageNextButtonClick(v);
				}
			});
			ImageView prevbutton = (ImageView) findViewById(R.id.prev);
			prevbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					System.out.println("Inside click");
					imagePreviousButtonClick(v);
				}
			});

			ImageView exploreButton = (ImageView) findViewById(R.id.explore);
			exploreButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					System.out.println("inside appointment");
					exploreButtonClick(v);
				}
			});
			ImageView appointmentButton = (ImageView) findViewById(R.id.appointment);
			appointmentButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					System.out.println("inside appointment>>>>>");
					appointmentButtonClick(v);
				}
			});
			ImageView aboutButton = (ImageView) findViewById(R.id.about);
			aboutButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					System.out.println("inside about");
					aboutButtonClick(v);
				}
			});
			ImageView healthButton = (ImageView) findViewById(R.id.health);
			healthButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					System.out.println("inside health");
					healthButtonClick(v);
				}
			});
			
			ImageView subscribe = (ImageView) findViewById(R.id.subscribe);
			subscribe.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					System.out.println("inside appointment");
					subscribeButtonClick(v);
				}
			});
	        
			// Every table already has a dated row for the resolved city, so loaderDisplay is
			// turned off.
			if(!city_created_lastdate.equals("") && !hospital_created_last_date.equals("") && !speciality_created_last_date.equals("") && !doctors_created_last_date.equals(""))
			{
				loaderDisplay=0;
			}
			
			// This preference is null until it is set here. When it is missing, it is saved and
			// the city list is downloaded, and that download ends in setDefaultLocation choosing a
			// default city.
			String defaultCitySelectionAlertDisplayCount = objPreferenceSettings.showDetails("",getApplicationContext());
			System.out.println("defaultCitySelectionAlertDisplayCount="+defaultCitySelectionAlertDisplayCount);
			if(defaultCitySelectionAlertDisplayCount==null)
			{
				System.out.println("inside null =");
				objPreferenceSettings.savePref("", "1");
				DCityObj = new DownloadCity();
				DCityObj.execute();
			}
		} //To check Internet Is On
		
	}

	/**
	 * Opens the map screen at once or refreshes data first. A saved update timestamp at least one
	 * day old forces DownloadDefaultContents, preceded by DownloadCity when no city id is known,
	 * and returns; the task's onPostExecute then opens HospitalMapLocationActivity. A difference
	 * of 0 opens the map directly when all four tables have rows, and downloads otherwise. With no
	 * timestamp saved, differenceWithLastUpdate stays 1 and the block at the end downloads.
	 */
	private void exploreButtonClick(View v) 
	{
		String LastUpdateCheckedDate = objPreferenceSettings.showDetails("",this);
		int differenceWithLastUpdate=1;
		if(LastUpdateCheckedDate!=null)
		{
			Date currentDate1 = new Date(System.currentTimeMillis());
			// This pattern must match the one used when DownloadDefaultContents saves the
			// timestamp. If parsing fails, convertedDate keeps the current time and the difference
			// comes out as 0.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date convertedDate = new Date();
			try
			{
				convertedDate = formatter.parse(LastUpdateCheckedDate);
			} catch (android.net.ParseException e)
			{
				e.printStackTrace();
			} catch (java.text.ParseException e)
			{
				e.printStackTrace();
			}
			System.out.println(convertedDate);
			String difference  = getDateDiffString(convertedDate,currentDate1);
			System.out.println("Difference is="+difference);
			// getDateDiffString returns a non-negative whole number of days, so any value above 0
			// means at least 24 hours have passed.
			differenceWithLastUpdate = Integer.parseInt(difference);
			if(differenceWithLastUpdate>0)
			{
				// With no city id yet, the city list is fetched first so a default city can be
				// chosen. The default-content task then looks the id up again from the saved city
				// name.
				if (DefaultCityId.equals(""))
				{
					objPreferenceSettings.savePref("", "1");
					DCityObj = new DownloadCity();
					DCityObj.execute();
					DCObj = new DownloadDefaultContents();
				    callDefaultWebServiceFrom="explore"; 
				    DCObj.execute();
				}
				else
				{
					DCObj = new DownloadDefaultContents();
					callDefaultWebServiceFrom="explore"; 
				    DCObj.execute();
				}
				return;
			}
			// Reached only when the difference is 0. These unfiltered queries count rows for any
			// city, so data for another city also counts as present.
			Cursor providerCursorAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, null, null, " created_date DESC");
			Cursor specilaityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
			Cursor cityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
			Cursor docotrInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, null, null, " created_date DESC");
			if(providerCursorAlreadyInDb.getCount()>0 && specilaityAlreadyInDb.getCount()>0 && cityAlreadyInDb.getCount()>0 && docotrInDb.getCount()>0)
			{
				providerCursorAlreadyInDb.close();
				specilaityAlreadyInDb.close();
				cityAlreadyInDb.close();
				docotrInDb.close();
				Intent intent = new Intent(this, HospitalMapLocationActivity.class);
				startActivity(intent);
			}
			else
			{
				providerCursorAlreadyInDb.close();
				specilaityAlreadyInDb.close();
				cityAlreadyInDb.close();
				docotrInDb.close();
				if (DefaultCityId.equals(""))
				{
					objPreferenceSettings.savePref("", "1");
					DCityObj = new DownloadCity();
					DCityObj.execute();
					DCObj = new DownloadDefaultContents();
				    callDefaultWebServiceFrom="explore"; 
				    DCObj.execute();
				}
				else
				{
					DCObj = new DownloadDefaultContents();
					callDefaultWebServiceFrom="explore"; 
				    DCObj.execute();
				}
			}
			providerCursorAlreadyInDb.close();
			specilaityAlreadyInDb.close();
			cityAlreadyInDb.close();
			docotrInDb.close();
		}
		// This block runs only when no timestamp was saved, because a positive difference already
		// returned above and a difference of 0 skips it.
		if(differenceWithLastUpdate>0)
		{
			if (DefaultCityId.equals(""))
			{
				objPreferenceSettings.savePref("", "1");
				DCityObj = new DownloadCity();
				DCityObj.execute();
				DCObj = new DownloadDefaultContents();
			    callDefaultWebServiceFrom="explore"; 
			    DCObj.execute();
			}
			else
			{
				DCObj = new DownloadDefaultContents();
				callDefaultWebServiceFrom="explore"; 
			    DCObj.execute();
			}
		}
	}
	/**
	 * Opens AboutNHActivity when the provider, speciality, city and doctor tables all have rows
	 * for any city. Otherwise it downloads them and lets DownloadDefaultContents open the screen
	 * via the "about" tag. Unlike explore and appointment, no freshness check is made here.
	 */
	private void aboutButtonClick(View v)
	{
		Cursor providerCursorAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, null, null, " created_date DESC");
		Cursor specilaityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
		Cursor cityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
		Cursor docotrInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, null, null, " created_date DESC");
		if(providerCursorAlreadyInDb.getCount()>0 && specilaityAlreadyInDb.getCount()>0 && cityAlreadyInDb.getCount()>0 && docotrInDb.getCount()>0)
		{
			providerCursorAlreadyInDb.close();
			specilaityAlreadyInDb.close();
			cityAlreadyInDb.close();
			docotrInDb.close();
			Intent intent = new Intent(this, AboutNHActivity.class);
			startActivity(intent);
		}
		else
		{
			providerCursorAlreadyInDb.close();
			specilaityAlreadyInDb.close();
			cityAlreadyInDb.close();
			docotrInDb.close();
			if (DefaultCityId.equals(""))
			{
				objPreferenceSettings.savePref("", "1");
				DCityObj = new DownloadCity();
				DCityObj.execute();
				DCObj = new DownloadDefaultContents();
			    callDefaultWebServiceFrom="about"; 
			    DCObj.execute();
			}
			else
			{
				DCObj = new DownloadDefaultContents();
				callDefaultWebServiceFrom="about"; 
			    DCObj.execute();
			}
		}
		providerCursorAlreadyInDb.close();
		specilaityAlreadyInDb.close();
		cityAlreadyInDb.close();
		docotrInDb.close();
	}

	private void healthButtonClick(View v)
	{
		// Opening the health screen clears the notification count that onResume shows as a badge.
		objPreferenceSettings.saveNotificationPref("notification_count",0);
		Intent intent = new Intent(this, MyHealthActivity.class);
		startActivity(intent);
	}
	
	private void subscribeButtonClick(View v)
	{
		Intent intent = new Intent(this, ComingSoon.class);
		startActivity(intent);
	}

	/**
	 * Returns the whole number of days between two dates as a non-negative string, in either
	 * order. Integer division truncates: 36 hours apart gives 129600000 / 86400000 = 1, and 23
	 * hours gives 0. When dateOne is later, the delta is negative and is flipped, so -2 becomes
	 * "2".
	 */
	public String getDateDiffString(Date dateOne, Date dateTwo) 
	{
	    long timeOne = dateOne.getTime();
	    long timeTwo = dateTwo.getTime();
	    long oneDay = 1000 * 60 * 60 * 24;
	    long delta = (timeTwo - timeOne) / oneDay;

	    if (delta > 0) 
	    {
	        return Long.toString(delta);
	    } else 
	    {
	        delta *= -1;
	        return Long.toString(delta);
	    }
	}
	
	/**
	 * Follows the same decision as exploreButtonClick, but the destination is SearchActivity and
	 * downloads are tagged "appointment" so their onPostExecute opens that screen.
	 */
	private void appointmentButtonClick(View v)
	{
		String LastUpdateCheckedDate = objPreferenceSettings.showDetails("",this);
		
		int differenceWithLastUpdate=1;
		if(LastUpdateCheckedDate!=null)
		{
			Date currentDate1 = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date convertedDate = new Date();
			try
			{
				convertedDate = formatter.parse(LastUpdateCheckedDate);
			} catch (android.net.ParseException e)
			{
				e.printStackTrace();
			} catch (java.text.ParseException e)
			{
				e.printStackTrace();
			}
			System.out.println(convertedDate);
			String difference  = getDateDiffString(convertedDate,currentDate1);
			System.out.println("Difference is="+difference);
			differenceWithLastUpdate = Integer.parseInt(difference);
			if(differenceWithLastUpdate>0)
			{
				System.out.println("Inside Appointment button click DefaultCityId="+DefaultCityId);
				if (DefaultCityId.equals(""))
				{
					objPreferenceSettings.savePref("", "1");
					DCityObj = new DownloadCity();
					DCityObj.execute();
					DCObj = new DownloadDefaultContents();
				    callDefaultWebServiceFrom="appointment"; 
				    DCObj.execute();
				}
				else
				{
					DCObj = new DownloadDefaultContents();
					callDefaultWebServiceFrom="appointment"; 
				    DCObj.execute();
				}
				return;
			}
			Cursor providerCursorAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, null, null, " created_date DESC");
			Cursor specilaityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
			Cursor cityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
			Cursor docotrInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, null, null, " created_date DESC");
			if(providerCursorAlreadyInDb.getCount()>0 && specilaityAlreadyInDb.getCount()>0 && cityAlreadyInDb.getCount()>0 && docotrInDb.getCount()>0)
			{
				providerCursorAlreadyInDb.close();
				specilaityAlreadyInDb.close();
				cityAlreadyInDb.close();
				docotrInDb.close();
				Intent intent = new Intent(this, SearchActivity.class);
				startActivity(intent);
			}
			else
			{
				providerCursorAlreadyInDb.close();
				specilaityAlreadyInDb.close();
				cityAlreadyInDb.close();
				docotrInDb.close();
				System.out.println("Inside Appointment button click");
				if (DefaultCityId.equals(""))
				{
					objPreferenceSettings.savePref("", "1");
					DCityObj = new DownloadCity();
					DCityObj.execute();
					DCObj = new DownloadDefaultContents();
				    callDefaultWebServiceFrom="appointment"; 
				    DCObj.execute();
				}
				else
				{
					DCObj = new DownloadDefaultContents();
					callDefaultWebServiceFrom="appointment"; 
				    DCObj.execute();
				}
			}
			providerCursorAlreadyInDb.close();
			specilaityAlreadyInDb.close();
			cityAlreadyInDb.close();
			docotrInDb.close();
		}
		if(differenceWithLastUpdate>0)
		{
			System.out.println("Inside Appointment button click");
			if (DefaultCityId.equals(""))
			{
				objPreferenceSettings.savePref("", "1");
				DCityObj = new DownloadCity();
				DCityObj.execute();
				DCObj = new DownloadDefaultContents();
			    callDefaultWebServiceFrom="appointment"; 
			    DCObj.execute();
			}
			else
			{
				DCObj = new DownloadDefaultContents();
				callDefaultWebServiceFrom="appointment"; 
			    DCObj.execute();
			}
		}
	}
	
	/**
	 * Advances one slot and wraps from 3 back to 0. For example, slot 2 becomes 3 and slot 3
	 * becomes 0. Pending slideshow posts still overwrite indexOfCurrentImage when they fire.
	 */
	public void imageNextButtonClick(View view) 
	{
		int indexNew = 0;
		if (indexOfCurrentImage < 3) {
			indexNew = indexOfCurrentImage + 1;
			indexOfCurrentImage = indexNew;
		} else if (indexOfCurrentImage == 3) {
			indexNew = 0;
			indexOfCurrentImage = 0;
		}
		System.out.println("nex" + indexNew);
		animateBanner(indexNew);
	} 
	
	/**
	 * Steps back one slot and wraps from 0 to 3. For example, slot 1 becomes 0 and slot 0 becomes
	 * 3.
	 */
	public void imagePreviousButtonClick(View view)
	{
		int indexNew = 0;
		if (indexOfCurrentImage > 0) {
			indexNew = indexOfCurrentImage - 1;
			indexOfCurrentImage = indexNew;
		} else if (indexOfCurrentImage == 0) {
			indexNew = 3;
			indexOfCurrentImage = indexNew;
		}
		System.out.println("prev" + indexNew);
		animateBanner(indexNew);
	}
	
	/**
	 * After delay ms, the outer runnable posts one inner runnable per slot at (j * 2000) * (x + 1)
	 * ms. A new outer runnable starts with j = 1, so slots 0 to 3 show 2, 4, 6 and 8 s later. It
	 * then sets delay to 12000 and calls itself. With the initial 1000 ms, the first cycle shows
	 * banners at 3, 5, 7 and 9 s and the next cycle begins at 13 s.
	 */
	private void iterateImages() 
	{
		if (internetConnectionGone == false) {
			handler.postDelayed(runObj = new Runnable() {
				int j = 1;

				public void run() {
					for (int i = 0; i < countArr.length; i++) {
						final int x = i;
						handler.postDelayed(runObj = new Runnable() {
							public void run() {
								indexOfCurrentImage = x;
								// The banner image changes only while the device reports
								// connectivity. The slot index still moves either way.
								if (icObj.isInternetOn()) {
									System.out.println("ANIMATE="
											+ countArr[x]);
									animateBanner(countArr[x]);
								}
							}
						}, (j * 2000) * (x + 1));
						if (i == countArr.length - 1) {
							j = j + 1;
						}
					}
					delay = 12000;
					iterateImages();
				}

			}, delay);
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		objPreferenceSettings = new PreferenceSettings(this);
		
		// Exactly one of the subscribe and my-health sections is visible at any time, chosen from
		// the saved subscription flag.
		if(objPreferenceSettings.isSubscribed())
		{
			relSubscribe.setVisibility(View.GONE);
			relMyHealth.setVisibility(View.VISIBLE);
		}
		else
		{
			relSubscribe.setVisibility(View.VISIBLE);
			relMyHealth.setVisibility(View.GONE);
		}
		
		String mrnNo = objPreferenceSettings.showDetails("MRN_number", getApplicationContext());

		if (mrnNo != null) // registered
		{
			// The badge shows the count when it is above 0 and is hidden otherwise.
			// healthButtonClick resets the count to 0.
			int notftnCnt = objPreferenceSettings.showDetailsInt(
					"notification_count", getApplicationContext());
			System.out.println("Notification main count" + notftnCnt);
			TextView notificationCountTextView = (TextView) this
					.findViewById(com.lanlavan.android.R.id.notification_cnt2);
			
			if (notftnCnt > 0) {
				System.out.println("Notification >0");
				notificationCountTextView.setText(Integer.toString(notftnCnt));
				notificationCountTextView.setVisibility(View.VISIBLE);
			} else {
				notificationCountTextView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the banner for slot indexNew, which must be 0 to 3. In local mode it looks up a
	 * drawable by name in this package. Otherwise it decodes the named file from the ICT folder
	 * and leaves the current image in place when that file does not exist.
	 */
	private void animateBanner(final int indexNew)
	{
		View currentView = this.findViewById(android.R.id.content);
		System.out.println("VIEW=" + currentView.toString());

		final ImageView banner = (ImageView) this.findViewById(R.id.banner);
		System.out.println("here" + bannerImages[indexNew]);

		if (bannerFetchFrm.equals("local"))
		{
			// getIdentifier returns 0 when no drawable in this package has that name.
			int imageResource = getResources().getIdentifier(bannerImages[indexNew], "drawable", getPackageName());
			System.out.println("IIIIII" + imageResource);
			Drawable image = getResources().getDrawable(imageResource);

			banner.setImageDrawable(image);
		} else {
			System.out.println("ELSE");
			File imgFile = new File(Environment
					.getExternalStorageDirectory().toString()
					+ "/ICT/", bannerImages[indexNew]);
			if (imgFile.exists()) {
				System.out
						.println("sdcard here-->"
								+ Environment
										.getExternalStorageDirectory()
										.toString()
								+ "/ICT/"
								+ bannerImages[indexNew]);
				bmp = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().toString()
						+ "/ICT/"
						+ bannerImages[indexNew]);

				banner.setImageBitmap(bmp);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	/**
	 * Opens ShowHospitalActivity without the data check. The explore button wired in onCreate goes
	 * through exploreButtonClick instead.
	 */
	public void explore(View v)
	{
		Intent i = new Intent(this, ShowHospitalActivity.class);
		startActivity(i);
	}

	
	/**
	 * Filled from the mapped-speciality response and written by DownloadDefaultContents to the
	 * speciality-by-provider table.
	 */
	ArrayList<HashMap<String, String>> mappedSpecialityList;
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no table is
		// rewritten and no screen opens after the stop.
		if((DCObj!=null) && (DCObj.getStatus() == AsyncTask.Status.RUNNING))
        {
			DCObj.cancel(true);
        }
		if((DCityObj!=null) && (DCityObj.getStatus() == AsyncTask.Status.RUNNING))
        {
			DCityObj.cancel(true);
        }
		// Only the runnable currently held in runObj is removed from the handler.
		handler.removeCallbacks(runObj);
	}
	/**
	 * Parses a response shaped as a result string plus a data array. When result is "success",
	 * data goes to the parser chosen by from: 1 cities, 2 providers, 3 specialities, 4 doctors, 5
	 * mapped specialities. Another result value gives "No Details found", and malformed JSON or a
	 * missing key gives "JsonFormatError". An unlisted from leaves the shared result field
	 * unchanged, and that field is returned.
	 */
	private String getValuefromResponse(String responseString,int from) 
	{
		String status = "";
		try 
		{
			JSONObject jObj = new JSONObject(responseString);
			status = jObj.getString("result");
			if (status.equals("success")) 
			{
				JSONArray jArry = jObj.getJSONArray("data");
				switch (from) 
				{
				case 1:
					result = getCityListFromJson(jArry);
					break;
				case 2:
					result = getHospitalListFromJson(jArry);
					break;
				case 3:
					result = getSpecialityListFromJson(jArry);
					break;
				case 4:
					result = getDoctorListFromJson(jArry);
					break;
				case 5:
					result = getMappedSpecilityListFromJson(jArry);
					break;
				}
			} 
			else 
			{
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
	 * Clears cityList, then adds one map per array element, using the city table's column names as
	 * keys; create_date becomes created_date. An element missing any of the five keys stops the
	 * loop with "JsonFormatError" and keeps the elements parsed before it.
	 */
	private String getCityListFromJson(JSONArray jArray) 
	{
		cityList.clear();
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String, String> city = new HashMap<String, String>();
				JSONObject locationjObj = jArray.getJSONObject(i);

				String cityId = locationjObj.getString("id");
				String latitude = locationjObj.getString("latitude");
				String longitude = locationjObj.getString("longitude");
				String strCityName = locationjObj.getString("name");
				String strCityCreatedDate = locationjObj.getString("create_date");

				city.put("city_id", cityId);
				city.put("city_name", strCityName);
				city.put("city_latitude", latitude);
				city.put("city_longitude", longitude);
				city.put("created_date", strCityCreatedDate);
				cityList.add(city);
				Log.d("@getDataFromJson",
						latitude + "\n" + longitude + "\n" + strCityName + "\n");
			}
			result = "Success";
		} 
		catch (JSONException e) 
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}catch (NullPointerException e) {
			
		}
		return result;

	}
	
	/**
	 * Clears providerList and refills it from the array. provider_city_id is stored under
	 * provider_city, which onPostExecute writes into the city_id column.
	 */
	private String getHospitalListFromJson(JSONArray jArray) 
	{
		providerList.clear();
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String, String> provider = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String providerId = jObj.getString("id");
				String providerName = jObj.getString("provider_name");
				String providerCity = jObj.getString("provider_city_id");
				String providerCreatedDate = jObj.getString("create_date");

				System.out.println("Hospital Name=" + providerName);
				provider.put("provider_id", providerId);
				provider.put("provider_name", providerName);
				provider.put("provider_city", providerCity);
				provider.put("created_date", providerCreatedDate);
				providerList.add(provider);
			}
			result = "Success";
		} 
		catch (JSONException e) 
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}catch (NullPointerException e) {
		}
		return result;

	}
	
	/**
	 * Clears specialityList and refills it from the array. Failure handling matches the city
	 * parser: a missing key gives "JsonFormatError" with earlier elements kept.
	 */
	private String getSpecialityListFromJson(JSONArray jArray) 
	{
		specialityList.clear();
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String, String> specility = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String specialityId = jObj.getString("id");
				String specialityName = jObj.getString("name");
				String specialityCity = jObj.getString("provider_city_id");
				String specialityProvider = jObj.getString("id");
				String specialityCreatedDate = jObj.getString("create_date");

				System.out.println("specialityName Name=" + specialityName);

				specility.put("speciality_id", specialityId);
				specility.put("speciality_name", specialityName);
				specility.put("speciality_city", specialityCity);
				specility.put("speciality_provider", specialityProvider);
				specility.put("created_date", specialityCreatedDate);
				specialityList.add(specility);
			}
			result = "Success";
		} 
		catch (JSONException e) 
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}catch (NullPointerException e) {
		}
		return result;

	}
	/**
	 * Clears mappedSpecialityList and refills it from the array. Keys such as specilityId and
	 * providerId are renamed to the table's column names only when onPostExecute inserts the rows.
	 */
	private String getMappedSpecilityListFromJson(JSONArray jArray) 
	{
		mappedSpecialityList.clear();
		System.out.println("may 19 speciality Name="+ jArray.length());
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String, String> mappedSpeciality = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String specialityId = jObj.getString("id");
				String mappedId = jObj.getString("mapped_speciality_id");
				String providerId = jObj.getString("provider_id");
				String cityId = jObj.getString("city_id");
				String createdDate = jObj.getString("create_date");
				System.out.println("may 19 speciality Name="+ specialityId);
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
		}catch (NullPointerException e) {
		}
		return result;

	}
	
	
	/**
	 * Clears doctorList and refills it from the array. The display name joins the prefix and the
	 * name with one space, so a prefix "Dr" and a name "X" give "Dr X".
	 */
	private String getDoctorListFromJson(JSONArray jArray) 
	{
		doctorList.clear();
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String, String> doctor = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);

				String doctorId = jObj.getString("id");
				String doctorName = jObj.getString("doctor_prefix")+ " "+ jObj.getString("doctor_name");
				String doctorCreatedDate = jObj.getString("create_date");
				String doctorCity = jObj.getString("provider_city_id");

				System.out.println("Feb 8 Doctor Name Name=" + doctorName);
				doctor.put("doctor_id", doctorId);
				doctor.put("doctor_name", doctorName);
				doctor.put("doctor_city", doctorCity);

				doctor.put("created_date", doctorCreatedDate);
				doctorList.add(doctor);
			}
			result = "Success";
		} 
		catch (JSONException e) 
		{
			result = "JsonFormatError";
			e.printStackTrace();
		}catch (NullPointerException e) {
		}
		return result;

	}
	/**
	 * Picks a default city after the city list arrives. With GPS off and no default saved, it
	 * shows the plain chooser. With a location fix, it offers the nearest city in cityList
	 * preselected, but only when no default is saved. With GPS on but no fix, it writes Bangalore
	 * with id 1 when a default already exists, and shows the plain chooser otherwise.
	 */
	public void setDefaultLocation()
	{
		System.out.println("setDefaultLocation");
		Double current_lat,current_lon,s_lat1=null,s_long1=null;
		HashMap<String, String> city4=null;double small = 0;
		String citynam = null;
		LM = new MyLocationManger(MainActivity.this);
			LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			   if ( !mlocManager.isProviderEnabled(  LocationManager.GPS_PROVIDER ) )
			   {
			    
				   Log.d("@Mira","No GPS");
				   	if(!objPreferenceSettings.isSetDefaultCity())
				   	{
							setDefaultCityNoGPS(this);
					}
				   
			   }   
			   else
			   {
				
					Log.d("@Mira","Lena008 for");
					Location loc = LM.getCurrentLocation();
					
					
					if(loc!=null)
					{
						Log.d("@Mira","Lena009 for");
						
						current_lat = loc.getLatitude();
						current_lon = loc.getLongitude();
						Log.d("@Mira","My Location");
						// Linear scan for the smallest distance: the first city seeds small, and a
						// later city replaces it only when strictly closer. For example, distances
						// of 12, 5 and 5 pick the second city.
						for(int i=0;i<cityList.size();i++)
						{
							Log.d("@Mira","Lena0 for"+i);
							try
							{
								city4 = cityList.get(i);
							s_lat1 =Double.parseDouble(city4.get("city_latitude")); 
							s_long1 =Double.parseDouble(city4.get("city_longitude"));
							Log.d("MIRA1","Double value"+s_lat1+s_long1);
							}catch(NumberFormatException e)
							{
								Log.d("@Mira","Lena0 for catch");
							}
							Log.d("@Mira","Lena0 for out");
							Log.d("MIRA2","Current value"+current_lat+current_lon);
							DistanceCalculator DC = new DistanceCalculator();
							double distance = DC.calculateDistance(current_lat,current_lon,s_lat1,s_long1);
							Log.d("@Mira","distacnce" + distance);
							if(i==0)
							{
								small=distance;
								Log.d("@Mira","distacnce"+small);
								citynam = city4.get("city_name");
								String cityId = city4.get("city_id");
								Log.d("@Mira", "cityname"+citynam+"\ncityId"+cityId+"\nsmall"+small);
								
							}
							if(small>distance)
							{
								small=distance;
								citynam = city4.get("city_name");
								String cityId = city4.get("city_id");
								Log.d("@Mira", "cityname"+citynam+"\ncityId"+cityId+"\nsmall"+small);
								
							}
						}
						if(objPreferenceSettings.isSetDefaultCity()==false)
						{
								Log.d("@Mira","not set");
								setDefaultCity(this,citynam);
						}
					}
					else
					{
						Log.d("@Mira","Lena0019 for");
						if(objPreferenceSettings.isSetDefaultCity())
					   	{
						   	objPreferenceSettings.SavePreferences("setdefaultcity", true);
							objPreferenceSettings.savePref("cityname", "Bangalore");
							objPreferenceSettings.savePref("cityid", "1");
							String city = objPreferenceSettings.showDetails("cityname",this);
							Log.d("@Mira","No GPS"+ city);
							Log.d("@Mira","Lena0 location null");
						}
						else
						{
							setDefaultCityNoGPS(this);
						}
						
					}
					
			   }
	}
	/**
	 * Shows a single-choice list of every downloaded city with the first one checked. The
	 * "citylength" preference carries the chosen index from the list listener to the OK button,
	 * which saves the name and id and updates DefaultCityId. If no default is saved yet, the first
	 * city is saved before the dialog appears, so Cancel still leaves a default.
	 */
	public void setDefaultCityNoGPS(Context context)
	{
		Log.d("@Mira","no GPS");
		ArrayList<String> cityName = new ArrayList<String>();
		ArrayList<String> cityId = new ArrayList<String>();
		ArrayList<String> cityLatitude = new ArrayList<String>();
		ArrayList<String> cityLongitude = new ArrayList<String>();
		int i;
		for(i=0;i<cityList.size();i++)
		{
			Log.d("@Mira","Lena0 for"+i);
			HashMap<String, String> city4 = cityList.get(i);
			cityName.add(city4.get("city_name"));
			cityId.add(city4.get("city_id"));
			cityLatitude.add(city4.get("city_latitude"));
			cityLongitude.add(city4.get("city_longitude"));
		}
		int selectedPosition = 0;
			// Seeds the shared index with 0, so pressing OK without touching the list selects the
			// first city.
			objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
			int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",MainActivity.this));
			Log.d("Mira","OK hi 000 "+pos);
			final CharSequence[] items2 = new CharSequence[cityName.size()];
			for(i=0;i<cityName.size();i++)
			{
				items2[i]=cityName.get(i);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select Default City");
			
			builder.setSingleChoiceItems(items2, pos, new DialogInterface.OnClickListener()
			{
					@Override
					public void onClick(DialogInterface dialog,int which) 
					{
						Log.d("Mira","OK hi10 "+which);
						objPreferenceSettings.savePref("citylength", String.valueOf(which));
					}
			});		

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						
						Log.d("Mira","OK hello");
						try
						{
							Log.d("Mira","OK hello1");
							int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",MainActivity.this));
							objPreferenceSettings.SavePreferences("setdefaultcity", true);
							objPreferenceSettings.savePref("cityname", cityName.get(pos));
							objPreferenceSettings.savePref("cityid", cityId.get(pos));
							DefaultCityId= cityId.get(pos);
							
						}catch(NullPointerException e)
						{
							Log.d("Mira","OK hello2");
							objPreferenceSettings.savePref("citylength", String.valueOf(0));
							objPreferenceSettings.SavePreferences("setdefaultcity", true);
							objPreferenceSettings.savePref("cityname", cityName.get(0));
							objPreferenceSettings.savePref("cityid", cityId.get(0));
							DefaultCityId= cityId.get(0);
						}	
					}
			});
			
			builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
			
			if(objPreferenceSettings.isSetDefaultCity()==false)
			{
				objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", cityName.get(selectedPosition));
				objPreferenceSettings.savePref("cityid", cityId.get(selectedPosition));
				DefaultCityId= cityId.get(selectedPosition);
			}
			
			AlertDialog aler = builder.create();
			aler.show();
	}
	/**
	 * Works like setDefaultCityNoGPS, but preselects the city named citynam, the nearest city
	 * found by setDefaultLocation. Its position comes from the name list built from cityList, and
	 * that same position is saved at once when no default city exists yet.
	 */
	public void setDefaultCity(Context context,String citynam)
	{
		ArrayList<String> cityName = new ArrayList<String>();
		ArrayList<String> cityId = new ArrayList<String>();
		ArrayList<String> cityLatitude = new ArrayList<String>();
		ArrayList<String> cityLongitude = new ArrayList<String>();
		
		for(int i=0;i<cityList.size();i++)
		{
			Log.d("@Mira","Lena0 for"+i);
			HashMap<String, String> city4 = cityList.get(i);
			cityName.add(city4.get("city_name"));
			cityId.add(city4.get("city_id"));
			cityLatitude.add(city4.get("city_latitude"));
			cityLongitude.add(city4.get("city_longitude"));
		}
		final int selectedPosition = cityName.indexOf(citynam);
			Log.d("@Mira :","hiii"+selectedPosition);	
			objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
			int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",MainActivity.this));
			Log.d("Mira","OK hi 000 "+pos);
			final CharSequence[] items2 = new CharSequence[cityName.size()];
			for(int i=0;i<cityName.size();i++)
			{
				items2[i]=cityName.get(i);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Select Default City");
			builder.setSingleChoiceItems(items2, selectedPosition, new DialogInterface.OnClickListener()
			{
					@Override
					public void onClick(DialogInterface dialog,int which) 
					{
						Log.d("Mira","OK hi10 "+which);
						objPreferenceSettings.savePref("citylength", String.valueOf(which));
					}
			});
			
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						
						Log.d("Mira","OK hello");
						try
						{
							Log.d("Mira","OK hello1");
							int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",MainActivity.this));
							objPreferenceSettings.SavePreferences("setdefaultcity", true);
							objPreferenceSettings.savePref("cityname", cityName.get(pos));
							objPreferenceSettings.savePref("cityid", cityId.get(pos));
							DefaultCityId= cityId.get(pos);
							
						}
						catch(NullPointerException e)
						{
							Log.d("Mira","OK hello2");
							objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
							objPreferenceSettings.SavePreferences("setdefaultcity", true);
							objPreferenceSettings.savePref("cityname", cityName.get(selectedPosition));
							objPreferenceSettings.savePref("cityid", cityId.get(selectedPosition));
							DefaultCityId= cityId.get(selectedPosition);
							
							
						}
							
				}
			});
			
			builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			if(objPreferenceSettings.isSetDefaultCity()==false)
			{
				objPreferenceSettings.savePref("citylength",String.valueOf(selectedPosition));
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", cityName.get(selectedPosition));
				objPreferenceSettings.savePref("cityid", cityId.get(selectedPosition));
				DefaultCityId= cityId.get(selectedPosition);
			}
			
			AlertDialog aler = builder.create();
			aler.show();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		//downloading city and default values when they are missing
		Cursor providerCursorAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null, null, null, " created_date DESC");
		Cursor specilaityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
		Cursor cityAlreadyInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, " created_date DESC");
		Cursor docotrInDb = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null, null, null, " created_date DESC");
		if(providerCursorAlreadyInDb.getCount()>0 && specilaityAlreadyInDb.getCount()>0 && cityAlreadyInDb.getCount()>0 && docotrInDb.getCount()>0)
		{
			providerCursorAlreadyInDb.close();
			specilaityAlreadyInDb.close();
			cityAlreadyInDb.close();
			docotrInDb.close();
		}
		else
		{
			providerCursorAlreadyInDb.close();
			specilaityAlreadyInDb.close();
			cityAlreadyInDb.close();
			docotrInDb.close();
			if (DefaultCityId.equals(""))
			{
				objPreferenceSettings.savePref("", "1");
				DCityObj = new DownloadCity();
				DCityObj.execute();
				DCObj = new DownloadDefaultContents();
			    callDefaultWebServiceFrom="subscribe"; 
			    DCObj.execute();
			}
			else
			{
				DCObj = new DownloadDefaultContents();
				callDefaultWebServiceFrom="subscribe"; 
			    DCObj.execute();
			}
		}
		providerCursorAlreadyInDb.close();
		specilaityAlreadyInDb.close();
		cityAlreadyInDb.close();
		docotrInDb.close();
		
		// Handle item selection
		Log.d("@Mira","Lena0");
		switch (item.getItemId()) 
		{
			case R.id.location:
				// Rebuilds listCity and listCityId from the local city table, so the chooser
				// reflects the latest downloaded cities.
				getCityDetails(this);
				Log.d("@Mira", "Lena2");
				if (listCity.size() > 0) 
				{
					final CharSequence[] items = new CharSequence[listCity
							.size()];
					for (int i = 0; i < listCity.size(); i++) 
					{
						items[i] = listCity.get(i);
					}
					setDefaultCity(this, items);
				}
				break;
			case R.id.privacy: 
				Intent privacyIntent = new Intent(this,PrivacyPolicyActivity.class);
				startActivity(privacyIntent);
				break;
			case R.id.terms: 
				Intent termsIntent = new Intent(this,TermsAndConditionsActivity.class);
				startActivity(termsIntent);
				break;
			default: 
				break;
		}
		// Every item, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Menu-driven city chooser. It preselects the saved city's position in listCity, or -1
	 * (nothing checked) when the city is absent, and stores that index in "citylength". OK ignores
	 * a negative index; otherwise it saves the chosen name and id and updates DefaultCityId. When
	 * the city differs from the one saved before, it starts a LocationChange task for the new id.
	 */
	public void setDefaultCity(Context context, final CharSequence[] city) 
	{

		String defaultCity = objPreferenceSettings.showDetails("cityname",this);
		
		int selectedPosition = listCity.indexOf(defaultCity);
		objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(city, selectedPosition,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						objPreferenceSettings.savePref("citylength",String.valueOf(which));
					}
				});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				int pos = Integer.valueOf(objPreferenceSettings.showDetails("citylength",MainActivity.this));
				if (pos < 0)
					return;
				Log.d("Mira","OK" + pos + listCity.get(pos)+ listCity.get(pos));
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));
				DefaultCityId = listCityId.get(pos);

				Log.d("Mira","OK"+ objPreferenceSettings.showDetails("cityname",MainActivity.this));
				if (!listCity.get(pos).equals(defaultCity))
				{
					Log.d("Mira", "OK\tNot EQUAl");
					objLocationChangeTask = new LocationChange(MainActivity.this,listCityId.get(pos));
					objLocationChangeTask.execute();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
	/**
	 * Rebuilds both lists from every row of the local city table in cursor order, so each index
	 * pairs a name with its id. An empty table leaves both lists empty, and the menu then shows no
	 * chooser.
	 */
	public void getCityDetails(Context context) 
	{
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();

		Cursor cur = context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0)
		{
			while (cur.moveToNext()) 
			{
				listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur.getColumnIndex("city_name")));
			}
		}
	}
	
	
		/**
		 * Replaces the action bar's standard content with the my_custom_view layout, centred at
		 * full height, on the action_bar_bg colour.
		 */
		private void setUpActionBar() 
		{
			ActionBar ab = getSupportActionBar();
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	
			View customView = LayoutInflater.from(this).inflate(R.layout.my_custom_view, null);
	
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			ab.setCustomView(customView, params);
	
			// set background
			int color = getApplicationContext().getResources().getColor(
					R.color.action_bar_bg);
			ab.setBackgroundDrawable(new ColorDrawable(color));
		}
		/**
		 * Fetches the full city list (last_date empty) on a background thread, behind a
		 * non-cancelable progress dialog. On success it replaces the local city table and picks a
		 * default city.
		 */
		public class DownloadCity extends AsyncTask<String,String, String>
		{
			ProgressDialog dialog;
			@Override
			protected String doInBackground(String... params) 
			{
				String responseString;objICTWebServices2 = new ICTWebServices(MainActivity.this);
    			String cityUrl = MyConstants.SERVICE_URL + "GetCity";
    			JSONObject jcityObj=new JSONObject();
    			try {
    				jcityObj.put("last_date","");
    			} catch (JSONException e1) {
    				e1.printStackTrace();
    			}
    			Log.d("Value sending", "GetCity"+jcityObj.toString());
    			// The web-service helper reports transport problems as the strings "serverdown"
    			// and "Could not establish Connection". Anything else is parsed as the JSON
    			// envelope.
    			responseString = objICTWebServices2.getLocation(jcityObj.toString(),cityUrl);
    			if(responseString.equals("serverdown"))
    			{
    				result1 = "serverdown";
    				return result1;
    			}
    			else if(responseString.equals("Could not establish Connection"))
    			{
    				result1 = responseString;
    				return result1;
    			}
    			else
    			{
    				result1 = getValuefromResponse(responseString,1);
    				if (!result1.equals("Success")) 
    				{
    					return result1;
    				}
    				return result1;
    			}
			}
   
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(MainActivity.this);
				dialog.setCancelable(false);

				dialog.setMessage("Loading...");
				dialog.show();
			}
   
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// No connection finishes this screen in favour of InternetManager. Success with at
				// least one city deletes every city row before inserting the new ones, so the
				// table matches the latest response, then calls setDefaultLocation. Any other
				// outcome leaves the table untouched. iterateImages runs last, and after a lost
				// connection internetConnectionGone makes it do nothing.
				if (result.equals("Could not establish Connection")) {
					System.out.println("TO CLOSE");
					internetConnectionGone = true;
					final Intent intent = new Intent();
						intent.setClass(MainActivity.this,
							InternetManager.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainActivity.this.startActivity(intent);
					MainActivity.this.finish();
					MainActivity.this.onDestroy();
				}
				else if (result.equals("Success")) 
				{
					internetConnectionGone = false;
						System.out.println("SUCCESS C");
						if (cityList.size() > 0) {
							// Inserting city to DB
							getApplicationContext()
									.getContentResolver()
									.delete(DataBaseConstants.CITY_LIST_CONTENT_URI,
											null,
											null);
	
							for (int i = 0; i < cityList.size(); i++) {
								HashMap<String, String> city4;
								city4 = cityList.get(i);
								System.out.println("CIty name by tova="+city4.get("city_name"));
								ContentValues values = new ContentValues();
								values.put("city_id",
										city4.get("city_id"));
								values.put("city_name",
										city4.get("city_name"));
								values.put("city_latitude",
										city4.get("city_latitude"));
								values.put("city_longitude",
										city4.get("city_longitude"));
								values.put("created_date",
										city4.get("created_date"));
								getApplicationContext()
										.getContentResolver()
										.insert(DataBaseConstants.CITY_LIST_CONTENT_URI,
												values);
							}
							setDefaultLocation();
						}
				} 
				iterateImages();
			}
		}
	  
		/**
		 * Downloads providers, specialities, doctors and mapped specialities for DefaultCityId, in
		 * that order. Each request is sent only after the previous one parsed to "Success", and
		 * the first non-success text is returned. Every request sends an empty last_date.
		 */
		public class DownloadDefaultContents extends AsyncTask<String,String, String>
		{
			@Override
			protected String doInBackground(String... params) 
			{
				String responseString;
				
				System.out.println("CITY="+DefaultCityId);
				
				objICTWebServices = new ICTWebServices(MainActivity.this);
				// The city id is looked up again from the saved name, so a city chosen after
				// onCreate (for example by setDefaultLocation) is the one used.
				String cityChosen = objPreferenceSettings.showDetails("cityname",MainActivity.this);
				if(cityChosen!=null)
				{
					Cursor c3 = getApplicationContext().getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null,"city_name=?", new String[]{cityChosen}, null);
	    			if(c3.getCount()>0)
	    			{
	    				c3.moveToFirst();
	        			DefaultCityId = c3.getString(c3.getColumnIndex("city_id"));
	    			}
	    			c3.close();
				}
				
				String url = MyConstants.SERVICE_URL + "GetProviderListsByCity";
				JSONObject jObj=new JSONObject();
				try 
				{
					jObj.put("city_id",DefaultCityId);
					jObj.put("last_date","");
				} catch (JSONException e1) 
				{
					e1.printStackTrace();
				}
				Log.d("Value sending", "GetProviderListsByCity"+jObj.toString());
				responseString = objICTWebServices.getDetails(jObj.toString(), url);
				if(responseString.equals("serverdown"))
				{
					result2 = "serverdown";
					return result2;
				}
				else if(responseString.equals("Could not establish Connection"))
				{
					result2 = responseString;
					return result2;
				}
				else
				{
					result2 = getValuefromResponse(responseString,2); 
					if (!result2.equals("Success")) 
					{
						return result2;
					}
					else
					{
						String specialityUrl = MyConstants.SERVICE_URL + "GetSpecialityLastdate";
						JSONObject jspecialityObj=new JSONObject();
						try {
							jspecialityObj.put("city_id",DefaultCityId);
							jspecialityObj.put("last_date","");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Log.d("Value sending", "GetSpecialityLastdate"+jspecialityObj.toString());
						String spResposne = objICTWebServices.getAllSpecialities(jspecialityObj.toString(), specialityUrl);
						if(spResposne.equals("serverdown"))
						{
							result3 = "serverdown";
							return result3;
						}
						else if(spResposne.equals("Could not establish Connection"))
						{
							result3 = spResposne;
							return result3;
						}
						else
						{
							result3 = getValuefromResponse(spResposne,3);
							if (!result3.equals("Success")) 
		    				{
								return result3;
							} 
		    				else
		    				{
		    					String doctorUrl = MyConstants.SERVICE_URL + "GetDoctorLastdate";
		    					JSONObject jdoctorObj=new JSONObject();
		    					try
		    					{
		    						jdoctorObj.put("city_id",DefaultCityId);
		    						jdoctorObj.put("last_date","");
		    					} 
		    					catch (JSONException e1) 
		    					{
		    						e1.printStackTrace();
		    					}
		    					Log.d("Value sending", "GetDoctorLastdate"+jdoctorObj.toString());
							    String doctorResponse = objICTWebServices.getAllDoctors(jdoctorObj.toString(),doctorUrl);
							    if(doctorResponse.equals("serverdown"))
									{
										result4 = "serverdown";
										return result4;
									}
							    else if(doctorResponse.equals("Could not establish Connection"))
									{
										result4 = doctorResponse;
										return result4;
									}
							    else
							  	{
		    						result4 = getValuefromResponse(doctorResponse, 4);
		    						if (!result4.equals("Success")) 
		    						{
		    							return result4;
		    						} 
		    						else
		    						{
		    							String urlMappedSpecilitites = MyConstants.SERVICE_URL + "GetAllMappedSpecialitiesByCity";
		    							JSONObject jMappedSpecilititesObj=new JSONObject();
		    							try {
		    								jMappedSpecilititesObj.put("city_id",DefaultCityId);
		    								jMappedSpecilititesObj.put("last_date","");
		    							} catch (JSONException e1) {
		    								e1.printStackTrace();
		    							}
		    							Log.d("Value sending", "GetAllMappedSpecialitiesByCity"+jMappedSpecilititesObj.toString());
		    							String mappedSpecilityResponse = objICTWebServices.getMappedSpecialityDetails(jMappedSpecilititesObj.toString(),urlMappedSpecilitites);
		    							if(mappedSpecilityResponse.equals("serverdown"))
											{
												result2 = "serverdown";
												return result2;
											}
		    							else if(mappedSpecilityResponse.equals("Could not establish Connection"))
											{
												result2 = mappedSpecilityResponse;
												return result2;
											}
		    							else
		    						    {
			    							result2 = getValuefromResponse(mappedSpecilityResponse, 5);
			    							if (!result2.equals("Success"))
											{
												return result2;
											}
			    							return result2;
		    						    }
		    						}
							}
		    			}
		    			}
		    		}
				}
			}
			@Override
			protected void onPreExecute()
			{
				// Assigns MainActivity's dialog field, which onPostExecute dismisses.
				dialog = new ProgressDialog(MainActivity.this);
				dialog.setCancelable(false);
				dialog.setMessage("Loading...");
				dialog.show();
			}
   
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				if (dialog.isShowing())
					dialog.dismiss();
	     
				Log.d("GetSpeciality,GetCity..", "Post execute");
				// Success means all four steps parsed. The saved timestamp is what
				// exploreButtonClick and appointmentButtonClick compare against the current time.
				if (result.equals("Success")) 
				{
					
					//storing current update checking date
					Date currentDate = new Date(System.currentTimeMillis());
					objPreferenceSettings.savePref("",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate));
					
					// Rows for DefaultCityId are deleted only when the new list is non-empty, so
					// an empty response keeps the old rows. The speciality, doctor and mapping
					// tables follow the same rule.
					if (providerList.size() > 0) 
					{
						System.out.println("Delete all contents from provider list");
						getApplicationContext().getContentResolver().delete(DataBaseConstants.PROVIDER_LIST_CONTENT_URI,"city_id=?",new String[]{DefaultCityId});
					}
					Cursor c1 = getApplicationContext().getContentResolver().query(DataBaseConstants.PROVIDER_LIST_CONTENT_URI, null,"city_id=?", new String[]{DefaultCityId}, null);
					c1.moveToFirst();
					// A city left with no provider rows gets one placeholder row with provider_id
					// 0 and the name Select Hospital.
					if(c1.getCount()==0)
					{
						ContentValues values0 = new ContentValues();
						values0.put("provider_id", "0");
						values0.put("provider_name", "Select Hospital");
						values0.put("city_id",DefaultCityId);
						values0.put("created_date", "02-02-2014");
						getApplicationContext().getContentResolver().insert(DataBaseConstants.PROVIDER_LIST_CONTENT_URI,values0);
					}
					c1.close();
					
					if (providerList.size() > 0) 
					{
						for (int i = 0; i < providerList.size(); i++) 
						{
							HashMap<String, String> provider4 = providerList.get(i);
							ContentValues values = new ContentValues();
							values.put("provider_id",provider4.get("provider_id"));
							String providerName = provider4.get("provider_name");
							values.put("provider_name",providerName);
							values.put("city_id",provider4.get("provider_city"));
							values.put("created_date",provider4.get("created_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.PROVIDER_LIST_CONTENT_URI,values);
						}
					}
					
					if (specialityList.size() > 0) 
					{
						System.out.println("Delete all contents from specialityList list");
						getApplicationContext().getContentResolver().delete(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI,"city_id=?",new String[]{DefaultCityId});
					}
					
					if (specialityList.size() > 0) 
					{
						for (int i = 0; i < specialityList.size(); i++) 
						{
							HashMap<String, String> speciality4 = specialityList.get(i);
							System.out.println("Speciality value="+speciality4.get("speciality_id"));
							ContentValues values = new ContentValues();
							values.put("speciality_id",speciality4.get("speciality_id"));
							values.put("speciality_name",speciality4.get("speciality_name"));
							values.put("city_id",speciality4.get("speciality_city"));
							values.put("provider_id",speciality4.get("speciality_provider"));
							values.put("created_date",speciality4.get("created_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.SPECIALITY_LIST_CONTENT_URI,values);
						}
					}
					if (doctorList.size() > 0) 
					{
						getApplicationContext().getContentResolver().delete(DataBaseConstants.DOCTOR_CONTENT_URI,"city_id=?",new String[]{DefaultCityId});
					}
					Cursor c2 = getApplicationContext().getContentResolver().query(DataBaseConstants.DOCTOR_CONTENT_URI, null,"city_id=?", new String[]{DefaultCityId}, null);
					c2.moveToFirst();
					if (doctorList.size() > 0) 
					{
						for (int i = 0; i < doctorList.size(); i++)
						{
							HashMap<String, String> doctorMap = doctorList.get(i);
							System.out.println("Doctor name="+doctorMap.get("doctor_name"));
							ContentValues values = new ContentValues();
							values.put("doctor_id",doctorMap.get("doctor_id"));
							values.put("doctor_name",doctorMap.get("doctor_name"));
							values.put("city_id",doctorMap.get("doctor_city"));
							values.put("created_date",doctorMap.get("created_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.DOCTOR_CONTENT_URI,values);
						}
					}
					c2.close();

					if (mappedSpecialityList.size() > 0) 
					{
						System.out.println("Delete all contents from specialityList list");
						getApplicationContext().getContentResolver().delete(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI,"city_id=?",new String[]{DefaultCityId});
					}
					if (mappedSpecialityList.size() > 0) 
					{
						for (int i = 0; i < mappedSpecialityList.size(); i++) 
						{
							HashMap<String, String> mappedSpeciality4 = mappedSpecialityList.get(i);
							System.out.println("TOVA specilaityid="+mappedSpeciality4.get("specilityId"));
							ContentValues values = new ContentValues();
							values.put("speciality_id",mappedSpeciality4.get("specilityId"));
							values.put("speciality_id_mapped",mappedSpeciality4.get("mapped_speciality_id"));
							values.put("provider_id",mappedSpeciality4.get("providerId"));
							values.put("city_id",mappedSpeciality4.get("cityId"));
							values.put("created_date",mappedSpeciality4.get("create_date"));
							getApplicationContext().getContentResolver().insert(DataBaseConstants.SPECIALITY_BY_PROVIDER_CONTENT_URI,values);
						}
					}
					
					// Opens the screen that matches the button or menu action that started this
					// download.
					if(callDefaultWebServiceFrom.equals("appointment"))
					{
						Intent intent = new Intent(MainActivity.this, SearchActivity.class);
						startActivity(intent);
					}
					else if(callDefaultWebServiceFrom.equals("explore"))
					{
						Intent intent = new Intent(MainActivity.this, HospitalMapLocationActivity.class);
						startActivity(intent);
					}
					else if(callDefaultWebServiceFrom.equals("about"))
					{
						Intent intent = new Intent(MainActivity.this, AboutNHActivity.class);
						startActivity(intent);
					}
					else if(callDefaultWebServiceFrom.equals("subscribe"))
					{
						Intent intent = new Intent(MainActivity.this, SubscribeMyHealthActivity.class);
						startActivity(intent);
					}
				}
				else 
				{
					// Any other outcome (serverdown, no connection, No Details found or a JSON
					// error) stops the slideshow runnable and hands over to InternetManager.
					handler.removeCallbacks(runObj);
					final Intent intent = new Intent();
					intent.setClass(MainActivity.this,InternetManager.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainActivity.this.startActivity(intent);
					MainActivity.this.finish();
					MainActivity.this.onDestroy();
				}
			}//end of onPostExecute
		} //end of class DownloadDefaultContents
}//end of main class
