/*
 * Shows a scrollable list of reservations loaded page by page from a server, with a filter dialog
 * for a date range, a search type and a name. onCreateView binds an adapter to the shared static
 * list Url_ForAll.Reservation_Index_Availability, and onResume runs the refresh listener, which
 * resets paging and starts getReservationIndexAsync. That task builds a JSON request from the
 * session credentials, the static startDate and endDate, the search type, the name filter and
 * currentPage, turns each "data" entry into a string map and rebuilds the adapter. Its
 * onPostExecute installs a scroll listener that advances currentPage and starts
 * getReservationIndexAsyncScroll to append the next page. The static date fields and TextViews are
 * shared with the nested SelectDateFragment, which writes picked dates into them.
 */
package com.zensarix.octorate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.zensarix.octorate.chat.StaticDataController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the OnTimeSetListener for the range time picker, onTimeSet below only formats the picked
 * range and logs it.
 */
@SuppressLint("ValidFragment")
public class ReservationIndex extends Fragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Holds the "message" field of the last parsed response; the inner displayAlert shows it.
     */
    String Toastmgs;
    /**
     * Set by pull-to-refresh. While it is true, the next parsed reservation row replaces the
     * shared list with a new one holding just that row, and the flag is cleared, so the rows after
     * it append. If a refreshed response has no rows, the flag stays set and the old list stays in
     * place.
     */
    Boolean RefreshFlag = false;
    Context con1;
    /**
     * Static so that the static SelectDateFragment can write picked dates into the filter dialog's
     * Arrival and Departure fields; they point at the views of the most recently opened dialog.
     */
    static TextView Arrival, Departure, header_text;
    /**
     * Status is written by both background tasks from the response's "status" field and read in
     * their onPostExecute, where "1" means rows were returned. It stays null until a response has
     * been parsed.
     */
    String No_members, Status, Stattus;
    Typeface tf;
    /**
     * Per-row scratch values overwritten for each reservation while parsing, then copied into that
     * row's map. After a task ends they hold the last row's values.
     */
    String bookingdate = "", familyName = "", refer = "", totalMessages = "", roomName = "", arrival = "", deparcture = "", nightstay = "", Image = "",
            Numero = "", ReferenceId = "", totalPay = "", email1 = "", cancelStatus = "", mobile = "",
            check_in = "", check_out = "", no_show = "", Payment = "", commenti = "", pax = "", Room_id;
    int JsonFlag = 0;
    /**
     * When true as onCreateView runs, the paging counters are loaded from ReservationEdit's
     * pagecount and pageprevioustotal, and the flag is cleared so this happens once.
     */
    static public boolean editresult = false;
    /**
     * Recorded by the scroll listener just before it advances the page: the page number before the
     * increment and the first visible list position.
     */
    public static int holdpage, holdprevioustotal;
    String resclient_id = "";

    /**
     * Raw response body; both background tasks write it.
     */
    String GetJsonInStr = "";
    /**
     * Name search text sent as "search". It is set when Done is pressed and cleared by
     * pull-to-refresh.
     */
    String Filter = "";
    Button FilterDone;
    EditText FilterName;
    SessionManager session;
    JSONObject getJsonFromString = null;
    JSONObject getJsonFromString1 = null;
    ListView liist;
    Context con;
    private TextView nodatafound;
    String GetJsonInStr1 = "";
    /**
     * Sent as "page", starting at 0. Refresh, Done, Today, Tomorrow and onPause reset it; the
     * scroll listener increments it.
     */
    private int currentPage = 0;
    /**
     * List size at which the last page load was triggered. The scroll listener loads only when
     * totalItemCount exceeds it, so each list size starts at most one load.
     */
    private int previousTotal = 0;
    int pagesize = 0;
    private boolean loading = true;
    /**
     * Replaced by Setdate and by the main task's onPostExecute; the scroll task only notifies it.
     */
    private ReservationIndexAdapter RIA;
    SwipeRefreshLayout swipeRefreshLayout;
    Bundle bundelid;
    private Bundle args;

    /**
     * Ignores its argument and, unlike the no-argument constructor, does not call
     * setRetainInstance.
     */
    public ReservationIndex(ReservationIndex reservationIndex) {
    }

    /**
     * Retains the fragment instance across configuration changes such as rotation.
     */
    public ReservationIndex() {
        setRetainInstance(true);
    }

    /**
     * Flag holds ARRIVALDATE or DEPARTUREDATE and tells SelectDateFragment which field a picked
     * date belongs to.
     */
    static int ARRIVALDATE = 1, DEPARTUREDATE = 2, Flag = 0;
    /**
     * Range dates as yyyy-MM-dd strings sent as startDate and endDate, where empty means no range.
     * The main task clears both after each load, and the dialog's close icon clears them too.
     */
    static String startDate = "", endDate = "";
    /**
     * Spinner labels. The chosen label text is sent as is as "searchType".
     */
    String[] SearchType;
    Spinner searchTypeSpinner;
    /**
     * Empty means no search type. The scroll listener stops paging while it is not empty, and
     * pull-to-refresh clears it.
     */
    String getSelectedSpinner = "";
    /**
     * Resets paging, raises RefreshFlag, clears the name filter and search type, then starts the
     * main task. notifyDataSetChanged runs right after execute, before any result has arrived; the
     * task's onPostExecute redraws the list when it finishes.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            swipeRefreshLayout.setRefreshing(true);
            currentPage = 0;
            previousTotal = 0;
            RefreshFlag = true;
            Filter = "";
            getSelectedSpinner = "";
            new getReservationIndexAsync().execute();
            Log.d("NAMna", "Check");
            RIA.notifyDataSetChanged();
        }
    };
    /**
     * Falls back to a single space when no arguments are given; it is compared with "9" to choose
     * the endpoint and the empty-list text.
     */
    public String position = " ";

    /**
     * Runs before onCreateView, so position is known when Setdate builds the first adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the activity to portrait while this fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        args = getArguments();
        if (args != null) {
            // The position argument decides which endpoint is called and is passed to the adapter.
            position = args.getString("position");
        }
        // Copied to StaticDataController so that the scroll task reads the same value.
        StaticDataController.getInstance().setDrawerpos(position);
    }

    /**
     * Zero-pads each part to two digits; for example 9, 5, 17, 30 gives "09h05 To - 17h30" after
     * the resource text. The result is only logged.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String hourStringEnd = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
        String minuteStringEnd = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;
        String time = getString(R.string.you_picked_the_following_time_from) + hourString + "h" + minuteString + " To - " + hourStringEnd + "h" + minuteStringEnd;
        Log.i("time", time);
    }

    /**
     * Builds the list, filter and click handlers. Loading does not start here but in onResume,
     * which runs after this method.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reservation_index, container, false);
        // onCreateView starts with a fresh empty shared list so rows from an earlier visit are not
        // shown.
        Url_ForAll.Reservation_Index_Availability = new ArrayList();
        SearchType = new String[]{"Arrival", "Departure", "Booking"};
        // Taken from the container, so the fragment must be attached to a parent view here.
        con = container.getContext();
        setRetainInstance(true);

        liist = v.findViewById(R.id.ReservationLI);
        nodatafound = v.findViewById(R.id.nodataFound);
        liist.setDivider(null);

        // Setdate binds the adapter to this list instance. Code that later assigns a new list
        // leaves the adapter on the old one until an adapter is rebuilt.
        Url_ForAll.Reservation_Index_Availability = new ArrayList();
        session = new SessionManager(getContext());
        Setdate();
        new Vibration(getActivity());
        // When offline only the connection dialog is shown. Otherwise, on Android 6.0 and later,
        // where runtime permissions apply, storage read and write permission is requested with
        // request code 1 if either is missing.
        if (!new Utils(con).CheckNet()) {
            DisplayAlertNet();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(con, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            }
            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Font loaded from the assets path in Url_ForAll and applied to the dialog buttons and
        // fields.
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);

        // Sets the host activity's shared title and shows the first search icon, whose click opens
        // the filter dialog.
        MainActivity.calender.setText(R.string.reservation_index);
        MainActivity.image_search1.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // Opens Reservation_Details for a tapped row. The size check keeps taps at positions past
        // the end of the shared list from reading a missing row.
        liist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the row's map values into extras. Some extras use other names:
                // "totalMessages" becomes "messages" and "mobile" becomes "Mobile". Rows appended
                // by the scroll task have no "totalMessages" key, so that extra is null for them.
                // The room fields hold the last roomInfo entry, or are absent if roomInfo was
                // empty.
                Log.e("ind", "" + Url_ForAll.Reservation_Index_Availability.size() + " ," + position);
                if (position < Url_ForAll.Reservation_Index_Availability.size()) {
                    Intent i = new Intent(con, Reservation_Details.class);
                    // Resets Reservation_Details' static notification positions before each
                    // launch.
                    Reservation_Details.NotifyPosForBack = 0;
                    Reservation_Details.NotifyPos = 0;
                    String ref1 = Url_ForAll.Reservation_Index_Availability.get(position).get("codicepren");
                    String Total_Msg = Url_ForAll.Reservation_Index_Availability.get(position).get("totalMessages");
                    String resclient_id = Url_ForAll.Reservation_Index_Availability.get(position).get("rescodiceclient_id");
                    String num1 = Url_ForAll.Reservation_Index_Availability.get(position).get("numero");
                    String bookingdate = Url_ForAll.Reservation_Index_Availability.get(position).get("bookingDate");
                    String fname = Url_ForAll.Reservation_Index_Availability.get(position).get("familyName");
                    String roomType = Url_ForAll.Reservation_Index_Availability.get(position).get("room_type");
                    String emails = Url_ForAll.Reservation_Index_Availability.get(position).get("email");
                    String StartDate = Url_ForAll.Reservation_Index_Availability.get(position).get("arrival");
                    String endDate = Url_ForAll.Reservation_Index_Availability.get(position).get("departurer");
                    String nights = Url_ForAll.Reservation_Index_Availability.get(position).get("nights");
                    String pax = Url_ForAll.Reservation_Index_Availability.get(position).get("pax");
                    String webLogo = Url_ForAll.Reservation_Index_Availability.get(position).get("webLogo");
                    String totalPaid = Url_ForAll.Reservation_Index_Availability.get(position).get("total");
                    String RoomId = Url_ForAll.Reservation_Index_Availability.get(position).get("room_id");
                    String no_members = Url_ForAll.Reservation_Index_Availability.get(position).get("no_members");
                    String refer = Url_ForAll.Reservation_Index_Availability.get(position).get("refer");
                    String cancel = Url_ForAll.Reservation_Index_Availability.get(position).get("cancel");
                    String mobile = Url_ForAll.Reservation_Index_Availability.get(position).get("mobile");
                    String check_in = Url_ForAll.Reservation_Index_Availability.get(position).get("check_in");
                    String check_out = Url_ForAll.Reservation_Index_Availability.get(position).get("check_out");
                    String no_show = Url_ForAll.Reservation_Index_Availability.get(position).get("no_show");
                    String Payment = Url_ForAll.Reservation_Index_Availability.get(position).get("payment");
                    String commanti = Url_ForAll.Reservation_Index_Availability.get(position).get("note");

                    i.putExtra("codicepren", ref1);
                    i.putExtra("messages", Total_Msg);
                    i.putExtra("rescodiceclient_id", resclient_id);
                    i.putExtra("refer", Url_ForAll.Reservation_Index_Availability.get(position).get("refer"));
                    i.putExtra("cancel", cancel);
                    i.putExtra("numero", num1);
                    i.putExtra("bookingDate", bookingdate);
                    i.putExtra("familyName", fname);
                    i.putExtra("room_type", roomType);
                    i.putExtra("email", emails);
                    i.putExtra("arrival", StartDate);
                    i.putExtra("departurer", endDate);
                    i.putExtra("nights", nights);
                    i.putExtra("pax", pax);
                    i.putExtra("webLogo", webLogo);
                    i.putExtra("total", totalPaid);
                    i.putExtra("room_id", RoomId);
                    i.putExtra("no_members", no_members);
                    i.putExtra("Pos", position);
                    i.putExtra("Mobile", mobile);
                    i.putExtra("check_in", check_in);
                    i.putExtra("check_out", check_out);
                    i.putExtra("no_show", no_show);
                    i.putExtra("payment", Payment);
                    i.putExtra("note", commanti);
                    con.startActivity(i);
                }
            }
        });

        // The search icon opens the filter dialog built by displayAlert.
        MainActivity.image_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlert();
            }

            // Shows a range time picker that starts at the current hour and minute; picking a time
            // or cancelling only writes a log line.
            private void displayAlert1() {
                // Get current time
                final Calendar c = Calendar.getInstance();

                /* Create a TimePicker Dialog */
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
                        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                        String minuteString = minute < 10 ? "0" + minute : "" + minute;
                        String hourStringEnd = hourOfDayEnd < 10 ? "0" + hourOfDayEnd : "" + hourOfDayEnd;
                        String minuteStringEnd = minuteEnd < 10 ? "0" + minuteEnd : "" + minuteEnd;
                        String time = R.string.you_picked_the_following_time_from + hourString + "h" + minuteString + " To - " + hourStringEnd + "h" + minuteStringEnd;
                        Log.i("time", time);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                timePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }

            // Filter dialog. Its spinner, close icon, date fields, name box and Done, Today and
            // Tomorrow actions all write the shared filter fields that the background tasks read.
            private void displayAlert() {
                Dialog dialog = new Dialog(con);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.res_index_filter_layout);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                ImageView cross = dialog.findViewById(R.id.cross1);
                // A Spinner normally reports its first selection once it is laid out, so opening
                // the dialog sets getSelectedSpinner to the first label, "Arrival", even without a
                // user choice.
                searchTypeSpinner = dialog.findViewById(R.id.selectdate1);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(con, android.R.layout.simple_spinner_item, SearchType);
                searchTypeSpinner.setAdapter(adapter);
                searchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getSelectedSpinner = adapterView.getItemAtPosition(i).toString();
                        Log.i("getSelectedSpinner", getSelectedSpinner);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                dialog.show();

                // Clears only the dates; the name filter and search type keep their values.
                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startDate = "";
                        endDate = "";
                        dialog.dismiss();

                    }
                });

                // Tapping Arrival while startDate is empty fills both dates with today's date.
                // Later taps open the date picker in arrival mode.
                Arrival = dialog.findViewById(R.id.Arrival);
                Arrival.setTypeface(tf);
                Arrival.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!startDate.isEmpty()) {
                            DialogFragment newFragment = new SelectDateFragment();
                            Flag = ARRIVALDATE;
                            if (getActivity() != null) {
                                newFragment.show(getActivity().getFragmentManager(), "DatePicker");
                            }
                        } else {
                            // Get current date
                            final Calendar c = Calendar.getInstance();
                            int yearTo = c.get(Calendar.YEAR);
                            int monthTo = c.get(Calendar.MONTH);
                            // Calendar.MONTH is zero-based, so 1 is added; month index 2 becomes 3
                            // and is padded to "03".
                            monthTo = monthTo + 1;
                            int dayTo = c.get(Calendar.DATE);

                            // Built in yyyy-MM-dd form, which is the form sent to the server. Here
                            // the fields display that same form, while the picker path displays
                            // dd-MM-yyyy.
                            startDate = yearTo + "-" + (monthTo < 10 ? "0" + monthTo : monthTo) + "-" + (dayTo < 10 ? "0" + dayTo : dayTo);
                            endDate = startDate;
                            Arrival.setText(startDate);
                            Departure.setText(endDate);
                        }
                    }
                });

                // Departure always opens the picker; requireNonNull throws if the fragment is no
                // longer attached to an activity.
                Departure = dialog.findViewById(R.id.Departure);
                Departure.setTypeface(tf);
                Departure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                        // The name filter is read only when Done is pressed.
                        Filter = FilterName.getText().toString();
                        // Done resets to the first page and empties the shared list. If offline,
                        // the dialog stays open and no load starts. onPostExecute rebuilds the
                        // adapter over the new list on success.
                        currentPage = 0;

                        Url_ForAll.Reservation_Index_Availability = new ArrayList();
                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                            Log.e("currentpage", String.valueOf(currentPage));
                            dialog.dismiss();
                            new getReservationIndexAsync().execute();
                        }
                    }
                });

                // Sets both dates to today, resets to the first page with an empty shared list,
                // starts the main task and closes the dialog. When offline, nothing changes.
                TextView today = dialog.findViewById(R.id.Today);
                today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                            Calendar cal = Calendar.getInstance();
                            System.out.println("Current time => " + cal.getTime());
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH) + 1;
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            String c = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                            startDate = c;
                            endDate = c;
                            currentPage = 0;
                            Log.i("Current Date", startDate);
                            Url_ForAll.Reservation_Index_Availability = new ArrayList();

                            new getReservationIndexAsync().execute();
                            dialog.dismiss();
                        }
                    }
                });

                // Same as Today but for the next day. Calendar.add rolls into the next month or
                // year when needed.
                TextView nextDay = dialog.findViewById(R.id.Tomorrow);
                nextDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onClick(View view) {
                        if (!new Utils(con).CheckNet()) {
                            DisplayAlertNet();
                        } else {
                            Calendar cal = Calendar.getInstance();
                            Date today = cal.getTime();
                            cal.add(Calendar.DATE, 1); // number of days to add
                            today = cal.getTime();
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            String todayAsString = df.format(today);
                            // Splits the yyyy-MM-dd text at fixed offsets 0-4, 5-7 and 8-10, then
                            // parses and pads again; for example "09" becomes 9 and then "09"
                            // again, so the result matches the formatted text.
                            String year_T = todayAsString.substring(0, Math.min(todayAsString.length(), 4));
                            String month_T = todayAsString.substring(5, Math.min(todayAsString.length(), 7));
                            String day_T = todayAsString.substring(8, Math.min(todayAsString.length(), 11));
                            int mon = Integer.parseInt(month_T);
                            int day = Integer.parseInt(day_T);
                            startDate = year_T + "-" + String.valueOf(mon < 10 ? "0" + mon : mon) + "-" + String.valueOf(day < 10 ? "0" + day : day);

                            Log.i("Next", startDate);
                            endDate = year_T + "-" + String.valueOf(mon < 10 ? "0" + mon : mon) + "-" + String.valueOf(day < 10 ? "0" + day : day);
                            currentPage = 0;
                            Url_ForAll.Reservation_Index_Availability = new ArrayList();
                            new getReservationIndexAsync().execute();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        // Restores the paging counters saved by ReservationEdit; the flag is cleared so a later
        // onCreateView does not restore them again.
        if (editresult) {
            previousTotal = ReservationEdit.pagecount;
            currentPage = ReservationEdit.pageprevioustotal;
            editresult = false;
        }
        return v;
    }

    /**
     * Binds a new adapter to the current shared list, passing position to it; liist must already
     * be found in the inflated view.
     */
    public void Setdate() {
        RIA = new ReservationIndexAdapter(con, Url_ForAll.Reservation_Index_Availability, position);
        liist.setAdapter(RIA);
    }

    /**
     * Shows the no-connection dialog, which closes on OK. When called from onCreateView before tf
     * is loaded, tf is null and the views keep the default typeface.
     */
    public void DisplayAlertNet() {
        final Dialog dialog1 = new Dialog(con);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.check_layout);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView mgs = dialog1.findViewById(R.id.check_mgs);
        Button ok = dialog1.findViewById(R.id.check_ok);
        ImageView image = dialog1.findViewById(R.id.check_img);
        ok.setTypeface(tf);
        image.setImageResource(R.drawable.icon_pulse);
        mgs.setTypeface(tf);
        mgs.setText(R.string.connection);
        dialog1.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Resets the paging counters so that the next load starts from the first page.
     */
    @Override
    public void onPause() {
        super.onPause();
        currentPage = 0;
        previousTotal = 0;
    }

    /**
     * Reloads from the first page every time the fragment resumes, including when returning from
     * Reservation_Details. It needs swipeRefreshLayout, which onCreateView sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        swipeRefreshLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    /**
     * Loads one page into the shared list and then redraws the list. Fields of the enclosing
     * fragment are read on the background thread.
     */
    public class getReservationIndexAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... params) {
            // Credentials come from the session and are sent in the request body. The log line
            // swaps the quoted password, as JSONObject.quote produces it, for "***".
            HashMap<String, String> user = session.getUserDetails();
            String userName = user.get("UserName");
            String userPassword = user.get("UserPassword");
            String clientID = user.get("client_id");

            String startDate1, endDate1;
            // Copies the static dates when the task runs; later changes do not affect this
            // request.
            startDate1 = startDate;
            endDate1 = endDate;

            JSONObject startDataObject = new JSONObject();
            try {
                startDataObject.put("userName", userName);
                startDataObject.put("userPassword", userPassword);
                startDataObject.put("client_id", clientID);
                startDataObject.put("startDate", startDate1);
                startDataObject.put("endDate", endDate1);
                startDataObject.put("searchType", getSelectedSpinner);
                startDataObject.put("search", Filter);
                startDataObject.put("page", currentPage);
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            Log.e("indexPARAMReservation", startDataObject.toString().replace(JSONObject.quote(userPassword), "\"***\""));

            // Position "9" uses the ReservationIndexMessage endpoint; every other position uses
            // ReservationIndexUrl.
            if (position.equals("9")) {
                Log.e("yes", "yes");
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationIndexMessage, 2, startDataObject.toString());
            } else {
                Log.e("no", "no");
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationIndexUrl, 2, startDataObject.toString());

            }

            try {
                if (GetJsonInStr != null) {
                    try {
                        // Keeps the text from the first "{" to the last "}", dropping anything
                        // around the JSON. With no brace, indexOf returns -1 and substring throws
                        // StringIndexOutOfBoundsException, which is caught below and ignored, so
                        // Status keeps its earlier value.
                        getJsonFromString = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
                        Log.e("index123", getJsonFromString.toString());
                        Log.e("indexgetJsonFromString", getJsonFromString.toString());
                        Log.e("indexgetString", GetJsonInStr.toString());
                        // getString throws JSONException if "status" or "message" is missing; the
                        // outer catch logs it and the task ends with no new rows.
                        Status = getJsonFromString.getString("status");
                        Toastmgs = getJsonFromString.getString("message");
                        if (Status.equals("1")) {
                            JSONArray RidexArr = getJsonFromString.getJSONArray("data");
                            if (RidexArr.length() >= 0) {
                                String reservationindex[] = new String[RidexArr.length()];
                                // A missing key in any row throws and stops the loop; rows added
                                // before it stay in the list.
                                for (int i = 0; i < RidexArr.length(); i++) {
                                    JSONObject reservationindexobj = RidexArr.getJSONObject(i);
                                    email1 = reservationindexobj.getString("email");
                                    totalPay = reservationindexobj.getString("total");
                                    ReferenceId = reservationindexobj.getString("codicepren");
                                    Numero = reservationindexobj.getString("numero");
                                    totalMessages = reservationindexobj.getString("totalMessages");
                                    arrival = reservationindexobj.getString("arrival");
                                    nightstay = reservationindexobj.getString("nights");
                                    pax = reservationindexobj.getString("pax");
                                    deparcture = reservationindexobj.getString("departurer");
                                    bookingdate = reservationindexobj.getString("bookingDate");
                                    familyName = reservationindexobj.getString("familyName");
                                    Image = reservationindexobj.getString("webLogo");
                                    refer = reservationindexobj.getString("refer");
                                    cancelStatus = reservationindexobj.getString("cancel");
                                    mobile = reservationindexobj.getString("mobile");
                                    check_in = reservationindexobj.getString("check_in");
                                    check_out = reservationindexobj.getString("check_out");
                                    no_show = reservationindexobj.getString("no_show");
                                    Payment = reservationindexobj.getString("payment");
                                    commenti = reservationindexobj.getString("note");
                                    resclient_id = reservationindexobj.getString("client_id");
                                    // One new map per reservation; its keys are the ones the item
                                    // click handler reads.
                                    HashMap<String, String> user1 = new HashMap<>();
                                    user1.clear();
                                    user1.put("codicepren", ReferenceId);
                                    user1.put("numero", Numero);
                                    user1.put("arrival", arrival);
                                    user1.put("nights", nightstay);
                                    user1.put("pax", pax);
                                    user1.put("departurer", deparcture);
                                    user1.put("bookingDate", bookingdate);
                                    user1.put("familyName", familyName);
                                    user1.put("webLogo", Image);
                                    user1.put("total", totalPay);
                                    user1.put("email", email1);
                                    user1.put("refer", refer);
                                    user1.put("cancel", cancelStatus);
                                    user1.put("mobile", mobile);
                                    user1.put("check_in", check_in);
                                    user1.put("check_out", check_out);
                                    user1.put("no_show", no_show);
                                    user1.put("payment", Payment);
                                    user1.put("note", commenti);
                                    user1.put("totalMessages", totalMessages);
                                    user1.put("rescodiceclient_id", resclient_id);
                                    Log.e("datahashmap", user1.toString());
                                    // Each roomInfo entry overwrites the same three keys, so the
                                    // last one wins; with two rooms the map keeps the second
                                    // room's type, id and member count.
                                    JSONArray roomInfo = reservationindexobj.getJSONArray("roomInfo");
                                    for (int j = 0; j < roomInfo.length(); j++) {
                                        JSONObject roomObject = roomInfo.getJSONObject(j);
                                        roomName = roomObject.getString("room_type");
                                        Room_id = roomObject.getString("room_id");
                                        No_members = roomObject.getString("no_members");
                                        user1.put("room_type", roomName);
                                        user1.put("room_id", Room_id);
                                        user1.put("no_members", No_members);
                                    }
                                    // See RefreshFlag: the first row after a refresh starts a new
                                    // list, so the rows after it append to that new list.
                                    if (RefreshFlag) {
                                        Url_ForAll.Reservation_Index_Availability = new ArrayList();

                                        Url_ForAll.Reservation_Index_Availability.add(user1);
                                        RefreshFlag = false;
                                    } else {
                                        Url_ForAll.Reservation_Index_Availability.add(user1);
                                    }
                                }
                            }
                        }
                    } catch (StringIndexOutOfBoundsException ex) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Stops the pull-to-refresh spinner whatever the result.
            swipeRefreshLayout.setRefreshing(false);
            // A null Status means no response has ever been parsed, so the views are left as they
            // are.
            if (Status != null) {
                if (Status.equals("1")) {
                    liist.setVisibility(View.VISIBLE);
                    nodatafound.setVisibility(View.GONE);
                    // A new adapter is needed because RefreshFlag or the filter actions may have
                    // replaced the shared list instance that the old adapter holds.
                    RIA = new ReservationIndexAdapter(con, Url_ForAll.Reservation_Index_Availability, position);
                    Log.e("Url_ForAll", String.valueOf(Url_ForAll.Reservation_Index_Availability.size()));
                    liist.setAdapter(RIA);
                    RIA.notifyDataSetChanged();
                    Log.e("liistcount0", String.valueOf(liist.getCount()));
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // For position "9", the text already in the layout is kept; other positions
                    // show "No Index Found".
                    if (position.equals("9")) {
                        nodatafound.setVisibility(View.VISIBLE);
                    } else {
                        nodatafound.setText("No Index Found");
                        nodatafound.setVisibility(View.VISIBLE);
                    }
                    liist.setVisibility(View.GONE);
                }
            }
            // Clearing the dates means each date choice applies to one main load; tasks started
            // later send empty dates unless new ones are picked.
            startDate = "";
            endDate = "";
            Log.e("liistcount", String.valueOf(liist.getCount()));
            // A new scroll listener replaces the old one each time the main task finishes.
            liist.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    Log.e("itemcount", "" + firstVisibleItem + "," + visibleItemCount + "," + totalItemCount);
                    try {
                        // The body runs only while the last item is not yet visible.
                        if (liist.getCount() != liist.getLastVisiblePosition() + 1) {
                            Log.e("gg", "gg");
                            // Loads when the list has grown and the view is within one item of the
                            // end. For example, with 20 items, the first visible at 11 and 8
                            // visible, the last visible is 18 and 19 > 19 is false, so loading
                            // becomes true and the next page is requested.
                            if (totalItemCount > previousTotal) {
                                loading = !(totalItemCount - 1 > firstVisibleItem + visibleItemCount);
                                if (loading) {
                                    // Storing the size that triggered the load blocks more loads
                                    // until the list grows past it.
                                    previousTotal = totalItemCount;
                                    Log.i("P Total", String.valueOf(previousTotal));
                                    Log.i("P Total", previousTotal + " " + currentPage);
                                    holdpage = currentPage;
                                    holdprevioustotal = firstVisibleItem;
                                    // The page advances before the network and position checks, so
                                    // it advances even when no request is sent.
                                    currentPage++;
                                    if (!new Utils(con).CheckNet()) {
                                        DisplayAlertNet();
                                    } else if (position.equals("9")) {
                                        Log.d("ScrolAvasailable", "Nai hai");
                                    } else {
                                        Log.d("ScrolAvasailable", "hai");

                                        // a filtered list is not paged further
                                        if (!getSelectedSpinner.equalsIgnoreCase("")) {
                                            currentPage = 0;
                                        } else {
                                            new getReservationIndexAsyncScroll().execute();
                                        }
                                    }
                                }
                            }
                        } else {
                            Log.e("hh", "hh");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Shows the server's last "message" text in a dialog that closes on OK.
         */
        private void displayAlert() {
            Dialog dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView mgs = dialog.findViewById(R.id.check_mgs);
            Button ok = dialog.findViewById(R.id.check_ok);
            ok.setTypeface(tf);
            mgs.setTypeface(tf);
            mgs.setText(Toastmgs);
            dialog.show();
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the next page and appends it below the rows already shown, with a progress dialog
     * showing meanwhile.
     */
    public class getReservationIndexAsyncScroll extends AsyncTask<Void, Void, Void> {
        // The page's rows, gathered off the main thread and added to the shown list in onPostExecute.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Start Progress Dialog
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            // The dialog is stored in the shared Url_ForAll field. Being cancelable, it can be
            // closed by the user; this only hides it, and the task keeps running. Its window is
            // set to 150 by 150 pixels.
            Url_ForAll.progressDialog.setCancelable(true);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> user = session.getUserDetails();
            String userName = user.get("UserName");
            String userPassword = user.get("UserPassword");
            String clientID = user.get("client_id");

            String startDate1, endDate1;
            startDate1 = startDate;
            endDate1 = endDate;
            JSONObject startDataObject = new JSONObject();
            try {
                startDataObject.put("userName", userName);
                startDataObject.put("userPassword", userPassword);
                startDataObject.put("client_id", clientID);
                startDataObject.put("startDate", startDate1);
                startDataObject.put("endDate", endDate1);
                startDataObject.put("searchType", getSelectedSpinner);
                startDataObject.put("search", Filter);
                startDataObject.put("page", currentPage);

                Log.e("scrollParam", startDataObject.toString().replace(JSONObject.quote(userPassword), "\"***\""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reads the drawer position that onCreate copied from the position argument, so the
            // endpoint chosen matches the main task's.
            if (StaticDataController.getInstance().getDrawerpos().equals("9")) {
                Log.d("NAMNA Equal", "9");
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationIndexMessage, 2, startDataObject.toString());
                Log.i("GetJsonStr-Reservation", "" + GetJsonInStr);
            } else {
                Log.d("NAMNA Equal", "NO");
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationIndexUrl, 2, startDataObject.toString());
                Log.i("GetJsonStr-Reservation", "" + GetJsonInStr);
            }

            try {
                if (GetJsonInStr != null) {


                    try {
                        // Trimmed to the outer braces as in the main task; a response with no
                        // braces leaves rows empty and Status unchanged.
                        getJsonFromString = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
                        Log.i("getJsonFromString", getJsonFromString.toString());
                        Status = getJsonFromString.getString("status");
                        Toastmgs = getJsonFromString.getString("message");
                        if (Status.equals("1")) {
                            JSONArray RidexArr = getJsonFromString.getJSONArray("data");
                            String reservationindex[] = new String[RidexArr.length()];
                            for (int i = 0; i < RidexArr.length(); i++) {
                                JSONObject reservationindexobj = RidexArr.getJSONObject(i);

                                email1 = reservationindexobj.getString("email");
                                totalPay = reservationindexobj.getString("total");
                                ReferenceId = reservationindexobj.getString("codicepren");
                                Numero = reservationindexobj.getString("numero");
                                arrival = reservationindexobj.getString("arrival");
                                nightstay = reservationindexobj.getString("nights");
                                pax = reservationindexobj.getString("pax");
                                deparcture = reservationindexobj.getString("departurer");
                                bookingdate = reservationindexobj.getString("bookingDate");
                                familyName = reservationindexobj.getString("familyName");
                                Image = reservationindexobj.getString("webLogo");
                                refer = reservationindexobj.getString("refer");
                                cancelStatus = reservationindexobj.getString("cancel");
                                mobile = reservationindexobj.getString("mobile");
                                check_in = reservationindexobj.getString("check_in");
                                check_out = reservationindexobj.getString("check_out");
                                no_show = reservationindexobj.getString("no_show");
                                Payment = reservationindexobj.getString("payment");
                                commenti = reservationindexobj.getString("note");
                                resclient_id = reservationindexobj.getString("client_id");

                                // Built like the main task's row maps, except that there is no
                                // "totalMessages" key.
                                HashMap<String, String> user1 = new HashMap<>();
                                user1.clear();
                                user1.put("codicepren", ReferenceId);
                                user1.put("numero", Numero);
                                user1.put("arrival", arrival);
                                user1.put("nights", nightstay);
                                user1.put("pax", pax);
                                user1.put("departurer", deparcture);
                                user1.put("bookingDate", bookingdate);
                                user1.put("familyName", familyName);
                                user1.put("webLogo", Image);
                                user1.put("total", totalPay);
                                user1.put("email", email1);
                                user1.put("refer", refer);
                                user1.put("cancel", cancelStatus);
                                user1.put("mobile", mobile);
                                user1.put("check_in", check_in);
                                user1.put("check_out", check_out);
                                user1.put("no_show", no_show);
                                user1.put("payment", Payment);
                                user1.put("note", commenti);
                                user1.put("rescodiceclient_id", resclient_id);

                                JSONArray roomInfo = reservationindexobj.getJSONArray("roomInfo");
                                for (int j = 0; j < roomInfo.length(); j++) {
                                    JSONObject roomObject = roomInfo.getJSONObject(j);
                                    roomName = roomObject.getString("room_type");
                                    Room_id = roomObject.getString("room_id");
                                    No_members = roomObject.getString("no_members");
                                    user1.put("room_type", roomName);
                                    user1.put("room_id", Room_id);
                                    user1.put("no_members", No_members);
                                }
                                // If a refresh starts while this page is loading, RefreshFlag can
                                // still be set here; this row then becomes a new shared list on
                                // its own and the flag is cleared.
                                if (RefreshFlag) {

                                    Url_ForAll.Reservation_Index_Availability = new ArrayList();
                                    Url_ForAll.Reservation_Index_Availability.add(user1);
                                    RefreshFlag = false;
                                } else {
                                    rows.add(user1);
                                }
                            }

                        }
                    } catch (StringIndexOutOfBoundsException ex) {
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed only if it still exists and is showing, since the user may
            // already have cancelled it.
            if (Url_ForAll.progressDialog != null && Url_ForAll.progressDialog.isShowing()) {
                Url_ForAll.progressDialog.dismiss();
            }

            // notifyDataSetChanged is enough here because the new rows are appended to the list
            // instance the current adapter holds. If RefreshFlag replaced the list, the adapter
            // still holds the old one.
            if (Status.equals("1")) {
                // The rows are appended on the main thread, to whatever list is shared at that
                // moment.
                Url_ForAll.Reservation_Index_Availability.addAll(rows);
                RIA.notifyDataSetChanged();
            }
        }

    }

    //Date Dialog
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Date picker used by the filter dialog through the framework fragment manager. It opens
         * at today's date and stores the result in the fragment's static fields according to Flag.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * DatePicker months are zero-based, so 1 is added before formatting.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month + 1, day);
        }

        /**
         * In arrival mode both dates are set to the picked day; in departure mode only endDate
         * changes. The fields show dd-MM-yyyy while the stored value is yyyy-MM-dd; for example,
         * month 3 and day 7 display as "07-03-" plus the year and are stored as the year plus
         * "-03-07".
         */
        public void populateSetDate(int year, int month, int day) {
            if (Flag == ReservationIndex.ARRIVALDATE) {
                String date = (day < 10 ? "0" + day : day) + "-" + (month < 10 ? "0" + month : month) + "-" + year;
                Arrival.setText(date);
                startDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);


                endDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                Departure.setText(date);
            } else if (Flag == ReservationIndex.DEPARTUREDATE) {
                String date = (day < 10 ? "0" + day : day) + "-" + (month < 10 ? "0" + month : month) + "-" + year;
                Departure.setText(date);
                endDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            }
        }
    }

}
