/*
 * Reloads one city's hospital, speciality, doctor and mapped-speciality data from the server in
 * the background and stores it through the app's content provider. onPreExecute shows a blocking
 * progress dialog. doInBackground then makes four requests in a fixed order, parsing each with
 * getValuefromResponse into one list field, and stops at the first that does not yield "Success".
 * onPostExecute performs the database writes only when the whole chain succeeded, replacing stored
 * rows with the lists, and dismisses the dialog in either case. The list fields and the shared
 * result field carry data from the background step to the main-thread step, and the lists are only
 * appended to, so each instance serves one run.
 */
package com.lanlavan.android.helper;

import com.lanlavan.android.utility.MyConstants;
import static com.lanlavan.android.database.DataBaseConstants.*;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The city comes in through the constructor. The task's outcome is a status string, either
 * "Success" or the first failure text, which is handed to onPostExecute.
 */
public class LocationChange extends AsyncTask<String, String, String> 
{
	Context cntxt;
	ProgressDialog dialog;
	PreferenceSettings objPreferenceSettings;
	/**
	 * result is written by getValuefromResponse and by each list parser, each call overwriting it.
	 * result2 to result4 hold the status of the request stages. DefaultCityId is filled in
	 * doInBackground.
	 */
	String result = "",result1 = "",result2 = "",result3 = "",result4 = "",result5 = "",city,DefaultCityId;
	ArrayList<HashMap<String, String>> cityList;
	/**
	 * Each list collects one kind of row in the order the server sent them; onPostExecute reads
	 * them after the background step ends.
	 */
	ArrayList<HashMap<String, String>> providerList;
	ArrayList<HashMap<String, String>> specialityList;
	ArrayList<HashMap<String, String>> doctorList;
	ArrayList<HashMap<String, String>> mappedSpecialityList;
	ICTWebServices objICTWebServices;
	
	/**
	 * city is the id sent as city_id and used to scope the per-city deletes. The lists start
	 * empty, so the size checks in onPostExecute see zero when a request returned no rows.
	 */
	public LocationChange(Context cntxt,String city)
	{
		this.cntxt=cntxt;
		this.city=city;
		cityList = new ArrayList<HashMap<String,String>>();
		providerList = new ArrayList<HashMap<String,String>>();
		specialityList = new ArrayList<HashMap<String,String>>();
		doctorList = new ArrayList<HashMap<String,String>>();
		mappedSpecialityList = new ArrayList<HashMap<String,String>>();
	}
	
