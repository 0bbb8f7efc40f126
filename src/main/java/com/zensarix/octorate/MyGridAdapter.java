/*
 * Binds one group's day rows to grid cells. Each visible cell shows a formatted date and the
 * "alot" and "min" values, over a background taken from cellColors at its position. It also shows
 * the price when the stored price permission allows it. Rows whose "day" is "hide" collapse to
 * nothing. The NotifySingleDataChange overloads write selection colours into cellColors and ask
 * the grid to redraw, and getView reads those colours back. Because cellColors is static, every
 * instance reads and writes the array handed to whichever adapter was constructed last.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Grid of one month of day cells. Each row map is read for "day", "alot", "min" and "price", and
 * each cell's background comes from cellColors at the same position.
 */
public class MyGridAdapter extends BaseAdapter {

	

	Context con;

	ArrayList<HashMap<String, String>> getChildArrayFromArray = new ArrayList<HashMap<String, String>>();

	
	Typeface tf;
	 /**
	  * Static, so one array serves every instance; it starts with 31 empty slots, and each
	  * constructor replaces it.
	  */
	 public static String[] cellColors = new String[31];

	String[] finalColor = new String[] { "#11998e", "#11998e", "#11998e",
			"#11998e", "#11998e", "#11998e", "#11998e", "#11998e", "#11998e",
			"#11998e", "#11998e", "#11998e", "#11998e", "#11998e", "#11998e",
			"#11998e", "#11998e", "#11998e", "#11998e", "#11998e", "#11998e",
			"#11998e", "#11998e", "#11998e", "#11998e", "#11998e", "#11998e",
			"#11998e", "#11998e", "#11998e", "#11998e" };

	String[] selectedColor = new String[] { "#00757b" };
	SessionManager sessionManager;
	String FeedColor = "#77cdd4";
	String AlootColor = "#d95543";

	LinearLayout li;

	public MyGridAdapter(Context con,
			ArrayList<HashMap<String, String>> getChildArrayFromArray,
			String[] color) {
		super();
		this.con = con;
		this.getChildArrayFromArray = getChildArrayFromArray;
		cellColors = new String[getChildArrayFromArray.size()];
		// The caller's array itself is kept, not a copy, so colour changes made through this
		// adapter also appear in the caller's array.
		cellColors = color;

	}

