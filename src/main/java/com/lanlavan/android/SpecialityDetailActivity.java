/*
 * Shows the detail screen for one speciality. Each time the screen resumes it checks connectivity,
 * and then either opens InternetManager and finishes, or runs GetSpecialityDetailTask. That task
 * posts the speciality id from the launching intent to the web service and parses the reply into
 * activity fields: name, image, description, doctor ids and names, and the first hospital's name,
 * coordinates, phone and address. onPostExecute then fills the views, attaches the doctor list and
 * shows the distance from the device to that hospital. direction, call and onItemClick read those
 * same fields, so they hold data only after a successful load.
 */
package com.lanlavan.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.adapters.DoctorListAdapter;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.map.NavigationActivity;
import com.lanlavan.android.model.Hospital;
import com.lanlavan.android.utility.DistanceCalculator;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.MyHelper;
import com.lanlavan.android.utility.MyLocationManger;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.NHWebServices;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for doctor-row taps (onItemClick) and for the six bottom
 * navigation tiles (onClick). The direction, call and appointment methods take a View, as layout
 * onClick handlers do.
 */
public class SpecialityDetailActivity extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	ArrayList<String> doctorList;
	/**
	 * Static, so the last connectivity result from onResume or the location menu item is shared by
	 * every instance of this activity.
	 */
	public static boolean iNetStatus=false;
	ArrayList<String> listCity;
	ArrayList<String> listCityId;
	
	String HospitalId;
	SmartImageView im_hospitalimage;
	LocationChange objLocationChangeTask;
	
	MyLocationManger LM;
	
	String strLatitude,strLongitude;
	
			RelativeLayout home;
			RelativeLayout explore;
			RelativeLayout aboutNH;
			RelativeLayout myhealth;
			RelativeLayout appointment;
			RelativeLayout subscribe;
			
			PreferenceSettings objPreferenceSettings;
			String strHospitalName;
			TextView txtHeadDoctor;
			TextView txtDescription;
			TextView txtAddress;
			TextView txtSpeciality;
			
			TextView txtHospitalName;
			SmartImageView im_hospital;
			String strAddress;
			/**
			 * Kept parallel to doctorList: the id at index i belongs to the name at index i, which
			 * is row i of the doctor list view.
			 */
			ArrayList<String> doctorIdList;
			String strImage;
			String strDescription;
			String strPhone;
			String strCity;
			String strSpeciality;
			MyHelper objHelper;
			/**
			 * Shared status string, written by getValuefromResponse, getDataFromJson and
			 * doInBackground. onPostExecute accepts only the exact value "Success"; any other
			 * value sends the user to InternetManager.
			 */
			String result;
			String strDistance;
			TextView txtDistance;
			String specialityId;
			
			DoctorListAdapter doctorAdapter;
			ListView lv_doctor;
			Hospital objHospital;
			NHWebServices objNHWebServices;
			RelativeLayout rlayout;
			GetSpecialityDetailTask getDetailTask;
			@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_speciality_detail);
			setUpActionBar();
			// The launching intent must carry extras with a "specialityId" string. That id is sent
			// to the web service and passed on to AppointmentActivity.
			specialityId=getIntent().getExtras().getString("specialityId");
			init();
		}
		
		private void setUpActionBar() {
			ActionBar ab=getSupportActionBar();
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			LayoutInflater inflator = LayoutInflater.from(this);
			View v = inflator.inflate(R.layout.my_custom_view, null);
			ActionBar.LayoutParams layout=new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
			ab.setCustomView(v,layout); 
			int color=getApplicationContext().getResources().getColor(R.color.action_bar_bg);
			ab.setBackgroundDrawable(new ColorDrawable(color));
			
		}

		private void init(){
			objHospital=new Hospital( this);
			LM=new MyLocationManger(this);
			rlayout=(RelativeLayout)findViewById(R.id.relativeLayout2);
			// The detail panel stays hidden until onPostExecute has data to show, so empty views
			// never flash on screen.
			rlayout.setVisibility(View.GONE);
			lv_doctor=(ListView)findViewById(R.id.listView1);
			txtHospitalName=(TextView)findViewById(R.id.txtHospName);
			txtAddress=(TextView)findViewById(R.id.txtAddress);
			txtDescription=(TextView)findViewById(R.id.txtDescription);
			txtDistance=(TextView)findViewById(R.id.txtDistance);
			im_hospitalimage=(SmartImageView)findViewById(R.id.imageView04);
			txtSpeciality=(TextView)findViewById(R.id.txtSpeciality);
			txtHeadDoctor=(TextView)findViewById(R.id.txtDoctor);
			home=(RelativeLayout)findViewById(R.id.rel_home);
		explore=(RelativeLayout)findViewById(R.id.rel_explore);
		aboutNH=(RelativeLayout)findViewById(R.id.rel_about);
		 myhealth=(RelativeLayout)findViewById(R.id.rel_my_health);
		 subscribe=(RelativeLayout)findViewById(R.id.rel_subscribe);
		 appointment=(RelativeLayout)findViewById(R.id.rel_appointment);
		objPreferenceSettings= new PreferenceSettings(getApplicationContext());
			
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
			// A saved "subscribe" flag shows the My Health tile. Without it, the Subscribe tile
			// takes that tile's place.
			if(objPreferenceSettings.showPreferences("subscribe", this))
			{
				myhealth.setVisibility(View.VISIBLE);
				subscribe.setVisibility(View.GONE);
				
			}
			else
			{
				myhealth.setVisibility(View.GONE);
				subscribe.setVisibility(View.VISIBLE);
				
			}
			
			// The notification badge shows the stored count only when it is above zero; zero or a
			// negative count hides the badge.
			int notftnCnt = objPreferenceSettings.showDetailsInt("notification_count",getApplicationContext());
				
				
				TextView notificationCountTextView = (TextView)findViewById(R.id.notification_cnt);
				if (notftnCnt > 0) {       
					
					notificationCountTextView.setText(Integer.toString(objPreferenceSettings.showDetailsInt("notification_count",getApplicationContext())));
				}
				else{
					(notificationCountTextView).setVisibility(View.GONE);
					
				}
			
			// The check runs on every resume, so the details are fetched again each time the
			// activity returns to the foreground.
			Internetchecker icObj=new Internetchecker(getApplicationContext());
			iNetStatus=icObj.isInternetOn();
			Intent intent = new Intent();
			if (!icObj.isInternetOn()) {
				
				intent.setClass(this, InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
				this.finish();
				onDestroy();
				
			} else {
				
				// A fresh task is built on every resume because an AsyncTask instance can be
				// executed only once.
				getDetailTask=new GetSpecialityDetailTask(this);
				getDetailTask.execute();
				
			}
			lv_doctor.setOnItemClickListener(this);
			
			
			
		}

		/**
		 * Maps the raw reply to a status. A "result" of "success" delegates to getDataFromJson.
		 * Any other result gives "No Details found", and text that is not valid JSON, or lacks
		 * "result", gives "JsonFormatError".
		 */
		private String getValuefromResponse(String response) {
			
			try {
				JSONObject json = new JSONObject(response);
				if (json.getString("result").equals("success")) {
					
					JSONObject jsonObject = MyHelper.replaceNullFromJson(json);
					result=getDataFromJson(jsonObject);

				} 
				
				else {
					result = "No Details found";
				}

			} catch (JSONException e) {
				e.printStackTrace();
				result="JsonFormatError";
			}

			
			return result;
		}

		/**
		 * Copies the payload into the activity fields and appends each doctor to the lists that
		 * doInBackground created just before the request. A missing key makes getString or
		 * getJSONArray throw JSONException, so the method returns "JsonFormatError". Any doctors
		 * appended before the failure stay in the lists.
		 */
		private String getDataFromJson(JSONObject jObj) {
			try 
			{  
				strSpeciality=jObj.getString("name");
				strImage = jObj.getString("image");
				
				strDescription=jObj.getString("description");
				strSpeciality=jObj.getString("name");

				// Each doctor's display name joins prefix and name with a space; for example, a
				// prefix of "Dr." and a name of "Rao" become "Dr. Rao".
				JSONArray doctorJsonArray=jObj.getJSONArray("doctor");
				for(int i=0;i<doctorJsonArray.length();i++)
				{
					JSONObject doctorjObj=doctorJsonArray.getJSONObject(i);
					String id=doctorjObj.getString("id");
					String strDoctorName=doctorjObj.getString("doctor_prefix")+" "+doctorjObj.getString("doctor_name");

					
					Log.d("@getDataFromJson", id+"\n"+ strDoctorName+"\n");

					doctorIdList.add(id);
					doctorList.add(strDoctorName);
				}
				// Only the first hospital in the array is read. An empty array makes
				// getJSONObject(0) throw, so an empty array also yields "JsonFormatError".
				JSONArray hospitalJsonArray=jObj.getJSONArray("hospital");
				
				  JSONObject hospitaljObj=hospitalJsonArray.getJSONObject(0);
					strHospitalName=hospitaljObj.getString("provider_name");
					strLatitude=hospitaljObj.getString("latitude");
					strLongitude=hospitaljObj.getString("longitude");
					strPhone=hospitaljObj.getString("provider_phone");
					strAddress=hospitaljObj.getString("provider_address");
					
				result="Success";
				Log.d("@getDataFromJson", strHospitalName+"\n"+ strImage+"\n"+strAddress+"\n"+strDescription+"\n"+strPhone+"\n"+strCity+"\n"+strLongitude+"\n"+strLatitude);

			} catch (JSONException e) {
				e.printStackTrace();
				result="JsonFormatError";
			}
			catch(NullPointerException e)
			{
				
			}
			return result;
		}
		

		/**
		 * position indexes doctorIdList directly, which relies on the adapter being built from the
		 * parallel doctorList in the same order.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i=new Intent(this,ShowDoctorActivity.class);
			i.putExtra("doctorId", doctorIdList.get(position));
			
			startActivity(i);
			finish();
		}

	
		// This method is used for calling Hospitals direction from current Location
		public void direction(View v){
			// With GPS off the user only gets a toast; no navigation starts.
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if ( ! locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
				Toast.makeText(this, "Please turn on GPS", Toast.LENGTH_SHORT).show();
			}
			else{
			// The fix can be null; the check below then skips navigation.
			Location loc=LM.getCurrentLocation();
			
			Intent i = new Intent(SpecialityDetailActivity.this, NavigationActivity.class);
			// Navigation starts only when there is a location fix and the hospital has non-empty
			// coordinates. Otherwise the tap has no visible effect while GPS is on.
			if(loc!=null&&!strLatitude.equals(null)&&!strLatitude.equals("")&&!strLongitude.equals(null)&&!strLongitude.equals(""))
			{
			i.putExtra("sourceLatitude", loc.getLatitude());
			i.putExtra("sourceLongitude", loc.getLongitude());
			i.putExtra("endLatitude", strLatitude);
			i.putExtra("endLongitude", strLongitude);
			
			startActivity(i);

			}
		}
		}
		
		// This method is used for calling to the hospital from the application
		public void call(View v)
		{
			
			Intent i=new Intent();
			
		    // ACTION_DIAL opens the dialer with the number filled in and leaves the call itself to
		    // the user.
		    i.setAction(Intent.ACTION_DIAL);
		    Log.d("@call",strPhone );
			i.setData(Uri.parse("tel:"+strPhone));
		     
			// An empty phone string does nothing. Otherwise the dialer opens only when
			// MyHelper.canCall reports true, and a toast explains the refusal when it does not.
			if(!strPhone.equals("")&&!strPhone.equals(null))
			{
				if(MyHelper.canCall(this)==true)
				{
			startActivity(i);
				}
				else
				{
					Toast.makeText(this, "Device not support", Toast.LENGTH_SHORT).show();
					
				}
			}
			
		}
		/**
		 * Opens the appointment form scoped to this speciality, passing the category "speciality"
		 * and specialityId, and finishes this screen.
		 */
		public void appointment(View v){
			Intent i = new Intent(this, AppointmentActivity.class);
			i.putExtra("appoint_category","speciality");
			Log.d("Hospital Id", "speciality id"+specialityId);
			i.putExtra("appoint_category_id", specialityId);
			startActivity(i);
			finish();
		}
		
		/**
		 * Every tile builds an intent, then the shared tail starts it and finishes this activity.
		 * The appointment tile passes the same extras as the appointment method.
		 */
		@Override
		public void onClick(View v) {
			Intent i = null;
			switch (v.getId()) {
			case R.id.rel_home:
				i = new Intent(this, MainActivity.class);
				break;
			case R.id.rel_about:
				Log.d("@Mira Hospital map LOacation", "inside oabout click");
				i = new Intent(this, AboutNHActivity.class);
				break;
			case R.id.rel_explore:
				i = new Intent(this, HospitalMapLocationActivity.class);
				break;
			case R.id.rel_appointment:
				Log.d("@Mira Hospital map LOacation", "inside oabout click");
				i = new Intent(this, AppointmentActivity.class);
				i.putExtra("appoint_category","speciality");
				Log.d("Hospital Id", "speciality id"+specialityId);
				i.putExtra("appoint_category_id", specialityId);
				
				break;

			case R.id.rel_my_health:
				Log.d("@Mira Hospital map LOacation", "inside oabout click");
				 i = new Intent(this, MyHealthActivity.class);
				
				break;
			// This case has no break and falls into default, which only breaks, so i still holds
			// the ComingSoon intent.
			case R.id.rel_subscribe:
				 i = new Intent(this, ComingSoon.class);
				
			default:
				break;
			}
			startActivity(i);
			finish();
		}
		private void showGPSDisabledAlertToUser(){
 	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
	        .setCancelable(false)
	        .setPositiveButton("Goto Settings Page To Enable GPS",
	                new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent callGPSSettingIntent = new Intent(
		                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		                    startActivity(callGPSSettingIntent);
						}
	                });
	        alertDialogBuilder.setNegativeButton("Cancel",
	                new DialogInterface.OnClickListener(){
	                    public void onClick(DialogInterface dialog, int id){
	                        dialog.cancel();
	                    }
	                });
	        AlertDialog alert = alertDialogBuilder.create();
	        alert.show();
	    }
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
			return true;
		}
		/**
		 * The location item rebuilds the city lists and opens the default-city picker, but only
		 * when a connection is found. The privacy and terms items open their pages without
		 * finishing this one. Every item is also passed on to the superclass.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Log.d("@Mira","Lena0");
			switch (item.getItemId()) {
			case R.id.location:
				
				Internetchecker icObj=new Internetchecker(getApplicationContext());
				iNetStatus=icObj.isInternetOn();
				if (iNetStatus) {
					// Reads the cities synchronously on the UI thread before building the dialog
					// items. An empty list means no dialog is shown.
					getCityDetails( this);
					Log.d("@Mira","Lena2");
					
					  if(listCity.size()>0){
						  CharSequence[] items=new CharSequence[listCity.size()];
						  for(int i=0;i<listCity.size();i++)
					        	items[i]=listCity.get(i);
						  
						      setDefaultCity(this, items);
						   
					 }
					} else{
					
						Toast.makeText(this, "No internet Connection", Toast.LENGTH_SHORT).show();
					}
				break;
			case R.id.privacy:
				Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
				
				startActivity(privacyIntent);
				break;
			case R.id.terms:
				Intent termsIntent = new Intent(this, TermsAndConditionsActivity.class);
				startActivity(termsIntent);
				break;
			}
			
			return super.onOptionsItemSelected(item);
		}
		
		
		
		/**
		 * Shows a single-choice list of cities with the saved default city checked. It keeps the
		 * chosen index in the "citylength" preference, and on OK saves the city's name and id and
		 * flags that a default is set.
		 */
		public void setDefaultCity(Context context, CharSequence[] city){

			  String defaultCity=objPreferenceSettings.showDetails("cityname", this);
		      // indexOf returns -1 when the saved city is not in the list. The dialog then opens
		      // with nothing checked, -1 is stored, and OK returns early unless the user taps a
		      // city first.
		      int selectedPosition=listCity.indexOf(defaultCity);
		      objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
		        AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setTitle("Select Default City");
		        builder.setSingleChoiceItems(city, selectedPosition, new DialogInterface.OnClickListener() {
	
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// Each tap stores the chosen index as text under "citylength". The OK
	                	// handler reads it back from preferences, so pressing OK without tapping
	                	// uses the checked city's index, stored when the dialog opened.
	                	objPreferenceSettings.savePref("citylength", String.valueOf(which));
	                }
	            });
	
		        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	int pos=Integer.valueOf(objPreferenceSettings.showDetails("citylength", SpecialityDetailActivity.this));
	                	if(pos<0) return;
	                	Log.d("Mira","OK"+pos+listCity.get(pos)+listCity.get(pos));
	                	objPreferenceSettings.SavePreferences("setdefaultcity", true);
	                	objPreferenceSettings.savePref("cityname",listCity.get(pos));
	                	objPreferenceSettings.savePref("cityid",listCityId.get(pos));
	                	Log.d("Mira","OK"+objPreferenceSettings.showDetails("cityname", SpecialityDetailActivity.this));
	                	// Compares with the default captured when the dialog opened. Example: with
	                	// cities [A, B, C] and default B, tapping C then OK saves C and its id.
	                	// Since C differs from B, a LocationChange task starts for C's id;
	                	// choosing B again starts nothing.
	                	if(!listCity.get(pos).equals(defaultCity)){
	                		Log.d("Mira","OKNot EQUAl");
	                		objLocationChangeTask=new LocationChange(SpecialityDetailActivity.this,listCityId.get(pos));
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
		 * Replaces both lists on each call, filling them row by row from the city content provider
		 * so that name i and id i stay paired.
		 */
		public void getCityDetails( Context context) {
			listCityId=new ArrayList<String>();
			listCity=new ArrayList<String>();
			Cursor cur=context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
			if(cur.getCount()>0){
				while(cur.moveToNext()){
					listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
					listCity.add(cur.getString(cur.getColumnIndex("city_name")));
				}
			}
			cur.close();
			
		}
		
		/**
		 * Fills the distance label with the distance from the current fix to the given
		 * coordinates. With GPS off the label is hidden and nothing is set. With no fix, or
		 * coordinates that are not numbers, Distance stays null and is passed to the label and to
		 * objHospital as is.
		 */
		private  void calculateDistance( String s_Lat,String s_long)
		{
		
			LM=new MyLocationManger(this);  
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		    if ( ! locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {	       
		       txtDistance.setVisibility(View.GONE);
		    }
		    else{
				Location currentLocation=LM.getCurrentLocation();
				Double current_lat = null, current_lon = null, s_lat1 = null, s_long1 = null;
				int result=0;
				
				Log.d("MIRA0",""+s_Lat+s_long);
				
				// A null fix leaves both current coordinates null, and that blocks the calculation
				// below.
				if(currentLocation!=null){
					 current_lat=currentLocation.getLatitude();
					 current_lon=currentLocation.getLongitude();
					
				}
				String Distance = null;
				
				try{
					
					// Empty or non-numeric coordinates throw NumberFormatException. The local
					// result then becomes -1, which also blocks the calculation.
					s_lat1 = Double.parseDouble(s_Lat);
					s_long1 = Double.parseDouble(s_long);
					Log.d("MIRA1","Double value"+Double.parseDouble(s_Lat)+Double.parseDouble(s_long));
				
				}catch(NumberFormatException e){
					
					result= -1;
				}
				if((current_lat!=null)&&(current_lon!=null)&&(result!=-1)){
					Log.d("MIRA2","Current value"+current_lat+current_lon);
					
						DistanceCalculator DC= new DistanceCalculator();
						double distance=DC.calculateDistance(current_lat, current_lon, s_lat1, s_long1);
						Log.d("MIRA3","Distance"+distance);
					// The calculator's value is treated as kilometres. For example, 0.4567 gives d
					// = 456.7 and the text "456.7", which is cut at the dot to "456 m from here".
					if(distance<1){
						// Below one kilometre the distance is shown in whole metres
						double d = distance;
						d*= 1000;
						String temp = new Double(d).toString();
						Log.d("MIRA4","Distance Strinf"+temp);
						String s = temp.substring(0,temp.indexOf('.'));
						int distanceValue = Integer.valueOf(s);
						
								Log.d("MIRA3","Distance"+distance);
							Distance=distanceValue+" m from here";
					Log.d("Mira","ListWithCategory Fragment"+s_Lat+s_long+"dISTANCE"+temp);
					}
					else
					{
						// Rounds to one decimal place; US symbols make the separator a dot, so
						// Double.valueOf can parse the result in any device locale. For example,
						// 12.34 gives "12.3 Km from here", and 5.0 formats as "5", which Double
						// turns back into "5.0 Km from here".
						DecimalFormat df2 = new DecimalFormat( "###.#", new DecimalFormatSymbols(Locale.US) );
						Double f1 = Double.valueOf(df2.format(distance));
						String temp1 = new Double(f1.doubleValue()).toString();
						
					Log.d("Mira","ListWithCategory Fragment"+s_Lat+s_long+"dISTANCE"+temp1);
					
							Distance=temp1+" Km from here";
					}
				}
				Log.d("Mira","ListWithCategory Fragment"+s_Lat+s_long+"dISTANCE"+Distance);
	
			// The same text is also stored on objHospital through setDistance.
			txtDistance.setText(Distance);
			objHospital.setDistance(Distance);
			
			}
		    
		}

		
		/**
		 * Loads the speciality in the background. A progress dialog is shown in onPreExecute, the
		 * web service is called in doInBackground, and the UI is updated or the user redirected in
		 * onPostExecute.
		 */
		public class GetSpecialityDetailTask extends AsyncTask<String, String, String>{

			private Context context;
			ProgressDialog pDialog;

			public GetSpecialityDetailTask(Context context) {
				
				this.context = context;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				pDialog=new ProgressDialog(SpecialityDetailActivity.this);
				pDialog.setMessage("Please wait");
				pDialog.show();
			}
			/**
			 * Builds new doctor lists before each request, so repeated loads from onResume do not
			 * pile up duplicate rows. The request body is {"id": specialityId}.
			 */
			@Override
			protected String doInBackground(String... params) {
				Log.d("hiii", "hii");
				doctorIdList=new ArrayList<String>();
				doctorList=new ArrayList<String>();
				objNHWebServices=new NHWebServices(SpecialityDetailActivity.this);
				JSONObject jObj=new JSONObject();
				
				try{
						 jObj.put("id", specialityId);
					
				}catch (JSONException e) {
					e.printStackTrace();
			
				}
				Log.d("Value sending", "hii"+jObj.toString());
				
				String response=objNHWebServices.getSpecialityDetails(jObj.toString());
				
				// The two connection sentinel strings pass through unchanged. As neither equals
				// "Success", both end in the InternetManager branch of onPostExecute.
				if(response.equals("serverdown"))
			    {
					result= "serverdown"; 
			    }
				else if(response.equals("Could not establish Connection"))
			    {
					result= "Could not establish Connection";
			    }
			    else
			    {
			   
			   result=getValuefromResponse(response);
			    }
				return result;
				
			}
			@Override
			protected void onPostExecute (String result){
				super.onPostExecute(result);
				if(result.equals("Success")){
						
						rlayout.setVisibility(View.VISIBLE);
						// With doctors present, the list adapter is attached; otherwise the
						// head-doctor label is made invisible and no adapter is set. Both paths
						// fill the text fields and image and compute the distance.
						if(doctorIdList.size()>0)
						{
						rlayout.setVisibility(View.VISIBLE);
						doctorAdapter=new DoctorListAdapter(getApplicationContext(), doctorList);
						lv_doctor.setAdapter(doctorAdapter);
						txtDescription.setText(strDescription);
				
						txtAddress.setText(strAddress);
				
						txtSpeciality.setText(strSpeciality);	
					
						txtHospitalName.setText(strHospitalName);
						im_hospitalimage.setImageUrl(strImage);
						calculateDistance( strLatitude,  strLongitude);
						
						}
					
						else{
							
							// The distance is computed before the text fields are filled here, the
							// reverse of the branch above. Each step sets a different view, so the
							// order does not change the result.
							calculateDistance( strLatitude,  strLongitude);
							
							rlayout.setVisibility(View.VISIBLE);
							
							txtSpeciality.setText(strSpeciality);	
							
							txtHospitalName.setText(strHospitalName);
							txtHeadDoctor.setVisibility(View.INVISIBLE);
							txtDescription.setText(strDescription);
							im_hospitalimage.setImageUrl(strImage);	
							txtAddress.setText(strAddress);
					}
						
						if (pDialog.isShowing())
							pDialog.cancel();
					
					
				}else{
					
					if (pDialog.isShowing())
						pDialog.cancel();
					// Any status other than "Success" hands over to InternetManager and closes
					// this screen. That covers server down, no connection, no details and bad
					// JSON.
					Intent intent = new Intent();
					intent.setClass(SpecialityDetailActivity.this, InternetManager.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					onDestroy();
					
				}
			}
		}
			
}
