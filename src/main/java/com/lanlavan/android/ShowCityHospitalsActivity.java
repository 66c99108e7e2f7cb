package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanlavan.android.webservice.NHWebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCityHospitalsActivity extends Activity implements AdapterView.OnItemClickListener {
	
	String strCityId,strHospitalId,strHospitalName;
	ListView lv_Hospital;
	ArrayList<String> listHospitalId,listHospitalName;
	ArrayAdapter<String> adapter;
	GetCityHospitals getTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_city_hospitals);
		
		strCityId = getIntent().getExtras().getString("cityid");
		lv_Hospital = (ListView)findViewById(R.id.listView1);
		Log.d("@ShowCityHospitalsActivity", "oncreate"+strCityId);
		getTask = new GetCityHospitals(getApplicationContext());
		getTask.execute();
		lv_Hospital.setOnItemClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_city_hospitals, menu);
		return true;
	}
	
	/* * class to fetch the hospitals of the selected city from server
	 * NHWebServices is the entity class of web service
	 * fills the hospital lists and shows them in the list view */
	public class GetCityHospitals extends AsyncTask<String,String,String> {
		NHWebServices bw;
		private Context context;
		public GetCityHospitals(Context context) {
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			listHospitalId = new ArrayList<String>();
			listHospitalName = new ArrayList<String>();
			bw = new NHWebServices(ShowCityHospitalsActivity.this);
			String url = MyConstants.SERVICE_URL + "GetProviderCity";
			JSONObject jObj = new JSONObject();
			try{
				jObj.put("city_id", strCityId);
			}catch(JSONException e){
				e.printStackTrace();
			}
			Log.d("Value sending", "hii"+jObj.toString());
			String response = bw.getDetails(jObj.toString(), url);
			if (!(response.equals("serverdown"))) {
				if (!(response.equals("Could not establish Connection"))) {
					getValuefromResponse(response);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (listHospitalId.size() >0) {
				
				adapter = new ArrayAdapter<String>(getApplicationContext(),
						android.R.layout.simple_list_item_1,listHospitalName);
			
			}
			lv_Hospital.setAdapter(adapter);
		}
	}

	/*
	 * InsideMethod: getValuefromResponse : function for getting the
	 * hospital details from the response
	 */
	private void getValuefromResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("result").equals("success")) {
				JSONArray jArray = jsonObject.getJSONArray("data");
				getDataFromJson(jArray);
			} else {
				// called from the background thread, so the toast goes to the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShowCityHospitalsActivity.this, "No Details found", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * InsideMethod: getDataFromJson : function for getting the hospital
	 * details in to the list arrays from the json array
	 */
	private void getDataFromJson(JSONArray jArray) {
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject hospitalObj = jArray.getJSONObject(i);
				strHospitalId = hospitalObj.getString("id");
				strHospitalName =  hospitalObj.getString("provider_name");
				listHospitalId.add(strHospitalId);
				listHospitalName.add(strHospitalName);
				Log.d("@getDataFromJson",strHospitalName + "\n" +strHospitalId +"\n");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Intent i = new Intent(ShowCityHospitalsActivity.this,ShowHospitalActivity.class);
		i.putExtra("hospitalid", listHospitalId.get(pos));
		startActivity(i);
	}

}
