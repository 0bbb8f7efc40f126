/*
 * Shows per-room availability from the server in an expandable list, one group per room with its
 * daily rows as children, and lets the user narrow it by start date or to a single room type.
 * FetchAllRecords posts the session credentials and startDate, then fills two parallel lists:
 * Url_ForAll.SaveHeaderRecords holds one map per room, and Url_ForAll.SaveAllArrayOfDates holds
 * that room's day rows at the same index; MyHeaderAdapter binds both. SingleRoomTypeDetails then
 * picks one room out of those lists by spinner position, without another request. All state lives
 * in static fields shared by the fragment, its static tasks and the date picker, so con, session,
 * Home_ListView and startDate must be set before a fetch starts, as onCreateView and
 * CallFromHeader do.
 */
package com.zensarix.octorate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zensarix.octorate.chat.StaticDataController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHome extends Fragment {
    /**
     * Static so the static SelectDateFragment can write the picked date into the filter dialog's
     * label.
     */
    static       TextView              DateSelection;
   static Typeface   tf;
    static MyHeaderAdapter adapter;
    /**
     * Room header maps from the latest fetch; once a room is kept it is the same list object as
     * Url_ForAll.SaveHeaderRecords, and it feeds the room-type spinner.
     */
    public static ArrayList<HashMap<String, String>> savedata = new ArrayList();
    static String Status = "";
    static String status = "";
    static ArrayList<HashMap<String, String>> ChildDatesRecordArray;
    static         ExpandableListView Home_ListView;
    static         SessionManager     session;
    static         Context            con;
    static String JsonObjectString = "";
    static String Message          = "";
    static String startDate = "";
    /**
     * Set to true when the response has no rooms or a room has a rejected status; only the failure
     * branch of FetchAllRecords.onPostExecute sets it back to false.
     */
    static boolean noRecord = false;
    /**
     * Filtered lists holding just the one room chosen in the spinner; SingleRoomTypeDetails
     * empties and refills them, and they are bound in place of the full lists.
     */
    static ArrayList<HashMap<String, String>> SaveHeaderRecords = new ArrayList<HashMap<String, String>>();
    static ArrayList<HashMap<String, String>> SaveAllArrayOfDatesHasMap = new ArrayList<HashMap<String, String>>();
    static ArrayList<ArrayList<HashMap<String, String>>> SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
    static String totallMesseageCount = "";
    String[] color;
    public static ArrayList<HashMap<String, String>> Deatail_Availability_Local;
    public static Spinner                                   roomTypes;
    /**
     * Spinner source: an "All" entry with room_id "0" at position 0, followed by every room in
     * savedata, so spinner position p maps to room index p - 1.
     */
    public static ArrayList<HashMap<String, String>>        roomInfo = new ArrayList<HashMap<String, String>>();
    ArrayList<String> add= new ArrayList<String>();
    String AlootColor="#f3cb76";
    String unselected="#77cdd4";
    static String Room_id;
    /**
     * When true, a finished FetchAllRecords re-applies the room filter at RoomsearchPosition
     * instead of showing all rooms.
     */
    public static boolean isSearchOn=false;
    public static int RoomsearchPosition = 0 ;

    /**
     * Static fields outlive any one fragment, so each new instance clears the search state and the
     * data lists and starts from today's date.
     */
    public NewHome(){
        Calendar today = Calendar.getInstance();

        int year = today.get(Calendar.YEAR);
        int month   = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        isSearchOn = false;
        RoomsearchPosition = 0;

        // Calendar.MONTH is zero-based, so March reads 2 and the +1 gives 3, padded to "03"; a day
        // of 7 becomes "07" while 31 stays "31", giving the yyyy-MM-dd form sent as startDate.
        startDate = year + "-"  + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        Url_ForAll.SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
        Url_ForAll.SaveHeaderRecords = new ArrayList<HashMap<String,String>>();
        Deatail_Availability_Local = new ArrayList<HashMap<String,String>>();
        SaveHeaderRecords = new ArrayList<HashMap<String,String>>();
        SaveAllArrayOfDatesHasMap = new ArrayList<HashMap<String,String>>();
        SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String,String>>>();
        // A retained instance is kept when the activity is recreated, so these fields are not
        // cleared again by a rotation.
        setRetainInstance(true);
    }

    /**
     * Lets code outside this fragment reload the list for a given start date. It stores the
     * context, list view, date and a fresh session in the statics before starting the task,
     * because FetchAllRecords reads con, session and startDate rather than taking them as
     * arguments.
     */
    public static void CallFromHeader(Context context, String startdate,ExpandableListView home_ListView){
        Url_ForAll.SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
        Url_ForAll.SaveHeaderRecords = new ArrayList<HashMap<String,String>>();
        Deatail_Availability_Local    = new ArrayList<HashMap<String,String>>();
        // Emptied here because a failed request never reassigns it; that makes onPostExecute's
        // size check fail and show the no-availability dialog instead of the old rooms.
        savedata  = new ArrayList<>();
        con       = context;
        Home_ListView = home_ListView;
        startDate = startdate;
        session = new SessionManager(con);
        new FetchAllRecords().execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the constructor's reset, so the state is also cleared when the fragment goes
        // through onCreate after construction.
        Calendar today = Calendar.getInstance();

        int year = today.get(Calendar.YEAR);
        int month   = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        isSearchOn = false;
        RoomsearchPosition = 0;

        startDate = year + "-"  + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        Url_ForAll.SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
        Url_ForAll.SaveHeaderRecords = new ArrayList<HashMap<String,String>>();
        Deatail_Availability_Local = new ArrayList<HashMap<String,String>>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View assignedView = inflater.inflate(R.layout.new_home_listview, container, false);
        // Dialogs, toasts and both tasks use this context; FetchAllRecords later casts it to
        // MainActivity to refresh the navigation list.
        con = container.getContext();
        // Lets the system pick the orientation again while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setRetainInstance(true);
        Home_ListView = assignedView.findViewById(R.id.Home_ListView);

        Home_ListView.setEnabled(true);

        // Clears the lists before the fetch below, so the first fetch appends to empty lists and
        // header index i lines up with day-list index i.
        Url_ForAll.SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
        Url_ForAll.SaveHeaderRecords   = new ArrayList<HashMap<String,String>>();
        Deatail_Availability_Local      = new ArrayList<HashMap<String,String>>();
        Deatail_Availability_Local      = new ArrayList<HashMap<String,String>>();
        SaveHeaderRecords               = new ArrayList<HashMap<String,String>>();
        SaveAllArrayOfDatesHasMap       = new ArrayList<HashMap<String,String>>();
        SaveAllArrayOfDates             = new ArrayList<ArrayList<HashMap<String,String>>>();


        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day   = today.get(Calendar.DAY_OF_MONTH);
        month = month + 1;

        isSearchOn = false;
        RoomsearchPosition = 0;
        startDate = year + "-"  + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        session   = new SessionManager(con);
        // tf is only assigned a few lines later, but onPostExecute runs on the main thread after
        // onCreateView has returned, so a no-data dialog shown from it already has the typeface.
        new FetchAllRecords().execute();
        new Vibration(getActivity());
        // The two toolbar icons owned by MainActivity are reused here: image_search1 opens the
        // date filter and image_search2 opens the room-type filter.
        MainActivity.image_search1.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setImageResource(R.drawable.kids_bedroom_filled);
        MainActivity.image_search1.setImageResource(R.drawable.icon_calender_filter);
        MainActivity.calender.setText(R.string.calendar);

        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);

        MainActivity.image_search1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlert();
            }
            // Builds the date filter dialog. Picking a date only updates startDate and the label;
            // the fetch runs only when Done is pressed.
            private void displayAlert(){
                final Dialog alertDialog = new Dialog(con);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.filter_layout);
                android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                layoutParams.width    = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height   = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setLayout(layoutParams.width, layoutParams.height);

                alertDialog.show();

                ImageView cross = alertDialog.findViewById(R.id.cross);

                cross.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                Button doneSelecting = alertDialog.findViewById(R.id.done);
                DateSelection        = alertDialog.findViewById(R.id.selectdate);
                DateSelection.setTypeface(tf);
                DateSelection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the framework fragment manager, because SelectDateFragment extends
                        // android.app.DialogFragment, not the androidx class.
                        DialogFragment newFragment = new SelectDateFragment();
                        newFragment.show(getActivity().getFragmentManager(), "DatePicker");
                    }
                });

                doneSelecting.setTypeface(tf);
                DateSelection.setTypeface(tf);
                doneSelecting.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks connectivity first; when offline, the lists and the dialog are
                        // left as they are and only a connection notice is shown.
                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                                // These lists must be emptied before refetching: FetchAllRecords
                                // appends to Url_ForAll.SaveAllArrayOfDates. With 4 old rooms left
                                // in it and 4 new ones added, header 0 would pair with an old
                                // room's days.
                                Url_ForAll.SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
                                Url_ForAll.SaveHeaderRecords = new ArrayList<HashMap<String, String>>();
                                Deatail_Availability_Local = new ArrayList<HashMap<String, String>>();
                                savedata  = new ArrayList<>();
                                new FetchAllRecords().execute();
                                alertDialog.dismiss();
                        }
                    }

                    // Shows a full-width notice that there is no connection; its OK button only
                    // closes it.
                    public void DisplayAlertNet() {
                        final Dialog alertDialog = new Dialog(con);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.check_layout);
                        android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                        layoutParams.width    = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height   = WindowManager.LayoutParams.WRAP_CONTENT;
                        alertDialog.getWindow().setLayout(layoutParams.width,layoutParams.height);
                        TextView text = alertDialog.findViewById(R.id.check_mgs);
                        Button dialogButton = alertDialog.findViewById(R.id.check_ok);
                        ImageView img = alertDialog.findViewById(R.id.check_img);

                        dialogButton.setTypeface(tf);
                        img.setImageResource(R.drawable.icon_pulse);
                        text.setTypeface(tf);
                        text.setText(R.string.connection);
                        alertDialog.show();

                        dialogButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        MainActivity.image_search2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cleared on every open so that SelectRoomType's additions do not stack the "All"
                // entry and the rooms again each time.
                roomInfo = new ArrayList<>();
                SelectRoomType();
            }
        });
        return assignedView;
    }

    /**
     * Opens a dialog with a spinner of room types from the last fetch. Confirming starts
     * SingleRoomTypeDetails, which filters the rooms already loaded.
     */
    protected void SelectRoomType() {
        int room_Typeslength = savedata.size();
        String[] room_Types = new String[room_Typeslength+1];
        String[] Room_id = new String[savedata.size() +1];
        room_Types[0] = "All";
        Room_id[0] = "0";

        for(int i = 1 ; i < savedata.size() ; i++ ){

            room_Types[i] = savedata.get(i).get("room_type");
            Room_id[i] = savedata.get(i).get("room_id");
        }

        HashMap<String,String> hash = new HashMap<String, String>();
        hash.put("room_type", "All");
        hash.put("room_id", "0");

        roomInfo.add(hash);

        // Every saved room follows the "All" entry; with 3 rooms, positions 1 to 3 map to rooms 0
        // to 2.
        for(int i = 0 ; i < savedata.size() ; i++ ){
            roomInfo.add(savedata.get(i));
        }
        final Dialog roomTypeDialog = new Dialog(con);
        roomTypeDialog.setTitle("Select Room Type");
        roomTypeDialog.setContentView(R.layout.select_room_type);
        WindowManager.LayoutParams lp3 = new WindowManager.LayoutParams();
        lp3.copyFrom(roomTypeDialog.getWindow().getAttributes());
        lp3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        roomTypeDialog.getWindow().setLayout(lp3.width, lp3.height);

        Button SelectRoomTypes = roomTypeDialog.findViewById(R.id.room_type_set);
        SelectRoomTypes.setTypeface(tf);
        roomTypes = roomTypeDialog.findViewById(R.id.selectRoom_type);
        MyHomeSpinnerAdapter adapter = new MyHomeSpinnerAdapter(con, roomInfo);
        roomTypes.setAdapter(adapter);
        // Preselects "All", so confirming without a change shows every room again.
        roomTypes.setSelection(0);
        SelectRoomTypes.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
                // Marks the search active and stores the position, so a later FetchAllRecords, for
                // example after a date change, re-applies this room filter on the new data.
                isSearchOn = true;
                Log.i("selected ",""+Room_id[roomTypes.getSelectedItemPosition()]);
            RoomsearchPosition = roomTypes.getSelectedItemPosition();
				// Passes the chosen room's id together with its spinner position; the task uses
				// the position to index the loaded lists and the id to check it found the right
				// room.
				new SingleRoomTypeDetails(roomInfo.get(RoomsearchPosition).get("room_id"),roomTypes.getSelectedItemPosition()).execute();
				roomTypeDialog.dismiss();
				
			}
		});
        roomTypeDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Log.i("Oncreate", "onActivityCreated?");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Binds the full, unfiltered lists on each resume; once its fetch finishes,
        // FetchAllRecords sets its own adapter.
        Home_ListView.setAdapter(new MyHeaderAdapter(con, Url_ForAll.SaveHeaderRecords, Url_ForAll.SaveAllArrayOfDates, Home_ListView));
        Home_ListView.setDivider(null);
        Home_ListView.setGroupIndicator(null);
        Log.i("Oncreate", "onResume?");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    /**
     * No-availability dialog shown when a fetch yields no rooms; it is static because the static
     * FetchAllRecords calls it.
     */
    private static void displayAlert(){
        final Dialog alertDialog = new Dialog(con);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.check_layout);
        android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setLayout(layoutParams.width,layoutParams.height);
        TextView text       = alertDialog.findViewById(R.id.check_mgs);
        Button dialogButton = alertDialog.findViewById(R.id.check_ok);
        ImageView img       = alertDialog.findViewById(R.id.check_img);

        dialogButton.setTypeface(tf);
        img.setImageResource(R.drawable.icon_error);
        text.setTypeface(tf);
        text.setText(R.string.no_availability_found);
        alertDialog.show();
        dialogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no stored month to go back to, OK just closes the dialog.
                if (Url_ForAll.keepMonthRecord.size() == 0){
                    alertDialog.dismiss();
                }
                else {

                    // Retries from the last stored month; with 3 entries this is index 2, and that
                    // value becomes startDate for a new fetch.
                    int lastMonthIndex  = Url_ForAll.keepMonthRecord.size() - 1;
                    startDate           = Url_ForAll.keepMonthRecord.get(lastMonthIndex);

                    new FetchAllRecords().execute();
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the search state so the next screen starts by showing all rooms.
        isSearchOn = false;
        RoomsearchPosition = 0;
    }

    /**
     * Loads every room's availability from startDate onward, then either binds the full list or
     * hands over to SingleRoomTypeDetails when a search is active. It reads the shared statics
     * con, session and startDate, and appends to the Url_ForAll lists, which callers reset first.
     */
    public static class FetchAllRecords extends AsyncTask<Void, Void, Void> {
        /**
         * These are task fields, not locals; each room sets both, "" for a missing one.
         */
        String totalCharge = "";
        String availInDates = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in a shared static field that both tasks replace and dismiss;
            // here it can be cancelled by back or an outside touch.
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(true);
            Url_ForAll.progressDialog.setCanceledOnTouchOutside(true);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A fresh list is used for each run; any room kept below also makes it the list behind
            // Url_ForAll.SaveHeaderRecords.
            savedata = new ArrayList<HashMap<String, String>>();
                String requestDate = startDate;
                // Credentials and client id come from the stored session and are sent in the
                // request body with the start date and an empty end date.
                HashMap<String, String> user = session.getUserDetails();
                String userName = user.get("UserName");
                String userPassword = user.get("UserPassword");
                String client_id = user.get("client_id");
            Log.d("CLient_ID",client_id);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", userName);
                    jsonObject.put("userPassword", userPassword);
                    jsonObject.put("client_id", client_id);
                    jsonObject.put("startDate", requestDate);
                    jsonObject.put("endDate", "");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                Log.i(" new Home param", requestDate);
                // When this returns null, nothing is parsed, savedata stays empty and
                // onPostExecute shows the no-availability dialog.
                JsonObjectString = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.getAllRoomsAvailability, 2, jsonObject.toString());

                if (JsonObjectString != null) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(JsonObjectString);
                        Status  = jsonObject1.getString("status");
                        Message = jsonObject1.getString("message");
                        // The response's totalMessages becomes the unread chat count. The
                        // navigation list is refreshed on the UI thread, because doInBackground
                        // runs on a worker thread.
                        totallMesseageCount = jsonObject1.getString("totalMessages");
                        int Total_Messages= Integer.parseInt(totallMesseageCount);

                        StaticDataController.getInstance().setunreadChatCount(Total_Messages);
                        if (con instanceof Activity) {
                            ((Activity) con).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity) con).navListAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        // Rooms are read only for a top-level status of "1" or "0"; any other
                        // status leaves the lists empty.
                        if (Status.equals("1") || Status.equals("0")) {

                            JSONArray jsonArray = jsonObject1.getJSONArray("rooms");
                            if(jsonArray.length() == 0 ){
                                noRecord = true;
                            }else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String status = jsonObject2.getString("status");
                                    String message = jsonObject2.getString("message");
                                    // A room with any other status is skipped and adds neither a
                                    // header nor a day list, so the two lists stay the same
                                    // length.
                                    if (status.equals("1") || status.equals("0")) {
                                        String client_id1 = jsonObject2.getString("client_id");
                                        String room_id = jsonObject2.getString("room_id");
                                        String room_type = jsonObject2.getString("room_type");
                                        String from = jsonObject2.getString("from");
                                        String to = jsonObject2.getString("to");
                                        try {
                                            // Both fields are optional; a missing one reads as ""
                                            // instead of dropping the room.
                                            totalCharge = jsonObject2.optString("totalCharge");
                                            availInDates = jsonObject2.optString("availInDates");
                                        }catch (Exception e1){

                                        }
                                        HashMap<String, String> group_data = new HashMap<String, String>();
                                        group_data.put("status", status);
                                        group_data.put("message", message);
                                        group_data.put("client_id", client_id1);
                                        group_data.put("room_id", room_id);
                                        group_data.put("room_type", room_type);
                                        group_data.put("from", from);
                                        group_data.put("to", to);
                                        group_data.put("totalCharge", totalCharge);
                                        group_data.put("availInDates", availInDates);
                                        savedata.add(group_data);

                                        // A new list is built for each room, because the previous
                                        // one has already been added to SaveAllArrayOfDates.
                                        ChildDatesRecordArray = new ArrayList<HashMap<String, String>>();
                                        JSONArray dates_Array = jsonObject2.getJSONArray("dates");
                                        // Only status "1" rooms carry their day rows; a status "0"
                                        // room gets one placeholder row with day "hide" and alot
                                        // "0" instead.
                                        if (status.equals("1")) {
                                            for (int j = 0; j < dates_Array.length(); j++) {
                                                JSONObject jsonObject3 = dates_Array.getJSONObject(j);
                                                String day = jsonObject3.getString("day");
                                                String alot = jsonObject3.getString("alot");
                                                String min = jsonObject3.getString("min");
                                                String price = jsonObject3.getString("price");
                                                String cta = jsonObject3.getString("cta");

                                                HashMap<String, String> childDates = new HashMap<String, String>();
                                                childDates.put("day", day);
                                                childDates.put("alot", alot);
                                                childDates.put("min", min);
                                                childDates.put("price", price);
                                                childDates.put("cta", cta);
                                                ChildDatesRecordArray.add(childDates);

                                            }

                                        } else {
                                            HashMap<String, String> childDates = new HashMap<String, String>();
                                            childDates.put("day", "hide");
                                            childDates.put("alot", "0");
                                            childDates.put("min", "");
                                            childDates.put("price", "");
                                            childDates.put("cta", "");

                                            ChildDatesRecordArray.add(childDates);

                                        }
                                        // One day list is added per kept room, right after its
                                        // header, so header i and day list i always describe the
                                        // same room.
                                        Url_ForAll.SaveAllArrayOfDates.add(ChildDatesRecordArray);
                                        // This makes the shared header list the same object as
                                        // savedata, so rooms added later appear in both.
                                        Url_ForAll.SaveHeaderRecords = savedata;
                                    }else {
                                        noRecord = true;
                                    }
                                }
                            }
                            // A JSONException in a room stops parsing the rest of the rooms; rooms
                            // already added stay in both lists.
                            Log.i("savedata",savedata.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Url_ForAll.progressDialog.dismiss();
            // Both lists are non-empty only when at least one room was kept.
            if(savedata.size() != 0 && Url_ForAll.SaveHeaderRecords.size() != 0 ) {

                if(!isSearchOn) {
                    isSearchOn = false;
                    adapter = new MyHeaderAdapter(con, Url_ForAll.SaveHeaderRecords, Url_ForAll.SaveAllArrayOfDates, Home_ListView);
                    Url_ForAll.progressDialog.dismiss();
                    Url_ForAll.progressDialog.dismiss();
                    Home_ListView.setAdapter(adapter);
                    Home_ListView.setDivider(null);
                    Home_ListView.setGroupIndicator(null);
                }
                else {
                    // Re-applies the active room filter to the fresh data; that task shows its own
                    // progress dialog and binds the result.
                    new SingleRoomTypeDetails(roomInfo.get(RoomsearchPosition).get("room_id"), RoomsearchPosition).execute();
                }
            }else {
                Url_ForAll.progressDialog.dismiss();
                // Clears noRecord so the next fetch starts without it.
                displayAlert();
                noRecord = false;
            }
        }
    }

    /**
     * Filters the rooms already loaded down to the one at a spinner position, without a network
     * call. Position 0 ("All") shows every room and ends the search; position p > 0 shows room p -
     * 1.
     */
    public static class SingleRoomTypeDetails extends AsyncTask<Void,Void,Void>{

        String room_id;
        int pos;

        public SingleRoomTypeDetails (String room_id, int pos){
            this.room_id = room_id;
            Log.i("room_id",this.room_id);
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog cannot be cancelled; onPostExecute dismisses it on every path.
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Only empties the filtered lists; the work happens in onPostExecute on the main
            // thread.
            SaveHeaderRecords = new ArrayList<HashMap<String, String>>();
            SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
            SaveAllArrayOfDatesHasMap = new ArrayList<HashMap<String, String>>();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Url_ForAll.progressDialog.dismiss();
            super.onPostExecute(result);
            // Position 0 is the "All" entry, handled in the else branch.
            if(pos > 0) {
                // A reload may bring fewer rooms than the spinner listed: the room is then not found.
                if (pos > Url_ForAll.SaveHeaderRecords.size()) {
                    Toast.makeText(con, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                // roomInfo has "All" at position 0, so spinner position 3 reads room index 2 from
                // both parallel lists.
                SaveHeaderRecords.add(Url_ForAll.SaveHeaderRecords.get(pos - 1));
                SaveAllArrayOfDatesHasMap= Url_ForAll.SaveAllArrayOfDates.get(pos-1);
                SaveAllArrayOfDates.add(SaveAllArrayOfDatesHasMap);
                // After a reload the room at that index may be a different one, so the id passed
                // from the spinner is compared before showing it.
                if (room_id.equals(SaveHeaderRecords.get(0).get("room_id"))) {
                    // Only a status "1" room has real day rows; for status "0" the server's
                    // message is shown instead.
                    if (SaveHeaderRecords.get(0).get("status").equals("1")) {
                        adapter = new MyHeaderAdapter(con, SaveHeaderRecords, SaveAllArrayOfDates, Home_ListView);
                        Home_ListView.setAdapter(adapter);
                        Home_ListView.setDivider(null);
                        Home_ListView.setGroupIndicator(null);
                        adapter.notifyDataSetChanged();
                    } else {
                        Url_ForAll.progressDialog.dismiss();
                        Toast.makeText(con,SaveHeaderRecords.get(0).get("message"),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(con, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                }
            }else {
                // "All" ends the search and rebinds the full lists from the last fetch.
                isSearchOn = false;
                adapter = new MyHeaderAdapter(con, Url_ForAll.SaveHeaderRecords, Url_ForAll.SaveAllArrayOfDates, Home_ListView);
                Url_ForAll.progressDialog.dismiss();
                Url_ForAll.progressDialog.dismiss();
                Home_ListView.setAdapter(adapter);
                Home_ListView.setDivider(null);
                Home_ListView.setGroupIndicator(null);
            }
        }
    }

    /**
     * Date picker opened from the filter dialog. It starts on today, and the picked date goes into
     * the dialog's label and into startDate for the next fetch.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year  = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day   = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePickerDialog reports zero-based months, so 2 becomes 3 for March.
            month = month+1;
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // The label shows MM-dd-yyyy, while startDate below is kept as yyyy-MM-dd, the form
            // FetchAllRecords sends; a month of 3 and a day of 7 show as "03-07-" followed by the
            // year.
            String date = (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + "-" + year;
            DateSelection.setText(date);
            startDate =  year + "-"  + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        }

    }


}
