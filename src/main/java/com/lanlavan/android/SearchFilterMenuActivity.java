/*
 * Screen with a single appointment image button. Tapping it opens AppointmentActivity with extras
 * that mark a doctor search in auto-filter mode, and closes this screen.
 */
package com.lanlavan.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SearchFilterMenuActivity extends Activity implements View.OnClickListener 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_filter_menu);
		ImageView appointmentButton=(ImageView)findViewById(R.id.appointment_but);
		appointmentButton.setOnClickListener(this);
		
	}
	
	
	 @Override
	 public void onClick(View v) {
		System.out.println("INSIDE APPOINTMENT BUT CLICK");
		Intent intent = new Intent(SearchFilterMenuActivity.this, AppointmentActivity.class);
		intent.putExtra("getfrom", "Doctor");
		intent.putExtra("searchfilter", "autofilter");
		startActivity(intent);
		// Finishing removes this menu from the back stack, so pressing Back on the appointment
		// screen skips it.
		finish();
	}

}
