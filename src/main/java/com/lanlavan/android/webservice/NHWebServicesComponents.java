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

public class NHWebServicesComponents {
	public static final int GET_TASK = 0;
	public static final int POST_TASK = 1;
	private static final String TAG = "WebServiceTask";

	// connection timeout, in milliseconds (waiting to connect)
	private static final int CONN_TIMEOUT = 3000;

	// socket timeout, in milliseconds (waiting for data)
	private static final int SOCKET_TIMEOUT = 5000;

	private int taskType = POST_TASK;
	private Context mContext = null;

	public NHWebServicesComponents(int taskType, Context mContext) {
		this.taskType = taskType;
		this.mContext = mContext;
	}

	/* Reads the whole stream into a string */
	public String inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		// Return full string
		return total.toString();
	}

	/* Http Get / Post Response Call using HTTP Client */
	public HttpResponse doResponse(String url) {

		// Use our connection and data timeouts as parameters for our
		// DefaultHttpClient
		HttpClient httpclient = new DefaultHttpClient(getHttpParams());

		HttpResponse response = null;

		try {

			switch (taskType) {

			case GET_TASK:
				try {
					HttpGet httpget = new HttpGet(url);
				

					response = httpclient.execute(httpget);
					
				} catch (Exception pe) {

				}
				break;
			case POST_TASK:

				System.out.println("Calling POST \n");

				try {
					HttpPost httppost = new HttpPost(url);
					System.out.println("Calling POST \n" + url);
					System.out.println("Calling POST \n" + httppost);
					response = httpclient.execute(httppost);

				} catch (Exception pe) {
					System.out.println(" POST exception\n");
					response=null;
				}

				System.out.println("After Execute \n");
				break;

			}

		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}

		return response;
	}

	HttpParams getHttpParams() {

		HttpParams htpp = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(htpp, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(htpp, SOCKET_TIMEOUT);

		return htpp;
	}

}
