/*
 * Shows one month of room planning: rooms, their child rooms and bookings, fetched from a server
 * and shown in an expandable sticky-header list. On creation, and after each month and year pick,
 * the shared static lists in Url_ForAll are emptied, the month's dates are built, and
 * RealPlanningAsyncTask posts the stored login details with the month and year. The task then
 * parses the reply into those lists on a background thread. onPostExecute, or a change of
 * orientation, builds a TestBaseAdapter over the same lists. Each room parsed in full adds one
 * entry, in the same order, to four of the five lists. Dialogs report a missing connection or an
 * empty or failed reply.
 */
package com.zensarix.octorate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Retained fragment; its fields carry the chosen month between onCreateView, the picker callback
 * and the background task.
 */
public class RealTimePlanning extends Fragment {
    private ExpandableStickyListHeadersListView mListView;
    private int mYear;
    private int mMonth;
    private int mDay;
    static final int DATE_DIALOG_ID = 1;
    static ArrayList<String> getcount= new ArrayList<String>();
    ExpandableStickyListHeadersListView Real_ListView;
    View v;
    TestBaseAdapter TestBaseAdapteradapter;
    TextView header;
    Typeface tf;
    Context con;
    SessionManager session;
    TestBaseAdapter mTestBaseAdapter;
    Context containerContext;
    ImageView imageView,Image_search0;
    TestBaseAdapter.MyReal_Time_Child_Adapter adapter;
    ListView li;
    /**
     * Set to 1 in landscape and 0 in portrait by onConfigurationChanged. It is static, so every
     * instance shares one value.
     */
    public static int oriantationState;
    String setMonth="";
    /**
     * Working lists for the room being parsed. doInBackground replaces each with a new list per
     * room or per child room, so lists already handed to Url_ForAll are not changed by later
     * rooms.
     */
    ArrayList<HashMap<String, String>> Local_Real_Time_Alot_Data = new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String, String>> Local_Real_Time_Child_Room_id_Type= new ArrayList<HashMap<String,String>>();
    ArrayList<HashMap<String, String>> Local_Real_Time_Booking_Object= new ArrayList<HashMap<String,String>>();
    ArrayList<ArrayList<HashMap<String, String>>> childRoomBookings = new ArrayList<ArrayList<HashMap<String,String>>>();
    ArrayList<ArrayList<ArrayList<HashMap<String, String>>>> Real_Booking_Three_Array = new ArrayList<ArrayList<ArrayList<HashMap<String,String>>>>();
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute after it returns.
     */
    String JsonObjectString,Status,Toastmgs;
    /**
     * Both stay 0 until the month and year picker reports a choice.
     */
    int pickedYear=0;
    int pickedMonth=0;
    /**
     * Month is the two-digit month string and Year the year string. doInBackground sends them as
     * "month" and "year", so both must be set before a task starts.
     */
    String Month="";
    String Year="";
    ArrayList<String> get14days = new ArrayList<String>();
    /**
     * Buffer returned by getAlldatesOfMonth and getAllDay. Each call clears and refills this one
     * list rather than making a new one.
     */
    ArrayList<String> getallMonthdays = new ArrayList<String>();
    /**
     * setRetainInstance(true) keeps this instance and its fields when the host activity is
     * re-created.
     */
    public RealTimePlanning(){
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        v = inflater.inflate(R.layout.real_time_listview, container, false);

        // container is dereferenced here, so the fragment must have a parent view group when this
        // runs.
        con = container.getContext();
        Vibration vibration=new Vibration(getActivity());
        Real_ListView=v.findViewById(R.id.Real_ListView);
        // The typeface is loaded once and reused by both alert dialogs.
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);
        //----this session for get the Login user details--------
        session = new SessionManager(con);

