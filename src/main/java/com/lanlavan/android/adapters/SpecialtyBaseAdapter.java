/*
 * Binds specialty records, each a string-to-string map, to rows of the specialty_list_row layout.
 * getView reuses or inflates a row, looks up its views and writes the record's name, id, phone and
 * coordinates into them by key. It then sets the distance label and passes the image value to the
 * ImageLoader made in the constructor. Item and id are both the position.
 */
package com.lanlavan.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlavan.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialtyBaseAdapter extends BaseAdapter {
	 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Each constructor takes it from its own activity.
     */
    private LayoutInflater inflater=null;
    /**
     * One loader per adapter, built from the application context rather than the activity.
     */
    public ImageLoader imageLoader; 
     
    public SpecialtyBaseAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        // Returns the position boxed, e.g. getItem(2) is 2, not the record.
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as is; a new one is inflated without a parent.
        if(convertView==null)
            vi = inflater.inflate(R.layout.specialty_list_row, null);
 
        TextView specialityName = (TextView)vi.findViewById(R.id.specialityName);
        EditText speciality_id = (EditText)vi.findViewById(R.id.speciality_id);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
        EditText speciality_phone = (EditText)vi.findViewById(R.id.speciality_phone);
        EditText speciality_longitude = (EditText)vi.findViewById(R.id.speciality_longitude);
        EditText speciality_latitude = (EditText)vi.findViewById(R.id.speciality_latitude);
         TextView distance_to_destination = (TextView)vi.findViewById(R.id.distance_to_destination);
        HashMap<String, String> speciality = new HashMap<String, String>();
        speciality = data.get(position);
        
        // Setting all values in listview
        specialityName.setText(speciality.get("speciality_name"));
        speciality_id.setText(speciality.get("speciality_id"));
        // The phone is read under "speciality_Phone" with a capital P; map keys are
        // case-sensitive, so a record keyed "speciality_phone" yields null here.
        speciality_phone.setText(speciality.get("speciality_Phone"));
        speciality_longitude.setText(speciality.get("speciality_longitude"));
        speciality_latitude.setText(speciality.get("speciality_latitude"));
        // "distance" must be present or equals throws. Exactly "0.0" clears the label.
        // Otherwise, e.g., "3.0" shows "3.0 KM".
        if(!(speciality.get("distance").equals("0.0"))){
        distance_to_destination.setText(speciality.get("distance")+(" KM"));
        }else{
        distance_to_destination.setText("");
        }
       

        // The image value and the row's image view go to the loader each time the row is bound.
        imageLoader.DisplayImage(speciality.get("image"), thumb_image);
        return vi;
    }
}
