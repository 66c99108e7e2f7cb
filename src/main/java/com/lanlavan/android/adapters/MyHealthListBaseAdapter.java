/*
 * Binds report records, each a string-to-string map, to rows of the myhealth_list_row layout.
 * getView reuses or inflates a row and fills its text and EditText views from the record. It then
 * picks the row's icon from the record's fetch_report_from value: one drawable for "download",
 * another for "sdcard". The inflater is static, so every instance inflates with the one set by the
 * most recently built adapter.
 */
package com.lanlavan.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class MyHealthListBaseAdapter extends BaseAdapter {
	 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
     
    public MyHealthListBaseAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        // Returns the position boxed, so callers get an index, not the report map.
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
      
      if(convertView==null)
            vi = inflater.inflate(R.layout.myhealth_list_row, null);
 
        TextView reportName = (TextView)vi.findViewById(R.id.report_name);
        TextView reportMrn = (TextView)vi.findViewById(R.id.report_mrn);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.download_pdf); // thumb image
        EditText report_download_path = (EditText)vi.findViewById(R.id.report_download_path);
        EditText fetch_report_from = (EditText)vi.findViewById(R.id.fetch_report_from);
        TextView report_date = (TextView)vi.findViewById(R.id.report_date);
        EditText report_filename = (EditText)vi.findViewById(R.id.report_filename);
        
        HashMap<String, String> report = new HashMap<String, String>();
        report = data.get(position);
        reportName.setText(report.get("name"));
        // Path and file name are joined with no separator, so "/reports/" and "r1.pdf" give
        // "/reports/r1.pdf"; a missing key appears as the text "null".
        report_download_path.setText(report.get("report_path")+report.get("report_name"));
        // Prefixes the record number, so "4711" shows "MRN - 4711".
        reportMrn.setText("MRN - "+report.get("report_mrn"));
        fetch_report_from.setText(report.get("fetch_report_from"));
        report_filename.setText(report.get("report_name"));
        report_date.setText(report.get("show_time"));
        String createdDate ;
        createdDate = report.get("created_date");
     	createdDate.split("\\s+");
     	
     	
     	// fetch_report_from must be present or equals throws; a value other than "download" or
     	// "sdcard" leaves the icon as it was.
     	if((report.get("fetch_report_from").equals("download")))
     	{
     		// Looks up the drawable by name in this app's package at run time, giving the resource
     		// id that getDrawable needs.
     		final int resId = activity.getResources().getIdentifier("pdf_downld", "drawable", activity.getPackageName());
     	    final Drawable image = activity.getResources().getDrawable(resId);
     	    thumb_image.setImageDrawable(image);
     	}else if(report.get("fetch_report_from").equals("sdcard"))
     	{
     		final int resId = activity.getResources().getIdentifier("pdf_complt", "drawable", activity.getPackageName());
     	    final Drawable image = activity.getResources().getDrawable(resId);
     	    thumb_image.setImageDrawable(image);
     	}
        
        
        
        return vi;
    }
}