        // The task only appends to these static lists, so they are emptied first. Otherwise rooms
        // from an earlier load would stay in front of the new ones.
        Url_ForAll.Real_Time_Room_Id_Type = new ArrayList<>();
        Url_ForAll.Real_Time_Alot_Data = new ArrayList<>();
        Url_ForAll.Real_Time_Child_Room_id_Type = new ArrayList<>();
        Url_ForAll.Real_Time_Child_Booking = new ArrayList<>();
        Url_ForAll.Real_Booking_Final_Array = new ArrayList<>();
        // Lets the screen rotate freely; onConfigurationChanged then rebuilds the adapter for the
        // new orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setRetainInstance(true);
        //---------------this codding  for set selected page Tital name---------------
        MainActivity.calender.setText(R.string.real_planning);
        MainActivity.image_search1.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);

        containerContext=container.getContext();

        //------------------this codding for get current month and year
        session= new SessionManager(containerContext);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to make January 1, as getMonth and
        // getAlldatesOfMonth expect.
        mMonth = c.get(Calendar.MONTH)+1;
        Year =String.valueOf(mYear);
        // Pads to two digits for the request, e.g. March gives "03" and November "11".
        if(mMonth<10){
            Month="0"+mMonth;
        }
        else{
            Month=""+mMonth;
        }
        //-----------check internet connection-------------
        if(!new Utils(container.getContext()).CheckNet()){
            DisplayAlertNet();
        }
        else{
            //----------------if internet connection exist then load the planning for the current month-----------
            String month=getMonth(mMonth);

                // pickedMonth is still 0 on first creation; both branches load the current month
                // from mYear and mMonth.
                if(pickedMonth==0) {

                    new RealPlanningAsyncTask("", "", "getRealPlanning",getAlldatesOfMonth(mYear, mMonth), month).execute();
                }
                else {
                    new RealPlanningAsyncTask("", "", "getRealPlanning",getAlldatesOfMonth(mYear, mMonth), month).execute();
                }

        }