	protected void onPreExecute()
	{
		dialog = new ProgressDialog(cntxt);
		// The dialog is not cancelable, so the user waits until onPostExecute dismisses it, on
		// success or failure.
		dialog.setCancelable(false);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	/**
	 * The requests send an empty "last_date", so the server answers with all of the city's rows:
	 * onPostExecute replaces the city's stored rows with the answer, and an answer of only the
	 * newer rows would lose the older ones.
	 */
	protected String doInBackground(String... arg0)
	{		
		objICTWebServices = new ICTWebServices(cntxt);		
		
		//Get hospital list from server
		String  url =MyConstants.SERVICE_URL + "GetProviderListsByCity";	
						
		//City id and last date for request param
		JSONObject jObj = new JSONObject();
		try {
			// DefaultCityId keeps the city for the mapped-speciality delete in onPostExecute.
			DefaultCityId = city;
			jObj.put("city_id",city);
			jObj.put("last_date", "");				
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("Value sending","GetProviderListsByCity"+jObj.toString());
		String providerByCityResponse = objICTWebServices.getDetails(jObj.toString(), url);
		// These two fixed strings mark a transport failure. Either one ends the chain with that
		// text, before any parsing and before the later requests.
		if (providerByCityResponse.equals("serverdown")) 
		{
			result2 = "serverdown";
			return result2;
		} 
		else if (providerByCityResponse.equals("Could not establish Connection")) 
		{
			result2 = "Could not establish Connection";
			return result2;
		} 
		else 
		{
			// Parsing fills providerList. Any other result, such as "No Details found" or
			// "JsonFormatError", is returned unchanged and the remaining requests are skipped.
			result2 = getValuefromResponse(providerByCityResponse,2);
			if (!result2.equals("Success")) 
			{
				return result2;
			}
			else
			{
				//Get allspecilaities starts
				String  urlSpecilitites =MyConstants.SERVICE_URL + "GetSpecialityLastdate";
				
				//City id and last date for request param
				JSONObject jspecialityObj = new JSONObject();
				try 
				{					
					jspecialityObj.put("city_id",city);
					jspecialityObj.put("last_date", "");	
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				Log.d("Value sending","GetSpecialityLastdate"+jspecialityObj.toString());
				// This runs only after the provider stage succeeded. If this stage fails,
				// providerList stays filled, but onPostExecute writes nothing because the status
				// is not "Success".
				String specialityResponse = objICTWebServices.getAllSpecialities(jspecialityObj.toString(),urlSpecilitites);
				if (specialityResponse.equals("serverdown")) {
					result3 = "serverdown";
					return result3;
				} 
				else if (specialityResponse.equals("Could not establish Connection")) 
				{
					result3 = "Could not establish Connection";
					return result3;
				} 
				else 
				{
					result3 = getValuefromResponse(specialityResponse,3);
					if (!result3.equals("Success")) 
					{
						return result3;
					}
					else
					{							 
						//Get allspecilaities ends
						
						//Get alldoctors starts
						String  urlDoctors =MyConstants.SERVICE_URL + "GetDoctorLastdate";
						
						//City id and last date for request param
						JSONObject jdoctorObj = new JSONObject();
						try {	
							jdoctorObj.put("city_id",city);	
							jdoctorObj.put("last_date", "");
						} 
						catch (JSONException e) {
							e.printStackTrace();
						}
						Log.d("Value sending","GetDoctorLastdate"+jdoctorObj.toString());
						// The third stage runs only after providers and specialities both parsed
						// with "Success".
						String doctorResponse = objICTWebServices.getAllDoctors(jdoctorObj.toString(),urlDoctors);
						if (doctorResponse.equals("serverdown")) {
							result4 = "serverdown";
							return result4;
						} 
						else if (doctorResponse.equals("Could not establish Connection")) 
						{
							result4 = "Could not establish Connection";
							return result4;
						} 
						else 
						{
							result4 = getValuefromResponse(doctorResponse,4);
							if (!result4.equals("Success")) 
							{
								return result4;
							}
							else
							{
								
								String  urlMappedSpecilitites =MyConstants.SERVICE_URL + "GetAllMappedSpecialitiesByCity";
								
								//City id and last date for request param
								JSONObject jMappedSpecilititesObj = new JSONObject();
								try 
								{
									jMappedSpecilititesObj.put("city_id",city);
									jMappedSpecilititesObj.put("last_date", "");
								} catch (JSONException e) 
								{
									e.printStackTrace();
								}
								Log.d("Value sending","GetAllMappedSpecialitiesByCity"+jMappedSpecilititesObj.toString());
								String mappedSpecilityResponse = objICTWebServices.getMappedSpecialityDetails(jMappedSpecilititesObj.toString(),urlMappedSpecilitites);
								if (mappedSpecilityResponse.equals("serverdown")) {
									// The mapped-speciality stage reuses result2, so the status
									// returned here replaces the provider stage's value.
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
									result2 = getValuefromResponse(mappedSpecilityResponse,5);
									if (!result2.equals("Success")) 
									{
										return result2;
									}
									else
									{
										// This is reached only when all four stages returned
										// "Success"; onPostExecute keys every write on this exact
										// string.
										return "Success";
									}														
								}	
							}													
						}
					}	
				}
			}					
		}					
	}

	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Log.d("GetSpeciality,GetCity..", "Post execute");
		// Any other status, for example "serverdown" or "No Details found", leaves the database
		// and preferences untouched and only closes the dialog.
		if (result.equals("Success")) 
		{	
			Date currentDate = new Date(System.currentTimeMillis());// get the current date						
			System.out.println("here1");              
			objPreferenceSettings = new PreferenceSettings(cntxt);
			System.out.println("here2");
			// Records when this refresh finished, as the Date.toString() text of the current time.
			objPreferenceSettings.savePref("",currentDate.toString());
			System.out.println("here3");
			
			//Insert provider from server
			System.out.println("Provider list size"+providerList+"city="+city);
			// The city's existing rows are removed only when the server sent providers, so an
			// empty answer keeps the previously stored list.
			if(providerList.size()>0)
			{
				System.out.println("Delete all contents from provider list");
				cntxt.getContentResolver().delete(PROVIDER_LIST_CONTENT_URI,"city_id=?", new String[]{city});
			}				
			Cursor providerCursor = cntxt.getContentResolver().query(PROVIDER_LIST_CONTENT_URI,null,"city_id=?",new String[]{city},null);
			providerCursor.moveToFirst();
			
			System.out.println("providerCursor.getCount()>>>>"+providerCursor.getCount());
			
			// The placeholder row with provider_id 0 is added whenever the city has no rows at
			// this point, either just after the delete above or for a city never loaded before. It
			// is inserted ahead of the server rows.
			if(providerCursor.getCount()==0)
			{
				ContentValues values0 = new ContentValues();
				values0.put("provider_id", "0");
				values0.put("provider_name", "Select Hospital");
				values0.put("city_id", city);
				values0.put("created_date", "02-02-2014");					
				cntxt.getContentResolver().insert(PROVIDER_LIST_CONTENT_URI, values0);
			}
			providerCursor.close();
			
			if (providerList.size() > 0) 
			{
				for (int k = 0; k < providerList.size(); k++) 
				{
					HashMap<String, String> provider = providerList.get(k);
					System.out.println("inside db insert provider="+provider.get("provider_name"));
					ContentValues values = new ContentValues();
					values.put("provider_id", provider.get("provider_id"));
					values.put("provider_name", provider.get("provider_name"));
					// city_id is taken from each row's own provider_city_id field rather than from
					// city.
					values.put("city_id", provider.get("provider_city"));
					values.put("created_date", provider.get("created_date"));					
					cntxt.getContentResolver().insert(PROVIDER_LIST_CONTENT_URI, values);					
				}								
			}			
			
			//Insert Specility Object
			if(specialityList.size()>0)
			{
				System.out.println("Delete all contents from specialityList list");
				cntxt.getContentResolver().delete(SPECIALITY_LIST_CONTENT_URI,"city_id=?", new String[]{city});			
			}
			// Speciality rows follow the same rule: a non-empty answer replaces the city's rows,
			// and an empty one keeps them.
			if (specialityList.size() > 0) 
			{
				for (int k = 0; k < specialityList.size(); k++) 
				{
					HashMap<String, String> speciality = specialityList.get(k);
					ContentValues values = new ContentValues();
					values.put("speciality_id",speciality.get("speciality_id"));
					values.put("speciality_name",speciality.get("speciality_name"));					
					values.put("city_id",speciality.get("speciality_city"));
					values.put("provider_id",speciality.get("speciality_provider"));
					values.put("created_date",speciality.get("created_date"));					
					cntxt.getContentResolver().insert(SPECIALITY_LIST_CONTENT_URI, values);						
				}
			}
							
			//Insert Doctor Object
			if(doctorList.size()>0)
			{
				// No selection is given, so doctor rows for all cities are deleted, unlike the
				// per-city deletes of the other tables.
				cntxt.getContentResolver().delete(DOCTOR_CONTENT_URI, null, null);			
			}
			Cursor c2 = cntxt.getContentResolver().query(DOCTOR_CONTENT_URI, null, null, null, null);
			c2.moveToFirst();
			if (doctorList.size() > 0) 
			{
				for (int k = 0; k < doctorList.size(); k++) 
				{
					HashMap<String, String> doctor = doctorList.get(k);
					System.out.println("Doctor name="+doctor.get("doctor_name"));
					ContentValues values = new ContentValues();
					values.put("doctor_id",doctor.get("doctor_id"));
					values.put("doctor_name", doctor.get("doctor_name"));										
					values.put("city_id",doctor.get("doctor_city"));
					values.put("created_date",doctor.get("created_date"));
					cntxt.getContentResolver().insert(DOCTOR_CONTENT_URI, values);
				}
			}
			c2.close();
			
			if(mappedSpecialityList.size()>0)
			{
				System.out.println("Delete all contents from specialityList list");
				// DefaultCityId holds the same value as city, set at the start of doInBackground.
				cntxt.getContentResolver().delete(SPECIALITY_BY_PROVIDER_CONTENT_URI,"city_id=?", new String[]{String.valueOf(DefaultCityId)});			
			}
			if (mappedSpecialityList.size() > 0) 
			{			
				for (int k = 0; k < mappedSpecialityList.size(); k++) 
				{
					
					HashMap<String, String> mappedSpeciality = mappedSpecialityList.get(k);
					System.out.println("ALEX specilaityid="+mappedSpeciality.get("specilityId"));
					ContentValues values = new ContentValues();
					// These keys follow the names getMappedSpecilityListFromJson used
					// (specilityId, providerId, cityId, create_date), which differ from the other
					// lists' keys.
					values.put("speciality_id",mappedSpeciality.get("specilityId"));
					values.put("speciality_id_mapped",mappedSpeciality.get("mapped_speciality_id"));
					values.put("provider_id",mappedSpeciality.get("providerId"));
					values.put("city_id",mappedSpeciality.get("cityId"));
					values.put("created_date",mappedSpeciality.get("create_date"));
					cntxt.getContentResolver().insert(SPECIALITY_BY_PROVIDER_CONTENT_URI, values);
				}
			}			
			// The dialog is dismissed only after every insert has run, so it covers the whole
			// database update.
			if (dialog.isShowing()) 
			{
				dialog.dismiss();		
			}
		} 
		else 
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();				
			}
		}
	}
	
