/*
 * Serves per-room data to two kinds of list. As an expandable list, it gives one group per room,
 * with a header showing the room type and id and exactly one child inflated from
 * add_reservation_listview. As a StickyListHeadersAdapter, it maps list positions onto the room
 * list and builds each row by reusing getChildView. Binding any group header expands every group,
 * and all sticky positions share one header id.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RealTimeExpendableAdapter extends BaseExpandableListAdapter implements StickyListHeadersAdapter {
    Context con;
    TableLayout table;
    TableRow tableRow;
    TableRow table_row;
    TextView textView, textView1, Roome_name;
    int count = 0;
    TestBaseAdapter.MyReal_Time_Child_Adapter adapter;
    String RoomName[] = {"Angles Test Room", "Angles Test Room camera doppia",
            "Test Room_Nov14", "appartamento su booking", "doppia superi sharm", "stard Dbl Twin Room with Balcony", "demo app1"};
    String RoomNo[] = {"One", "Two", "Three", "Four", "Five"};
    ArrayList<HashMap<String, String>> gettingChild;
    ArrayList<HashMap<String, String>> gettingAlot;
    ArrayList<HashMap<String, String>> Rreal_Time_Room_Id_Type = new ArrayList<>();
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Alot_Data = new ArrayList<>();
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Room_id_Type = new ArrayList<>();
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Booking = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>> Real_Booking_Final_Array = new ArrayList<>();

    /**
     * Keeps references to the caller's five lists without copying them; only the room list and the
     * child-room list are read by the methods below.
     */
    public RealTimeExpendableAdapter(Context con,
                                     ArrayList<HashMap<String, String>> real_time_room_id_type,
                                     ArrayList<ArrayList<HashMap<String, String>>> real_time_alot_data,
                                     ArrayList<ArrayList<HashMap<String, String>>> real_time_child_room_id_type,
                                     ArrayList<ArrayList<HashMap<String, String>>> real_time_child_booking,
                                     ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>> Real_Booking_Final_Array) {
        this.con = con;
        Rreal_Time_Room_Id_Type = real_time_room_id_type;
        Real_Time_Alot_Data = real_time_alot_data;
        Real_Time_Child_Room_id_Type = real_time_child_room_id_type;
        Real_Time_Child_Booking = real_time_child_booking;
        this.Real_Booking_Final_Array = Real_Booking_Final_Array;
    }

    @Override
    public int getGroupCount() {
        // One group per room.
        return Rreal_Time_Room_Id_Type.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Log.i("getGroup", Rreal_Time_Room_Id_Type.get(groupPosition).toString());
        return Rreal_Time_Room_Id_Type.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the room count, not a child object, for every position.
        return Rreal_Time_Room_Id_Type.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable when the data changes.
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.real_time_header, null);

            TextView roomNameView = convertView.findViewById(R.id.Real_Roome_name);
            roomNameView.setText(Rreal_Time_Room_Id_Type.get(groupPosition).get("room_type")
                    + " (" + Rreal_Time_Room_Id_Type.get(groupPosition).get("room_id") + " )");
        } else {
            TextView roomNameView = convertView.findViewById(R.id.Real_Roome_name);
            roomNameView.setText(Rreal_Time_Room_Id_Type.get(groupPosition).get("room_type")
                    + " (" + Rreal_Time_Room_Id_Type.get(groupPosition).get("room_id") + " )");
        }
        // Keep every group expanded
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        // The parent must be an ExpandableListView, or this cast throws ClassCastException.
        mExpandableListView.expandGroup(groupPosition);

        // The loop covers all groups, so binding any one header expands every group each time it
        // is drawn.
        for (int i = 0; i < Rreal_Time_Room_Id_Type.size(); i++)
            mExpandableListView.expandGroup(i);

        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The child view is the same layout whether it is new or recycled; nothing in it depends
        // on the group or child position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.add_reservation_listview, null);

            final ListView listView = convertView.findViewById(R.id.list);
        } else {

            final ListView listView = convertView.findViewById(R.id.list);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected.
        return false;
    }


    /**
     * The sticky list has one position per room, the same as the group count.
     */
    public int getCount() {
        return Rreal_Time_Room_Id_Type.size();
    }

    public Object getItem(int position) {
        return Rreal_Time_Room_Id_Type.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A single view type, so any recycled view can be passed back into getView.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Uses the position as the group index and always child 0.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return getChildView(position, 0, false, convertView, parent);
    }


    public int getViewTypeCount() {
        return 1;
    }

    /**
     * No row in the sticky list is enabled for clicks.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Shows the same fixed text from text1 for every position, whether the view is new or
     * recycled.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.header, parent, false);

            TextView text1 = convertView.findViewById(R.id.text1);
            text1.setText("Alex");
        } else {
            TextView text1 = convertView.findViewById(R.id.text1);
            text1.setText("Alex");
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the size of the child-room list for every position, so all rows share one header
        // id and appear under a single header.
        return Real_Time_Child_Room_id_Type.size();
    }
}
