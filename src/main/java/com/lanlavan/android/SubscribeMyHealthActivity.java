/*
 * Lets the user subscribe by entering an MRN, and hosts the shared action bar, options menu and
 * bottom tabs. subscribe(View) checks for empty input and connectivity, then starts
 * ValidateMRNAsyncTask, which posts {"mrn": ...} to the ValidMrn service. getValuefromResponse
 * turns the reply into a status string in the shared field result and fills strPhNo, strUsername
 * and strEdit_id. onPostExecute branches on that string to open ValidateSMSCodeActivity, show a
 * toast or open InternetManager. The location menu item must run getCityDetails to fill listCity
 * and listCityId before setDefaultCity reads them.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanlavan.android.database.DataBaseConstants;
import com.lanlavan.android.helper.LocationChange;
import com.lanlavan.android.map.HospitalMapLocationActivity;
import com.lanlavan.android.utility.Internetchecker;
import com.lanlavan.android.utility.MyHelper;
import com.lanlavan.android.utility.PreferenceSettings;
import com.lanlavan.android.webservice.NHWebServices;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMyHealthActivity extends SherlockActivity implements
        View.OnClickListener {
    Button btnSubscribe;
    NHWebServices objNHWebServices;
    EditText edMRN;
    ImageView imCall, imMyHealth, imSubscribe;
    /**
     * Public and static, so it is shared by every instance of this activity; both subscribe and
     * the location menu item overwrite it from Internetchecker.
     */
    public static boolean iNetStatus = false;
    ValidateMRNAsyncTask objValidateMRNAsyncTask;
    /**
     * Written by getValuefromResponse and again by doInBackground; holds the status string that
     * onPostExecute compares.
     */
    String result;
    RelativeLayout home, explore, aboutNH, myhealth, subscribe, btnCall,
            appointment;
    /**
     * strMRN is captured in doInBackground and strEdit_id comes from the service reply; both
     * travel as extras to ValidateSMSCodeActivity.
     */
    String strMRN, strUsername, strPhNo, strEdit_id;
    PreferenceSettings objPreferenceSettings;
    /**
     * Parallel lists filled row by row by getCityDetails, so the same index gives a city's name
     * and its id.
     */
    ArrayList<String> listCity, listCityId;
    LocationChange objLocationChangeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_subscribe_my_health);
        setUpActionBar();
        init();

    }

    private void setUpActionBar() {
        ActionBar ab = getSupportActionBar();

        // Only the custom view is shown, so the default title and home icon are hidden.
        ab.setDisplayOptions(ab.DISPLAY_SHOW_CUSTOM);
        View customView = LayoutInflater.from(this).inflate(
                R.layout.my_custom_view, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER);
        ab.setCustomView(customView, params);
        int color = getApplicationContext().getResources().getColor(
                R.color.action_bar_bg);
        ab.setBackgroundDrawable(new ColorDrawable(color));
    }

    private void init() {
        btnSubscribe = (Button) findViewById(R.id.myButton1);
        btnCall = (RelativeLayout) findViewById(R.id.relcall);

        home = (RelativeLayout) findViewById(R.id.rel_home);
        explore = (RelativeLayout) findViewById(R.id.rel_explore);

        edMRN = (EditText) findViewById(R.id.editText1);
        myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);
        imMyHealth = (ImageView) findViewById(R.id.imageView5);

        imSubscribe = (ImageView) findViewById(R.id.imageView6);
        subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
        objPreferenceSettings = new PreferenceSettings(getApplicationContext());
        home = (RelativeLayout) findViewById(R.id.rel_home);
        explore = (RelativeLayout) findViewById(R.id.rel_explore);

        aboutNH = (RelativeLayout) findViewById(R.id.rel_about);
        myhealth = (RelativeLayout) findViewById(R.id.rel_my_health);

        subscribe = (RelativeLayout) findViewById(R.id.rel_subscribe);
        appointment = (RelativeLayout) findViewById(R.id.rel_appointment);
        objPreferenceSettings = new PreferenceSettings(getApplicationContext());
        // A true "subscribe" preference means the user already subscribed, so the myhealth tab is
        // shown highlighted and made unclickable; otherwise the subscribe tab is shown in its
        // pressed state and made unclickable.
        if (objPreferenceSettings.showPreferences("subscribe",
                SubscribeMyHealthActivity.this)) {
            myhealth.setVisibility(View.VISIBLE);
            subscribe.setVisibility(View.GONE);
            myhealth.setBackgroundResource(R.drawable.myhealthpressed);
            imMyHealth.setBackgroundResource(R.drawable.my_health_press);
            myhealth.setClickable(false);
        } else {
            myhealth.setVisibility(View.GONE);
            subscribe.setVisibility(View.VISIBLE);
            subscribe.setPressed(true);
            imSubscribe.setPressed(true);
            subscribe.setClickable(false);
        }
        // Only these four tabs use this activity as their click listener; myhealth and subscribe
        // are not registered here.
        home.setOnClickListener(this);
        aboutNH.setOnClickListener(this);
        explore.setOnClickListener(this);
        appointment.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so the badge reflects the stored count on return; a count of 3
        // shows "3", while 0 or a negative value hides the badge.
        int notftnCnt = objPreferenceSettings.showDetailsInt(
                "notification_count", getApplicationContext());

        TextView notificationCountTextView = (TextView) findViewById(R.id.notification_cnt);
        if (notftnCnt > 0) {
            notificationCountTextView
                    .setText(Integer.toString(objPreferenceSettings
                            .showDetailsInt("notification_count",
                                    getApplicationContext())));
        } else {
            notificationCountTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns "Success" only when "result" is exactly "success", taking the patient fields from
     * the first element of "data". Any other "result" value gives "Invalid MRN Number", and
     * malformed text or a missing key gives "JsonFormatError". For example,
     * {"result":"success","data":[{"patient_phone":"x","patient_name":"y","id":"17"}]} sets
     * strEdit_id to "17" and returns "Success".
     */
    private String getValuefromResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("result").equals("success")) {
                JSONObject jObj = jsonObject.getJSONArray("data").getJSONObject(
                        0);
                strPhNo = jObj.getString("patient_phone");
                strUsername = jObj.getString("patient_name");
                strEdit_id = jObj.getString("id");
                Log.d("@Alex", "Patient Number" + strPhNo);

                result = "Success";
            } else {
                result = "Invalid MRN Number";

            }
        } catch (JSONException e) {

            e.printStackTrace();
            result = "JsonFormatError";
        }
        return result;

    }

    /**
     * Runs the MRN check off the UI thread and shows a progress dialog that blocks interaction
     * until the reply is handled.
     */
    public class ValidateMRNAsyncTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SubscribeMyHealthActivity.this);
            // Not cancelable, so the user cannot dismiss the dialog and act while the request is
            // still pending.
            dialog.setCancelable(false);
            dialog.setMessage("Please wait....");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The MRN is read from the field here, when the task runs, rather than being passed in
            // through params.
            strMRN = edMRN.getText().toString();
            String response;
            objNHWebServices = new NHWebServices(SubscribeMyHealthActivity.this);
            String url = MyConstants.SERVICE_URL + "ValidMrn";

            JSONObject jObj = new JSONObject();
            try {
                jObj.put("mrn", strMRN);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("Value sending", "hii" + jObj.toString());
            response = objNHWebServices.getDetails(jObj.toString(), url);
            // getDetails returns one of two status strings for connection failures, and these are
            // passed through unchanged; only other responses are parsed as JSON.
            if (response.equals("serverdown")) {
                result = "serverdown";
            } else if (response.equals("Could not establish Connection")) {
                result = "Could not establish Connection";
            } else {
                result = getValuefromResponse(response);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Each branch dismisses the dialog itself before acting on the result.
            if (result.equals("Success")) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Switches the tab bar to the myhealth state before leaving; finish then removes
                // this screen so Back does not return to the MRN form.
                myhealth.setVisibility(View.VISIBLE);
                subscribe.setVisibility(View.GONE);
                myhealth.setBackgroundResource(R.drawable.myhealthpressed);
                imMyHealth.setBackgroundResource(R.drawable.my_health_press);
                Intent i = new Intent(SubscribeMyHealthActivity.this,
                        ValidateSMSCodeActivity.class);
                i.putExtra("MRN", strMRN);
                i.putExtra("edit_id", strEdit_id);
                startActivity(i);

                finish();

            } else if (result.equalsIgnoreCase("Invalid MRN Number")) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(SubscribeMyHealthActivity.this, result,
                        Toast.LENGTH_SHORT).show();
                edMRN.setText("");

            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(SubscribeMyHealthActivity.this,
                        InternetManager.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.hospital_map_location,
                menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("@Alex", "Sam0");// Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.location:
                Internetchecker icObj = new Internetchecker(
                        getApplicationContext());
                iNetStatus = icObj.isInternetOn();
                if (iNetStatus) {

                    // getCityDetails runs synchronously and must come first, since the size check
                    // and setDefaultCity read the lists it rebuilds.
                    getCityDetails(this);
                    Log.d("@Alex", "Sam2");
                    // With no cities in the provider no dialog is shown.
                    if (listCity.size() > 0) {
                        CharSequence[] items = new CharSequence[listCity.size()];
                        for (int i = 0; i < listCity.size(); i++) {
                            items[i] = listCity.get(i);
                        }
                        setDefaultCity(this, items);

                    }

                } else {
                    Toast.makeText(
                            this,
                            "No internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.terms:
                Intent termsIntent = new Intent(this,
                        TermsAndConditionsActivity.class);
                startActivity(termsIntent);
                break;
            case R.id.privacy:
                Intent privacyIntent = new Intent(this,
                        PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                break;

            default:
                break;
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a single-choice city dialog and stores the pending choice in the "citylength"
     * preference until OK is pressed. For example, with cities [A, B, C] and B saved, index 1 is
     * preselected; tapping C saves "2", and OK stores C and its id and starts LocationChange
     * because C differs from B.
     */
    public void setDefaultCity(Context context, CharSequence[] city) {
        final String defaultCity = objPreferenceSettings.showDetails("cityname",
                SubscribeMyHealthActivity.this);
        // indexOf gives -1 when the saved city is not in the list, so the dialog opens with
        // nothing checked and "citylength" is stored as "-1".
        int selectedPosition = listCity.indexOf(defaultCity);
        objPreferenceSettings.savePref("citylength", String.valueOf(selectedPosition));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Default City");
        builder.setSingleChoiceItems(city, selectedPosition,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // remember the chosen index until OK is pressed
                        objPreferenceSettings.savePref("citylength",
                                String.valueOf(which));
                    }
                });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                int pos = Integer.valueOf(objPreferenceSettings.showDetails(
                        "citylength", SubscribeMyHealthActivity.this));
                // A stored -1 means nothing was picked, so OK saves nothing.
                if (pos < 0)
                    return;
                Log.d("Alex", "OK" + pos + listCity.get(pos)
                        + listCity.get(pos));
                // Marks that a default city has been chosen, alongside the saved name and id.
                objPreferenceSettings.SavePreferences("setdefaultcity", true);
                objPreferenceSettings.savePref("cityname", listCity.get(pos));
                objPreferenceSettings.savePref("cityid", listCityId.get(pos));
                Log.d("Alex",
                        "OK"
                                + objPreferenceSettings.showDetails("cityname",
                                SubscribeMyHealthActivity.this));

                // defaultCity was captured when the dialog opened, so LocationChange is started
                // only when the confirmed city differs from that one.
                if (!listCity.get(pos).equals(defaultCity)) {
                    Log.d("Alex", "OKNot EQUAl");
                    objLocationChangeTask = new LocationChange(
                            SubscribeMyHealthActivity.this, listCityId.get(pos));
                    objLocationChangeTask.execute();

                }

            }
        });
        // Cancel saves no city, but a pending index tapped earlier stays in "citylength".
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds new lists on every call, so repeated menu use does not add duplicates; rows are read
     * through the city_id and city_name columns.
     */
    public void getCityDetails(Context context) {
        listCityId = new ArrayList<String>();
        listCity = new ArrayList<String>();
        Cursor cur = context.getContentResolver().query(
                DataBaseConstants.CITY_LIST_CONTENT_URI, null, null, null, null);
        // An empty cursor leaves both lists empty but is still closed below.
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
     * Empty input sets an error on the field and sends no request.
     */
    public void subscribe(View v) {
        if (edMRN.getText().toString().equals("")) {
            edMRN.setError("Invalid MRN Number");
        } else {

            Internetchecker icObj = new Internetchecker(getApplicationContext());
            iNetStatus = icObj.isInternetOn();
            Intent intent = new Intent();

            // Offline, the user is sent to InternetManager and this screen is finished instead of
            // starting the task.
            if (!(icObj.isInternetOn())) {

                intent.setClass(SubscribeMyHealthActivity.this,
                        InternetManager.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                onDestroy();
            } else {

                // A new task object is made for each press, since an AsyncTask instance can be
                // executed only once.
                objValidateMRNAsyncTask = new ValidateMRNAsyncTask();
                objValidateMRNAsyncTask.execute();
            }
        }
    }

    /**
     * Each tab opens its screen and finishes this one, so tabs replace each other rather than
     * stacking.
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
                Log.d("@Alex Hospital map LOacation", "inside oabout click");
                i = new Intent(this, SearchActivity.class);
                break;

            default:
                break;
        }

        startActivity(i);
        finish();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call;
     * MyHelper.canCall decides whether to start it or show a toast.
     */
    public void call(View v) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:080 55501234"));
        Log.d("@call", "04");
        if (MyHelper.canCall(this)) {

            startActivity(i);

        } else {
            Toast.makeText(this, "Device not support", Toast.LENGTH_SHORT)
                    .show();
        }

    }

}