	/**
	 * Parses a response and fills the list selected by "from": 1 city, 2 hospital, 3 speciality, 4
	 * doctor, 5 mapped speciality. On the server's lowercase "success" the parser's own result is
	 * returned ("Success", or "JsonFormatError" for a malformed row); any other result value
	 * becomes "No Details found".
	 */
	private String getValuefromResponse(String response, int from) 
	{
		// A response that is not a JSON object, or one without a result field, throws here and
		// becomes "JsonFormatError".
		JSONObject jsonObject = null;
		try 
		{
			jsonObject = new JSONObject(response);
			String strResult = jsonObject.getString("result");
			if (strResult.equals("success")) 
			{	
				// getJSONArray throws when data is missing or not an array, which also ends up as
				// "JsonFormatError".
				JSONArray jArray = jsonObject.getJSONArray("data");                                         
				switch (from) 
				{
				case 1://City
				{
					result = getCityListFromJson(jArray);
					break;					
				}
				case 2://Hospital
				{
					result = getHospitalListFromJson(jArray);
					break;
				}
				case 3://Specility
				{
					result = getSpecialityListFromJson(jArray);
					break;
				}
				case 4://Doctor
				{
					result = getDoctorListFromJson(jArray);
					break;
				}
				case 5://Mapped Specility
				{
					result = getMappedSpecilityListFromJson(jArray);
					break;
				}				
				}
			} 
			else 
			{
				result = "No Details found";//No data found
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
	 * Each row becomes a map keyed city_id, city_name, city_latitude, city_longitude and
	 * created_date, appended to cityList. An empty array still gives "Success" with nothing added.
	 */
	private String getCityListFromJson(JSONArray jArray) 
	{
		try {
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String, String> city = new HashMap<String,String>();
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
				
				Log.d("@getDataFromJson", latitude + "\n" + longitude + "\n" + strCityName + "\n");
			}
			result = "Success";
		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return result;
	}
	
	/**
	 * A missing key on any row throws JSONException and yields "JsonFormatError". Rows added
	 * before that one stay in providerList, but the failure stops the chain, so they are never
	 * stored.
	 */
	private String getHospitalListFromJson(JSONArray jArray)
	{
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String,String> provider = new HashMap<String,String>();	
				
				JSONObject jObj = jArray.getJSONObject(i);
		
				String providerId = jObj.getString("id");
				String providerName = jObj.getString("provider_name");
				// provider_city_id becomes the row's city, which onPostExecute writes as city_id.
				String providerCity = jObj.getString("provider_city_id");
				String providerCreatedDate = jObj.getString("create_date");
				
				System.out.println("Hospital Name="+providerName);
				
				provider.put("provider_id", providerId);
				provider.put("provider_name", providerName);
				provider.put("provider_city", providerCity);
				provider.put("created_date", providerCreatedDate);
				
				providerList.add(provider);				
			}
			result = "Success";
		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return result;
	}
	
	private String getSpecialityListFromJson(JSONArray jArray)
	{
		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String,String> specility = new HashMap<String,String>();
				JSONObject jObj = jArray.getJSONObject(i);

				String specialityId = jObj.getString("id");
				String specialityName = jObj.getString("name");
				String specialityCity =  jObj.getString("provider_city_id");
				// speciality_provider is read from the same id field as speciality_id, so both
				// hold the same value.
				String specialityProvider =  jObj.getString("id");
				String specialityCreatedDate = jObj.getString("create_date");
				
				System.out.println("specialityName Name="+specialityName);
				
				specility.put("speciality_id", specialityId);
				specility.put("speciality_name", specialityName);
				specility.put("speciality_city", specialityCity);
				specility.put("speciality_provider", specialityProvider);
				specility.put("created_date", specialityCreatedDate);

				// A speciality row needs all of id, name, provider_city_id and create_date, or the
				// whole stage fails with "JsonFormatError".
				specialityList.add(specility);				
			}
			result = "Success";
		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return result;
	} 

	private String getDoctorListFromJson(JSONArray jArray)
	{
		try 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				HashMap<String,String> doctor = new HashMap<String,String>();
				JSONObject jObj = jArray.getJSONObject(i);

				String doctorId = jObj.getString("id");
				// The display name joins the prefix and the name with one space; for example,
				// prefix "Dr" and name "A" give "Dr A".
				String doctorName = jObj.getString("doctor_prefix")+" "+jObj.getString("doctor_name");
				String doctorCreatedDate = jObj.getString("create_date");
				String doctorCity = jObj.getString("provider_city_id");
				
				System.out.println("Feb 8 Doctor Name Name="+doctorName);
				
				doctor.put("doctor_id", doctorId);
				doctor.put("doctor_name", doctorName);
				doctor.put("doctor_city", doctorCity);
				doctor.put("created_date", doctorCreatedDate);

				// Doctor maps carry no provider field; only the id, name, city and date reach the
				// doctor table.
				doctorList.add(doctor);				
			}
			result = "Success";
		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return result;
	}
	
