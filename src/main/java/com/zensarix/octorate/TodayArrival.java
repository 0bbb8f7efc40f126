/*
 * Shows the reservations arriving on a start date, fetched from a server in the background, and
 * opens one in a detail screen when it is tapped. onCreateView binds an adapter to the shared
 * static list Url_ForAll.Reservation_Index_Availability, then either shows a no-connection dialog
 * or starts getReservationIndexAsync. That task posts the session's user name, password, client
 * id, start date and the "Arrival" search type as JSON, and parses the reply into one string map
 * per reservation off the main thread. In onPostExecute it appends those maps to the shared list
 * and binds a fresh adapter. A tap copies that row's map into Intent extras for
 * Reservation_Details, and SelectDateFragment writes the startDate and endDate fields, which the
 * task clears after each load.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance retention is requested both in the constructor and in onCreateView, so the fragment's
 * fields, such as startDate and the session, outlive a configuration change of the host activity.
 */
@SuppressLint("ValidFragment")
public class TodayArrival extends Fragment {

    ListView liist;
    /**
     * Scratch values overwritten for each reservation while parsing. Status also decides in
     * onPostExecute whether rows or the no-arrivals dialog appear, and it keeps its value between
     * loads because nothing resets it.
     */
    String Status = "", bookingdate = "", familyName = "", refer = "", roomName = "", arrival = "", deparcture = "", nightstay = "", Image = "", Numero = "", ReferenceId = "", totalPay = "", email1 = "", cancelStatus = "", mobile = "", check_in = "", check_out = "", no_show = "", Payment = "", commenti = "";
    Spinner searchTypeSpinner;
    String Toastmgs;
    ImageView Image_search0, search_image;
    String getSelectedSpinner, Room_id;
    ReservationIndexAdapter RIA;
    /**
     * When true, the next parsed row replaces the shared list with a new one holding only that
     * row, and the flag is then set back to false.
     */
    Boolean RefreshFlag = false;
    SessionManager session;
    /**
     * Only 0 sends a request; any other value makes doInBackground parse whatever is already held
     * in GetJsonInStr.
     */
    int JsonFlag = 0;
    String GetJsonInStr = "", Stattus;
    /**
     * Dates in yyyy-MM-dd form written by the date picker; an empty startDate is sent as it is.
     */
    String startDate = "", endDate = "";
    String Filter = "";
    JSONObject getJsonFromString = null, getJsonFromString1 = null;
    String GetJsonInStr1 = "";
    EditText FilterName;
    Button FilterDone;
    TextView header_text;
    TextView Arrival;
    Context con, con1;
    /**
     * Compared with ARRIVALDATE (1) and DEPARTUREDATE (2) in populateSetDate; any other value,
     * including the initial 0, makes a picked date change nothing.
     */
    int Flag = 0;
    int ARRIVALDATE = 1, DEPARTUREDATE = 2, pagesize = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView Departure, tvNodata;

    /**
     * Only the first entry, "Arrival", is ever sent by the task.
     */
    String[] SearchType = {"Arrival", "Departure", "Booking"};  //Search types
    Typeface tf;

