/*
 * Lists a patient's health reports from a web service and lets the user open each one as a PDF,
 * either from the ICT_REPORTS folder on external storage or by downloading it there first.
 * onCreate checks connectivity, builds the screen, scans the folder and starts MyHealthReports.
 * That task posts the MRN, paging limit, last date and pull flag, then parses the reply through
 * getValuefromResponse and getMyHealthReportsFromJson into a batch. Each report in the batch is
 * tagged "sdcard" or "download". onPostExecute merges the batch into the adapter list, prepending
 * after a pull or the first load and appending after a load-more, and installs the click and
 * scroll listeners. The fields limit, lastDate, pulltoRefresh, checkIfLoadMore and
 * immediateAfterPull, plus preference "1", carry the paging state between these steps, and
 * DownloadPDF reads the path fields that the item click fills in.
 */
package com.lanlavan.android;

import com.lanlavan.android.utility.MyConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.adapters.MyHealthListBaseAdapter;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.Downloader;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.ICTWebServices;

import eu.erikw.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the bottom navigation tabs wired in init route to their
 * activities through onClick.
 */
public class MyHealthActivity extends SherlockActivity implements
		View.OnClickListener {

	/**
	 * Set true by the pull-to-refresh listener; doInBackground then sends ispull "1" with
	 * lastDate, and isScrollCompleted will not start a load-more. Reset to false at the end of
	 * onPostExecute.
	 */
	private boolean pulltoRefresh = false;
	ImageView imMyHealth;
	RelativeLayout home, explore, aboutNH, myhealth, appointment, subscribe;
	PullToRefreshListView list;
	PreferenceSettings objPreferenceSettings;
	/**
	 * Static, so the last connectivity result from onCreate or the location menu is visible
	 * outside this instance.
	 */
	public static boolean iNetStatus=false;
	ProgressDialog dialog;
	/**
	 * f points at the ICT_REPORTS folder once it exists or was created; files is a snapshot of its
	 * entries, used to tag each report and listed again on every item click.
	 */
	File f;
    File[] files;
	MyHealthReports MHObj, MHObj2;

	DownloadPDF DPOBj;
	/**
	 * limit is the paging offset sent as "limit", kept as a string and mirrored in preference "1";
	 * it starts at "0".
	 */
	String result = "", limit ="0";
	/**
	 * myHealthReportList holds only the latest parsed batch, while myHealthReportList2 accumulates
	 * every batch and backs the adapter.
	 */
	ArrayList<HashMap<String, String>> myHealthReportList, myHealthReportList2;
	MyHealthListBaseAdapter mhAdapter;
	ICTWebServices objICTWebServices, objICTWebServices2;
	/**
	 * pdfFullPath, pdfFullName and pdfFileFullName are copied from the tapped row's fields and
	 * read later by DownloadPDF.
	 */
	String pdfFullPath = "", pdfFullName = "";
	int downloaded_report_objId = 0;
	String pdfFileFullName = "";
	File folder;
	View listindividualview;
	/**
	 * Written by onScroll and read by isScrollCompleted to decide whether the end of the list is
	 * in view.
	 */
	int currentFirstVisibleItem;
	int currentVisibleItemCount;
	FileOutputStream fos;
	/**
	 * True while the pending fetch came from scrolling, which makes onPostExecute append the batch
	 * instead of prepending it.
	 */
	Boolean checkIfLoadMore = false;
	ArrayList<String> listCity;
	ArrayList<String> listCityId;
	LocationChange objLocationChangeTask;
	int m_PreviousTotalCount;
	/**
	 * Size of the accumulated list, compared against the visible window to detect the bottom.
	 */
	int listItemSize=0;
	/**
	 * created_date of the first entry of the merged list, sent as last_date only on pull requests.
	 */
	String lastDate = "";
	/**
	 * Step added to the limit on each load-more.
	 */
	String loadmoreLimit = "5";
	int currentScrollState;
	/**
	 * True right after a prepend merge, so the first load-more that follows reuses the limit
	 * already raised by that merge instead of adding 5.
	 */
	Boolean immediateAfterPull = false;
	String[] files_in_reports_folder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Offline devices are sent to InternetManager and this activity finishes without setting a
		// layout.
		Internetchecker icObj = new Internetchecker(getApplicationContext());
		iNetStatus = icObj.isInternetOn();

		Intent internetManager;

		internetManager = new Intent();
		if (!icObj.isInternetOn()) {

			internetManager.setClass(MyHealthActivity.this,
					InternetManager.class);
			internetManager.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			internetManager.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(internetManager);
			this.finish();
			this.onDestroy();

		}

		else {
			setContentView(R.layout.activity_my_health);
			objPreferenceSettings = new PreferenceSettings(
					getApplicationContext());

			// Preference "1" stores the paging limit; it is reset here so a new screen starts from
			// offset "0".
			objPreferenceSettings.savePref("1", "0");
			setUpActionBar();
			init();

			/*******************************************************************************/

			myHealthReportList2 = new ArrayList<HashMap<String, String>>();
			// The list was created on the line above, so this branch does not run here and
			// lastDate stays "" for the first request.
			if (myHealthReportList2.size() > 0) {
			HashMap<String, String> myHealthReportForLastdate = myHealthReportList2
			.get(0);
			lastDate = myHealthReportForLastdate.get("created_date");
			}
			list = (PullToRefreshListView) findViewById(R.id.list);
			list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {

					pulltoRefresh = true; // ispull = true [ the postion is on the
											// top of the list, scrolled by hand]

					String limitCount = objPreferenceSettings.showDetails("1",getApplicationContext());

					// A non-null stored value is written back as is, and a missing one is reset to
					// "0". The limit field is left unchanged, so the pull request sends the
					// current offset.
					if (limitCount != null) {
						if (limitCount == "0") {
							objPreferenceSettings.savePref("1", limitCount); // Pull to
																				// refresh -->
																				// not
																				// changing
																				// limit
						} else {
							objPreferenceSettings.savePref("1", limitCount);
						}
					} else {
						objPreferenceSettings.savePref("1", "0");
					}
					System.out.println("limit in p"+limit);
						new MyHealthReports().execute();
				}
			});

			// Creates ICT_REPORTS when missing; if mkdir fails, success is false and f and files
			// stay null.
			folder = new File(Environment.getExternalStorageDirectory()
					+ "/ICT_REPORTS");
			boolean success = true;
			if (!folder.exists()) {
				success = folder.mkdir();
			}
			if (success) {
				f = new File(Environment.getExternalStorageDirectory()
						+ "/ICT_REPORTS");
				files = f.listFiles();
			}
			System.out.println("report directory = "
					+ Environment.getExternalStorageDirectory()
					+ "/ICT_REPORTS");

			// First load: pulltoRefresh and checkIfLoadMore are both false, so the batch is
			// prepended and the limit grows by its size.
			new MyHealthReports().execute();

		}
	}

	/**
	 * Sets up action bar.
	 */
	private void setUpActionBar() {

		// Replaces the title with a centred custom view and paints the bar with the action_bar_bg
		// colour.
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.my_custom_view, null);
		ab.setCustomView(customView,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		int color = getApplicationContext().getResources().getColor(
				R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(color));

	}

	/**
	 * Binds the bottom tabs and marks My Health as the pressed tab; myhealth and subscribe get no
	 * click listener here.
	 */
	private void init() {

		imMyHealth = (ImageView) findViewById(R.id.imageView5);
		home = (RelativeLayout) findViewById(R.id.rel_home);
		explore = (RelativeLayout) findViewById(R.id.rel_explore);
		aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
		myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
		subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
		appointment = (RelativeLayout) findViewById(R.id.rel_appointment);

		home.setOnClickListener(this);
		aboutNH.setOnClickListener(this);
		explore.setOnClickListener(this);
		appointment.setOnClickListener(this);
		myhealth.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.myhealthpressed));
		imMyHealth.setImageResource(R.drawable.my_health_press);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The "subscribe" flag decides whether the My Health tab or the Subscribe tab is shown.
		if (objPreferenceSettings.showPreferences("subscribe", MyHealthActivity.this)) {
			Log.d("@Alex", "Subscribed true");
			myhealth.setVisibility(View.VISIBLE);

			subscribe.setVisibility(View.GONE);

		}
		else {
			Log.d("@Alex", "Subscribed false");
			myhealth.setVisibility(View.GONE);
			subscribe.setVisibility(View.VISIBLE);
		}
		// The notification badge shows the stored count and is hidden when the count is zero or
		// less.
		int notftnCnt=objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext());
		 
			TextView n_cnt = (TextView) findViewById(R.id.notification_cnt);
		 if(notftnCnt>0) 
		n_cnt.setText(Integer.toString(objPreferenceSettings.showDetailsInt("notification_count", getApplicationContext())));
		else  n_cnt.setVisibility(View.GONE);         
	

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.hospital_map_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Log.d("@Alex", "Sam0");
		Intent privacyIntent, termsIntent;
		switch (item.getItemId()) {
		// The city list is reloaded from the content provider on each tap, and the chooser opens
		// only when at least one city exists.
		case R.id.location:

			Internetchecker   icObj = new Internetchecker(getApplicationContext());
			iNetStatus = icObj.isInternetOn();
			if (iNetStatus){
				getCityDetails(this);
			Log.d("@Alex", "Sam2");
			if (listCity.size() > 0) {
				CharSequence city[] = new CharSequence[listCity.size()];
				for (int k = 0; k < listCity.size(); k++) {
					city[k] = listCity.get(k);
				}
				setDefaultCity(this, city);
			}
			}

			else{ Toast.makeText(this, "No internet Connection", Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.privacy:
			privacyIntent = new Intent(MyHealthActivity.this,
					PrivacyPolicyActivity.class);
			startActivity(privacyIntent);
			break;
		case R.id.terms:
			termsIntent = new Intent(MyHealthActivity.this,
					TermsAndConditionsActivity.class);
			startActivity(termsIntent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Preselects the stored city; indexOf gives -1 when that city is absent, so nothing is
	 * checked. The "citylength" preference holds the selected index: the single-choice listener
	 * overwrites it, and OK reads it back.
	 */
	public void setDefaultCity(Context context, final CharSequence city[]) {
		int position;
		final String defaultCity = objPreferenceSettings.showDetails(
				"cityname", MyHealthActivity.this);

		position = listCity.indexOf(defaultCity);
		objPreferenceSettings.savePref("citylength", String.valueOf(position));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default City");
		builder.setSingleChoiceItems(city, position,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						objPreferenceSettings.savePref("citylength",
								String.valueOf(which));

					}

				});

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A negative index means nothing was picked and the stored city was not in the
				// list, so nothing is saved.
				int pos = Integer.valueOf(objPreferenceSettings.showDetails(
						"citylength", MyHealthActivity.this));
				if (pos < 0)
					return;
				Log.d("Alex", "OK" + pos + listCity.get(pos) + listCity.get(pos));
				objPreferenceSettings.SavePreferences("setdefaultcity", true);
				objPreferenceSettings.savePref("cityname", listCity.get(pos));
				objPreferenceSettings.savePref("cityid", listCityId.get(pos));
				Log.d("Alex", "OK" + objPreferenceSettings.showDetails("cityname", MyHealthActivity.this));


				// LocationChange runs only when the chosen city differs from the previously stored
				// one.
				if (!listCity.get(pos).equals(defaultCity)) {
					Log.d("Alex", "OKNot EQUAl");
					objLocationChangeTask = new LocationChange(MyHealthActivity.this,
							listCityId.get(pos));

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
	 * Fills listCityId and listCity in step, so the same index gives a city's id and its name.
	 */
	public void getCityDetails(Context context) {
		listCityId = new ArrayList<String>();

		listCity = new ArrayList<String>();
		Cursor cur = context.getContentResolver().query(
				DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				listCityId.add(cur.getString(cur
						.getColumnIndex("city_id")));
				listCity.add(cur.getString(cur
						.getColumnIndex("city_name")));

			
			}
		}
		cur.close();
	}

	
	/**
	 * Returns "Success", "No Details found" or "JsonFormatError" and also stores it in the result
	 * field. The from value picks the parser, and only 1 (health reports) has one; any other value
	 * with a successful reply yields "Success".
	 */
	private String getValuefromResponse(String response, int from) { // 1 = my health reports

		try {

			JSONObject jsonObject = new JSONObject(response);

			// Check for the status of jsonObject
			if (jsonObject.getString("result").equals("success")) {

				// A reply without a "data" array throws JSONException and ends as
				// "JsonFormatError".
				JSONArray jArray = jsonObject.getJSONArray("data");
				result = "Success";

				switch (from) {

				case 1:
					result = getMyHealthReportsFromJson(jArray);

					break;
				default:
					break;

				}
			} else {
				result = "No Details found";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError"; // Json data not coming in the format
		}

		return result;
	}

	/**
	 * Builds a fresh batch from the array, renaming keys on the way: update_date becomes
	 * created_date and record_name becomes report_name. A report missing any key throws
	 * JSONException, which stops the loop and keeps the reports parsed so far.
	 */
	private String getMyHealthReportsFromJson(JSONArray jArray) {

		myHealthReportList = new ArrayList<HashMap<String, String>>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				HashMap<String, String> reportObj = new HashMap<String, String>();

				JSONObject jObj = jArray.getJSONObject(i);

				String reportId = jObj.getString("id");
				String reportName = jObj.getString("name");
				String reportRecordName = jObj.getString("record_name");
				String reportMRN = jObj.getString("mrn");

				String reportPath = jObj.getString("record_path");
				String createdDate = jObj.getString("update_date");
				String showTime =  jObj.getString("show_time");
				System.out.println("Report Path=" + reportPath);

				reportObj.put("report_id", reportId);
				reportObj.put("name", reportName);
				reportObj.put("report_name", reportRecordName);
				reportObj.put("report_mrn", reportMRN);
				reportObj.put("report_path", reportPath);
				reportObj.put("created_date", createdDate);
				reportObj.put("show_time", showTime);
				// checker counts every file scanned, so after the loop it equals files.length. The
				// report is tagged "download" only when no name matched; for example, with files
				// a.pdf and b.pdf and record_name c.pdf, checker is 2 and isResult is 0. A null
				// listing also tags it "download".
				int checker = 0;
				int isResult = 0;
				// Mark whether the report is already stored on the SD card
				for (int y = 0; files != null && y < files.length; y++) {

					checker = checker + 1;
					System.out
							.println("File in SDCARD" + files[y].getName());
					if (reportRecordName.equals(files[y].getName())) {
						isResult = 1;
						System.out.println("fetch_report_from sdcard");
						reportObj.put("fetch_report_from", "sdcard");
					}

				}
				if ((files == null || checker == files.length) && isResult == 0) {
					System.out.println("fetch_report_from download");
					reportObj.put("fetch_report_from", "download");
				}

				myHealthReportList.add(reportObj);

			}

			result = "Success";

		} catch (JSONException e) {
			e.printStackTrace();
			result = "JsonFormatError"; // Json data not coming in the format

		} catch (NullPointerException e) {

		}
		return result;

	}

	/**
	 * Canonical paths resolve ".." and symlinks before the prefix test. The added separator keeps
	 * a sibling such as ICT_REPORTS2/x.pdf from passing as inside ICT_REPORTS. An IOException
	 * counts as outside.
	 */
	private boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Cancels a running download or fetch when the screen is no longer visible; onCancelled then
	 * dismisses the dialog.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if ((null != DPOBj) && (AsyncTask.Status.RUNNING == DPOBj.getStatus())) {
			DPOBj.cancel(true);
		}
		if ((null != MHObj) && (AsyncTask.Status.RUNNING == MHObj.getStatus())) {
			MHObj.cancel(true);
		}

	}

	/**
	 * Maps each bottom tab to its activity.
	 */
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.rel_home:
			i = new Intent(this, MainActivity.class);

			break;
		case R.id.rel_about:
			Log.d("@Alex Hospital map LOacation", "inside oabout click");
			i = new Intent(this, AboutNHActivity.class);
			break;
		case R.id.rel_explore:
			i = new Intent(this, HospitalMapLocationActivity.class);
			break;
		case R.id.rel_appointment:
			i = new Intent(this, SearchActivity.class);
			break;
		}
		startActivity(i);

	}

	/**********************************************************************************************************
	 * 
	 * ASYNCTASKS TO FETCH DATA, DOWNLOAD FILE ETC
	 * 
	 **********************************************************************************************************/

	public class MyHealthReports extends AsyncTask<String, String, String> {

		

		/**
		 * Builds the request body from the stored MRN, lastDate and limit, and posts it to
		 * GetRecordMrnByPullOrLoadMore.
		 */
		@Override
		protected String doInBackground(String... arg0) {

			myHealthReportList = new ArrayList<HashMap<String, String>>();
			objICTWebServices = new ICTWebServices(
					MyHealthActivity.this);
			String url = MyConstants.SERVICE_URL + "GetRecordMrnByPullOrLoadMore";
			JSONObject jObj = new JSONObject();
			try {
				System.out.println("ISPULL"+pulltoRefresh);
				jObj.put("mrn",objPreferenceSettings.showDetails("MRN_number", MyHealthActivity.this));
				jObj.put("last_date", lastDate);
				jObj.put("limit",limit);
				// Non-pull requests send an empty ispull and replace the last_date put above with
				// "".
				if (pulltoRefresh) {
					jObj.put("ispull", "1");
					jObj.put("last_date", lastDate);
				} else {
					jObj.put("ispull", "");
					jObj.put("last_date","");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("Value sending", "hii"+jObj.toString());
			String myhealthResponse = objICTWebServices
					.getMyHealthReport(jObj.toString(), url);
			
			// The two connection failure strings are passed through as the status; any other reply
			// is parsed. The status goes only into the result field, and the value returned is
			// null.
			if (myhealthResponse.equals("serverdown"))
				result = "serverdown";
			else if (myhealthResponse.equals("Could not establish Connection"))
				result = "Could not establish Connection";
			else {
				result = getValuefromResponse(myhealthResponse, 1);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog field is shared with DownloadPDF, and each task replaces it with its own
			// non-cancelable dialog.
			dialog = new ProgressDialog(MyHealthActivity.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			for (int i = 0; i < myHealthReportList.size(); i++) {
				HashMap<String, String> map3 = myHealthReportList.get(i);

				System.out.println("value=" + map3.get("report_name"));

			}
			System.out.println("LOAD" +  checkIfLoadMore + "lastDate=" + lastDate);
		// Pull or first load: the batch is walked from last to first and each report is inserted
		// at index 0, so it keeps its order above the old entries. With [C] and a batch [A, B], B
		// goes first to give [B, C], then A to give [A, B, C].
		if(! checkIfLoadMore){
			for(int x = myHealthReportList.size()-1;x>=0;x--){
				
			
				HashMap<String, String> myHealthReport2 = myHealthReportList.get(x);
				HashMap<String, String> reportObj2 = new HashMap<String, String>();
				reportObj2.put("report_id", myHealthReport2.get("report_id"));
				reportObj2.put("name", myHealthReport2.get("name"));
				System.out.println("LOADX" +  myHealthReport2.get("name"));
				reportObj2.put("report_name", myHealthReport2.get("report_name"));
				reportObj2.put("report_mrn", myHealthReport2.get("report_mrn"));
				reportObj2.put("report_path", myHealthReport2.get("report_path"));
				reportObj2.put("created_date", myHealthReport2.get("created_date"));
				reportObj2.put("fetch_report_from", myHealthReport2.get("fetch_report_from"));
				reportObj2.put("show_time", myHealthReport2.get("show_time"));
				myHealthReportList2.add(0,reportObj2);

			}
				
			// The offset grows by the batch size; for example, limit "0" with 3 reports becomes
			// "3", stored in both the field and preference "1".
			int limitValue = (Integer.parseInt(limit))+(myHealthReportList.size());
			limit = Integer.toString(limitValue);
			objPreferenceSettings.savePref("1", Integer.toString(limitValue));
			System.out.println("limit in pull"+limit);
			immediateAfterPull = true;
			// lastDate is taken from the head of the merged list for the next pull.
			if (myHealthReportList2.size() > 0) {
			HashMap<String, String> myHealthReportForLastdate = myHealthReportList2
			.get(0);
			lastDate = myHealthReportForLastdate.get("created_date");
			}
			// A new adapter is built over the whole accumulated list after every merge.
			mhAdapter = new MyHealthListBaseAdapter(MyHealthActivity.this,
					myHealthReportList2);
		System.out.println("TO-Adapter"+myHealthReportList2.size());
		listItemSize = myHealthReportList2.size();
		list.setAdapter(mhAdapter);
		}
		else{
			
			// Load-more: the batch is appended in server order. The limit is not changed here
			// because isScrollCompleted already raised it.
			for(int x = 0;x<=myHealthReportList.size()-1;x++){

				HashMap<String, String> myHealthReport2 = myHealthReportList.get(x);
				HashMap<String, String> reportObj2 = new HashMap<String, String>();
				reportObj2.put("report_id", myHealthReport2.get("report_id"));
				reportObj2.put("name", myHealthReport2.get("name"));
				reportObj2.put("report_name", myHealthReport2.get("report_name"));
				reportObj2.put("report_mrn", myHealthReport2.get("report_mrn"));
				reportObj2.put("report_path", myHealthReport2.get("report_path"));
				reportObj2.put("created_date", myHealthReport2.get("created_date"));
				reportObj2.put("fetch_report_from", myHealthReport2.get("fetch_report_from"));
				reportObj2.put("show_time", myHealthReport2.get("show_time"));
				myHealthReportList2.add(reportObj2);
			

			}
						
			// Cleared so that the next load-more adds loadmoreLimit to the stored limit.
			immediateAfterPull = false;

			if (myHealthReportList2.size() > 0) {
			HashMap<String, String> myHealthReportForLastdate = myHealthReportList2
			.get(0);
			lastDate = myHealthReportForLastdate.get("created_date");
			}
			mhAdapter = new MyHealthListBaseAdapter(MyHealthActivity.this, myHealthReportList2);
			System.out.println("TO-Adapter"+myHealthReportList2.size());
			listItemSize = myHealthReportList2.size();
			list.setAdapter(mhAdapter);
		}
		
			

			// Reads the download path, title, file name and source tag from the tapped row's
			// fields into the shared fields used by DownloadPDF.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View v,
						int position, long arg3) {

					System.out.println("Pos = " + adapter.getItemAtPosition(position));
					EditText pdfPath = (EditText) v
							.findViewById(R.id.report_download_path);
					pdfFullPath = pdfPath.getText().toString();
					System.out.println("Report pdfFullPath=" + pdfFullPath);
					TextView pdfName = (TextView) v
							.findViewById(R.id.report_name);
					pdfFullName = pdfName.getText().toString();
					System.out.println("Report pdfFullName=" + pdfFullName);

					EditText pdfFileName = (EditText) v
							.findViewById(R.id.report_filename);
					pdfFileFullName = pdfFileName.getText().toString();
					System.out.println("Report pdfFileFullName="
							+ pdfFileFullName);

					downloaded_report_objId = position;

					EditText fetchReportFrom = (EditText) v
							.findViewById(R.id.fetch_report_from);

					String fetchReportPlace = fetchReportFrom.getText()
							.toString();
					System.out.println("Download file from=" + fetchReportPlace);


					// The folder is listed again so that reports downloaded since the screen
					// loaded are found locally.
					files = f.listFiles();
					listindividualview = v;
					// When a file name matches, the PDF opens through a chooser. If the scan ends
					// with no match, DownloadPDF fetches it instead.
					if (files != null && files.length > 0) {
						int checker = 0;
						int isResult = 0;
						for (int y = 0; y < files.length; y++) {

							checker = checker + 1;
							System.out
									.println("File in SDCARD" + files[y].getName());
							if (pdfFileFullName.equals(files[y].getName())) {
								isResult = 1;
								System.out.println("Async fetch_report_from sdcard"
										+ Environment
												.getExternalStorageDirectory()
										+ "/ICT_REPORTS/" + pdfFileFullName);
								File file = new File(Environment
										.getExternalStorageDirectory()
										+ "/ICT_REPORTS/" + pdfFileFullName);
								Intent target = new Intent(Intent.ACTION_VIEW);
								target.setDataAndType(Uri.fromFile(file),
										"application/pdf");
								target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

								// Open the stored report through a chooser
								Intent intent = Intent.createChooser(target,
										"Open File");

								// The chooser's flags are replaced with FLAG_ACTIVITY_CLEAR_TOP;
								// NO_HISTORY stays on the inner target.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									// No PDF viewer installed
								}

							}

						}
						System.out.println("checker" + checker);
						if ((checker == files.length) && isResult == 0) {
							System.out.println("Async fetch_report_from download");
							DPOBj = new DownloadPDF();
							DPOBj.execute();

						}

					} else {
						// An empty or unlistable folder goes straight to downloading, after the
						// row icon is switched to pdf_complt.
						System.out.println("NO FILES IN THE DOWNLOADED FOLDER - FIRST DOWNLOAD");
						ImageView thumb_image = (ImageView) v
								.findViewById(R.id.download_pdf);
						int imageResource = getResources().getIdentifier(
								"pdf_complt", "drawable", getPackageName());
						Drawable image = getResources().getDrawable(
								imageResource);
						thumb_image.setImageDrawable(image);
						DPOBj = new DownloadPDF();
						DPOBj.execute();
					}

				}

			});

			////////////////////////////////////////////////////
			// Implementing loading more data on scrolling
			list.setOnScrollListener(new AbsListView.OnScrollListener() {

				// Only records the visible window; the load-more decision waits for a scroll state
				// change.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					currentFirstVisibleItem = firstVisibleItem;
					currentVisibleItemCount = visibleItemCount;

					System.out.println("TO A"+firstVisibleItem);
					System.out.println("TO B"+visibleItemCount);
					System.out.println("TO C"+totalItemCount);
				}

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					currentScrollState = scrollState;
					this.isScrollCompleted();

				}

				private void isScrollCompleted() {
					System.out.println("listItemSize=" + listItemSize);
System.out.println("pulltoRefresh="+pulltoRefresh);
System.out.println("currentVisibleItemCount=" + currentVisibleItemCount);
					// Loads more when the window reaches past the list end while scrolling is idle
					// and no pull is running. With listItemSize 10, first 6 and visible 5, 11 > 10
					// triggers a load-more.
					if ((currentFirstVisibleItem + currentVisibleItemCount > listItemSize)
							&& (currentScrollState == SCROLL_STATE_IDLE) && (!pulltoRefresh)) {
						System.out.println("WE");

						String limitCount = objPreferenceSettings.showDetails("1",getApplicationContext());
						// Right after a prepend merge the limit already includes that batch, so it
						// is not raised again.
						if(! immediateAfterPull){
						if (limitCount != null) {
							if (limitCount == "0") {
								// The new limit is the stored value plus 5: a stored "0" gives
								// 0*5+5 = 5, and a stored "10" gives 15.
								int limitVal = (Integer.parseInt(limitCount))*(Integer.parseInt(loadmoreLimit))+ (Integer.parseInt(loadmoreLimit));
								objPreferenceSettings.savePref("1",
										Integer.toString(limitVal));
								limit = Integer.toString(limitVal);
							} else {
								int limitVal = (Integer.parseInt(limitCount)+ (Integer.parseInt(loadmoreLimit)));
								objPreferenceSettings.savePref("1",
										Integer.toString(limitVal));
								limit = Integer.toString(limitVal);
							}

						}else{
							// With no stored value the offset restarts at loadmoreLimit, "5".
							System.out.println("H3");
							limit = loadmoreLimit;
							objPreferenceSettings.savePref("1", loadmoreLimit);
						}
						}
							// Set before the task starts so that its onPostExecute appends the
							// batch.
							checkIfLoadMore = true;

							new MyHealthReports().execute();
						} else {
							// Any other state change clears the flag, so the next fetch merges as
							// a prepend.
							checkIfLoadMore = false;
						}

					}

				});
			//////////////////////////////////////////////////////
			list.onRefreshComplete();
			// Cleared after the merge so that scrolling can load more again and the next fetch is
			// not sent as a pull.
			pulltoRefresh = false;

		}

	}

	/**
	 * Downloads the report chosen by the last item click, using pdfFullPath and pdfFileFullName,
	 * into the ICT_REPORTS folder.
	 */
	public class DownloadPDF extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			System.out.println("Inside Download async "
					+ pdfFileFullName);

			// A file name that resolves outside the folder ends the task before any file is
			// created.
			File file = new File(folder, pdfFileFullName);
			if (!isInsideFolder(folder, file)) {
				return null;
			}
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The placeholder file is filled only when Downloader.FileAvailable accepts the URL;
			// otherwise it is deleted.
			if (Downloader.FileAvailable(pdfFullPath, file)) {
				Downloader.DownloadFile(pdfFullPath, file);
			} else {
				file.delete();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MyHealthActivity.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading Report..");
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The tapped row's icon is set to pdf_complt after every run, including runs that
			// stopped early or deleted the file.
			ImageView thumb_image = (ImageView) listindividualview
					.findViewById(R.id.download_pdf);
			int imageResource = getResources().getIdentifier("pdf_complt",
					"drawable", getPackageName());
			Drawable image = getResources().getDrawable(imageResource);
			thumb_image.setImageDrawable(image);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		protected void onCancelled() {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

}
