/*
 * Checks the one-time password sent by SMS for a patient's record number, and on success stores
 * the patient's details and marks the user as subscribed. The record number and an edit id arrive
 * as intent extras in onCreate. submit checks the field and the connection and starts
 * ValidateMRNAsyncTask, which posts mrn, edit_id and otp as JSON to the ChangeSubscription
 * endpoint off the main thread. getValuefromResponse turns the reply into a result string, and
 * onPostExecute routes on it: to My Health on success, a toast for a wrong code, or the
 * connectivity screen otherwise. The action bar, bottom tabs and default-city picker follow the
 * same pattern as TermsAndConditionsActivity.
 */
package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.NHWebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateSMSCodeActivity extends SherlockActivity implements View.OnClickListener {
	EditText edSms;
	Button btnSubmit;
	/**
	 * result is written by the background task and by getValuefromResponse; strMRNo and strEdit_id
	 * come from the starting intent and are sent with the code.
	 */
	String strMRNo,strSmsCode,strPhNo,result,strEdit_id,strUsername;
	NHWebServices objNHWebServices;
	ValidateMRNAsyncTask objValidateMRNAsyncTask;
	PreferenceSettings objPreferenceSettings;
	RelativeLayout home,explore,aboutNH,myhealth,subscribe,appointment;
	public static boolean iNetStatus=false;
	LocationChange objLocationChangeTask;
	ArrayList<String> listCityId;
	ArrayList<String> listCity;
	ImageView imSubscribe;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_smscode);
		setUpActionBar();
		init();
	 // The starting intent must carry extras with "MRN" and "edit_id"; both values are read after
	 // init and used only when the request is built.
	 strMRNo=getIntent().getExtras().getString("MRN");
	 strEdit_id=getIntent().getExtras().getString("edit_id");
	 
	}
	private void setUpActionBar() {
		ActionBar ab=getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);		
		View customView = LayoutInflater.from(this).inflate(R.layout.my_custom_view, null);
		ActionBar.LayoutParams params=new	ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
			    ActionBar.LayoutParams.MATCH_PARENT,android.view.Gravity.CENTER);		
		ab.setCustomView(customView,params);
		int actionBarColor=getApplicationContext().getResources().getColor(R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(actionBarColor));
		
	}
	private void init()
	{
		edSms=(EditText) findViewById(R.id.myEditText1);
		objPreferenceSettings=new PreferenceSettings(getApplicationContext());
		home=(RelativeLayout) findViewById(R.id.rel_home);
		explore=(RelativeLayout) findViewById(R.id.rel_explore);
		aboutNH=(RelativeLayout) findViewById(R.id.rel_about);
		myhealth=(RelativeLayout) findViewById(R.id.rel_my_health);
		subscribe=(RelativeLayout) findViewById(R.id.rel_subscribe);
		imSubscribe=(ImageView) findViewById(R.id.imageView6);
		appointment=(RelativeLayout) findViewById(R.id.rel_appointment);
		// This screen belongs to the subscription flow, so it always shows the Subscribe tab drawn
		// pressed and hides My Health, whatever the saved flag says.
		myhealth.setVisibility(View.GONE);
		subscribe.setVisibility(View.VISIBLE);
		subscribe.setBackgroundResource(R.drawable.myhealthpressed);
		imSubscribe.setPressed(true);
		subscribe.setClickable(false);
		btnSubmit=(Button) findViewById(R.id.myButton1);
		home.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		aboutNH.setOnClickListener(this);
		explore.setOnClickListener(this);
		myhealth.setOnClickListener(this);
		appointment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i=null;
		switch (v.getId()) 
		{
		case R.id.rel_home:
		i=new Intent(ValidateSMSCodeActivity.this,MainActivity.class);
		break;
		case R.id.rel_about:
			Log.d("@Mira Hospital map LOacation","inside oabout click");
		i=new Intent(ValidateSMSCodeActivity.this,AboutNHActivity.class);
		break;
		case R.id.rel_explore:
			i=new Intent(ValidateSMSCodeActivity.this,HospitalMapLocationActivity.class);
			break;
		case R.id.rel_appointment:
			Log.d("@Mira Hospital map LOacation","inside oabout click");
			// On this screen the appointment tab opens SearchActivity, and the subscribe tab below
			// opens SubscribeMyHealthActivity.
			i=new Intent(ValidateSMSCodeActivity.this,SearchActivity.class);
		break;
		case R.id.rel_my_health:
			Log.d("@Mira Hospital map LOacation","inside oabout click");
			i=new Intent(ValidateSMSCodeActivity.this,MyHealthActivity.class);
		break;
		case R.id.rel_subscribe:
		i=new Intent(ValidateSMSCodeActivity.this,SubscribeMyHealthActivity.class);
		
		break;
		} 
		startActivity(i);	
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Log.d("@Mira", "Tara0");
		switch (item.getItemId()) {
		// Same city-picker flow as the terms screen: check the connection, load the cities, and
		// open the dialog only when at least one exists.
		case R.id.location:
			Internetchecker icObj = new Internetchecker(getApplicationContext());
			iNetStatus= icObj.isInternetOn();
			if(iNetStatus)
			{
				getCityDetails(this);
				Log.d("@Mira", "Tara2");
				if(listCity.size()>0)
				{
					
					CharSequence[] items = new CharSequence[listCity.size()];
		        	for(int i=0;i<listCity.size();i++)
		        	{
		        		items[i]=listCity.get(i);
		        	}
		        	setDefaultCity(ValidateSMSCodeActivity.this,items);
				}
				break;
			}
			else
			{
				Toast.makeText(ValidateSMSCodeActivity.this,"No internet Connection", Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.privacy:
				Intent privacyIntent = new Intent(ValidateSMSCodeActivity.this, PrivacyPolicyActivity.class);
				startActivity(privacyIntent);
			break;
		case R.id.terms:
			Intent termsIntent = new Intent(ValidateSMSCodeActivity.this, TermsAndConditionsActivity.class);
			startActivity(termsIntent);
		break;

		}
		return super.onOptionsItemSelected(item);

	}
	public void setDefaultCity(Context context,CharSequence c[])
	{
		String defaultCity=objPreferenceSettings.showDetails("cityname", ValidateSMSCodeActivity.this);
   	 // A saved name that is missing from the list gives -1, which opens the dialog with no row
   	 // checked and makes OK return without saving.
   	 int index=listCity.indexOf(defaultCity);
   	 objPreferenceSettings.savePref("citylength",String.valueOf(index));
   	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setTitle("Select Default City");
		              
		        builder.setSingleChoiceItems(c,index, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		           objPreferenceSettings.savePref("citylength",String.valueOf(item));
		           
		            }
		    
		        });
		        
		        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		           // The pending index is stored as a string, so it is parsed back here; taps on
		           // rows replace it before this point.
		           int pos=Integer.valueOf(objPreferenceSettings.showDetails("citylength", ValidateSMSCodeActivity.this));
		           if(pos<0)
		        	   return;
		           Log.d("Mira","OK"+pos+listCity.get(pos)+listCity.get(pos));
		                        objPreferenceSettings.SavePreferences("setdefaultcity", true);
		                        objPreferenceSettings.savePref("cityname",listCity.get(pos));
		                    	objPreferenceSettings.savePref("cityid",listCityId.get(pos));
		                    	Log.d("Mira","OK"+objPreferenceSettings.showDetails("cityname", ValidateSMSCodeActivity.this));
		                    		// Only a change of city starts LocationChange, with the id
		                    		// taken from the same index as the chosen name.
		                    		if(!listCity.get(pos).equals(defaultCity))
		                    		{
		                    			Log.d("Mira","OKNot EQUAl");
		                    			 objLocationChangeTask=new LocationChange(ValidateSMSCodeActivity.this, listCityId.get(pos));
		                    		 	objLocationChangeTask.execute();
		                    		}
		                    	}
		        });
		        
		        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                // Canceled.
		            }
		        });
		        
		        AlertDialog alert = builder.create();
		        alert.show();
	}
	public void getCityDetails(Context context)
	{
		Cursor cur;
		listCityId = new ArrayList<String>();
		listCity = new ArrayList<String>();
		// Both lists are rebuilt from the city table in cursor order; an empty table leaves them
		// empty, and no dialog is shown.
		cur = context.getContentResolver().query(DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		if(cur.getCount()>0)
		{
		while(cur.moveToNext())
		{
			listCityId.add(cur.getString(cur.getColumnIndex("city_id")));
			listCity.add(cur.getString(cur.getColumnIndex("city_name")));
		}
		}
		cur.close();

	}
	public void submit(View v)
	{
		// An empty field only marks the input with an error; no request is made.
		if(edSms.getText().toString().equals(""))
		{
			edSms.setError("Invalid MRN Number");
		}
		else
		{
		Internetchecker icObj = new Internetchecker(getApplicationContext());
		ValidateSMSCodeActivity.iNetStatus= icObj.isInternetOn();
		Intent intent = new Intent();
		
		// With no connection, control passes to InternetManager in a new task and this screen
		// finishes, so the user does not come back here with Back.
		if(icObj.isInternetOn()==false)
		{
			intent.setClass(ValidateSMSCodeActivity.this, InternetManager.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			this.onDestroy();
		}
		else
		{
			objValidateMRNAsyncTask=new ValidateMRNAsyncTask();
			objValidateMRNAsyncTask.execute();
		}
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground does the network
	 * call between them.
	 */
	public class ValidateMRNAsyncTask extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		@Override
			protected void onPreExecute() {		
		    	super.onPreExecute();
		    	dialog=new ProgressDialog(ValidateSMSCodeActivity.this);
				// The dialog cannot be cancelled, so the user cannot submit again or leave until
				// the reply arrives.
				dialog.setCancelable(false);
				dialog . setMessage("Please wait....");
				dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			strSmsCode=edSms.getText().toString();
			objNHWebServices=new NHWebServices(ValidateSMSCodeActivity.this);
			String url=MyConstants.SERVICE_URL + "ChangeSubscription";
			// The body has the form {"mrn": record number, "edit_id": edit id, "otp": typed code},
			// built from the extras and the code read when the task runs.
			JSONObject jObj=new JSONObject();
			try {
				jObj.put("mrn",strMRNo);
				jObj.put("edit_id", strEdit_id);
				jObj.put("otp",strSmsCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("Value sending", "hii");
		   String response=objNHWebServices.getDetails(jObj.toString(),url);
			// The two strings checked here are passed through unchanged as the result;
			// onPostExecute sends both to the connectivity screen.
			if(response.equals("serverdown"))
			{
				result="serverdown";
				
			}
			else if(response.equals("Could not establish Connection"))
			{
				result="Could not establish Connection";
			}
			else
			{
				result=getValuefromResponse(response);
			}
		return result;
		}
		@Override
		protected void onPostExecute(String result) {
	    	super.onPostExecute(result);
	    	if(dialog.isShowing())
	    	{
	    		dialog.dismiss();
	    	 }
	    	// Matches exactly the "Success" written by getValuefromResponse; the user moves to My
	    	// Health and this screen finishes.
	    	if(result.equals("Success"))
	    	{
	    		Intent i=new Intent(ValidateSMSCodeActivity.this,MyHealthActivity.class);
	    		startActivity(i);
	    		finish();
	    		}
	    	else if(result.equalsIgnoreCase("Invalid One Time Password"))
	    	{
	    		Toast.makeText(ValidateSMSCodeActivity.this,result, Toast.LENGTH_SHORT).show();
	    	}
	    	
	    	else
	    	{
	    		Intent intent = new Intent();
				intent.setClass(ValidateSMSCodeActivity.this, InternetManager.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				ValidateSMSCodeActivity.this.onDestroy();
				
	    	}
	    	
	    	
		}
		
	}
   	 /**
   	  * A reply such as {"result":"success","data":[{"patient_phone":P,"patient_name":N}]} saves
   	  * the record number, P and N, sets "subscribe" and returns "Success". Any other "result"
   	  * value returns "Invalid One Time Password". Text that is not JSON, a missing key or an empty
   	  * data array throws JSONException and gives "JsonFormatError".
   	  */
   	 private String getValuefromResponse(String response) {
    		try {
    			JSONObject jsonObject=new JSONObject(response);	
    			if(jsonObject.getString("result").equals("success"))
    				{
    				JSONArray dataArrayObj=jsonObject.getJSONArray("data");
    				JSONObject jObj=dataArrayObj.getJSONObject(0);
    				strPhNo=jObj.getString("patient_phone");
    				strUsername=jObj.getString("patient_name");
    				Log.d("@Mira", "Patient Number"+strPhNo);
    				objPreferenceSettings.savePref("MRN_number", strMRNo);
    				objPreferenceSettings.savePref("phonenumber", strPhNo);
     				objPreferenceSettings.savePref("user_name", strUsername);
    				// Setting "subscribe" to true makes other screens show the My Health tab
    				// instead of Subscribe when they next resume.
    				objPreferenceSettings.SavePreferences("subscribe", true);
	    			    result="Success";
    				}
    			else
    			{
    				result="Invalid One Time Password";
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    			result="JsonFormatError";
    		}
			return result;
	    	
	    	
		}
}
