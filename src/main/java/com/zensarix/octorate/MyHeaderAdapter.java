/*
 * Drives an expandable list in which each group is a header row (room type, from and to dates).
 * Each group's single child is a grid of that group's day cells, rebuilt with a fresh
 * MyGridAdapter and fresh colours every time it is drawn. Two taps in a grid pick a date range:
 * the first tap is highlighted, and the second colours the span and, after 1.5 seconds, opens
 * CalanderEdit with the range and the group's room fields. The tap state (pos, GroupPos, tapIndex,
 * HeaderPos) lives on this adapter and is shared by every group's grid. The header's arrow buttons
 * move between months through NewHome.CallFromHeader, using Url_ForAll.keepMonthRecord as a stack
 * of start dates.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class MyHeaderAdapter extends BaseExpandableListAdapter {

	Context con;
	String[] name = new String[] { "Alex", "Ben", "Chris", "Dana",
			"Eli" };
	/**
	 * Cell colours of the group drawn last; initiateColor refills it before each grid adapter is
	 * made.
	 */
	String[] color;

	String AlootColor = "#d95543";

	String unselected = "#11998e";

	/**
	 * These hold the grid and adapter of whichever child view was bound last.
	 */
	public GridView grid;
	public MyGridAdapter adapter;

	Typeface tf;

	ArrayList<HashMap<String, String>> get = new ArrayList<HashMap<String, String>>();

	/**
	 * pos and GroupPos hold the first and second tap, with -1 meaning empty. tapIndex is the next slot
	 * to fill.
	 */
	int[] pos = new int[] { -1, -1 };
	int[] GroupPos = new int[] { -1, -1 };
	/**
	 * Group index of the first tap, set by FirstSelect; a second tap completes a range only when
	 * its group matches this.
	 */
	int HeaderPos = 0;
	
	int tapIndex = 0;
	/**
	 * Copies of the two tapped cell positions; the delayed runnable reads them when it fires, not
	 * when it is posted.
	 */
	int firstpos = 0;
	int secondpos = 0;

	String[] Reselect = new String[] { "#11998e" };

	String[] selectedColor = new String[] { "#00757b" };

	ArrayList<ArrayList<HashMap<String, String>>> ChildsaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();

	ArrayList<HashMap<String, String>> Header = new ArrayList<HashMap<String, String>>();

	ExpandableListView home_listview;

	public MyHeaderAdapter(
			Context con,
			ArrayList<HashMap<String, String>> Header,
			ArrayList<ArrayList<HashMap<String, String>>> ChildsaveAllArrayOfDates,
			ExpandableListView home_listview) {
		this.home_listview = home_listview;
		this.con = con;
		this.Header = Header;
		this.ChildsaveAllArrayOfDates = ChildsaveAllArrayOfDates;
		Log.i("ChildAllArrayOfDates", ChildsaveAllArrayOfDates.toString());
		Log.i("Header", Header.toString());
		tf = Typeface.createFromAsset(this.con.getAssets(), Url_ForAll.fontPath);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Log.i("Size", String.valueOf(ChildsaveAllArrayOfDates.get(groupPosition)));
		// Returns the group's whole day list, since each group has exactly one child.
		return ChildsaveAllArrayOfDates.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, final ViewGroup parent) {
		Log.d("DEVTAG", String.valueOf(groupPosition + "//" + childPosition));
		if (convertView == null) {
			convertView = ((LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))

			.inflate(R.layout.first_fragment_layout, null);
			

			grid = convertView.findViewById(R.id.girdView1);
			// Both branches rebuild the colours and the grid adapter, so any redraw replaces
			// highlighted cells with the colours initiateColor gives.
			initiateColor(groupPosition);
			Log.e("getChildView",
					String.valueOf(ChildsaveAllArrayOfDates.get(groupPosition)));
			 adapter = new MyGridAdapter(parent.getContext(),
					ChildsaveAllArrayOfDates.get(groupPosition), color);
			grid.setAdapter(adapter);

		} else {
			grid = convertView.findViewById(R.id.girdView1);
			initiateColor(groupPosition);
			Log.e("getChildView",
					String.valueOf(ChildsaveAllArrayOfDates.get(groupPosition)));
			 adapter = new MyGridAdapter(parent.getContext(),
					ChildsaveAllArrayOfDates.get(groupPosition), color);
			grid.setAdapter(adapter);
		}
		

		// Sizes are dp scaled to pixels. Example at density 2 in a 700 px parent with 31 days:
		// column 200, spacing 2 and row 214 give COL_COUNT = floor(696 / 202) = 3. ROW_COUNT is
		// then 31 / 3 = 10 with remainder 1, so 11 rows and a height of 11 × 216 = 2376 px.
		final float COL_WIDTH = 100 * con.getResources().getDisplayMetrics().density;
		
		final float SPACING = 1 * con.getResources().getDisplayMetrics().density;
		final float ROW_HEIGHT = 107 * con.getResources().getDisplayMetrics().density;
		Log.e("COL_WIDTH", String.valueOf(COL_WIDTH));
		Log.e("ROW_HEIGHT", String.valueOf(ROW_HEIGHT));
		Log.e("SPACING", String.valueOf(SPACING));
		final int CONTAINER_WIDTH = parent.getWidth();
		
		// Size the grid so that all rows are shown inside the expandable list
		// At least one column, also while the parent is not yet measured (width 0).
		final int COL_COUNT = Math.max(1, (int) Math.floor((CONTAINER_WIDTH - 2 * SPACING)
				/ (COL_WIDTH + SPACING)));
		// The integer division has already floored, so Math.ceil changes nothing. The remainder
		// check below adds the partial row.
		int ROW_COUNT = (int) Math.ceil((ChildsaveAllArrayOfDates.get(groupPosition).size() / COL_COUNT));
		int remainderPos = ChildsaveAllArrayOfDates.get(groupPosition).size() % (COL_COUNT);
		Log.e("colCount", String.valueOf(get.size()));
		Log.e("colCount", String.valueOf(COL_COUNT));
		Log.e("rowCount", String.valueOf(ROW_COUNT));
		// A full last row needs nothing extra; otherwise one more row is added for the partial
		// one.
		if (remainderPos == 0) {
			final int HEIGHT = Math.round(ROW_COUNT * (ROW_HEIGHT + SPACING));
			grid.getLayoutParams().height = HEIGHT;
		} else {
			ROW_COUNT = ROW_COUNT + 1;
			final int HEIGHT = Math.round(ROW_COUNT * (ROW_HEIGHT + SPACING));
			grid.getLayoutParams().height = HEIGHT;
		}
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, final int position,
					long id) {
				// The tapped grid and its adapter, not the fields, which hold the grid bound last.
				final GridView grid = (GridView) adapterView;
				final MyGridAdapter adapter = (MyGridAdapter) adapterView.getAdapter();

				Log.d("Checkposition", ""+groupPosition);
				
				Log.d("ClickDetails",
						String.valueOf(adapter.getItem(groupPosition) + " at position "
								+ position));
				// getItem returns its argument, so this equals groupPosition.
				final int parentPosition = (Integer) adapter.getItem(groupPosition);
				
					Log.d("parentPosition", String.valueOf(parentPosition));
					// tapIndex is 0 or 1 here, because both second-tap branches reset it.
					GroupPos[tapIndex] = parentPosition;
					pos[tapIndex] = position;
					
					final int firstPosition = pos[0];
					// After the first tap this becomes 1 and the first branch runs; after the
					// second tap it becomes 2, and the second branch resets it.
					tapIndex++;

					// First tap selects the start date, second tap the end date
					if (pos[0] != -1 && pos[1] == -1) {
						FirstSelect(firstPosition, grid, adapter,parentPosition);
					} else if (pos[0] != -1 && pos[1] != -1) {
						
						firstpos = pos[0];
						secondpos = pos[1];
						// Same group as the first tap: colour the span, then open the editor. If
						// the second tap comes before the first in the grid, the range overload
						// colours nothing and fromDate falls after toDate.
						if (parentPosition == HeaderPos) {
							adapter.NotifySingleDataChange(firstpos, secondpos,
									selectedColor);
							adapter.notifyDataSetChanged();
							grid.setAdapter(adapter);
							grid.smoothScrollToPosition(secondpos);
							// The activity starts 1500 ms after the span is coloured; the room
							// type and id come from this group's header map.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									
									String roomType=Header.get(groupPosition).get("room_type");
									String roomId=Header.get(groupPosition).get("room_id");
									
									String fromDate = ChildsaveAllArrayOfDates.get(groupPosition)
											.get(firstpos).get("day");
									String toDate = ChildsaveAllArrayOfDates.get(groupPosition)
											.get(secondpos).get("day");
									Intent i = new Intent(con,
											CalanderEdit.class);
									Log.d("FromANDtwo",
											String.valueOf(fromDate + toDate));
									i.putExtra("fromDate", fromDate);
									i.putExtra("toDate", toDate);
									i.putExtra("room_Type",roomType);
									i.putExtra("room_id",roomId);
									con.startActivity(i);
								}
							}, 1500);
							// Resetting here makes the next tap begin a new range.
							tapIndex = 0;
							pos[0] = -1;
							pos[1] = -1;
						} else {

							
							
						
							// Different group: the redraw rebuilds every grid adapter, clearing
							// the old highlight. The second tap moves into the first slot, so with
							// tapIndex at 1 the next tap ends the range.
							notifyDataSetChanged();
							
							pos[0] = pos[1];
							pos[1] = -1;
							GroupPos[0] = GroupPos[1];
							GroupPos[1] = -1;
							
							
							tapIndex = 1;
							// After 500 ms the moved tap is highlighted in the grid that was
							// tapped, and HeaderPos becomes its group.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									FirstSelect(position, grid, adapter,parentPosition);
								}
							}, 500);
						}
					}
				

			}
		});

		return convertView;
	}
	protected void FirstSelect(int position, GridView label2,
			MyGridAdapter adapter2,int parentPosition) {

		// Recorded so the next tap can tell whether it lands in the same group.
		HeaderPos = parentPosition;
			adapter2.NotifySingleDataChange(position, selectedColor);
			adapter2.notifyDataSetChanged();
			label2.setAdapter(adapter2);
			// Scrolls towards five cells past the tap, bringing later dates into view.
			label2.smoothScrollToPosition(position + 5);

	}

	public void initiateColor(int GroupP) {

		// An empty group leaves color as the array built for the group drawn before it. Every row
		// needs an "alot" key; "0" marks the cell with AlootColor, and any other value gets the
		// unselected colour.
		if (ChildsaveAllArrayOfDates.get(GroupP).size() > 0) {

			this.color = new String[ChildsaveAllArrayOfDates.get(GroupP).size()];

			for (int i = 0; i < ChildsaveAllArrayOfDates.get(GroupP).size(); i++) {

				if (ChildsaveAllArrayOfDates.get(GroupP).get(i).get("alot")
						.equals("0")) {
					this.color[i] = AlootColor;

				}
				
				else if (!ChildsaveAllArrayOfDates.get(GroupP).get(i).get("alot")
						.equals("0")) {
					this.color[i] = unselected;
				}
			}
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// One child per group: the grid holding all of that group's days.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return Header.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return Header.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			final ViewGroup parent) {

		if (convertView == null) {
			convertView = ((LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.exp_group, null);

			TextView pName = (TextView) convertView.findViewById(R.id.pName);
			pName.setTypeface(tf);
			TextView pfrom = (TextView) convertView.findViewById(R.id.exp_from);
			pfrom.setTypeface(tf);
			TextView to = (TextView) convertView.findViewById(R.id.exp_to);
			to.setTypeface(tf);

			pName.setText(Header.get(groupPosition).get("room_type"));
			pfrom.setText(con.getString(R.string.from)
					+ Header.get(groupPosition).get("from"));
			to.setText(con.getString(R.string.to) + Header.get(groupPosition).get("to"));

		} else {

			TextView pName = (TextView) convertView.findViewById(R.id.pName);
			TextView pfrom = (TextView) convertView.findViewById(R.id.exp_from);
			TextView pTo = (TextView) convertView.findViewById(R.id.exp_to);

			pName.setText(Header.get(groupPosition).get("room_type"));
			pfrom.setText(con.getString(R.string.from)
					+ Header.get(groupPosition).get("from"));
			pTo.setText(con.getString(R.string.to) + Header.get(groupPosition).get("to"));
		}
		((ExpandableListView) parent).expandGroup(groupPosition);
		for (int k = 0; k < get.size(); k++) {
			((ExpandableListView) parent).expandGroup(k);
		}
		final ImageView pre_month = (ImageView) convertView
				.findViewById(R.id.pre_month);
		final ImageView nextMonth = (ImageView) convertView
				.findViewById(R.id.next_month);

		// With no earlier month recorded, the back arrow is hidden; the next arrow makes it
		// visible again.
		if (Url_ForAll.keepMonthRecord.size() == 0) {
			pre_month.setVisibility(View.INVISIBLE);
		}
		pre_month.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				// Takes the newest saved start date, loads that month, then removes the date, so
				// repeated taps walk back in the reverse of the order in which months were left.
				int position = Url_ForAll.keepMonthRecord.size() - 1;
				NewHome.CallFromHeader(con, Url_ForAll.keepMonthRecord.get(position),
						home_listview);
				Url_ForAll.keepMonthRecord.remove(position);

			}
		});
		nextMonth.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				pre_month.setVisibility(View.VISIBLE);

				// Only the first header's dates are used. Both strings need at least six
				// characters, or substring's start passes its end and throws.
				String toDate = Header.get(0).get("to");
				String fromDate = Header.get(0).get("from");

				// Dates arrive as dd-MM-yyyy and are rearranged to yyyy-MM-dd
				String year = toDate.substring(6, Math.min(10, toDate.length()));
				String month = toDate.substring(3, Math.min(5, toDate.length()));
				String day = toDate.substring(0, Math.min(2, toDate.length()));

				// These bounds use toDate's length, so fromDate must be at least as long as toDate.
				String yearB = fromDate.substring(6, Math.min(10, toDate.length()));
				String monthB = fromDate.substring(3, Math.min(5, toDate.length()));
				String dayB = fromDate.substring(0, Math.min(2, toDate.length()));

				String date = yearB + "-" + monthB + "-" + dayB;
				String endDate = year + "-" + month + "-" + day;

				// The current start date is pushed before loading, so the back arrow can return to
				// it; the next month is loaded from the current end date.
				Url_ForAll.keepMonthRecord.add(date);
				Log.i("keepMonthRecord", Url_ForAll.keepMonthRecord.toString());
				NewHome.CallFromHeader(con, endDate, home_listview);

			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when the data changes, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
