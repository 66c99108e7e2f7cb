/*
 * Reads an HTTP response stream into one String, and can also send a GET or POST with no body
 * using shorter timeouts of 3 s to connect and 5 s per read. The taskType given to the constructor
 * picks which request doResponse sends, while inputStreamToString ignores it. Errors are mostly
 * logged or swallowed and reported as null or partial text.
 */
package com.lanlavan.android.webservice;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Helpers for reading HTTP responses and issuing simple GET/POST requests
 *
 */
public class ICTWebServicesComponents  {
	private static final int CONN_TIMEOUT = 3000;
	private static final int SOCKET_TIMEOUT = 5000;
	public static final int GET_TASK = 0;
	public static final int POST_TASK = 1;
	private static final String TAG = "WebServiceTask";

	/**
	 * Any value other than GET_TASK or POST_TASK makes doResponse send nothing and return null.
	 */
	private int taskType = POST_TASK;
	private Context mContext = null;
	
	public ICTWebServicesComponents( int taskType, Context mContext) {
		this.taskType = taskType;
		this.mContext = mContext;
	}

	/**
	 * Lines are appended without separators, and on an IOException whatever was read so far is
	 * returned, so a read timeout yields truncated text rather than an error.
	 */
	public String inputStreamToString(final InputStream is) {
		String line = "";
		final StringBuilder total = new StringBuilder();

		final BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (final IOException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}

		// Return full response
		return total.toString();

	}

	/**
	 * Failures of either request come back as null, and no status check is made.
	 */
	public HttpResponse doResponse(final String url) {

		// Use our connection and data timeouts as parameters for our
		// DefaultHttpClient
		final HttpClient httpclient = new DefaultHttpClient(getHttpParams());
		HttpResponse response = null;
		try {
			switch (taskType) {

			case GET_TASK:
				try {
					final HttpGet httpget = new HttpGet(url);
					
					response = httpclient.execute(httpget);
				} catch (Exception e) {
					response = null;
				}

				break;
			case POST_TASK:
				System.out.println("Calling POST \n");
				try {
					// This POST carries no entity; only the URL is sent.
					final HttpPost httppost = new HttpPost(url);
					System.out.println("Calling POST \n" + url);
					System.out.println("Calling POST \n" + httppost);

					response = httpclient.execute(httppost);
				} catch (Exception e) {
					System.out.println(" POST exception\n");	response = null;
				}
				System.out.println("After Execute \n");

				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}

		return response;

	}

	// Set up our connection and socket timeouts
	HttpParams getHttpParams() {
		final HttpParams htpp = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(htpp, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(htpp, SOCKET_TIMEOUT);

		return htpp;
	}

}
