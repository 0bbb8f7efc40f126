/*
 * Shows a list of reservations for housekeeping staff, with a filter dialog for dates, search type
 * and guest name, and sends room comment and clean-status updates plus signed-document uploads.
 * onCreateView builds the list, and onResume triggers a refresh that runs getReservationIndexAsync
 * in the background. That task rebuilds the shared Url_ForAll.Reservation_Index_Availability list
 * and the two image lists, and its onPostExecute attaches a fresh HouseKeepingAdapter. Filter
 * state lives in the static startDate and endDate and the static Arrival and Departure views,
 * which the nested SelectDateFragment writes into. Each fetch clears the dates when it finishes,
 * and successful comment or clean updates start a new fetch.
 */
package com.zensarix.octorate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.zensarix.octorate.chat.Api;
import com.zensarix.octorate.chat.SignApi;
import com.zensarix.octorate.chat.StaticDataController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the range time picker's listener, but the callback below only logs the chosen times.
 * Most state is held in package-private fields that the background tasks overwrite while parsing.
 */
public class HouseKeepingFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * When true at onCreateView, the paging counters are copied from ReservationEdit once and the
     * flag is cleared, so returning from an edit screen restores the paging position.
     */
    public static boolean editresult = false;
    private HouseKeepingAdapter RIA;
    ListView listView;
    Bundle bundelid;
    Typeface tf;
    /**
     * Static so the static SelectDateFragment can write the chosen dates into them; they always
     * point at the views of the most recently opened filter dialog.
     */
    static TextView Arrival, Departure, header_text;
    /**
     * Scratch fields overwritten for every parsed record, so after a fetch they hold the values of
     * the last record and room read.
     */
    String Numero = "", arrival = "", deparcture = "", familyName = "", Image = "", ReferenceId = "", nightstay = "", pax = "", bookingdate = "", commenti = "", check_in = "", check_out = "", no_show = "", Payment = "", ToastMgs = "", Toastmgs, hkclean = "";
    String resclient_id = "", roomName = "", No_members, Room_id, Status, totalPay = "", hkcomment = "", Stattus, refer = "", email1 = "";
    Context con, con1;
    public static int holdpage;
    public static int holdprevioustotal;
    String mobile = "", totelmsseges = "", childRoomName = "", childRoom_id, childhkcomment = "", childhkclean = "", childChildN = "",
            arrival_hr = "", childN = "", child_count = "", root_id = "";
    int JsonFlag = 0;
    String success = "";
    String GetJsonInStr = "", Filter = "";
    JSONObject getJsonFromString = null;
    JSONObject getJsonFromString1 = null;
    String GetJsonInStr1 = "";
    JSONArray Arraycollection;
    int adult_count;
    ArrayList<HousekeepingDataClass> dataimagelist = new ArrayList<HousekeepingDataClass>();
    ArrayList<HousekeepingDataClass> reservationimagelist = new ArrayList<HousekeepingDataClass>();
    EditText FilterName;
    Button FilterDone;
    SessionManager session;
    /**
     * Filter dates in yyyy-MM-dd form, sent as startDate and endDate; an empty string means no
     * date was chosen, and every finished fetch resets both to empty.
     */
    static String startDate = "";
    static String endDate = "";
    SwipeRefreshLayout swipeRefreshLayout;
    String cancelStatus = "";
    /**
     * Entries of the search-type spinner; the chosen entry is copied into selectedSearchType and
     * sent to the server as searchType.
     */
    String[] SearchType = {"Arrival", "Departure", "Booking"};
    Spinner searchTypeSpinner;
    /**
     * Flag holds ARRIVALDATE or DEPARTUREDATE and tells SelectDateFragment.populateSetDate which
     * field the picked date belongs to.
     */
    static int Flag = 0;
    static int ARRIVALDATE = 1;
    static int DEPARTUREDATE = 2;
    /**
     * Set by a swipe refresh; while true, the first record parsed replaces the shared list with a
     * new one, and the flag is cleared right after.
     */
    Boolean RefreshFlag = false;
    String selectedSearchType = "";
    private Bundle args;
    /**
     * Drawer position from the fragment arguments, passed to each adapter; it stays " " when no
     * arguments are given.
     */
    public String position = " ";

    /**
     * Retaining the instance keeps fields such as the filter text, paging counters and image lists
     * across configuration changes.
     */
    public HouseKeepingFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position is also published to StaticDataController, where
        // getReservationIndexAsyncScroll reads it back through getDrawerpos.
        args = getArguments();
        if (args != null) {
            position = args.getString("position");
            StaticDataController.getInstance().setDrawerpos(position);
        }

    }
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {

        // Pads single digits to two places, e.g. hour 9 gives "09" and hour 14 stays "14".
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String hourStringEnd = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
        String minuteStringEnd = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;
        // For 9:05 to 17:30 this builds the localized prefix followed by "09h05 To - 17h30"; the
        // string is only written to the log.
        String time = getString(R.string.you_picked_the_following_time_from)+hourString+"h"+minuteString+" To - "+hourStringEnd+"h"+minuteStringEnd;
        Log.i("time", time);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_house_keeping, container, false);
        // The context comes from the container, so this relies on the fragment being inflated into
        // a non-null parent.
        con = container.getContext();
        setRetainInstance(true);

        listView = rootView.findViewById(R.id.houseKeepingLV);
        listView.setDivider(null);

        // A new empty shared list is installed before Setdate so the first adapter starts with no
        // rows until a fetch fills it.
        Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
        session = new SessionManager(getContext());

        // Setdate needs listView and con to be set, so it has to run after the two assignments
        // above.
        Setdate();
        new Vibration(getActivity());

        // When offline, only the connection dialog is shown and the permission request is skipped;
        // tf is still null here, so that dialog keeps the default typeface.
        if (!new Utils(con).CheckNet()) {
            DisplayAlertNet();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(con, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Asks for external storage read and write together, under request code 1;
                    // writeResponseBodyToDisk writes into the public Downloads folder.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        // The font loaded here is applied to every dialog this fragment builds later.
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);
        // MainActivity exposes its title and search icons as static views; this screen shows the
        // first search icon and hides the second.
        MainActivity.calender.setText(R.string.house_keeping);
        MainActivity.image_search1.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);

        swipeRefreshLayout = rootView.findViewById(R.id.house_keeping_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Tapping the search icon opens the filter dialog built by displayAlert; the chosen dates,
        // type and name feed the next getReservationIndexAsync run.
        MainActivity.image_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayAlert();
            }

            private void displayAlert1() {

                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
                        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                        String minuteString = minute < 10 ? "0" + minute : "" + minute;
                        String hourStringEnd = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
                        String minuteStringEnd = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;
                        String time = ""+R.string.you_picked_the_following_time_from+hourString+"h"+minuteString+" To - "+hourStringEnd+"h"+minuteStringEnd;
                        Log.i("time", time);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });

                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

            }

            // Builds the filter dialog; each action button either closes it or sets the dates and
            // starts a fetch that replaces the list.
            private void displayAlert() {
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.res_index_filter_layout);
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

                // The spinner writes its chosen entry into selectedSearchType, which both fetch
                // tasks read when they build the request.
                searchTypeSpinner = dialog.findViewById(R.id.selectdate1);
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(con,
                        android.R.layout.simple_spinner_item, SearchType);
                searchTypeSpinner.setAdapter(spinnerArrayAdapter);

                searchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedSearchType = parent.getItemAtPosition(position).toString();
                        Log.i("getSelectedSpinner", selectedSearchType);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

                dialog.show();
                ImageView imgView = dialog.findViewById(R.id.cross1);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing with the cross clears both dates without fetching, so the next
                        // refresh runs without a date range.
                        startDate = "";
                        endDate = "";
                        dialog.dismiss();
                    }
                });

                Arrival = dialog.findViewById(R.id.Arrival);
                Arrival.setTypeface(tf);
                Arrival.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The first tap with no start date fills both dates with today, e.g. month
                        // index 2 becomes 3 and is padded to "03"; once a start date exists, taps
                        // open the picker in arrival mode.
                        if (!startDate.isEmpty()) {
                            DialogFragment newFragment = new SelectDateFragment();
                            Flag = ARRIVALDATE;
                            newFragment.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "DatePicker");
                        } else {
                            Calendar c = Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH);
                            // Calendar.MONTH is zero-based, so one is added to get the calendar
                            // month number.
                            month = month + 1;
                            int date = c.get(Calendar.DAY_OF_MONTH);
                            startDate = (new StringBuilder().append(year).append("-")
                                    .append(month < 10 ? "0" + month : month).append("-")
                                    .append(date < 10 ? "0" + date : date)).toString();
                            endDate = (new StringBuilder().append(year).append("-")
                                    .append(month < 10 ? "0" + month : month).append("-")
                                    .append(date < 10 ? "0" + date : date)).toString();
                            // Both labels get the yyyy-MM-dd form here, while dates picked through
                            // SelectDateFragment are shown as dd-MM-yyyy.
                            Arrival.setText(startDate);
                            Departure.setText(endDate);
                        }

                    }
                });

                Departure = dialog.findViewById(R.id.Departure);
                Departure.setTypeface(tf);
                Departure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Departure always opens the picker in departure mode, which changes only
                        // endDate and leaves startDate as it is.
                        DialogFragment newFragment = new SelectDateFragment();
                        Flag = DEPARTUREDATE;
                        newFragment.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "DatePicker");
                    }
                });

                FilterName = dialog.findViewById(R.id.Name);
                FilterName.setTypeface(tf);

                FilterDone = dialog.findViewById(R.id.done1);
                FilterDone.setTypeface(tf);
                FilterDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed name is stored in Filter and sent as the search field of the
                        // next request.
                        Filter = FilterName.getText().toString();
                        // The shared list is replaced before the fetch so results from the
                        // previous filter are not mixed in.
                        Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();

                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                            // The dialog is dismissed only when a fetch starts; offline, it stays
                            // open behind the connection dialog.
                            new getReservationIndexAsync().execute();
                            dialog.dismiss();
                        }
                    }
                });

                TextView Today = dialog.findViewById(R.id.Today);
                Today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                            // Today sets startDate and endDate to the same padded yyyy-MM-dd
                            // string, then fetches and closes the dialog.
                            Calendar c = Calendar.getInstance();
                            System.out.println("Current time => " + c.getTime());
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH) + 1;
                            int date = c.get(Calendar.DAY_OF_MONTH);
                            startDate = (new StringBuilder().append(year).append("-")
                                    .append(month < 10 ? "0" + month : month).append("-")
                                    .append(date < 10 ? "0" + date : date)).toString();
                            endDate = (new StringBuilder().append(year).append("-")
                                    .append(month < 10 ? "0" + month : month).append("-")
                                    .append(date < 10 ? "0" + date : date)).toString();
                            Log.i("Current Date", startDate);

                            Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
                            new getReservationIndexAsync().execute();
                            dialog.dismiss();
                        }
                    }
                });

                TextView tomorrow = dialog.findViewById(R.id.Tomorrow);
                tomorrow.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(View view) {

                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                            // Adding one to DAY_OF_YEAR rolls over month and year, so the last day
                            // of a month yields the first of the next.
                            Calendar cal = Calendar.getInstance();
                            Date currentDate = cal.getTime();
                            cal.add(Calendar.DAY_OF_YEAR, 1);
                            currentDate = cal.getTime();

                            // The formatted date is split back into year, month and day; month
                            // "04" parses to 4 and is padded again to "04", so the result equals
                            // the formatted string.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String date = sdf.format(currentDate);
                            String year = date.substring(0, Math.min(date.length(), 4));
                            int month = Integer.parseInt(date.substring(5, Math.min(date.length(), 7)));
                            int day = Integer.parseInt(date.substring(8, Math.min(date.length(), 11)));

                            startDate = (new StringBuilder().append(year).append("-")
                                    .append(String.valueOf(month < 10 ? "0" + month : month)).append("-")
                                    .append(String.valueOf(day < 10 ? "0" + day : day))).toString();
                            Log.i("Next", startDate);
                            endDate = (new StringBuilder().append(year).append("-")
                                    .append(String.valueOf(month < 10 ? "0" + month : month)).append("-")
                                    .append(String.valueOf(day < 10 ? "0" + day : day))).toString();

                            Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
                            new getReservationIndexAsync().execute();
                            dialog.dismiss();
                        }

                    }
                });
            }
        });

        // Restores paging from ReservationEdit after an edit; onPause and the refresh listener
        // both reset these counters to zero.
        if (editresult == true) {
            previousTotal = ReservationEdit.pagecount;
            currentPage = ReservationEdit.pageprevioustotal;
            editresult = false;
        }
        return rootView;
    }

    /**
     * Wraps the shared list in a new adapter; the adapter receives this fragment so rows can call
     * back into updatecommentapi and RoomCleanApi.
     */
    public void Setdate() {
        RIA = new HouseKeepingAdapter(HouseKeepingFragment.this,con, Url_ForAll.Reservation_Index_Availability,position);
        listView.setAdapter(RIA);

    }

    /**
     * Shows the no-connection dialog with a pulse icon; OK only dismisses it and does not retry.
     */
    public void DisplayAlertNet() {

        final Dialog dialog1 = new Dialog(con);
        // Removing the features of Normal Dialogs
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.check_layout);
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        TextView TV = dialog1.findViewById(R.id.check_mgs);
        Button Ok = dialog1.findViewById(R.id.check_ok);
        ImageView image = dialog1.findViewById(R.id.check_img);

        Ok.setTypeface(tf);
        image.setImageResource(R.drawable.icon_pulse);
        TV.setTypeface(tf);
        TV.setText(R.string.connection);
        dialog1.show();
        Ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Resets paging, sets RefreshFlag and starts a full fetch; notifyDataSetChanged runs before
     * the task ends, so it only redraws the current rows, and the new adapter comes from
     * onPostExecute.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            swipeRefreshLayout.setRefreshing(true);
            currentPage = 0;
            previousTotal = 0;
            RefreshFlag = true;
            new getReservationIndexAsync().execute();
            Log.d("NAMna","Check");
            RIA.notifyDataSetChanged();

        }

    };

    /**
     * Paging restarts from page zero after every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        currentPage = 0;
        previousTotal = 0;
    }

    @Override
    public void onResume() {
        // Every resume, including the first display, runs the refresh listener, so the list is
        // refetched each time the screen comes back.
        super.onResume();
        swipeRefreshLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
        RIA.notifyDataSetChanged();

    }

    /**
     * Fetches the full reservation list for the current filter and rebuilds the shared list and
     * the two image lists off the main thread.
     */
    @SuppressLint("StaticFieldLeak")
   public class getReservationIndexAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The session supplies the client id and the stored user name and password, all of
            // which go into the request body.
            HashMap<String, String> user = session.getUserDetails();
            String client_id = user.get("client_id");

            // The static dates and the filter are copied into locals before the request is built
            // from them.
            String startDate = HouseKeepingFragment.startDate;
            String endDate = HouseKeepingFragment.endDate;
            String filter = Filter;

            // The request carries credentials, client id, date range, search type and search text;
            // a JSONException here is only printed, and the request is sent with whatever was put.
            JSONObject j = new JSONObject();
            try {
                j.put("userName", user.get("UserName"));
                j.put("userPassword", user.get("UserPassword"));
                j.put("client_id", client_id);
                j.put("startDate", startDate);
                j.put("endDate", endDate);
                j.put("searchType", selectedSearchType);
                j.put("search", filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

                if (position.equals("9")) {

                    // The JSON string is posted through Url_ForAll.Parser; a null result is
                    // treated as no response, leaving every list and Status untouched.
                    GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.HouseKeepingReservationIndexUrl, 2, j.toString());
                } else {
                    GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.HouseKeepingReservationIndexUrl, 2, j.toString());
                }
                try {

                if (GetJsonInStr != null) {
                    // Clearing both image lists and the shared list means only this response's
                    // data remains after the parse.
                    dataimagelist.clear();
                    reservationimagelist.clear();
                    Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
                    if(GetJsonInStr.indexOf("{") != -1) {

                        // Only the text between the first "{" and the last "}" is parsed, so
                        // leading or trailing noise is dropped; with no closing brace the
                        // substring throws and the catch below ends parsing silently.
                        getJsonFromString = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
                        Log.e("123house", getJsonFromString.toString());
                        Log.e("getJsonFromString", getJsonFromString.toString());
                        Log.e("getString", GetJsonInStr.toString());


                        // Status and message are kept in fields; onPostExecute reads Status to
                        // decide whether to show the list.
                        Status = getJsonFromString.getString("status");
                        Toastmgs = getJsonFromString.getString("message");
                        // Records are parsed only when status is "1"; any other status leaves the
                        // freshly cleared list empty.
                        if (Status.equals("1")) {
                            Arraycollection = getJsonFromString.getJSONArray("data");

                            if (Arraycollection.length() >= 0) {
                                String[] rows = new String[Arraycollection.length()];

                                // Each reservation becomes one string map; adult is read with
                                // getInt and stored back as text.
                                for (int i = 0; i < Arraycollection.length(); i++) {
                                    JSONObject rec = Arraycollection.getJSONObject(i);
                                    Numero = rec.getString("numero");
                                    resclient_id = rec.getString("client_id");
                                    arrival = rec.getString("arrival");
                                    nightstay = rec.getString("nights");
                                    deparcture = rec.getString("departurer");
                                    familyName = rec.getString("familyName");
                                    check_in = rec.getString("check_in");
                                    check_out = rec.getString("check_out");
                                    arrival_hr = rec.getString("arrival_hr");
                                    // A non-numeric adult value throws JSONException, which stops
                                    // parsing; maps added before that stay in the list.
                                    adult_count = rec.getInt("adult");
                                    child_count = rec.getString("child");
                                    root_id = rec.getString("root_id");

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.clear();
                                    map.put("numero", Numero);
                                    map.put("resclient_id", resclient_id);
                                    map.put("arrival", arrival);
                                    map.put("nights", nightstay);
                                    map.put("departurer", deparcture);
                                    map.put("familyName", familyName);
                                    map.put("check_in", check_in);
                                    map.put("check_out", check_out);
                                    map.put("arrival_hr", arrival_hr);
                                    map.put("adult", String.valueOf(adult_count));
                                    map.put("child", child_count);
                                    map.put("root_id", root_id);
                                    Log.e("datahashmap", map.toString());


                                    // Every room writes the same keys, so the map keeps the values
                                    // of the last room only, while images from every room go into
                                    // the flat image lists.
                                    JSONArray arrayroom = rec.getJSONArray("roomInfo");
                                    for (int b = 0; b < arrayroom.length(); b++) {

                                        JSONObject rec2 = arrayroom.getJSONObject(b);
                                        roomName = rec2.getString("room_type");
                                        Room_id = rec2.getString("room_id");
                                        No_members = rec2.getString("no_members");
                                        hkcomment = rec2.getString("HK_comment");
                                        hkclean = rec2.getString("HK_clean");
                                        childN = rec2.getString("child_n");

                                        map.put("room_type", roomName);
                                        map.put("room_id", Room_id);
                                        map.put("no_members", No_members);
                                        map.put("HK_comment", hkcomment);
                                        map.put("HK_clean", hkclean);
                                        map.put("child_n", childN);

                                        // Each room must contain a pmsImage object with status,
                                        // message and data, otherwise JSONException ends the
                                        // parse.
                                        JSONObject jsonObjectHouseKeepingImage = rec2.getJSONObject("pmsImage");
                                        int status = jsonObjectHouseKeepingImage.getInt("status");
                                        String message = jsonObjectHouseKeepingImage.getString("message");
                                        map.put("houseKeepingImagestatus", String.valueOf(status));
                                        map.put("houseKeepingImagemessage", message);
                                        JSONArray jsonArray2 = jsonObjectHouseKeepingImage.getJSONArray("data");

                                        if (jsonArray2 != null) {
                                            for (int p = 0; p < jsonArray2.length(); p++) {
                                                JSONObject rec3 = jsonArray2.getJSONObject(p);
                                                String id_ = rec3.getString("id");
                                                String room_id = rec3.getString("room_id");
                                                String image = rec3.getString("image");
                                                String title = rec3.getString("title");
                                                String comment = rec3.getString("comment");
                                                // The file name is joined to the server upload
                                                // paths, e.g. image "a.jpg" gives ServerUrl +
                                                // "/resource/uploads/<client_id>/a.jpg" and the same
                                                // under "/thumbs/"; entries are linked to rooms only
                                                // through room_id.
                                                String pdf = Url_ForAll.ServerUrl + "/resource/uploads/"+client_id+"/"+image;
                                                String thumb = Url_ForAll.ServerUrl + "/resource/uploads/thumbs/"+client_id+"/"+image;
                                                dataimagelist.add(new HousekeepingDataClass(pdf,room_id, id_, title, comment,thumb));
                                            }
                                        }

                                        // Reservation images are read the same way and tagged with
                                        // reservation_id instead of room_id.
                                        JSONObject jsonObjectReservationImage = rec2.getJSONObject("reservationImage");
                                        int reservationImageStatus = jsonObjectReservationImage.getInt("status");
                                        String reservationmessage = jsonObjectReservationImage.getString("message");
                                        map.put("reservationImagestatus", String.valueOf(reservationImageStatus));
                                        map.put("reservationImagemessage", reservationmessage);
                                        JSONArray jsonArray1 = jsonObjectReservationImage.getJSONArray("data");

                                        if (jsonArray1 != null) {
                                            for (int q = 0; q < jsonArray1.length(); q++) {
                                                JSONObject rec4 = jsonArray1.getJSONObject(q);
                                                String id_ = rec4.getString("id");
                                                String reservation_id = rec4.getString("reservation_id");
                                                String image = rec4.getString("image");
                                                String title = rec4.getString("title");
                                                String comment = rec4.getString("comment");
                                                String reservationImguri = Url_ForAll.ServerUrl + "/resource/uploads/"+client_id+"/"+image;
                                                String reservationImgthumb = Url_ForAll.ServerUrl + "/resource/uploads/thumbs/"+client_id+"/"+image;
                                                reservationimagelist.add(new HousekeepingDataClass(reservationImguri,reservation_id, id_, title, comment,reservationImgthumb));
                                            }
                                        }


                                    }

                                    // Child rooms overwrite the child_ keys in the same way, so
                                    // only the last child room survives in the map.
                                    JSONArray arraychildroom = rec.getJSONArray("child_room");
                                    for (int b = 0; b < arraychildroom.length(); b++) {
                                        JSONObject rec1 = arraychildroom.getJSONObject(b);

                                        childRoomName = rec1.getString("room_type");
                                        childRoom_id = rec1.getString("room_id");
                                        childhkcomment = rec1.getString("HK_comment");
                                        childhkclean = rec1.getString("HK_clean");
                                        Log.e("childhkclean",childhkclean);
                                        childChildN = rec1.getString("child_n");
                                        map.put("child_room_type", childRoomName);
                                        map.put("child_room_id", childRoom_id);
                                        map.put("child_HK_comment", childhkcomment);
                                        map.put("child_HK_clean", childhkclean);
                                        map.put("child_child_n",childChildN);
                                        Log.e("DataHasMapDataHasMap",map.toString());



                                    }


                                    // With RefreshFlag set, the first record starts a new list and
                                    // clears the flag so later records append; the list was
                                    // already reset above, so both branches end with the records
                                    // in response order.
                                    if (RefreshFlag) {
                                        Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
                                        Url_ForAll.Reservation_Index_Availability.add(map);
                                        RefreshFlag = false;
                                    } else {
                                        Url_ForAll.Reservation_Index_Availability.add(map);
                                        Log.e("grtff", Url_ForAll.Reservation_Index_Availability.get(0).toString());
                                    }
                                }


                            }

                        }
                    }
                }   }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            catch(StringIndexOutOfBoundsException se)
            {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            swipeRefreshLayout.setRefreshing(false);

            if (Status != null) {
                if (Status.equals("1")) {

                    listView.setVisibility(View.VISIBLE);
                    RIA = new HouseKeepingAdapter(HouseKeepingFragment.this,con, Url_ForAll.Reservation_Index_Availability,position);
                    listView.setAdapter(RIA);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    position.equals("9");
                    listView.setVisibility(View.GONE);
                }
            }
            // Dates are cleared after each fetch, so a later refresh sends empty dates unless the
            // filter dialog sets them again.
            startDate = "";
            endDate = "";
        }

        private void displayAlert() {

            final Dialog dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

            TextView TV = dialog.findViewById(R.id.check_mgs);
            Button Ok = dialog.findViewById(R.id.check_ok);

            Ok.setTypeface(tf);
            TV.setTypeface(tf);
            TV.setText(Toastmgs);

            dialog.show();
            Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    @SuppressLint("StaticFieldLeak")

   public class getReservationIndexAsyncScroll extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.setCancelable(true);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150); //Set your width and hight here
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }


        @Override
        protected Void doInBackground(Void... voids) {

            HashMap<String, String> user = session.getUserDetails();

            String client_id = user.get("client_id");

            String startDate = HouseKeepingFragment.startDate;
            String endDate = HouseKeepingFragment.endDate;
            String filter = Filter;



            JSONObject j = new JSONObject();
            try {
                j.put("userName", user.get("UserName"));
                j.put("userPassword", user.get("UserPassword"));
                j.put("client_id", client_id);
                j.put("startDate", startDate);
                j.put("endDate", endDate);
                j.put("searchType", selectedSearchType);
                j.put("search", filter);
                // The only request difference from the full fetch is the page number taken from
                // currentPage.
                j.put("page", currentPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (StaticDataController.getInstance().getDrawerpos().equals("9")) {
                Log.d("NAMNA Equal", "9");
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.HouseKeepingReservationIndexUrl, 2, j.toString());

                Log.i("GetJsonStr-Reservation", String.valueOf(GetJsonInStr));
            } else {
                Log.d("NAMNA Equal", "NO");
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.HouseKeepingReservationIndexUrl, 2, j.toString());
                Log.i("GetJsonStr-Reservation", String.valueOf(GetJsonInStr));
            }
            try {
                // This parse reads extra reservation fields such as email, total, payment and
                // note, and collects no images.
                if (GetJsonInStr != null) {
                    if(GetJsonInStr.indexOf("{") != -1) {
                        getJsonFromString = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
                        Log.i("getJsonFromString", getJsonFromString.toString());
                        Status = getJsonFromString.getString("status");
                        Toastmgs = getJsonFromString.getString("message");

                        if (Status.equals("1")) {

                            JSONArray jsonArray = getJsonFromString.getJSONArray("data");
                            String[] rows = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject rec2 = jsonArray.getJSONObject(i);
                                email1 = rec2.getString("email");
                                totalPay = rec2.getString("total");
                                ReferenceId = rec2.getString("codicepren");
                                Numero = rec2.getString("numero");
                                resclient_id = rec2.getString("client_id");
                                arrival = rec2.getString("arrival");
                                nightstay = rec2.getString("nights");
                                pax = rec2.getString("pax");
                                deparcture = rec2.getString("departurer");
                                bookingdate = rec2.getString("bookingDate");
                                familyName = rec2.getString("familyName");
                                Image = rec2.getString("webLogo");
                                refer = rec2.getString("refer");
                                cancelStatus = rec2.getString("cancel");
                                mobile = rec2.getString("mobile");
                                check_in = rec2.getString("check_in");
                                check_out = rec2.getString("check_out");
                                no_show = rec2.getString("no_show");
                                Payment = rec2.getString("payment");
                                commenti = rec2.getString("note");
                                arrival_hr = rec2.getString("arrival_hr");

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.clear();
                                map.put("codicepren", ReferenceId);
                                map.put("numero", Numero);
                                map.put("resclient_id", resclient_id);
                                map.put("arrival", arrival);
                                map.put("nights", nightstay);
                                map.put("pax", pax);
                                map.put("departurer", deparcture);
                                map.put("bookingDate", bookingdate);
                                map.put("familyName", familyName);
                                map.put("webLogo", Image);
                                map.put("total", totalPay);
                                map.put("email", email1);
                                map.put("refer", refer);
                                map.put("cancel", cancelStatus);
                                map.put("mobile", mobile);
                                map.put("check_in", check_in);
                                map.put("check_out", check_out);
                                map.put("no_show", no_show);
                                map.put("payment", Payment);
                                map.put("note", commenti);
                                map.put("arrival_hr", arrival_hr);

                                // As in the full fetch, each room and each child room overwrites
                                // the same keys, so the last one wins.
                                JSONArray arrayroom = rec2.getJSONArray("roomInfo");
                                for (int b = 0; b < arrayroom.length(); b++) {
                                    JSONObject rec1 = arrayroom.getJSONObject(b);
                                    roomName = rec1.getString("room_type");
                                    Room_id = rec1.getString("room_id");
                                    No_members = rec1.getString("no_members");
                                    hkcomment = rec1.getString("HK_comment");
                                    hkclean = rec1.getString("HK_clean");
                                    childN = rec1.getString("child_n");
                                    map.put("room_type", roomName);
                                    map.put("room_id", Room_id);
                                    map.put("no_members", No_members);
                                    map.put("HK_comment", hkcomment);
                                    map.put("HK_clean", hkclean);
                                    map.put("child_n", childN);
                                }

                                JSONArray arraychildroom = rec2.getJSONArray("child_room");
                                for (int b = 0; b < arraychildroom.length(); b++) {
                                    JSONObject rec1 = arraychildroom.getJSONObject(b);

                                    childRoomName = rec1.getString("room_type");
                                    childRoom_id = rec1.getString("room_id");
                                    childhkcomment = rec1.getString("HK_comment");
                                    childhkclean = rec1.getString("HK_clean");
                                    childChildN = rec1.getString("child_n");
                                    map.put("child_room_type", childRoomName);
                                    map.put("child_room_id", childRoom_id);
                                    map.put("child_HK_comment", childhkcomment);
                                    map.put("child_HK_clean", childhkclean);
                                    map.put("child_child_n",childChildN);


                                }

                                // Without RefreshFlag, records are appended to the existing list,
                                // which is how later pages extend the earlier ones.
                                if (RefreshFlag) {
                                    Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
                                    Url_ForAll.Reservation_Index_Availability.add(map);
                                    RefreshFlag = false;
                                } else {
                                    Url_ForAll.Reservation_Index_Availability.add(map);
                                }
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed whatever the outcome; the adapter is only told to redraw
            // when the status string equals "1", and the null-safe equals covers a Status that was
            // never set.
            Url_ForAll.progressDialog.dismiss();
            if ("1".equals(Status)) {
                RIA.notifyDataSetChanged();
            }
        }

    }

    /**
     * Static so it can be recreated by the framework; it communicates only through the static
     * Flag, date strings and label views of the fragment.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // DatePickerDialog reports a zero-based month, so one is added before formatting.
            populateSetDate(year, month + 1, dayOfMonth);
        }

        /**
         * Labels use dd-MM-yyyy while the stored dates use yyyy-MM-dd, e.g. day 7 of month 9 shows
         * "07-09-" plus the year and stores the year plus "-09-07"; an arrival date also sets the
         * departure date.
         */
        public void populateSetDate(int year, int month, int day) {

            if(Flag == ARRIVALDATE) {
                String SelectDate = (new StringBuilder().append(day < 10 ? "0" + day : day).append("-")
                        .append(month < 10 ? "0" + month : month).append("-")
                        .append(year)).toString();

                Arrival.setText(SelectDate);
                startDate = (new StringBuilder().append(year).append("-")
                        .append(month < 10 ? "0" + month : month).append("-")
                        .append(day < 10 ? "0" + day : day)).toString();
                Departure.setText(SelectDate);
                endDate = (new StringBuilder().append(year).append("-")
                        .append(month < 10 ? "0" + month : month).append("-")
                        .append(day < 10 ? "0" + day : day)).toString();
            } else if(Flag == DEPARTUREDATE) {
                String SelectDate = (new StringBuilder().append(day < 10 ? "0" + day : day).append("-")
                        .append(month < 10 ? "0" + month : month).append("-")
                        .append(year)).toString();
                Departure.setText(SelectDate);
                endDate = (new StringBuilder().append(year).append("-")
                        .append(month < 10 ? "0" + month : month).append("-")
                        .append(day < 10 ? "0" + day : day)).toString();
            }


        }
    }

    /**
     * currentPage is sent as the page by the scroll task; refresh and onPause reset both counters
     * to zero.
     */
    private int currentPage = 0;
    private int previousTotal = 0;
    int pagesize = 0;
    private boolean loading = true;


    /**
     * Sends a room comment through Retrofit using the clientId argument, not the session's client
     * id; a non-cancelable progress dialog is dismissed in both callbacks.
     */
    public void updatecommentapi(final String clientId, String roomId, String comment) {

        HashMap<String, String> user = session.getUserDetails();
        String client_id = user.get("client_id");

        Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
        Url_ForAll.progressDialog.getWindow().setLayout(150, 150); //Set your width and hight here
        Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
        Url_ForAll.progressDialog.setCancelable(false);
        Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        Api.getMessege().HousekeepingComment("UpdateCommentRooms",clientId,roomId,comment).enqueue(new retrofit2.Callback<HouseKeepingCommentModelClass>() {
            @Override
            public void onResponse(retrofit2.Call<HouseKeepingCommentModelClass> call, retrofit2.Response<HouseKeepingCommentModelClass> response) {
                Url_ForAll.progressDialog.dismiss();
                // A null body closes the progress dialog and shows nothing; otherwise the server
                // message picks the success or error dialog.
                if (response.body() != null){
                    success = String.valueOf(response.body().getStatus());
                    ToastMgs = response.body().getMessage();

                    if (response.body().getStatus().equals(1)){
                        DisplayAlertSuccess();
                    }else {
                        DisplayAlertUnSuccess();
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<HouseKeepingCommentModelClass> call, Throwable t) {
                Url_ForAll.progressDialog.dismiss();
            }
        });

    }

    /**
     * Shows the server message with a success icon; OK starts a full refetch and redraws the
     * current rows, and the new adapter arrives when the fetch ends.
     */
    public void DisplayAlertSuccess() {

        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        TextView TV = dialog.findViewById(R.id.check_mgs);
        Button Ok = dialog.findViewById(R.id.check_ok);
        ImageView image = dialog.findViewById(R.id.check_img);

        image.setImageResource(R.drawable.icon_success);

        Ok.setTypeface(tf);
        TV.setTypeface(tf);
        TV.setText(ToastMgs);

        dialog.show();
        Ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                new getReservationIndexAsync().execute();
                Log.e("grtff00", Url_ForAll.Reservation_Index_Availability.get(0).toString());
                RIA.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the server message with an error icon; OK only dismisses it and nothing is refetched.
     */
    public void DisplayAlertUnSuccess() {

        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        TextView TV = dialog.findViewById(R.id.check_mgs);
        Button Ok = dialog.findViewById(R.id.check_ok);
        ImageView image = dialog.findViewById(R.id.check_img);

        image.setImageResource(R.drawable.icon_error);

        Ok.setTypeface(tf);
        TV.setTypeface(tf);
        TV.setText(ToastMgs);

        dialog.show();
        Ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a new clean status for a room; every outcome dismisses the progress dialog, and only a
     * status of 1 triggers a refetch.
     */
    public void RoomCleanApi(String roomId, final String clientId, String hkClean, final int position) {

        HashMap<String, String> user = session.getUserDetails();
        String client_id = user.get("client_id");

        Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
        Url_ForAll.progressDialog.getWindow().setLayout(150, 150); //Set your width and hight here
        Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
        Url_ForAll.progressDialog.setCancelable(false);
        Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);

        Api.getMessege().HousekeepingRoomStatus("UpdateRoomsStatus",clientId,roomId,hkClean).enqueue(new retrofit2.Callback<HouseKeepingCommentModelClass>() {
            @Override
            public void onResponse(retrofit2.Call<HouseKeepingCommentModelClass> call, retrofit2.Response<HouseKeepingCommentModelClass> response) {

                if (response.body() != null){
                    success = String.valueOf(response.body().getStatus());
                    ToastMgs = response.body().getMessage();

                    if (response.body().getStatus().equals(1)) {
                        // The room's returned HK value is stored in checkroomstatus before the
                        // refetch.
                        checkroomstatus = response.body().getRoomInfo().getHK();
                        Log.e("roominfo", checkroomstatus);
                        Url_ForAll.progressDialog.dismiss();

                        new getReservationIndexAsync().execute();

                        RIA.notifyDataSetChanged();
                    }else {
                        Url_ForAll.progressDialog.dismiss();
                    }


                } else {
                    Url_ForAll.progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<HouseKeepingCommentModelClass> call, Throwable t) {
                Url_ForAll.progressDialog.dismiss();

            }
        });
    }

    String checkroomstatus = "";

    /**
     * Rebinds one row in place: getChildAt takes an index relative to the first visible row, so
     * row 12 with row 10 at the top is child 2; for a row off screen the child is null and the
     * adapter builds a view that is not attached.
     */
    public void updateItemAtPosition(int position) {
        int visiblePosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(position - visiblePosition);
        listView.getAdapter().getView(position, view, listView);
    }

    /**
     * Returns the live list rather than a copy; each full fetch clears and refills it, so callers
     * see the latest data.
     */
    public ArrayList<HousekeepingDataClass> housekeepingImageList() {

        return dataimagelist;
    }

    public ArrayList<HousekeepingDataClass> reservationimagelists() {
        return reservationimagelist;
    }

    /**
     * Returns the data array of the last full fetch with status "1", or null before any such
     * fetch.
     */
    public JSONArray arraycollections(){
        return Arraycollection;
    }


    /**
     * Uploads a PDF as multipart field "file" with its own file name; 204 shows success, 422 shows
     * already uploaded, other codes show the number, and a failure just closes the dialog.
     */
    public void postPDFfile(String authkey, String reservationId,File pdfFile) {

        final ProgressDialog dialog = new ProgressDialog(con);
        dialog.setMessage("Loading...");
        dialog.show();

        RequestBody pdfBody = RequestBody.create(MediaType.parse("application/pdf"),pdfFile);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", pdfFile.getName(), pdfBody);

        Call<String> call = SignApi.getSigns().uploadpdf(authkey,reservationId, filePart);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                try{
                    if (response.code() == 204){
                        Toast.makeText(getContext(), "Successfully upload a signed pdf", Toast.LENGTH_SHORT).show();
                    }else if(response.code() == 422){
                        Toast.makeText(getContext(), "Already uploaded", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), response.code() + " cc", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getContext(), "get " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns null for a null file; otherwise MimeTypeMap takes the extension from the path, e.g.
     * "/docs/sign.pdf" gives "pdf".
     */
    public static String getFileExtension(File file) {

        String extension = null;
        if (file != null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        }
        return extension;
    }

    /**
     * Uploads an HTML string with the authorization and content type passed as a header map, and
     * handles response codes the same way as postPDFfile; on failure it also shows the error
     * message.
     */
    public void posthtmlfile(String authkey, String reservationId, String html) {

        final ProgressDialog dialog = new ProgressDialog(con);
        dialog.setMessage("Loading...");
        dialog.show();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization",authkey);
        headers.put("Content-Type","text/html");

        RequestBody htmlBody = RequestBody.create(MediaType.parse("text/plain"),html);

        Call<String> call = SignApi.getSigns().uploadhtmlfile(headers,reservationId, htmlBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                try{
                    if (response.code() == 204){
                        Toast.makeText(getContext(), "Successfully upload a signed pdf", Toast.LENGTH_SHORT).show();
                    }else if(response.code() == 422){
                        Toast.makeText(getContext(), "Already uploaded", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), response.code() + " cc", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getContext(), "get " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Streams a response body into Downloads/<fileName>.pdf, at most 4096 bytes per read and one
     * progress toast per chunk; contentLength can be -1 when unknown. It returns true after
     * flushing, false on any IOException, including one from closing the streams.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)  + "/" + fileName+ ".pdf");
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Toast.makeText(con, "file download: " + fileSizeDownloaded + " of " + fileSize, Toast.LENGTH_LONG).show();
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

}
