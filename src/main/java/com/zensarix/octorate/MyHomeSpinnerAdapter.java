/*
 * Feeds a spinner with one text row per map, showing its "room_type" value in black. Views are
 * inflated once and reused. The typeface from Url_ForAll.fontPath is loaded and applied only when
 * a row is first inflated, so reused rows keep the face they already carry. BaseAdapter's default
 * drop-down view calls getView, so the open list looks the same as the closed spinner.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHomeSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	Context con;
	ArrayList<HashMap<String, String>> mData ;
	String[] Country ;
	TextView roomTypeText;
	Typeface tf;


	
	public MyHomeSpinnerAdapter(Context con, ArrayList<HashMap<String, String>> mData) {
		super();
		this.con = con;
		this.mData = mData;
		
	}




	@Override
	public int getCount() {
	
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public Object getItem(int position) {
	
		// Returns the position itself, not the row map.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = ((LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_view, null);
			
		tf = Typeface.createFromAsset(con.getAssets(),
				Url_ForAll.fontPath);
		// The field is overwritten on every call and ends up pointing at the row drawn last.
		roomTypeText = convertView.findViewById(R.id.room_no_drop);
		roomTypeText.setTypeface(tf);
			roomTypeText.setText(mData.get(pos).get("room_type"));
			roomTypeText.setTextColor(Color.BLACK);
		}else{
			roomTypeText = convertView.findViewById(R.id.room_no_drop);
			
			roomTypeText.setText(mData.get(pos).get("room_type"));
			roomTypeText.setTextColor(Color.BLACK);
			
		}
		return convertView;
	}
	
	

}
