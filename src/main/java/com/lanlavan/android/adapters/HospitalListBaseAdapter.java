/*
 * Binds hospital records, each a string-to-string map, to rows of the hospital_list_row layout.
 * getView reuses or inflates a row, finds its child views and fills them from the record by key.
 * It then passes the provider_image value and the row's image view to the ImageLoader made in the
 * constructor. Item and id are both the position, so a record is reached only through the list
 * passed in.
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

public class HospitalListBaseAdapter extends BaseAdapter {
	 
    private Activity activity;
    /**
     * The caller's list itself; getView indexes it by position and getCount returns its size.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * This adapter's own activity supplies it.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
     
    public HospitalListBaseAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        // Returns the position boxed; the record map is never returned.
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Rows are recycled as given, and their views are looked up again on every call because no
        // holder is kept.
        if(convertView==null)
            vi = inflater.inflate(R.layout.hospital_list_row, null);
 
        TextView hospitalName = (TextView)vi.findViewById(R.id.hospital_name);
        TextView distance = (TextView)vi.findViewById(R.id.distance);
        EditText hospital_id = (EditText)vi.findViewById(R.id.hospital_id);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
        EditText provider_latitude = (EditText)vi.findViewById(R.id.provider_latitude);
        EditText provider_longitude = (EditText)vi.findViewById(R.id.provider_longitude);
        EditText provider_phone = (EditText)vi.findViewById(R.id.provider_phone);
        TextView distance_to_destination = (TextView)vi.findViewById(R.id.distance_to_destination);

        HashMap<String, String> hospital = new HashMap<String, String>();
        hospital = data.get(position);
        hospitalName.setText(hospital.get("hospital_name"));
        // The view named distance shows the hospital_city value; the distance itself goes to
        // distance_to_destination below.
        distance.setText(hospital.get("hospital_city"));
        hospital_id.setText(hospital.get("hospital_id"));
        // Latitude is read under the key "provide_latitude", while longitude and phone use keys
        // starting with "provider_".
        provider_latitude.setText(hospital.get("provide_latitude"));
        provider_longitude.setText(hospital.get("provider_longitude"));
        provider_phone.setText(hospital.get("provider_phone"));
        // "distance" must be present or equals throws. Exactly "0.0" clears the label.
        // Otherwise, e.g., "1.2" shows "1.2 KM".
        if(!(hospital.get("distance").equals("0.0"))){
        	distance_to_destination.setText(hospital.get("distance")+(" KM"));
        }else{
        	distance_to_destination.setText("");
        }
        
        imageLoader.DisplayImage(hospital.get("provider_image"), thumb_image);
        return vi;
    }
}
