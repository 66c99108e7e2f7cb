/*
 * Binds a list of doctor records, each a string-to-string map, to rows of the doctor_list_row
 * layout. getView reuses a recycled row or inflates a new one, then looks up every child view. It
 * copies the record's values into those views by key and hands the image value to the ImageLoader
 * built in the constructor. Positions serve as both item and id, so the list given to the
 * constructor is the only place a row's record lives.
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

public class DoctorListBaseAdapter extends BaseAdapter {
	 
    private Activity activity;
    /**
     * The caller's list itself, not a copy; getCount and getView read it directly.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Each constructor takes it from its own activity.
     */
    private LayoutInflater inflater=null;
    /**
     * Created once per adapter from the application context and shared by every row this adapter
     * draws.
     */
    public ImageLoader imageLoader; 
     
    public DoctorListBaseAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        // Returns the position boxed, not the record: getItem(3) gives 3.
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A null convertView means there is no row to recycle, so a new row is inflated with no
        // parent; the list attaches the returned view.
        if(convertView==null)
            vi = inflater.inflate(R.layout.doctor_list_row, null);
 
        TextView doctorName = (TextView)vi.findViewById(R.id.doctor_name);
        TextView doctorQualification = (TextView)vi.findViewById(R.id.doctor_qualification);
        EditText doctor_id = (EditText)vi.findViewById(R.id.doctor_id);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
        EditText doctor_phone = (EditText)vi.findViewById(R.id.doctor_phone);
        EditText doctor_longitude = (EditText)vi.findViewById(R.id.doctor_longitude);
        EditText doctor_latitude = (EditText)vi.findViewById(R.id.doctor_latitude);
        TextView doctorSpeciality = (TextView)vi.findViewById(R.id.doctor_speciality);
        TextView doctorProvider = (TextView)vi.findViewById(R.id.doctor_provider);
        TextView distance_to_destination = (TextView)vi.findViewById(R.id.distance_to_destination); 
    
        HashMap<String, String> doctor = new HashMap<String, String>();
        doctor = data.get(position);
        doctorName.setText(doctor.get("doctor_name"));
        doctorQualification.setText(doctor.get("designation"));
        // Id, phone and coordinates go into EditText views of the row, so they stay with the row
        // view alongside the visible text.
        doctor_id.setText(doctor.get("doctor_id"));
        doctor_phone.setText(doctor.get("doctor_phone"));
        doctor_longitude.setText(doctor.get("doctor_longitude"));
        doctor_latitude.setText(doctor.get("doctor_latitude"));
        doctorSpeciality.setText(doctor.get("speciality"));        
        // The map must contain "distance": a missing key gives null, and equals then throws.
        // Exactly "0.0" clears the label. Any other value gets a unit, e.g. "2.5" shows
        // "2.5 KM".
        if(!(doctor.get("distance").equals("0.0"))){
        	distance_to_destination.setText(doctor.get("distance")+(" KM"));
        }else{
        	distance_to_destination.setText("");
        }
        doctorProvider.setText(doctor.get("provider"));
        
        imageLoader.DisplayImage(doctor.get("image"), thumb_image);
        return vi;
    }
}
