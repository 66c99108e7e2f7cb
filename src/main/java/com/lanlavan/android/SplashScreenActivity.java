/*
 * Startup screen that sends the user to InternetManager when offline. When online it registers
 * with GCM and, if a stored MRN and a registration id exist, reports them to the server. It then
 * checks the banner rows in the content provider against the image files in the external-storage
 * ICT folder and, when they disagree, clears them and fetches a fresh banner list and its images.
 * MainActivity is opened either after a two-second delay or from DownloadBanner.onPostExecute, and
 * webServiceCallCheck decides which. The background tasks pass data through shared fields: result,
 * bannerList, the two name and path arrays, and bmp.
 */
package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gcm.GCMRegistrar;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.utility.ImageDownloader;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

	/**
	 * Shared status string written by getValuefromResponse, getBannerFromJson and both network
	 * tasks on their worker threads; each method returns whatever value it holds at that moment.
	 */
	String result;
	/**
	 * Newest created_date found in the banner table, sent as last_date to GetBanner. It is reset
	 * to empty whenever the table is cleared, so the request then carries an empty last_date.
	 */
	String imageLatestCreatedDate = "";

	ProgressDialog dialog2;
	ArrayList<HashMap<String, String>> bannerList = new ArrayList<HashMap<String, String>>();
	ICTWebServices objICTWebServices;
	/**
	 * 1 means DownloadBanner was started and its onPostExecute will open MainActivity; 0 means
	 * onCreate schedules the delayed launch itself, so MainActivity is started from only one
	 * place.
	 */
	int webServiceCallCheck = 0;
	ProgressDialog dialog;
	private String regId = "";
	/**
	 * Holds the connectivity result taken once at the start of onCreate.
	 */
	public static boolean iNetStatus = false;
	private String registrationStatus = "Not yet registered";

	private static final String TAG = "MainActivity";

	/**
	 * Copies the "gcm" extra of each broadcast matching gcmFilter into broadcastMessage; it is
	 * registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver gcmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			broadcastMessage = intent.getExtras().getString("gcm");

		}
	};
	private String broadcastMessage = "No broadcast message";
	static final String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
	String android_id = "";
	String mrnNo = "";
	/**
	 * Parallel arrays filled in DownloadBanner.onPostExecute: index i of bannerPathStr is the
	 * download URL for the file saved under bannerNameStr[i].
	 */
	String[] bannerNameStr, bannerPathStr;
	/**
	 * Last downloaded bitmap, passed to saveImageToSD through this field rather than as a
	 * parameter, so the images are downloaded and saved one at a time.
	 */
	Bitmap bmp;
	File folder, f;
	FileOutputStream fos;
	File[] files;
	PreferenceSettings objPreferenceSettings;
	IntentFilter gcmFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		setContentView(R.layout.activity_splash_screen);

		Internetchecker icObj = new Internetchecker(getApplicationContext());
		iNetStatus = icObj.isInternetOn();
		Intent intent = new Intent();

		if (!icObj.isInternetOn()) {

			intent.setClass(this, InternetManager.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			onDestroy();

		}

		else {
			objICTWebServices = new ICTWebServices(this);
			objPreferenceSettings = new PreferenceSettings(
					getApplicationContext());

			gcmFilter = new IntentFilter();
			gcmFilter.addAction("GCM_RECEIVED_ACTION");

			// Must run before the check below because it fills regId; with an empty regId the
			// server registration is skipped.
			registerClient();
			mrnNo = objPreferenceSettings.showDetails("MRN_number",
					getApplicationContext());

			System.out.println("mrnNo=" + mrnNo);
			if (mrnNo != null) {
				if (!regId.equals("")) {
					android_id = Settings.Secure.getString(getApplicationContext()
							.getContentResolver(), Settings.Secure.ANDROID_ID);
					new GCMRegistration().execute();
				}
			}

			// If the ICT folder cannot be created, success stays false: the banner table is wiped,
			// no download starts and the delayed launch still runs.
			folder = new File(Environment.getExternalStorageDirectory()
					+ "/ICT");
			boolean success = true;
			if (!folder.exists()) {
				success = folder.mkdir();
			}
			if (success) {
				Cursor bannerImgCursor = getApplicationContext()
						.getContentResolver().query(DataBaseConstants.BANNER_CONTENT_URI, null,
								null, null, " created_date DESC limit 1");
				if (bannerImgCursor.getCount() > 0) {
					bannerImgCursor.moveToFirst();
					System.out.println("image is there in DB=");
					while (!bannerImgCursor.isAfterLast()) {

						imageLatestCreatedDate = bannerImgCursor
								.getString(bannerImgCursor
										.getColumnIndex("created_date"));
						System.out
								.println("Last date"
										+ bannerImgCursor
												.getString(bannerImgCursor
														.getColumnIndex("created_date")));
						bannerImgCursor.moveToNext();
					}
					bannerImgCursor.close();

					// If image is in DB but not in SD Card
					f = new File(Environment.getExternalStorageDirectory()
							+ "/ICT");
					files = f.listFiles();

					if (files.length > 0) {

						Cursor bannerImgCursorAllData = getApplicationContext()
								.getContentResolver()
								.query(DataBaseConstants.BANNER_CONTENT_URI, null, null, null,
										" created_date DESC");

						// The cache counts as complete only when both the table and the folder
						// hold at least four entries. For example, 4 rows and 3 files empty the
						// table, clear the date and refetch every banner.
						if ((bannerImgCursorAllData.getCount() >= 4)
								&& (files.length >= 4)) {

						} else {
							imageLatestCreatedDate = "";
							getApplicationContext().getContentResolver().delete(
									DataBaseConstants.BANNER_CONTENT_URI, null, null);
							System.out.println("IMAGE IN SD CARD IS DELETED");
							// Set before the connectivity check and reset to 0 when offline, so
							// the timed launch still happens.
							webServiceCallCheck = 1;
							if (icObj.isInternetOn()) {
								new DownloadBanner().execute();
							} else {
								webServiceCallCheck = 0;
							}
						}

						bannerImgCursorAllData.close();

					}

					else {
						getApplicationContext().getContentResolver().delete(
								DataBaseConstants.BANNER_CONTENT_URI, null, null);
						imageLatestCreatedDate = "";
						webServiceCallCheck = 1;
						if (icObj.isInternetOn()) {
							new DownloadBanner().execute();
						} else {
							webServiceCallCheck = 0;
						}
					}

				} else {
					System.out.println("image is not there in DB=");
					bannerImgCursor.close();

					f = new File(Environment.getExternalStorageDirectory()
							+ "/ICT");
					files = f.listFiles();

					// The table is empty but files remain, so every file in the folder is deleted
					// and both start empty before the full download.
					if (files.length > 0) {
						System.out.println("image is there in folder=");
						String[] children = folder.list();
						for (int i = 0; i < children.length; i++) {
							new File(folder, children[i]).delete();
						}
					}
					imageLatestCreatedDate = "";
					webServiceCallCheck = 1;
					if (icObj.isInternetOn()) {
						new DownloadBanner().execute();
					} else {
						webServiceCallCheck = 0;
					}
				}

			} else {
				getApplicationContext().getContentResolver().delete(
						DataBaseConstants.BANNER_CONTENT_URI, null, null);
			}
			System.out.println("webServiceCallCheck=" + webServiceCallCheck);
			// No banner download is running, so MainActivity is opened here after 2 seconds and
			// the splash screen is finished.
			if (webServiceCallCheck == 0) {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					

					public void run() {
						finish();
						Intent intent = new Intent(SplashScreenActivity.this,
								MainActivity.class);

						startActivity(intent);

					}
				}, 2000); // 2000 means 2000 milliseconds

			}

		}

	}

	/**
	 * Fills regId from GCMRegistrar, registering first when no id is stored yet. Any exception
	 * from the GCM checks is caught and its message is kept as registrationStatus, which leaves
	 * regId as it was. If regId is still empty afterwards, onCreate skips GCMRegistration.
	 */
	public void registerClient() {
		// Make sure the device has the proper dependencies.
		try {
			GCMRegistrar.checkDevice(this);
			// Make sure the manifest was properly set - comment out this line
			// while developing the app, then uncomment it when it's ready.
			GCMRegistrar.checkManifest(this);

			regId = GCMRegistrar.getRegistrationId(this);

			if (regId.equals("")) {
				// Automatically registers application on startup.
				registrationStatus = "Registering...";
				GCMRegistrar.register(this, PROJECT_ID);

				this.regId = GCMRegistrar.getRegistrationId(this);
				registrationStatus = "Registration Acquired";
				sendRegistrationToServer();

			} else {
				// Device is already registered on GCM.
				registrationStatus = "Already registered";
			}
		} catch (Exception e) {
			e.printStackTrace();
			registrationStatus = e.getMessage();
		}

		Log.d(TAG, registrationStatus);
		System.out.println("regId=" + regId);
		if (regId.equals("")) {
		}

		Log.d(TAG, regId);

		Log.v("REG ID", regId);
	}

	private void sendRegistrationToServer() {

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the transient broadcast message if the activity
		// is recreated
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the last broadcast across activity recreation; it is read back in
		// onRestoreInstanceState.
		savedInstanceState.putString("BroadcastMessage", broadcastMessage);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		broadcastMessage = savedInstanceState.getString("BroadcastMessage");
	}

	@Override
	protected void onPause() {
		unregisterReceiver(gcmReceiver);

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Register the receiver
		registerReceiver(gcmReceiver, gcmFilter);
	}

	@Override
	public void onDestroy() {

		// Release GCM registrar resources
		GCMRegistrar.onDestroy(this);

		super.onDestroy();
	}

	/**
	 * get Values from json array
	 */

	private String getValuefromResponse(String response, int from) {

		// Parses a server reply and sets the shared result. "success" with a non-empty data array
		// gives the banner parse for from == 1 and "Success" for any other value. An empty array
		// gives "Success", a non-success reply gives "No Details found", and unparsable JSON gives
		// "JsonFormatError".
		try {

			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("result").equals("success")) {

				JSONArray jArray = jsonObject.getJSONArray("data");
				System.out.println("JSON array length" + jArray.length());
				if (jArray.length() > 0) {
					// The table is wiped before parsing so that DownloadBanner.onPostExecute finds
					// zero rows and inserts the new list. For example, 5 returned banners clear
					// the table, fill bannerList with 5 maps, and 5 rows are inserted.
					if (from == 1)
						getApplicationContext().getContentResolver().delete(
								DataBaseConstants.BANNER_CONTENT_URI, null, null);
					switch (from) {

					case 1:
						result = getBannerFromJson(jArray);
						break;

					default:
						result = "Success";
						break;
					}
				} else {
					result = "Success";
				}

			} else {
				result = "No Details found";
			}

		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get banner values from json array
	 */

	private String getBannerFromJson(JSONArray jArray) {

		// A new list is made on each call. If an entry fails to parse, the maps added before it
		// stay in bannerList while result becomes "JsonFormatError", and onPostExecute then skips
		// the insert.
		bannerList = new ArrayList<HashMap<String, String>>();

		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> banner = new HashMap<String, String>();
				JSONObject jObj = jArray.getJSONObject(i);
				String bannerName = jObj.getString("name");
				String bannerPath = jObj.getString("path");
				// The server key create_date is stored under created_date, the table's column name
				// used when inserting.
				String bannerCreatedDate = jObj.getString("create_date");
				System.out.println("Feb 8 Banner Name=" + bannerName);
				banner.put("banner_name", bannerName);

				banner.put("banner_path", bannerPath);
				banner.put("created_date", bannerCreatedDate);

				bannerList.add(banner);
			}

			result = "Success";

		} catch (JSONException e) {
			result = "JsonFormatError";
			e.printStackTrace();
		} catch (NullPointerException e) {

		}
		return result;

	}

	private void saveImageToSD(String imageName) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The bitmap is re-encoded as JPEG at quality 100, whatever extension the name carries.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		System.out.println("Image name"
				+ Environment.getExternalStorageDirectory() + File.separator
				+ "ICT/" + imageName);
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "ICT/" + imageName);
		File baseDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "ICT");
		try {
			// A trailing separator is added so that a sibling such as ICT2 does not pass the
			// prefix test. A name that resolves outside ICT, such as one containing "..", is
			// dropped without writing.
			String basePath = baseDir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath)) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			fos.write(bytes.toByteArray());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public class DownloadBanner extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// The request body is {"last_date": imageLatestCreatedDate}; empty means no cached
			// banners.
			String bannerurl = MyConstants.SERVICE_URL + "GetBanner";
			JSONObject jbannerObj = new JSONObject();

			try {
				jbannerObj.put("last_date", imageLatestCreatedDate);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("Value sending", "GetBanner" + jbannerObj.toString());

			String bannerResponse = objICTWebServices.getBannerImages(
					jbannerObj.toString(), bannerurl);

			// The two sentinel strings from getBannerImages pass straight through as result; any
			// other reply is parsed with from = 1.
			if (bannerResponse.equals("serverdown")) {
				result = "serverdown";
			} else if (bannerResponse.equals("Could not establish Connection")) {
				result = "Could not establish Connection";

			} else {

				result = getValuefromResponse(bannerResponse, 1);
			}

			return result;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("GetBanner", "Post execute");

			System.out.println("ON POST EXECUTE=" + result);

			// Only "Success" continues. The table is empty only if it was wiped here or in
			// onCreate, so when rows remain nothing is inserted or downloaded.
			if (result.equals("Success")) {
				Cursor bannerCursor = getApplicationContext()
						.getContentResolver().query(DataBaseConstants.BANNER_CONTENT_URI, null,
								null, null, null);
				bannerCursor.moveToFirst();

				if (bannerCursor.getCount() == 0) {
					if (bannerList.size() > 0) {

						bannerPathStr = new String[bannerList.size()];
						bannerNameStr = new String[bannerList.size()];

						for (int i = 0; i < bannerList.size(); i++) {

							HashMap<String, String> bannerMap = bannerList
									.get(i);

							ContentValues values = new ContentValues();

							values.put("image_name", bannerMap.get("banner_name"));
							values.put("created_date",
									bannerMap.get("created_date"));

							getApplicationContext()
									.getContentResolver()
									.insert(DataBaseConstants.BANNER_CONTENT_URI,
											values);

							// The URL is the path joined directly to the name, for example "img/"
							// and "a.jpg" give "img/a.jpg".
							bannerPathStr[i] = bannerMap.get("banner_path")
									+ bannerMap.get("banner_name");
							System.out.println("Banner name="
									+ bannerMap.get("banner_name"));
							bannerNameStr[i] = bannerMap.get("banner_name");

						}

						// The image downloads carry on in the background after this activity is
						// finished below.
						new DownloadBannerImages().execute();

					}

				}
				bannerCursor.close();
			} else {
				// The error text is set here, but MainActivity is still started and this activity
				// is finished right after.
				setContentView(R.layout.error);
				TextView tv = (TextView) findViewById(R.id.textView1);
				tv.setText(result);
				Toast.makeText(SplashScreenActivity.this, result,
						Toast.LENGTH_SHORT).show();
			}
			Intent intent = new Intent(SplashScreenActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();

		}

	}

	public class DownloadBannerImages extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Runs sequentially through the parallel arrays. A null bitmap skips that file, while
			// its row stays in the banner table.
			for (int i = 0; i < bannerNameStr.length; i++) {
				System.out.println("Inside downloadbannerimages "
						+ bannerPathStr[i]);
				bmp = ImageDownloader.getBitmapFromURL(bannerPathStr[i]);
				if (bmp != null) {
					System.out.println("FROM DOWNLOAD");
					saveImageToSD(bannerNameStr[i]);
				}
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Log.d("Banner image download", "Post execute");

		}

	}

	public class GCMRegistration extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {

			// Sends mrn, device_id and gcm_reg_id. The outcome goes only into the shared result
			// field, and onPostExecute just logs.
			String gcmurl = MyConstants.SERVICE_URL + "GcmRegistration";
			JSONObject jgcmObj = new JSONObject();

			try {
				jgcmObj.put("mrn", mrnNo);
				jgcmObj.put("device_id", android_id);
				jgcmObj.put("gcm_reg_id", regId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("Value sending", "GcmRegistration" + jgcmObj.toString());

			String gcmResponse = objICTWebServices.setGCMRegistration(
					jgcmObj.toString(), gcmurl);

			if (gcmResponse.equals("serverdown")) {
				result = "serverdown";
			} else if (gcmResponse.equals("Could not establish Connection")) {
				result = "Could not establish Connection";

			} else {

				// from = 2 leaves the banner table untouched and yields "Success" or one of the
				// error strings.
				result = getValuefromResponse(gcmResponse, 2);
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d("GcmRegistration", "Post execute");

		}

	}
}
