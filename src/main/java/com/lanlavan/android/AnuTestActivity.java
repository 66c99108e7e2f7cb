/*
 * Shows a screen with one image button that opens the appointment screen with "getfrom" set to
 * "Doctor" and "searchfilter" set to "autofilter", then finishes itself so going back skips this
 * screen.
 */
package com.lanlavan.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AnuTestActivity extends Activity implements View.OnClickListener {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anu_test);
		
		ImageView appointmentButton = (ImageView)findViewById(R.id.appointment_but);
		appointmentButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		System.out.println("INSIDE APPOINTMENT BUT CLICK");
		Intent in = new Intent(AnuTestActivity.this,AppointmentActivity.class);
		in.putExtra("getfrom", "Doctor");
		in.putExtra("searchfilter", "autofilter");  
		startActivity(in);
		finish();
	}

	
}
