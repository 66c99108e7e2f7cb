/*
 * Shows a placeholder screen with the shared centered action bar and the coming_soon menu;
 * AppointmentActivity opens it from its Subscribe tab.
 */
package com.lanlavan.android;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

public class ComingSoon extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coming_soon); 
		  setUpActionBar();
	}
	
	/**
	 * Same setup as in AppointmentActivity: the custom title view is centered and the bar takes
	 * the action_bar_bg colour.
	 */
	private void setUpActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.my_custom_view, null);

		// layout params to center the title
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		// set the view
		ab.setCustomView(v, params);
		int color = getApplicationContext().getResources().getColor(R.color.action_bar_bg);
		ab.setBackgroundDrawable(new ColorDrawable(color));
	}
	
		/**
		 * Returning true makes the menu show; no item handling is defined here, so selections go
		 * to the superclass.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getSupportMenuInflater().inflate(R.menu.coming_soon, menu);
			return true;
		}
}