	private String getMappedSpecilityListFromJson(JSONArray jArray)
	{
		// The array length is logged before the loop, so an empty array logs zero and still gives
		// "Success".
		System.out.println("may 19 speciality Name="+jArray.length());
		try 
		{
			for (int v = 0; v < jArray.length(); v++) 
			{
				HashMap<String,String> mappedSpeciality = new HashMap<String,String>();
				JSONObject jObj = jArray.getJSONObject(v);				

				String specialityId = jObj.getString("id");
				String mappedId = jObj.getString("mapped_speciality_id");
				String providerId = jObj.getString("provider_id");
				// Unlike the other parsers, the city comes from a field named city_id, and the
				// row's provider from provider_id.
				String cityId = jObj.getString("city_id");
				String createdDate = jObj.getString("create_date");
				
				System.out.println("may 19 speciality Name="+specialityId);
				
				mappedSpeciality.put("specilityId", specialityId);
				mappedSpeciality.put("mapped_speciality_id",mappedId);
				mappedSpeciality.put("providerId", providerId);				
				mappedSpeciality.put("cityId", cityId);
				mappedSpeciality.put("create_date", createdDate);
				
				// Each map uses camel-case keys, which onPostExecute reads back under exactly
				// these names; renaming one side drops that column's value.
				mappedSpecialityList.add(mappedSpeciality);				
			}
			result = "Success";
		} catch (JSONException e) {
			System.out.println("may 19 exception");
			result = "JsonFormatError";
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return result;
	} 
}
