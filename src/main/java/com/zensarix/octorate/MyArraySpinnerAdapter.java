/*
 * Binds a list of maps to spinner rows, showing each map's hotel_name value in black in the
 * room_no_drop text view of the spinner_view layout. getCount follows the list size, while getItem
 * and getItemId both return the position itself, so callers must look the map up in their own
 * list. BaseAdapter's drop-down view delegates to getView, so the open list uses the same rows.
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

public class MyArraySpinnerAdapter extends BaseAdapter implements
        SpinnerAdapter {
    Context con;

    Typeface tf;
    TextView hotelNameText;
    ArrayList<HashMap<String, String>> mData;
    String Country[];

    public MyArraySpinnerAdapter(Context con,
                                 ArrayList<HashMap<String, String>> mData) {
        super();
        this.con = con;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) con
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_view, null);
            // The asset font is loaded and set only when a row is first inflated. Recycled rows
            // keep the typeface they were given then, and hotelNameText just holds the most
            // recently bound row.
            tf = Typeface.createFromAsset(con.getAssets(),
                    Url_ForAll.fontPath);
            hotelNameText = convertView.findViewById(R.id.room_no_drop);
            hotelNameText.setTypeface(tf);
            // A map without hotel_name gives null, which setText shows as empty text.
            hotelNameText.setText(mData.get(position).get("hotel_name"));
            hotelNameText.setTextColor(Color.BLACK);
        }
        else
        {
            hotelNameText = convertView.findViewById(R.id.room_no_drop);
            hotelNameText.setText(mData.get(position).get("hotel_name"));
            hotelNameText.setTextColor(Color.BLACK);
        }

        return convertView;

    }

}
