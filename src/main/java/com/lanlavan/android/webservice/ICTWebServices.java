/*
 * Sends JSON request bodies to a web service by HTTP POST and hands each reply body back as a
 * String, with one public method per server call. Every method runs the same steps on its own new
 * DefaultHttpClient with 10 second connect and read timeouts. It wraps the caller's JSON text in a
 * StringEntity, executes the POST synchronously, then passes the response stream to
 * ICTWebServicesComponents.inputStreamToString. The first two methods build their URL from
 * MyConstants.SERVICE_URL plus a fixed path, and the rest post to the full URL the caller passes.
 * Failures come back as the strings "serverdown" or "Could not establish Connection", or as null,
 * rather than as thrown exceptions, and a reply with an error status is returned as body text like
 * any other.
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

/**
 * Calls share nothing mutable: each method builds its own client, request and reader, and mContext
 * is only read after construction.
 */
public class ICTWebServices {
	/**
	 * Handed to every ICTWebServicesComponents made to read a reply; it is not otherwise used
	 * here.
	 */
	Context mContext;

	public ICTWebServices(Context context) {
		mContext = context;
	}

	/**
	 * Posts toBeSend to SERVICE_URL + "GetHospitalDetails" and returns what came back, blocking
	 * the calling thread meanwhile. There are four outcomes: the body text ("" if the body is
	 * empty), null if reading the body throws IllegalStateException or IOException, "serverdown"
	 * if a NullPointerException escapes, or "Could not establish Connection" for any other
	 * exception.
	 */
	public String getHospitalDetails(final String toBeSend) {
		// A fresh client per call, so timeouts and connections never carry over between requests.
		HttpClient httpclient = new DefaultHttpClient();
		// Connect timeout of 10000 ms: if no connection is made within 10 s, execute throws and
		// the generic catch below returns "Could not establish Connection".
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		// Read timeout of 10000 ms applies to each wait for data; a timeout while the headers
		// arrive goes to the generic catch, while one during the body read is swallowed by
		// inputStreamToString and leaves a truncated result.
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			// Plain string concatenation, so any separator between the base address and the path
			// has to be part of SERVICE_URL.
			HttpPost httppost = new HttpPost(
					MyConstants.SERVICE_URL + "GetHospitalDetails");
			httppost.setHeader("Content-Type", "application/json");

			// No charset is given, so the library default encodes toBeSend; the text is sent
			// verbatim with no JSON checking.
			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			// Synchronous and outside the inner try, so connection errors go to the outer
			// handlers. The status code is never inspected: an error reply's body is returned like
			// a successful one.
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				// Handles only failures while reading the body, leaving result null. A reply with
				// no entity makes getEntity() return null; that NullPointerException passes this
				// try and ends as "serverdown".
				try {
					// POST_TASK does not affect inputStreamToString; the instance is used only for
					// reading.
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					// Lines are joined without breaks, e.g. a two-line reply {"a":1, and "b":2}
					// becomes {"a":1,"b":2}; an empty body gives "".
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "HospitalDetails" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
				}
			}
		} catch (NullPointerException e) {
			// Any NullPointerException inside the try lands here, whether or not the server was
			// reached.
			Log.e("Error", "Result value is null");
			result = "serverdown";
		} catch (Exception e) {
			// Every other exception, such as an unknown host or a connect timeout, is mapped to
			// this one string.
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";
		}
		// Logged after the catch blocks, so the failure strings appear in the log too.
		Log.v("@WebSErvice:", "HospitalDetails" + result);
		return result;
	}
	
	/**
	 * Same sequence and result values as getHospitalDetails, posting to SERVICE_URL +
	 * "GetSpecialityId".
	 */
	public String getSpecialityDetails(final String toBeSend) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(
					MyConstants.SERVICE_URL + "GetSpecialityId");
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			// As above, a timeout here returns "Could not establish Connection" rather than null.
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "HospitalDetails" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
				}
			}
		} catch (NullPointerException e) {
			Log.e("Error", "Result value is null");
			// The caller must compare against this exact string to detect the case.
			result = "serverdown";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";
		}
		Log.v("@WebSErvice:", "HospitalDetails" + result);
		return result;
	}
	
	/**
	 * Generic form of the same POST: urlLink is the full endpoint address, used as given with no
	 * base prepended, and unlike the first two methods the final result is not logged. Returns the
	 * body text, null on a body read failure, or one of the two failure strings.
	 */
	public String getDetails(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			// The URL string is parsed here: a malformed urlLink throws IllegalArgumentException
			// and returns "Could not establish Connection", while a null urlLink throws
			// NullPointerException and returns "serverdown" without any network traffic.
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					// The body text is returned unparsed; interpreting it is left to the caller.
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	/**
	 * Same request and result handling as getDetails; only the caller's URL and JSON decide what
	 * the server does.
	 */
	public String getFilterResult(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			// Can block for up to 10 s to connect and then up to 10 s per wait for response data.
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	/**
	 * Same steps as getDetails. An empty toBeSend still sends a POST, with a zero-length body.
	 */
	public String getSpecialityByCity(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	/**
	 * Same steps as getDetails. With no status check, a rejected request shows up only through
	 * what the server writes in the body.
	 */
	public String sendAppointmentDetails(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
				}
			}
		} catch (NullPointerException e) {
			Log.e("Error", "Result value is null");
			// Also reached if the server answers with no body entity, so "serverdown" does not by
			// itself mean the server was unreachable.
			result = "serverdown";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";
		}
		return result;
	}
	
	
	/**
	 * Same steps as getDetails. Because the body is read line by line into a String, the reply
	 * must be text; raw binary data would not survive intact.
	 */
	public String getBannerImages(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	
	/**
	 * Same steps as getDetails. Each call opens its own client, so concurrent calls from several
	 * threads do not share connection state.
	 */
	public String getHospitalByCity(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	
	/**
	 * Same steps as getDetails. A read timeout while the body streams is caught inside
	 * inputStreamToString, so the result can be a truncated body instead of a failure string.
	 */
	public String getSpecialityByHospital(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	/**
	 * Same steps as getDetails; toBeSend must already be the complete JSON request text, since
	 * nothing here builds or escapes it.
	 */
	public String getMyHealthReport(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}


	//get location details
	public String getLocation(final String toBeSend, final String urlLink) {
		// Same steps as getDetails, returning the reply text, null, or one of the failure strings.
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			// Runs on the calling thread and blocks it until the reply headers arrive or a timeout
			// fires.
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	
	//get all speciality
	public String getAllSpecialities(final String toBeSend, final String urlLink) {
		// Same steps as getDetails; even a request with no parameters needs a non-null toBeSend,
		// since a null one is rejected by StringEntity and returns "Could not establish
		// Connection".
		HttpClient httpclient = new DefaultHttpClient(); 
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	
	//get all Doctors
		public String getAllDoctors(final String toBeSend, final String urlLink) {
			// Same steps as getDetails, with the same four kinds of result.
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
			String result = null;
			try {
				HttpPost httppost = new HttpPost(urlLink);
				httppost.setHeader("Content-Type", "application/json");

				StringEntity se = new StringEntity(toBeSend);
				se.setContentType(new BasicHeader("Content-Type",
						"application/json"));
				httppost.setEntity(se);
				HttpResponse responce = httpclient.execute(httppost);
				if (responce == null)
					result = null;
				else {

					try {
						ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
						
						result = IWSC.inputStreamToString(responce.getEntity().getContent());
						Log.v("@WebSErvice:" + responce, "Result" + result);

					} catch (final IllegalStateException e) {
					} catch (final IOException e) {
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
			return result;
		}
		
		
//set Registration ID senddata to Server		
	public String setGCMRegistration(final String toBeSend, final String urlLink) {
		// Same steps as getDetails; the returned text is the server's reply, and deciding whether
		// registration succeeded is left to the caller.
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	
//getDoctorByCity
	public String getDoctorByCity(final String toBeSend, final String urlLink) {
		// Same steps as getDetails; urlLink must be an absolute URL with scheme and host, since no
		// base is added and a relative one fails at execute with "Could not establish Connection".
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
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
		return result;
	}
	
	
	
	/**
	 * Same steps as getDetails. The result is null only when reading the body throws; an empty
	 * reply gives an empty string.
	 */
	public String getMappedSpecialityDetails(final String toBeSend, final String urlLink) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
		String result = null;
		try {
			HttpPost httppost = new HttpPost(urlLink);
			httppost.setHeader("Content-Type", "application/json");

			StringEntity se = new StringEntity(toBeSend);
			se.setContentType(new BasicHeader("Content-Type",
					"application/json"));
			httppost.setEntity(se);
			HttpResponse responce = httpclient.execute(httppost);
			if (responce == null)
				result = null;
			else {

				try {
					ICTWebServicesComponents IWSC = new ICTWebServicesComponents(ICTWebServicesComponents.POST_TASK, mContext);
					
					result = IWSC.inputStreamToString(responce.getEntity().getContent());
					Log.v("@WebSErvice:" + responce, "Result" + result);

				} catch (final IllegalStateException e) {
				} catch (final IOException e) {
				}
			}
		} catch (NullPointerException e) {
			// Every method in the class returns these same two strings for the same kinds of
			// failure.
			Log.e("Error", "Result value is null");
			result = "serverdown";
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Cannot Estabilish Connection");
			result = "Could not establish Connection";
		}
		return result;
	}
	
	

}