    public TodayArrival() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the host activity to portrait as soon as the fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.today_arrival_layout, container, false);
        Vibration vibrator = new Vibration(getActivity());
        // Each new view starts from a fresh, empty shared list, so rows from an earlier visit are
        // not shown again; the second replacement below happens before any adapter is bound.
        Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();

        // The container's context is kept for the dialogs, the adapters and the detail Intent; a
        // null container would throw here.
        con = container.getContext();
        setRetainInstance(true);


        /**
         * *****  FInding id  *****
         */
        liist = root.findViewById(R.id.ReservationLIi);
        tvNodata = root.findViewById(R.id.tvNodata);


        liist.setDivider(null);


        /****  creating arraylist of hashmap  */
        Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
        /**
         **     Getting object of SessionManager class
         **/
        session = new SessionManager(getContext());


        // Binds an adapter to the still empty shared list before any fetch, so the ListView has an
        // adapter even when no request is made.
        Setdate();

        // Without a connection only the alert appears and the list stays empty; otherwise the
        // fetch starts at once, and its rows arrive later in onPostExecute.
        if (new Utils(con).CheckNet() == false) {
            DisplayAlertNet();
        } else {
            new getReservationIndexAsync().execute();
        }

        // The typeface used for dialog text and buttons, loaded from the app assets at the path
        // held in Url_ForAll.fontPath.
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);

        // Sets the title view shared through MainActivity and hides its two search icons, which
        // this screen does not use.
        MainActivity.calender.setText(R.string.today_arrival);
        MainActivity.image_search1.setVisibility(View.INVISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);

        /**
         ** Onclick of list to go to reservation details activity
         **/
        liist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // A position at or past the end of the shared list, such as one left over after
                // the list was replaced by a shorter one, is ignored.
                if (position < Url_ForAll.Reservation_Index_Availability.size()) {
                    Intent i = new Intent(con, Reservation_Details.class);
                    // Both static position fields of Reservation_Details are reset to 0 before the
                    // activity opens.
                    Reservation_Details.NotifyPos = Reservation_Details.NotifyPosForBack = 0;
                    String ref, num, bd, fn, rt, email, arr, dep, night, web, total, room_id, refer, cancel, mob, check_in, check_out, no_show, payment, notes;
                    // Each value is read under the key doInBackground stores it under, so a new
                    // field must be added in both places; a missing key yields null. The extras
                    // reuse those keys, except that the mobile number goes out as "Mobile", and
                    // "pax" is not passed on.
                    ref = Url_ForAll.Reservation_Index_Availability.get(position).get("codicepren");
                    num = Url_ForAll.Reservation_Index_Availability.get(position).get("numero");
                    bd = Url_ForAll.Reservation_Index_Availability.get(position).get("bookingDate");
                    fn = Url_ForAll.Reservation_Index_Availability.get(position).get("familyName");
                    rt = Url_ForAll.Reservation_Index_Availability.get(position).get("room_type");
                    email = Url_ForAll.Reservation_Index_Availability.get(position).get("email");
                    arr = Url_ForAll.Reservation_Index_Availability.get(position).get("arrival");
                    dep = Url_ForAll.Reservation_Index_Availability.get(position).get("departurer");
                    night = Url_ForAll.Reservation_Index_Availability.get(position).get("nights");
                    web = Url_ForAll.Reservation_Index_Availability.get(position).get("webLogo");
                    total = Url_ForAll.Reservation_Index_Availability.get(position).get("total");
                    room_id = Url_ForAll.Reservation_Index_Availability.get(position).get("room_id");
                    refer = Url_ForAll.Reservation_Index_Availability.get(position).get("refer");
                    cancel = Url_ForAll.Reservation_Index_Availability.get(position).get("cancel");
                    mob = Url_ForAll.Reservation_Index_Availability.get(position).get("mobile");
                    check_in = Url_ForAll.Reservation_Index_Availability.get(position).get("check_in");
                    check_out = Url_ForAll.Reservation_Index_Availability.get(position).get("check_out");
                    no_show = Url_ForAll.Reservation_Index_Availability.get(position).get("no_show");
                    payment = Url_ForAll.Reservation_Index_Availability.get(position).get("payment");
                    notes = Url_ForAll.Reservation_Index_Availability.get(position).get("note");
                    i.putExtra("codicepren", ref);
                    i.putExtra("refer", refer);
                    i.putExtra("cancel", cancel);
                    i.putExtra("numero", num);
                    i.putExtra("bookingDate", bd);
                    i.putExtra("familyName", fn);
                    i.putExtra("room_type", rt);
                    i.putExtra("email", email);
                    i.putExtra("arrival", arr);
                    i.putExtra("departurer", dep);
                    i.putExtra("nights", night);
                    i.putExtra("webLogo", web);
                    i.putExtra("total", total);
                    i.putExtra("room_id", room_id);
                    // Pos carries the tapped row index, and flag is always "1" from this screen.
                    i.putExtra("Pos", position);
                    i.putExtra("Mobile", mob);
                    i.putExtra("check_in", check_in);
                    i.putExtra("check_out", check_out);
                    i.putExtra("no_show", no_show);
                    i.putExtra("payment", payment);
                    i.putExtra("note", notes);
                    i.putExtra("flag", "1");
                    con.startActivity(i);
                }
            }
        });


        return root;
    }

    /**
     * *****   Begin of  AsyncTask Reservation Index   *****
     */
    public class getReservationIndexAsync extends AsyncTask<Void, Void, Void> {
        ArrayList<Bitmap> temp1 = new ArrayList<>();
        // The rows, gathered off the main thread and added to the shown list in onPostExecute.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a small 150 by 150 progress dialog, held in a static field so onPostExecute
            // can dismiss it; cancelling it only hides the dialog while the task keeps running.
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.setCancelable(true);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... nothing) {

            // The stored user name, password and client id are read from the session on the worker
            // thread.
            HashMap<String, String> user = session.getUserDetails();    //   user through shared Prefs
            String client_id = user.get("client_id");    //  Id of user through shared Prefs
            // The outer startDate is copied once so that the JSON body and the log line use the
            // same value.
            String startDate = TodayArrival.this.startDate;
            if (JsonFlag == 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", user.get("UserName"));
                    jsonObject.put("userPassword", user.get("UserPassword"));
                    jsonObject.put("client_id", client_id);
                    jsonObject.put("startDate", startDate);
                    jsonObject.put("searchType", SearchType[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("PARAM-Reservation Index", "client_id=" + client_id + ", startDate=" + startDate + ", searchType=" + SearchType[0]);
                // The reply text lands in GetJsonInStr, which the parsing below reads whether or
                // not a request was just made; the null check covers a missing reply.
                GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.getTodayReservation, 2, jsonObject.toString());

            }
            try {

                if (GetJsonInStr != null) {
                    try {
                        // Keeps the text from the first { to the last }, so anything around the
                        // JSON object is dropped; for example, a {"status":"1"} b parses as
                        // {"status":"1"}. With no { at all, indexOf gives -1 and substring throws
                        // StringIndexOutOfBoundsException, which is caught below and leaves Status
                        // unchanged.
                        getJsonFromString = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
                        Log.i("getJsonFromString", getJsonFromString.toString());
                        // Both status and message must be present or getString throws
                        // JSONException, which ends the parse; only status "1" goes on to read the
                        // data array.
                        Status = getJsonFromString.getString("status");
                        Toastmgs = getJsonFromString.getString("message");
                        if (Status.equals("1")) {
                            JSONArray resultJSON = getJsonFromString.getJSONArray("data");
                            String[] imageList = new String[resultJSON.length()];
                            int index;
                            // Every element must carry each key read here, including pax and
                            // roomInfo; one missing key throws JSONException and ends the loop,
                            // while the rows gathered before it are still shown because Status is
                            // already "1".
                            for (index = 0; index < resultJSON.length(); index++) {
                                JSONObject object = resultJSON.getJSONObject(index);

                                email1 = object.getString("email");
                                totalPay = object.getString("total");
                                ReferenceId = object.getString("codicepren");
                                Numero = object.getString("numero");
                                arrival = object.getString("arrival");
                                nightstay = object.getString("nights");
                                deparcture = object.getString("departurer");
                                bookingdate = object.getString("bookingDate");
                                familyName = object.getString("familyName");
                                Image = object.getString("webLogo");
                                refer = object.getString("refer");
                                cancelStatus = object.getString("cancel");
                                mobile = object.getString("mobile");
                                check_in = object.getString("check_in");
                                check_out = object.getString("check_out");
                                no_show = object.getString("no_show");
                                Payment = object.getString("payment");
                                commenti = object.getString("note");

                                // A new map for each reservation, so every row keeps its own
                                // values even though the scratch fields are reused.
                                final HashMap<String, String> map = new HashMap<String, String>();
                                map.put("codicepren", ReferenceId);
                                map.put("numero", Numero);
                                map.put("arrival", arrival);
                                map.put("nights", nightstay);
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
                                map.put("pax", object.getString("pax"));

                                /**
                                 ** inside for loop of resultJSON****
                                 */
                                JSONArray roomInfo = object.getJSONArray("roomInfo");     //getting data from jsonArray
                                // With several rooms, each one overwrites the same two keys, so
                                // the map keeps the last room's type and id; with an empty
                                // roomInfo neither key is set and those values read null later.
                                for (int j = 0; j < roomInfo.length(); j++) {
                                    JSONObject object1 = roomInfo.getJSONObject(j);
                                    roomName = object1.getString("room_type");
                                    Room_id = object1.getString("room_id");

                                    /**
                                     **puting data in map
                                     **/
                                    map.put("room_type", roomName);
                                    map.put("room_id", Room_id);
                                }
                                /**
                                 *** ******* ending inside resultJSON for****
                                 **/

                                /**
                                 ** adding map values in arrayList***
                                 */
                                if (RefreshFlag == true) {
                                    // The old shared list is dropped and the new one starts with
                                    // this first row; the rows after it go to rows and are
                                    // appended in onPostExecute, so the list ends with the new
                                    // rows only.
                                    Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
                                    Url_ForAll.Reservation_Index_Availability.add(map);
                                    RefreshFlag = false;
                                } else {
                                    // Collected here and added to the shared list only in
                                    // onPostExecute, on the main thread.
                                    rows.add(map);
                                }
                            }
                        }
                    } catch (StringIndexOutOfBoundsException e) {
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
            // The progress dialog is dismissed first, whatever the outcome.
            Url_ForAll.progressDialog.dismiss();

            // An empty Status, as when the first load gets no parsable reply, shows neither rows
            // nor the dialog; any status other than "1" shows the no-arrivals dialog.
            if (Status != null && !Status.isEmpty()) {
                if (Status.equals("1")) {

                    // The rows join the list here, on the main thread, and a fresh adapter is bound
                    // to it.
                    Url_ForAll.Reservation_Index_Availability.addAll(rows);
                    // Rows are appended rather than replacing the list, so a second load on the
                    // same view adds its rows after those already shown.
                    RIA = new ReservationIndexAdapter(con, Url_ForAll.Reservation_Index_Availability, " ");
                    liist.setAdapter(RIA);
                    RIA.notifyDataSetChanged();
                } else {
                    displayAlert();
                }
            }

            //*********     Resetting the start and end date variables   **********
            startDate = "";
            // After this, a load made without a newly picked date sends an empty startDate.
            endDate = "";
        }


        /**
         *** *******  Display alert when there are no arrivals ********
         */

        private void displayAlert() {

            /*
             ** creating new alert for services  ****
             */
            final Dialog dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);

            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView mgs = dialog.findViewById(R.id.check_mgs);
            Button btn_ok = dialog.findViewById(R.id.check_ok);
            btn_ok.setTypeface(tf);
            mgs.setTypeface(tf);
            mgs.setText(R.string.no_arrivals_for_today);
            // Showing throws BadTokenException when the window behind con is gone, for example
            // when the activity finished while the task ran; the dialog is then skipped without
            // any message.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the OK button swaps the list for the No data label; closing the dialog
                    // in another way leaves the list visible.
                    liist.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.VISIBLE);
                    tvNodata.setText("No data");
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Binds a fresh adapter to the shared list; it reads and sets no date.
     */
    public void Setdate() {

        RIA = new ReservationIndexAdapter(con, Url_ForAll.Reservation_Index_Availability, " ");
        liist.setAdapter(RIA);


    }


    /**
     * A date picker that opens on today's date and writes the choice into the outer fragment's
     * fields; as an inner class it needs a TodayArrival instance to be created.
     */
    public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months run from 0 to 11, so 1 is added first; March arrives as 2 and is
            // formatted as 03.
            populateSetDate(year, month + 1, day);

        }

        /**
         * **** pupulate date for departute and arrival  ****
         */
        public void populateSetDate(int year, int month, int day) {

            String date;
            //****           if its arrival date          ****
            if (Flag == ARRIVALDATE) {

                // The shown text is dd-MM-yyyy and the stored value yyyy-MM-dd, with single digits
                // padded; day 5 of month 3 becomes 05-03-yyyy on screen and yyyy-03-05 in
                // startDate.
                date = (day < 10 ? "0" + day : day) + "-" + (month < 10 ? "0" + month : month) + "-" + year;
                Arrival.setText(date);

                // Picking an arrival also sets the departure to the same day, so a single pick
                // gives a one-day range that a later departure pick can extend.
                startDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                Departure.setText(date);
                endDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);

            }

            //****         if its departure date           ****
            else if (Flag == DEPARTUREDATE) {
                // A departure pick changes only the end of the range, leaving startDate as it was.
                date = (day < 10 ? "0" + day : day) + "-" + (month < 10 ? "0" + month : month) + "-" + year;
                Departure.setText(date);
                endDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            }

        }

    }

    /**
     * Shows the connection message with the pulse icon in the same check_layout dialog used for no
     * arrivals; OK only closes it and no retry is made.
     */
    public void DisplayAlertNet() {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView mgs = dialog.findViewById(R.id.check_mgs);
        Button btn_ok = dialog.findViewById(R.id.check_ok);
        ImageView img = dialog.findViewById(R.id.check_img);
        btn_ok.setTypeface(tf);

        img.setImageResource(R.drawable.icon_pulse);
        mgs.setTypeface(tf);
        mgs.setText(R.string.connection);
        dialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void notifyData()
    {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
