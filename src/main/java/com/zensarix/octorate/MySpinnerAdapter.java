/*
 * Supplies spinner rows that each show the "room_type" value of a map in the app font. One
 * constructor takes ready-made maps; the other wraps plain names into such maps, so getView reads
 * the same key in both cases.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
	Context con;
	Typeface tf;
	TextView label;
	 /**
	  * Rows are read only under the "room_type" key; other keys are ignored.
	  */
	 ArrayList<HashMap<String, String>> mData;
	String[] names;

	 public MySpinnerAdapter(Context context, ArrayList<HashMap<String, String>> mData) {
	  con = context;
	  this.mData =mData;
	 }
	 public MySpinnerAdapter(Context context,String names[]){
		 con=context;
		 this.names=names;
		 // Each name becomes a row under the "room_type" key that getView shows.
		 mData = new ArrayList<HashMap<String, String>>();
		 for (String name : names) {
			 HashMap<String, String> row = new HashMap<String, String>();
			 row.put("room_type", name);
			 mData.add(row);
		 }
	 }
	 
	 public int getCount() {
	  return mData.size();
	 }

 /**
  * Returns the position itself rather than the row map, so callers get an index back.
  */
 public Object getItem(int position) {
  return position;
 }

 public long getItemId(int position) {
  return position;
 }
 
 @SuppressLint("InflateParams")
public View getView(int position, View convertView, ViewGroup parent) {
  // The font is loaded and applied only when a row is first inflated; reused rows keep the
  // typeface they already carry.
  if (convertView == null) {
   
   LayoutInflater inflater = (LayoutInflater) con
     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   convertView = inflater.inflate(R.layout.spinner_view, null);
   tf = Typeface.createFromAsset(con.getAssets(), Url_ForAll.fontPath);
   label = convertView.findViewById(R.id.room_no_drop);
   label.setTypeface(tf);
   // A position past the end of mData leaves the label without new text.
   if (position < mData.size()) {
	   label.setText(mData.get(position).get("room_type"));
   }
   
  } else {
	  
	   if (position < mData.size()) {
		
		   // Looked up again because the label field may still point at another row's view.
		   label= convertView.findViewById(R.id.room_no_drop);
		   label.setText(mData.get(position).get("room_type"));
	   }
	 
	 
	  
  }
  return convertView;
 }
	
}