//---------------------month and year picker dialog------------

        MainActivity.image_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                displayAlert();

            }
        });

        return  v;
    }

    /**
     * Opens the month and year picker. On a pick it stores the choice, empties the shared lists
     * and starts a new load for that month.
     */
    private void displayAlert() {

        MonthYearPicker builder = new MonthYearPicker();
        builder.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Year =String.valueOf(year);
                // Month is built from monthOfYear exactly as the picker delivers it, padded to two
                // digits below 10.
                if(monthOfYear<10){
                    Month="0"+monthOfYear;
                }
                else{
                    Month=""+monthOfYear;
                }
                pickedYear = year;
                pickedMonth=monthOfYear;
                Log.i("year",Year);
                Log.i("monthOfYear",""+Month);
                ArrayList<String> selectedarray=new ArrayList<>();
                ArrayList<HashMap<String, String>> selecteRoom_Type=new ArrayList<>();
                ArrayList<HashMap<String, String>> Alot_Data=new ArrayList<>();
                ArrayList<HashMap<String, String>> Child_Room_id_Type=new ArrayList<>();
                ArrayList<HashMap<String, String>> Child_Booking=new ArrayList<>();
                // Reset before the new task starts, for the same reason as in onCreateView.
                Url_ForAll.Real_Time_Room_Id_Type = new ArrayList<>();
                Url_ForAll.Real_Time_Alot_Data = new ArrayList<>();
                Url_ForAll.Real_Time_Child_Room_id_Type = new ArrayList<>();
                Url_ForAll.Real_Time_Child_Booking = new ArrayList<>();
                Url_ForAll.Real_Booking_Final_Array = new ArrayList<>();

                // This block only computes and logs values; any exception in it is swallowed and
                // the load below still runs.
                try {
                    int days= getDaysInMonth(pickedMonth,pickedYear);
                    Log.e("blenkDatemonth", String.valueOf(pickedMonth));
                    SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Calendar calendar = Calendar.getInstance();
                    int month = pickedMonth;

                    int year12 =  calendar.get(Calendar.YEAR);
                    Log.e("listofdate",getallMonthdays.toString());
                    Log.e("days222",""+days);
                    Log.e("days444",""+Arrays.toString(getallMonthdays.toArray()));

                }
                catch (Exception ex){

                }
                // getMonth and getAlldatesOfMonth both read pickedMonth as one-based, with 1 for
                // January.
                String month = getMonth(pickedMonth);
                new RealPlanningAsyncTask("","","getRealPlanning",getAlldatesOfMonth(pickedYear,pickedMonth),month).execute();
            }
        });
        // getActivity() is null when the fragment is detached; the picker is then not shown.
        if(getActivity()!=null)
            builder.show(getActivity().getFragmentManager(), "MonthYearPickerDialog");

    }

    /**
     * Shows the no-connection message with the pulse icon, only while attached to an activity. OK
     * just dismisses it.
     */
    public void DisplayAlertNet()
    {
            if (getActivity() != null) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.check_layout);

                Window window = dialog.getWindow();
                // Stretches the dialog to full width; its height follows the content.
                window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                TextView check_mgs = dialog.findViewById(R.id.check_mgs);
                Button check_ok = dialog.findViewById(R.id.check_ok);
                ImageView check_img = dialog.findViewById(R.id.check_img);


                check_ok.setTypeface(tf);
                check_img.setImageResource(R.drawable.icon_pulse);
                check_mgs.setTypeface(tf);
                check_mgs.setText(R.string.connection);
                dialog.show();
                check_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


            }

   }
    /**
     * Records the new orientation and rebuilds the adapter over the static lists. A new adapter is
     * made, so it is created after oriantationState has changed. Orientations other than landscape
     * and portrait change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            oriantationState=1;

            mTestBaseAdapter = new TestBaseAdapter(con,Url_ForAll.Real_Time_Room_Id_Type,Url_ForAll.Real_Time_Alot_Data,Url_ForAll.Real_Time_Child_Room_id_Type,Url_ForAll.Real_Time_Child_Booking,Url_ForAll.Real_Booking_Final_Array);

            Real_ListView.setAdapter(mTestBaseAdapter);

            mTestBaseAdapter.notifyDataSetChanged();

        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            oriantationState=0;

            mTestBaseAdapter = new TestBaseAdapter(con,Url_ForAll.Real_Time_Room_Id_Type,Url_ForAll.Real_Time_Alot_Data,Url_ForAll.Real_Time_Child_Room_id_Type,Url_ForAll.Real_Time_Child_Booking,Url_ForAll.Real_Booking_Final_Array);

            Real_ListView.setAdapter(mTestBaseAdapter);

            mTestBaseAdapter.notifyDataSetChanged();

        }
    }
    /**
     * Loads one month's planning. onPreExecute shows a blocking spinner, doInBackground posts the
     * request and fills the Url_ForAll lists, and onPostExecute either shows an alert or sets a
     * new adapter.
     */
    public class RealPlanningAsyncTask extends AsyncTask<Void,Void,Void>
    {
        String key,value,request,monthName;
        ArrayList<String>dayarraylist;
        /**
         * request is appended to the endpoint URL, dayarraylist holds one date per day of the
         * month, and monthName is stored on every room entry.
         */
        public RealPlanningAsyncTask(String key, String value, String request, ArrayList<String> dayarraylist,String monthName) {
            this.key=key;
            this.value=value;
            this.request=request;
            this.dayarraylist=dayarraylist;
            this.monthName=monthName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the shared static field so onPostExecute can dismiss it.
            Url_ForAll.progressDialog =  ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            // Not cancellable, so the spinner stays until onPostExecute runs.
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... voids) {

                // Credentials come from the saved login session under the keys "UserName",
                // "UserPassword" and "client_id".
                HashMap<String, String> user = session.getUserDetails();

                String UserName = user.get("UserName");
                String User_Password = user.get("UserPassword");
                String client_id = user.get("client_id");
                JSONObject params = new JSONObject();
                try {
                    params.put("userName", UserName);
                    params.put("userPassword", User_Password);
                    params.put("client_id", client_id);
                    // Month and Year are read from the fragment fields when the task runs, not
                    // from the constructor arguments.
                    params.put("month", Month);
                    params.put("year", Year);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // request type 2 (POST)
                JsonObjectString = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.getRealPlanning + request, 2, params.toString());
                if (JsonObjectString != null)
                    Log.i(" RealTime Json", JsonObjectString.toString());
                // A null response skips parsing, and onPostExecute shows "No data found". So does a
                // reply without a status, such as an empty string or an error page.
                Status = null;
                if (JsonObjectString != null && !JsonObjectString.equals("")) {

                    try {
                        // getString throws when a key is missing. If "status" is read but
                        // "message" is missing, Status keeps its value and no rooms are parsed.
                        JSONObject jsonObject = new JSONObject(JsonObjectString);
                        Status = jsonObject.getString("status");
                        Toastmgs = jsonObject.getString("message");

                        // Only status "1" fills the lists. Any other value leaves them as they
                        // were reset, and "0" shows the alert.
                        if (Status.equals("1")) {


                            // Each element of "data" is one room with its "child_rooms"; any
                            // missing key throws and ends parsing.
                            JSONArray data_array = jsonObject.getJSONArray("data");
                            for (int data_i = 0; data_i < data_array.length(); data_i++) {
                                JSONObject data_json = data_array.getJSONObject(data_i);
                                String room_id = data_json.getString("room_id");
                                String room_type = data_json.getString("room_type");

                                HashMap<String, String> roomType = new HashMap<String, String>();
                                roomType.put("room_id", room_id);
                                roomType.put("room_type", room_type);
                                roomType.put("month",monthName);
                                Url_ForAll.Real_Time_Room_Id_Type.add(roomType);

                                // Fresh lists per room, because the previous room's lists are
                                // already stored in Url_ForAll.
                                Local_Real_Time_Alot_Data = new ArrayList<HashMap<String, String>>();
                                Real_Booking_Three_Array=new ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>();
                                Log.e("scnd","scnd");

                                    int days=getDaysInMonth(pickedMonth,pickedYear);
                                Log.e("days",""+days);
                                    Log.e("getdaylist",Arrays.toString(dayarraylist.toArray()));
                                Log.e("dayarraylist",dayarraylist.toString());
                                // one placeholder allotment entry per day of the month
                                for (int i=0;i<dayarraylist.size();i++){
                                    String date = dayarraylist.get(i);

                                    Log.e("dase",date);
                                    // Entries follow dayarraylist order, so index i is day i+1.
                                    // April, for example, gives 30 entries, all "Na" with color
                                    // "#000000".
                                    HashMap<String, String> dayAllotment = new HashMap<String, String>();
                                    dayAllotment.put("date", date);
                                    dayAllotment.put("alot", "Na");
                                    dayAllotment.put("color", "#000000");

                                    Local_Real_Time_Alot_Data.add(dayAllotment);
                                }
                                Log.e("get","get");
                                // One allotment list per room, at the same index as the room in
                                // Real_Time_Room_Id_Type.
                                Url_ForAll.Real_Time_Alot_Data.add(Local_Real_Time_Alot_Data);
                                Log.e("Real_Time_Alot_Data",Url_ForAll.Real_Time_Alot_Data.toString());
                                // A room without "child_rooms" throws here, after its room and
                                // allotment entries have already been added.
                                JSONArray child_room_array = data_json.getJSONArray("child_rooms");
                                Local_Real_Time_Child_Room_id_Type = new ArrayList<HashMap<String, String>>();
                                childRoomBookings = new ArrayList<ArrayList<HashMap<String, String>>>();
                                for (int mo = 0; mo < child_room_array.length(); mo++) {
                                    JSONObject data_json1 = child_room_array.getJSONObject(mo);
                                    String room_id1 = data_json1.getString("room_id");
                                    String room_type1 = data_json1.getString("room_type");
                                    HashMap<String, String> child_room = new HashMap<String, String>();

                                    child_room.put("child_room_id", room_id1);
                                    child_room.put("child_room_type", room_type1);

                                    Local_Real_Time_Child_Room_id_Type.add(child_room);
                                    JSONArray booking1 = data_json1.getJSONArray("booking");
                                    // A fresh list is made per child room for the same reason: it
                                    // is stored both in childRoomBookings and in Real_Time_Child_Booking.
                                    Local_Real_Time_Booking_Object = new ArrayList<HashMap<String, String>>();
                                    for (int j = 0; j < booking1.length(); j++) {
                                        JSONObject booking1_array = booking1.getJSONObject(j);
                                            String numero = booking1_array.getString("numero");
                                            String first_name = booking1_array.getString("first_name");
                                            String last_name = booking1_array.getString("last_name");
                                            String arrival = booking1_array.getString("arrival");
                                            String departurer = booking1_array.getString("departurer");
                                            String bookingDate = booking1_array.getString("bookingDate");
                                            String codicepren = booking1_array.getString("codicepren");
                                            String familyName = booking1_array.getString("familyName");
                                            String color = booking1_array.getString("color");

                                            HashMap<String, String> booking_object = new HashMap<String, String>();
                                            booking_object.put("numero", numero);
                                            booking_object.put("first_name", first_name);
                                            booking_object.put("last_name", last_name);
                                            booking_object.put("arrival", arrival);
                                            booking_object.put("departurer", departurer);
                                            booking_object.put("bookingDate", bookingDate);
                                            booking_object.put("codicepren", codicepren);
                                            booking_object.put("familyName", familyName);
                                            booking_object.put("color", color);
                                            // parentPos is the child room's index within this room
                                            // and childPos the booking's index within that child
                                            // room. For example, the second booking of the first
                                            // child room gets "0" and "1".
                                            booking_object.put("parentPos",String.valueOf(mo));
                                            booking_object.put("childPos",String.valueOf(j));
                                            Local_Real_Time_Booking_Object.add(booking_object);

                                    }


                                    childRoomBookings.add(Local_Real_Time_Booking_Object);
                                    // This list is flat across all rooms. A room with 2 child
                                    // rooms followed by one with 3 gives 5 entries here, while the
                                    // other lists grow by one entry per room.
                                    Url_ForAll.Real_Time_Child_Booking.add(Local_Real_Time_Booking_Object);
                                }

                                // Each Real_Booking_Final_Array entry is a one-element list
                                // wrapping childRoomBookings, which holds the per-child booking lists of this
                                // room. Example: a room with child rooms A and B gives
                                // [[bookingsA, bookingsB]].
                                Real_Booking_Three_Array.add(childRoomBookings);

                                // One entry per room, in room order, alongside the room, allotment
                                // and child-room lists.
                                Url_ForAll.Real_Booking_Final_Array.add(Real_Booking_Three_Array);
                                Log.e("finalaaray",Url_ForAll.Real_Booking_Final_Array.toString());
                                // Added last, so a room that fails during parsing leaves this list
                                // one entry shorter than the lists filled earlier in the loop.
                                Url_ForAll.Real_Time_Child_Room_id_Type.add(Local_Real_Time_Child_Room_id_Type);
                            }

                            Log.i("Url_ForAll.Real_Time_", Url_ForAll.Real_Time_Room_Id_Type.toString());

                        }

                    } catch (JSONException e) {
                        // Entries added before the exception remain. If Status was already "1",
                        // onPostExecute still builds the adapter from them.
                        e.printStackTrace();

                    }


                }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before either branch, so the spinner never stays after the task ends.
            Url_ForAll.progressDialog.dismiss();

            if(JsonObjectString==null){
                DisplayAlert();
            }
            else if(Status==null || Status.equals("0")){
                DisplayAlert();
            }
            else {
                // A new adapter is made each time rather than updating the old one.
                mTestBaseAdapter = new TestBaseAdapter(con, Url_ForAll.Real_Time_Room_Id_Type, Url_ForAll.Real_Time_Alot_Data, Url_ForAll.Real_Time_Child_Room_id_Type, Url_ForAll.Real_Time_Child_Booking, Url_ForAll.Real_Booking_Final_Array);
                Real_ListView.setAdapter(mTestBaseAdapter);
                mTestBaseAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Takes a zero-based month, as in Calendar.MONTH, and returns its number of days, or 0 for a
     * month outside 0 to 11.
     */
    public static int getDaysInMonth(int month, int year) {
        if (month < 0 || month >= 12) return 0;
        try
        {
            Calendar cal = Calendar.getInstance();
            // Day 1 is set so the current day of month can't roll the date forward; on the 30th,
            // February would otherwise become March.
            cal.set(year, month, 1);

            // For example, (1, 2024) gives 29 and (3, 2025), which is April, gives 30.
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Shows the fixed "No data found" text in the same layout as the connection dialog, without
     * setting an icon, and only while attached.
     */
    private void DisplayAlert()
    {
        if(getActivity()!=null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);

            Window window = dialog.getWindow();
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView check_mgs = dialog.findViewById(R.id.check_mgs);
            Button check_ok = dialog.findViewById(R.id.check_ok);

            check_ok.setTypeface(tf);
            check_mgs.setTypeface(tf);
            check_mgs.setText("No data found");
            dialog.show();
            check_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        }

    }
    /**
     * Fills getallMonthdays with every date of the current month as yyyy-MM-dd, stepping one day
     * at a time from the first.
     */
    public ArrayList<String> getAllDay(){
        try {
            Log.e("blenkDatemonth", String.valueOf(pickedMonth));
            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            int month =  calendar.get(Calendar.MONTH)+1;
            int year =  calendar.get(Calendar.YEAR);
            // getDaysInMonth expects a zero-based month
            int days = getDaysInMonth(month - 1, year);
            // The month is not padded, e.g. "2025-3-01"; parsing still accepts it, and the
            // formatted output is padded.
            String currentDate = year + "-" + month + "-01";
            Log.e("currentdate",currentDate);
            Date date = null;
            try {
                date = mdformat.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, date is null and this throws. The outer catch then returns the
            // list with its earlier contents, because it is cleared only after this point.
            calendar.setTime(date);

            String[] dates = new String[days];
            getallMonthdays.clear();
            for (int i = 0; i < days; i++) {
                try {
                    dates[i] = mdformat.format(calendar.getTime());
                } catch (NumberFormatException e) {

                }
                // Advances after formatting, so the first entry is day 01. The last step moves
                // into the next month without being formatted.
                calendar.add(Calendar.DATE, 1);

                String todays_date = String.valueOf(dates[i]);
                Log.e("Dayddds" + i, "date :" + todays_date);
                getallMonthdays.add(todays_date);
            }
        }

        catch (Exception e){
        }
        return getallMonthdays;
    }
    /**
     * Maps 1 to 12 to English month names. Any other value returns the name set by the previous
     * call, or "" if none has been set.
     */
    public String getMonth(int mMonth) {
        if (mMonth==1){
            setMonth="January";
        }else if (mMonth==2){
            setMonth="February";
        }else if (mMonth==3){
            setMonth="March";
        }else if (mMonth==4){
            setMonth="April";
        }else if (mMonth==5){
            setMonth="May";
        }else if (mMonth==6){
            setMonth="June";
        }else if (mMonth==7){
            setMonth="July";
        }else if (mMonth==8){
            setMonth="August";
        }else if (mMonth==9){
            setMonth="September";
        }else if (mMonth==10){
            setMonth="October";
        }else if (mMonth==11){
            setMonth="November";
        }else if (mMonth==12){
            setMonth="December";
        }
        return setMonth;
    }
    /**
     * Builds the dates of a one-based month as yyyy-MM-dd in getallMonthdays and returns that
     * shared list. A task already holding the list sees any later call's contents.
     */
    public ArrayList<String> getAlldatesOfMonth(int year,int month ) {

        getallMonthdays.clear();
        // 31-day months give days 01 to 31; e.g. (2025, 1) yields "2025-01-01" to "2025-01-31".
        if(month==1 || month==3 || month==5 ||month==7 || month==8 || month==10 || month==12){
            for(int i=1;i<32;i++){

                if(i<10){
                    if(month<10){

                        String t = (year + "-" + "0" + month + "-" + "0" + i);
                        getallMonthdays.add(t);
                    }else{

                        String t = (year + "-" + month + "-" + "0" + i);
                        getallMonthdays.add(t);
                    }
                }else{

                    if(month<10){
                        String t = (year + "-" + "0" + month + "-" + i);
                        getallMonthdays.add(t);
                    }else{
                        String t = (year + "-" + month + "-" + i);
                        getallMonthdays.add(t);
                    }

                }

            }
        }else if(month==2){
            // February yields the dates 01 to 28, or 29 in a leap year. Its month is below 10, so
            // it is always padded.
            for(int i=1;i<=getDaysInMonth(1, year);i++){

                if(i<10){

                    String t = (year + "-" + "0" + month + "-" + "0" + i);
                    getallMonthdays.add(t);

                }else{

                    String t = (year + "-" + "0" + month + "-" + i);
                    getallMonthdays.add(t);


                }

            }

        }else{
            // Every other value gives 30 days, including months outside 1 to 12; e.g. (2025, 4)
            // yields "2025-04-01" to "2025-04-30".
            for(int i=1;i<31;i++){

                if(i<10){

                    if(month<10){
                        String t = (year + "-" + "0" + month + "-" + "0" + i);
                        getallMonthdays.add(t);
                    }else{
                        String t = (year + "-" + month + "-" + "0" + i);
                        getallMonthdays.add(t);
                    }
                }else{

                    if(month<10){
                        String t = (year + "-" + "0" + month + "-" + i);
                        getallMonthdays.add(t);
                    }else{
                        String t = (year + "-" + month + "-" + i);
                        getallMonthdays.add(t);
                    }

                }
            }
        }

        // The returned object is the field itself, not a copy.
        return getallMonthdays;
    }
}
