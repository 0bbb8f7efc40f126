/*
 * Feeds a list with one row per room, each row drawing a grid of day cells. Three parallel lists
 * share one index: the room list gives each row's title, the allotment list at the same index
 * gives one column per entry, and the child-room list gives one extra row per child room. getView
 * binds the title and then builds the grid from scratch through fillTable, after clearing any
 * cells a recycled row still holds.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RealTimeAdapter extends BaseAdapter {
    Context con;
    TableLayout table;
    TableRow tableRow;
    TableRow table_row;
    TextView textView, textView1, Roome_name;
    /**
     * Index into the current child list. fillTable resets it on each call and advances it once per
     * child row.
     */
    int count = 0;

    String RoomName[] = {"Angles Test Room", "Angles Test Room camera doppia",
            "Test Room_Nov14", "appartamento su booking", "doppia superi sharm", "stard Dbl Twin Room with Balcony", "demo app1"};
    String RoomNo[] = {"One", "Two", "Three", "Four", "Five"};
    ArrayList<HashMap<String, String>> gettingChild;
    ArrayList<HashMap<String, String>> gettingAlot;
    ArrayList<HashMap<String, String>> Rreal_Time_Room_Id_Type = new ArrayList<>();
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Alot_Data = new ArrayList<>();
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Room_id_Type = new ArrayList<>();

    /**
     * Keeps the caller's lists as given. Both nested lists need at least as many entries as the
     * room list, because getView reads all three at the same position.
     */
    public RealTimeAdapter(Context con, ArrayList<HashMap<String, String>> real_time_room_id_type,
                           ArrayList<ArrayList<HashMap<String, String>>> real_time_alot_data,
                           ArrayList<ArrayList<HashMap<String, String>>> real_time_child_room_id_type) {
        this.con = con;
        Rreal_Time_Room_Id_Type = real_time_room_id_type;
        Real_Time_Alot_Data = real_time_alot_data;
        Real_Time_Child_Room_id_Type = real_time_child_room_id_type;
    }

    @Override
    public int getCount() {
        // One row per room.
        return Rreal_Time_Room_Id_Type.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are known only by position; getItem returns the position itself.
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
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.real_time_row, null);

            table = convertView.findViewById(R.id.table);
            // The title view is made in code, added to table1 and stored as the row's tag, so a
            // recycled row finds it without a lookup.
            Roome_name = new TextView(con);
            ((TableLayout) convertView.findViewById(R.id.table1)).addView(Roome_name);
            convertView.setTag(Roome_name);
            Roome_name.setText(Rreal_Time_Room_Id_Type.get(position).get("room_type")
                    + " (" + Rreal_Time_Room_Id_Type.get(position).get("room_id") + " )");
            fillTable(table, position);

        } else {
            table = convertView.findViewById(R.id.table);
            // a recycled row still holds the rows of its last binding
            table.removeAllViews();
            Roome_name = (TextView) convertView.getTag();
            Roome_name.setText(Rreal_Time_Room_Id_Type.get(position).get("room_type") + " ("
                    + Rreal_Time_Room_Id_Type.get(position).get("room_id") + " )");
            fillTable(table, position);
        }
        return convertView;
    }

    /**
     * Builds a grid with (child count + 2) rows and (allotment count + 1) columns. For example, 2
     * child rooms and 30 allotment entries give 4 rows of 31 cells: day numbers 1 to 30, then the
     * allotment values with their colors, then one blank row for each child, labelled with its
     * child_room_type.
     */
    private void fillTable(TableLayout table, int position) {
        ArrayList<HashMap<String, String>> gettingAlot = new ArrayList<>();
        ArrayList<HashMap<String, String>> gettingChild = new ArrayList<>();
        gettingAlot = Real_Time_Alot_Data.get(position);
        gettingChild = Real_Time_Child_Room_id_Type.get(position);


        TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
        rowParams.setMargins(0, 0, 0, 0);
        rowParams.weight = 1;

        Log.i("gettingChild", String.valueOf(gettingChild.size()));
        // count is a field shared by every call, so it must be reset here or the child labels
        // would continue from the previous row's index.
        count = 0;

        // Two header rows (day numbers, allotment) followed by one row per child room
        for (int i = 0; i < gettingChild.size() + 2; i++) {
            tableRow = new TableRow(con);

            // The two header rows get an empty bordered cell in the label column, so their day
            // cells line up with the child rows' labels.
            if (i == 0 || i == 1) {
                TextView textView1 = new TextView(con);
                textView1.setBackgroundResource(R.drawable.real_time_border);
                textView1.setGravity(Gravity.CENTER);
                textView1.setText("      ");
                textView1.setPadding(10, 0, 10, 0);
                textView1.setWidth(200);
                textView1.setTextColor(Color.parseColor("#006699"));
                tableRow.addView(textView1, rowParams);
            } else {
                textView1 = new TextView(con);
                textView1.setGravity(Gravity.CENTER);
                // Row i shows child i - 2; count tracks that index because rows 0 and 1 do not
                // advance it.
                textView1.setText(gettingChild.get(count).get("child_room_type"));
                textView1.setTextColor(Color.parseColor("#006699"));
                count++;
                textView1.setPadding(10, 0, 10, 0);
                textView1.setWidth(200);
                tableRow.addView(textView1, rowParams);
            }
            for (int j = 0; j < gettingAlot.size(); j++) {
                textView = new TextView(con);
                textView.setBackgroundResource(R.drawable.real_time_border_row);

                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#006699"));
                // Row 0 numbers the columns from 1; every other row starts blank.
                if (i == 0) {
                    textView.setText(String.valueOf(j + 1));
                } else {
                    textView.setText("       ");
                }

                // Row 1 replaces the blank text with the "alot" value and the background with the
                // "color" string. That string must be a form Color.parseColor accepts, such as
                // #RRGGBB or a color name, or the call throws.
                if (i == 1) {
                    textView.setText(gettingAlot.get(j).get("alot"));

                    String color = gettingAlot.get(j).get("color");
                    textView.setBackgroundColor(Color.parseColor(color));
                    textView.setTextColor(Color.WHITE);
                }
                tableRow.addView(textView, rowParams);
            }
            table.addView(tableRow);
        }
    }
}
