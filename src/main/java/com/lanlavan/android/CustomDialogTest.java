/*
 * Dialog whose layout resource is picked by the caller. Both constructors store that layout id,
 * the appointment type and its id, and the hosting activity. onCreate inflates the stored layout.
 * closebutton shows a toast and then dismisses the dialog.
 */
package com.lanlavan.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class CustomDialogTest extends Dialog implements android.view.View.OnClickListener{
	String phoneno, appntmntType, latitude, longitude, appntmntTypeId;
	int id;
    Activity mActivity;
	Dialog dialog;
	
	
    /**
     * The longer constructor also keeps the location and phone values; the shorter one below
     * leaves them null.
     */
    public CustomDialogTest(SearchResultActivity c, int id, String appointmentType,
    		String appointmentTypeID, String latitude, String longitude, String phoneno) {
        super(c);
        this.id=id;
        System.out.println("INSIDE CUSTOM DIALOG");
        mActivity = c;
        this.appntmntType=appointmentType;
        this.appntmntTypeId = appointmentTypeID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phoneno = phoneno;
    }
    
    public CustomDialogTest(SearchResultActivity c, int id, String appointmentType,
    		String appointmentTypeID) {
        super(c);
        this.id=id;
        System.out.println("INSIDE CUSTOM DIALOG");
        mActivity = c;
        this.appntmntType=appointmentType;
        this.appntmntTypeId = appointmentTypeID;
        
    }

   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
        super.onCreate(savedInstanceState);
        // The id given to the constructor is used as the content layout resource, so it must name
        // a layout.
        setContentView(id);
   }
   
   /**
    * Takes a View so it matches the click-handler signature, but it never reads v.
    */
   public void closebutton(View v) 
   {
           Toast.makeText(getContext(), "You clicked a button!",
                   Toast.LENGTH_LONG).show();
           dismiss();
   }

	@Override
	public void onClick(View v) {
	}
}
