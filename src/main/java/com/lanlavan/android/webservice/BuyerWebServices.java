/*
 * Sends JSON requests to backend endpoints by HTTP POST and returns the response body as a string,
 * or a status string when the call fails. Each method builds its own DefaultHttpClient with
 * 10-second connect and read timeouts. It then posts to a URL formed from MyConstants.SERVICE_URL
 * or supplied by the caller, and passes the response stream to
 * BuyerWebServicesComponents.inputStreamToString to read it. A caller can get back the body text,
 * null, "serverdown" when a NullPointerException escapes, or "Could not establish Connection" for
 * any other exception. The Context given to the constructor is only handed on to that helper.
 */
package com.lanlavan.android.webservice;

import com.lanlavan.android.utility.MyConstants;
import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;

public class BuyerWebServices  {
	
	/**
	 * Kept only to pass to each BuyerWebServicesComponents helper; nothing in this class reads it
	 * otherwise.
	 */
	Context mContext;
	
	public BuyerWebServices(Context context){
		mContext=context;
		
	}
	
	public  String getHospitalDetails(String jsoninput){
		
		HttpClient client;
		
		client = new DefaultHttpClient(); 
		// A 10000 ms limit for connecting and for waiting on data; hitting either limit lands in
		// the generic catch below and returns the connection error text.
		HttpConnectionParams.setConnectionTimeout(client.getParams(),	10000);	
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpResponse response;
		String result = null;
		try {
			// The operation name is appended directly to MyConstants.SERVICE_URL, with no
			// separator added here.
			HttpPost post = new HttpPost(MyConstants.SERVICE_URL + "GetHospitalDetails");
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(jsoninput);
			// Content-Type is set on both the request and the entity, so the JSON type is sent
			// whichever one the client uses.
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			post.setEntity(se);
			response = client.execute(post);

			
				// A null response gives a null result, which callers can tell apart from the two
				// error strings.
				if (response == null) {
					 result = null;
				} else {
					try {
						
						// POST_TASK only matters to the helper's doResponse; here only its stream
						// reader is used, so the task type has no effect.
						BuyerWebServicesComponents BWSC = new BuyerWebServicesComponents(BuyerWebServicesComponents.POST_TASK, mContext);
						 // A response without an entity makes getEntity() return null, and the
						 // resulting NullPointerException is not caught by the inner handlers. It
						 // reaches the outer catch, so the result becomes "serverdown". An
						 // IllegalStateException or IOException caught here leaves the result
						 // null.
						 result = BWSC.inputStreamToString(response.getEntity().getContent());
						Log.v("@WebSErvice:" + response, "HospitalDetails"+ result);

					} catch (IllegalStateException e) {

					} catch (IOException e) {

					}
				}
				
		
		} catch (NullPointerException e) {
			Log.e("Error", "Result value is null");
			// This marker string is returned in place of a body, so callers must compare against
			// it.
			result="serverdown";

		}catch(Exception e){
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			// Covers timeouts, unknown hosts and refused connections alike, with no way for the
			// caller to tell them apart.
			result="Could not establish Connection";

		}
		Log.v("@WebSErvice:","HospitalDetails"+ result);
		return result;
	}
	

	
	/**
	 * Same flow as getHospitalDetails against the GetSpecialityId operation; the log lines reuse
	 * the HospitalDetails label.
	 */
	public  String getSpecialityDetails(String jsoninput){
		
		HttpClient client;
		
		client = new DefaultHttpClient(); 
		HttpConnectionParams.setConnectionTimeout(client.getParams(),	10000);	
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpResponse response;
		String result = null;
		try {
			HttpPost post = new HttpPost(MyConstants.SERVICE_URL + "GetSpecialityId");
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(jsoninput);
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			post.setEntity(se);
			response = client.execute(post);

			
				if (response == null) {
					 result = null;
				} else {
					try {
						
						BuyerWebServicesComponents BWSC = new BuyerWebServicesComponents(BuyerWebServicesComponents.POST_TASK, mContext);
						 result = BWSC.inputStreamToString(response.getEntity().getContent());
						Log.v("@WebSErvice:" + response, "HospitalDetails"+ result);

					} catch (IllegalStateException e) {

					} catch (IOException e) {

					}
				}
				
		
		} catch (NullPointerException e) {
			Log.e("Error", "Result value is null");
			result="serverdown";

		}catch(Exception e){
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result="Could not establish Connection";

		}
		Log.v("@WebSErvice:","HospitalDetails"+ result);
		return result;
	}
	
	
	/**
	 * The caller supplies the full URL rather than an operation name; the results and error
	 * strings are the same as in the other methods.
	 */
	public String getDetails(String jsoninput,String urlLink){
		
		HttpClient client;
		
		client = new DefaultHttpClient(); 
		HttpConnectionParams.setConnectionTimeout(client.getParams(),	10000);	
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpResponse response;
		String result = null;
		try {
			HttpPost post = new HttpPost(urlLink);
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(jsoninput);
			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			post.setEntity(se);
			response = client.execute(post);

			
				if (response == null) {
					 result = null;
				} else {
					try {
						
						BuyerWebServicesComponents BWSC = new BuyerWebServicesComponents(BuyerWebServicesComponents.POST_TASK, mContext);
						 result = BWSC.inputStreamToString(response.getEntity().getContent());
						Log.v("@WebSErvice:" + response, "Result"+ result);

					} catch (IllegalStateException e) {

					} catch (IOException e) {

					}
				}
				
		
		} catch (NullPointerException e) {
			Log.e("Error", "Result value is null");
			result="serverdown";

		}catch(Exception e){
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result="Could not establish Connection";

		}
		return result;
	}
	
	
	/**
	 * Posts to the GetCity operation without a request body and returns the same set of results as
	 * the other methods.
	 */
	public String getLocations(){
		
		HttpClient client;
		
		client = new DefaultHttpClient(); 
		HttpConnectionParams.setConnectionTimeout(client.getParams(),	10000);	
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpResponse response;
		String result = null;
		try {
			HttpPost post = new HttpPost(MyConstants.SERVICE_URL + "GetCity");
			post.setHeader("Content-Type", "application/json");
			// No entity is attached, so the request carries only the JSON content-type header.
			response = client.execute(post);

			
				if (response == null) {
					 result = null;
				} else {
					try {
						
						BuyerWebServicesComponents BWSC = new BuyerWebServicesComponents(BuyerWebServicesComponents.POST_TASK, mContext);
						 result = BWSC.inputStreamToString(response.getEntity().getContent());
						Log.v("@WebSErvice:" + response, "Result"+ result);

					} catch (IllegalStateException e) {

					} catch (IOException e) {

					}
				}
				
		
		} catch (NullPointerException e) {
			Log.e("Error", "Result value is null");
			result="serverdown";

		}catch(Exception e){
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result="Could not establish Connection";

		}
		Log.v("@WebSErvice:","REsult"+ result);
		return result;
	}

}
