/*
 * Backs a spinner with a plain array of country names, one row per element, shown in the
 * room_no_drop text view of the spinner_view layout. getItem and getItemId return the position, so
 * the caller indexes its own array to get the chosen name. BaseAdapter's drop-down view delegates
 * to getView, so the open list reuses the same rows.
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

public class MyCountryAdapter  extends BaseAdapter implements
        SpinnerAdapter {
    Context con;

    Typeface tf;
    TextView countryText;
    ArrayList<HashMap<String, String>> mData;
    String Country[];

    public MyCountryAdapter(Context con,
                                 String[] countriesList) {
        super();
        this.con = con;
        this.Country = countriesList;
    }

    @Override
    public int getCount() {
        // The count is the array length, so an empty array gives a spinner with no rows.
        return Country.length;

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
            // The asset font is created only for newly inflated rows, and recycled rows keep the
            // typeface they already have. The countryText field just holds the most recently bound
            // row.
            tf = Typeface.createFromAsset(con.getAssets(),
                    Url_ForAll.fontPath);
            countryText = convertView.findViewById(R.id.room_no_drop);
            countryText.setTypeface(tf);
            countryText.setText(Country[position]);

        }
        else
        {
            countryText = convertView.findViewById(R.id.room_no_drop);
            countryText.setText(Country[position]);
        }

        return convertView;

    }
}
