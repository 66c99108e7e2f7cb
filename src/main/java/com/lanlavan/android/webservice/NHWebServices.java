/*
 * Sends JSON POST requests to the remote service and returns each response body as a string. Every
 * method builds its own HttpClient with 10-second connect and read timeouts, posts to a URL built
 * from MyConstants.SERVICE_URL or given by the caller, and reads the body through
 * NHWebServicesComponents.inputStreamToString. Failures come back as strings rather than
 * exceptions. Callers must handle null (the body could not be read), "serverdown" (a
 * NullPointerException) and "Could not establish Connection" (any other exception) next to real
 * data.
 */
package com.lanlavan.android.webservice;

import com.lanlavan.android.utility.MyConstants;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;

public class NHWebServices {

	/**
	 * Only handed on to NHWebServicesComponents; no method here reads it otherwise.
	 */
	Context mContext = null;

	public NHWebServices(Context mContext) {
		this.mContext = mContext;
	}

	/* Hospital Details */
	public String getHospitalDetails(String entityData) {
		// A new client per call means no connection reuse; both timeouts are 10000 ms, so a
		// stalled server blocks the caller for up to about 10 s per phase.
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); // Timeout
																					// Limit
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		HttpResponse response;
		String result = null;

		try {
			HttpPost post = new HttpPost(
					MyConstants.SERVICE_URL + "GetProviderDetails");
			// The JSON type is set both on the request header and on the entity below.
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(entityData);

			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			post.setEntity(se);
			// Blocks until the server answers or a timeout fires; timeout exceptions thrown here
			// skip the inner handlers and land in the generic catch below.
			response = httpClient.execute(post);
			/* Checking response */
			if (response != null) {
				InputStream in;
				try {

					// Only inputStreamToString is used, so the task type passed here has no effect
					// on this read.
					NHWebServicesComponents BWSC = new NHWebServicesComponents(
							NHWebServicesComponents.POST_TASK, mContext);
					in = response.getEntity().getContent(); // Get the data in
															// the entity
					result = BWSC.inputStreamToString(in);

					// The tag concatenates the response object's toString, so it differs from call
					// to call.
					Log.v("@WebSErvice:" + response, "HospitalDetails"
							+ result);

				} catch (IllegalStateException e) {
					// body could not be read; result stays null
				} catch (IOException e) {
					// body could not be read; result stays null
				}

			}

		} catch (NullPointerException e) {

			// A null entity makes getEntity().getContent() throw a NullPointerException, which the
			// inner catches do not handle, so it ends up here.
			Log.e("Error", "Result value is null");
			result = "serverdown";

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			// Also covers an encoding error from the StringEntity constructor, since it is thrown
			// before the inner try.
			result = "Could not establish Connection";

		}
		Log.v("@WebSErvice:", "HospitalDetails" + result);
		// Either the body text, null, or one of the two sentinel strings above.
		return result;
	}

	/**
	 * Same flow as getHospitalDetails, but posts to the GetSpecialityId endpoint.
	 */
	public String getSpecialityDetails(String entityData) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); // Timeout
																					// Limit
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		HttpResponse response;
		String result = null;

		try {
			HttpPost post = new HttpPost(
					MyConstants.SERVICE_URL + "GetSpecialityId");
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(entityData);

			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			post.setEntity(se);
			response = httpClient.execute(post);
			/* Checking response */
			if (response != null) {
				InputStream in;
				try {

					NHWebServicesComponents BWSC = new NHWebServicesComponents(
							NHWebServicesComponents.POST_TASK, mContext);
					in = response.getEntity().getContent(); // Get the data in
															// the entity
					result = BWSC.inputStreamToString(in);

					Log.v("@WebSErvice:" + response, "GetSpecialityId"
							+ result);

				} catch (IllegalStateException e) {
					// body could not be read; result stays null
				} catch (IOException e) {
					// body could not be read; result stays null
				}

			}

		} catch (NullPointerException e) {

			Log.e("Error", "Result value is null");
			result = "serverdown";

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";

		}
		// The label still reads "HospitalDetails", so log lines from both methods look alike.
		Log.v("@WebSErvice:", "HospitalDetails" + result);
		return result;
	}

	/* Posts the JSON body to the given URL */
	public String getDetails(String entityData, String url) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); // Timeout
																					// Limit
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		HttpResponse response;
		String result = null;

		try {

			// The url is used exactly as given, with no SERVICE_URL prefix, so callers pass the
			// full address.
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(entityData);

			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			post.setEntity(se);
			response = httpClient.execute(post);
			// Logged before the null check, so a null response prints as "null".
			Log.v("@WebSErvice:" + response, "Result0" + response);
			/* Checking response */
			if (response != null) {
				InputStream in;
				try {

					NHWebServicesComponents BWSC = new NHWebServicesComponents(
							NHWebServicesComponents.POST_TASK, mContext);
					in = response.getEntity().getContent(); // Get the data in
															// the entity
					result = BWSC.inputStreamToString(in);

					Log.v("@WebSErvice:" + response, "Result1" + result);

				} catch (IllegalStateException e) {
					// body could not be read; result stays null
				} catch (IOException e) {
					// body could not be read; result stays null
				}

			}

		} catch (NullPointerException e) {

			Log.e("Error", "Result value is null");
			result = "serverdown";

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";

		}

		// Unlike the other methods, there is no final log of the result here.
		return result;
	}

	/**
	 * Takes no input; the request carries no entity, so the POST body is empty.
	 */
	public String getLocations() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); // Timeout
																					// Limit
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		HttpResponse response;
		String result = null;

		try {

			HttpPost post = new HttpPost(
					MyConstants.SERVICE_URL + "GetCity");
			// The JSON Content-Type is declared even though no body is attached.
			post.setHeader("Content-Type", "application/json");

			response = httpClient.execute(post);
			/* Checking response */
			if (response != null) {
				InputStream in;
				try {

					NHWebServicesComponents BWSC = new NHWebServicesComponents(
							NHWebServicesComponents.POST_TASK, mContext);
					in = response.getEntity().getContent(); // Get the data in
															// the entity
					result = BWSC.inputStreamToString(in);

					Log.v("@WebSErvice:" + response, "Result" + result);

				} catch (IllegalStateException e) {
					// body could not be read; result stays null
				} catch (IOException e) {
					// body could not be read; result stays null
				}

			}

		} catch (NullPointerException e) {

			Log.e("Error", "Result value is null");
			result = "serverdown";

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";

		}
		Log.v("@WebSErvice:", "REsult" + result);
		return result;
	}

}