	@Override
	public int getCount() {
		Log.i("getChildArrayFromArray",
				String.valueOf(getChildArrayFromArray.size()));
		return getChildArrayFromArray.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row map; MyHeaderAdapter passes a group index here
		// and gets that same number back.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The typeface is loaded from assets on every call, whether the view is new or recycled.
		tf = Typeface.createFromAsset(con.getAssets(), Url_ForAll.fontPath);

		// Views are inflated once and then recycled; the holder stored as the tag saves the
		// findViewById lookups on reuse.
		if (convertView == null) {
			convertView = ((LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))

			.inflate(R.layout.fragments_row_layout, null);
			

			holder = new ViewHolder();
			holder.month_date = convertView
					.findViewById(R.id.month_date);
			holder.Alot = convertView
					.findViewById(R.id.Alot);
			holder.Min = convertView
					.findViewById(R.id.Min);
			holder.Price = convertView
					.findViewById(R.id.Price);
			holder.li = convertView.findViewById(R.id.Li_Row);
			holder.Li_Main_Row=convertView.findViewById(R.id.Li_Main_Row);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		 sessionManager= new SessionManager(con);
		// Every row must have a "day" key, since equals is called on its value. A hidden row is
		// collapsed, and the else branch sets VISIBLE again so a recycled view that was hidden
		// shows once more.
		if (getChildArrayFromArray.get(position).get("day").equals("hide"))  {
			holder.Li_Main_Row.setVisibility(View.GONE);
		}else{
			holder.Li_Main_Row.setVisibility(View.VISIBLE);
		holder.month_date.setTypeface(tf);
		holder.Alot.setTypeface(tf);
		holder.Min.setTypeface(tf);
		holder.Price.setTypeface(tf);

		String Date = GetConvertedDate(getChildArrayFromArray.get(position)
				.get("day"));
		holder.month_date.setText(Date);
		holder.Alot.setText("R : "
				+ getChildArrayFromArray.get(position).get("alot"));
		holder.Min.setText("M :"
				+ getChildArrayFromArray.get(position).get("min"));
		// Price is shown only when the stored permission is present and not "0"; when it is null,
		// the Price view keeps the visibility and text it already had from inflation or an earlier
		// row.
		if(sessionManager.getPERM_PRICE(con)!=null)
		{
			if(sessionManager.getPERM_PRICE(con).equals("0"))
			{
				holder.Price.setVisibility(View.GONE);
			}
			else
			{
				holder.Price.setVisibility(View.VISIBLE);
					holder.Price.setText("Price : "
							+ getChildArrayFromArray.get(position).get("price"));
			}
			
		}
		// cellColors must have at least getCount() entries, and each must be a colour string that
		// Color.parseColor accepts.
		holder.li.setBackgroundColor(Color.parseColor(cellColors[position]));
		
		
		}
	     
		
		return convertView;

	}

	/** Converts "yyyy-MM-dd" to "MMM dd EEE"; returns an empty string if it cannot be parsed. */
	@SuppressLint("SimpleDateFormat")
	private String GetConvertedDate(String DateToConvert) {
		// Stays empty if parsing fails, so the cell then shows a blank date.
		String NewDate = "";

		SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date convertedDate = spf.parse((DateToConvert));

			String day = (String) DateFormat.format("EEE", convertedDate); // Thursday
			String date = (String) DateFormat.format("dd", convertedDate); // 20
			String monthString = (String) DateFormat.format("MMM", convertedDate);
			// Month abbreviation, two-digit day of month and weekday abbreviation, in that order,
			// joined by single spaces.
			NewDate = monthString + " " + date + " " + day;
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return NewDate;
	}

	public class ViewHolder {
		TextView month_date, Alot, Min, Price;
		LinearLayout li, Li_Main_Row;

	}

	public void NotifySingleDataChange(int pos, String[] selectedColor) {

		// Writes only when pos lies inside 0 to size minus one; an out-of-range pos changes no
		// colour but still triggers a redraw.
		for (int i = 0; i < getChildArrayFromArray.size(); i++) {
			if (i == pos) {
				cellColors[pos] = selectedColor[0];
			}

		}
		notifyDataSetChanged();
	}

	public void NotifySingleDataChange(int startPosition, int lastPosition,
			String[] selectedColor) {

		// Colours every index from startPosition to lastPosition inclusive that also lies inside
		// the list; if startPosition is greater than lastPosition, nothing is coloured. A redraw
		// request is sent once per list entry.
		for (int i = 0; i < getChildArrayFromArray.size(); i++) {

			for (int j = startPosition; j <= lastPosition; j++) {
				if (i == j) {
					cellColors[i] = selectedColor[0];
				}

			}
			notifyDataSetChanged();

		}
	}

	public void NotifySingleDataChange(int startPosition, int lastPosition,
			String[] firstMoreColor, String[] LastMoreColor) {

		// If both positions are equal, the cell ends with LastMoreColor, because it is written
		// second. All other cells keep their colours.
		for (int i = 0; i < getChildArrayFromArray.size(); i++) {

			if (i == startPosition) {
				cellColors[i] = firstMoreColor[0];
			}
			if (i == lastPosition) {
				cellColors[i] = LastMoreColor[0];
			}
			notifyDataSetChanged();

		}
	}

	/**
	 * Only cellColors[0] can change: when pos is 0 and the group's list is longer than Groupindex.
	 */
	public void NotifySingleDataChange(int pos, int Groupindex,
			String[] color, int color2) {

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		data = Url_ForAll.SaveAllArrayOfDates.get(Groupindex);

		Log.i("getData", data.toString());

		// Runs once per entry from Groupindex to the end of that group's list, repeating the write
		// and the redraw; with Groupindex at or past the list size the loop does not run.
		for (int i = Groupindex; i < data.size(); i++) {
			if (pos == 0) {
				cellColors[0] = color[0];
			}

			notifyDataSetChanged();
		}

	}

}
