/*
 * Shows room availability in a RecyclerView, loading it with one Retrofit call whose callback is
 * this fragment. onCreateView reads the stored credentials, builds the adapter over roomsBeans and
 * sends the first request. Pull to refresh, the date picker and the month-step actions all send
 * the same call, differing only in the date. onResponse refills the room lists in place and
 * notifies the adapter, while failures and empty results stop the spinner and show a dialog. The
 * header icons on MainActivity open either the date picker or the room-type filter.
 */
package com.zensarix.octorate.calendar;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensarix.octorate.Logout;
import com.zensarix.octorate.MainActivity;
import com.zensarix.octorate.R;
import com.zensarix.octorate.SessionManager;
import com.zensarix.octorate.Url_ForAll;
import com.zensarix.octorate.chat.Api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One object serves as the Retrofit callback, the item listener handed to each adapter and the
 * click listener for the header icons, so every path comes back to this class.
 */
public class CalendarFragment extends Fragment implements Callback<CalendarModel>, CalanderItemClick, View.OnClickListener {

    /**
     * The constructor replaces Deatail_Availability_Local and the three Save lists below with
     * empty lists; savedata is not reset there.
     */
    public static ArrayList<HashMap<String, String>> Deatail_Availability_Local;
    public static ArrayList<HashMap<String, String>> savedata = new ArrayList<>();
    /**
     * Set to 0 and false by the constructor.
     */
    public static int RoomsearchPosition;
    public static boolean isSearchOn;
    static ArrayList<HashMap<String, String>> SaveHeaderRecords = new ArrayList<>();
    static ArrayList<HashMap<String, String>> SaveAllArrayOfDatesHasMap = new ArrayList<>();
    static ArrayList<ArrayList<HashMap<String, String>>> SaveAllArrayOfDates = new ArrayList<>();
    private RecyclerView recyclerView;
    private ParentCalendarAdapter parentCalendarAdapter;
    /**
     * Cleared and refilled in place by onResponse rather than reassigned, so the list handed to
     * the adapter is the one that changes.
     */
    private List<CalendarModel.RoomsBean> roomsBeans = new ArrayList<>();
    // The room type chosen in the filter dialog and the rooms of that type on screen.
    private String roomtype = "All";
    /**
     * Sortdata gives it a new list for each filter, and onResponse refills that same list in place
     * with the rooms matching roomtype.
     */
    private List<CalendarModel.RoomsBean> temp_list = new ArrayList<>();
    private SwipeRefreshLayout calender_swipe_refresh;
    private Typeface tf;
    /**
     * Today's date as yyyy-MM-dd, fixed when the fragment is built; it is given to each adapter
     * but not sent with any request.
     */
    private String startdate;
    private HashMap<String, String> userList;
    /**
     * Read from the session in onCreateView and sent with every availability request.
     */
    private String user;
    private String password;
    private String clientid;
    private SessionManager sessionManager;

    public CalendarFragment() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 gives 1 to 12 for the string.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        isSearchOn = false;
        RoomsearchPosition = 0;
        // Month and day below 10 get a leading zero: month 3 and day 7 give "Y-03-07", matching
        // yyyy-MM-dd.
        this.startdate = (year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day));
        // Empties the lists shared through Url_ForAll and this class, so a new fragment starts
        // without the records of an earlier one.
        Url_ForAll.SaveAllArrayOfDates = new ArrayList<>();
        Url_ForAll.SaveHeaderRecords = new ArrayList<>();
        Deatail_Availability_Local = new ArrayList<>();
        SaveHeaderRecords = new ArrayList<>();
        SaveAllArrayOfDatesHasMap = new ArrayList<>();
        SaveAllArrayOfDates = new ArrayList<>();
        // A retained fragment keeps this instance across a configuration change, so the
        // constructor and its resets do not run again then, and roomsBeans and the filter survive.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.calendar_fragment, container, false);
        sessionManager = new SessionManager(getContext());
        userList = sessionManager.getUserDetails();

        user = userList.get("UserName");
        password = userList.get("UserPassword");
        clientid = userList.get("client_id");
        // The font is loaded once here and applied to the text of every dialog this fragment
        // shows.
        tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);
        // Only logs a country name; nothing here uses the result.
        getcounty();
        calender_swipe_refresh = view.findViewById(R.id.calender_swipe_refresh);
        // The spinner stays on until onResponse or onFailure runs.
        calender_swipe_refresh.setRefreshing(true);

        recyclerView = view.findViewById(R.id.recyclerViewCalenedr);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts over the empty roomsBeans and fills when the first reply arrives;
        // passing this routes its next and previous actions to onItemClick.
        parentCalendarAdapter = new ParentCalendarAdapter(getContext(), roomsBeans, this, startdate);
        recyclerView.setAdapter(parentCalendarAdapter);
        CallAPi();
        calender_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh repeats the dateless request of CallAPi.
                calender_swipe_refresh.setRefreshing(true);

                CallAPi();
            }
        });
        MainActivity.image_search1.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setVisibility(View.VISIBLE);
        MainActivity.image_search2.setImageResource(R.drawable.kids_bedroom_filled);
        MainActivity.image_search1.setImageResource(R.drawable.icon_calender_filter);
        MainActivity.calender.setText(R.string.calendar);
        // Both header icons send their clicks to onClick, which picks the action by view id.
        MainActivity.image_search1.setOnClickListener(this);
        MainActivity.image_search2.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_search:
                // The picker hands back a date string, which is sent as the request date;
                // CalendarFragment.this is needed because a bare this here would be the anonymous
                // listener.
                DatePickerDialog newFragment = new DatePickerDialog(getContext(), new CalanderItemClick() {
                    @Override
                    public void onItemClick(String date) {
                        calender_swipe_refresh.setRefreshing(true);
                        Api.getMessege().CALENDAR_MODEL_CALL("getAllRoomsAvailability", "true", user, password,
                                clientid, date, "").enqueue(CalendarFragment.this);
                    }
                });
                newFragment.show(getFragmentManager(), "");
                break;
            case R.id.image_search0:
                // The filter dialog gets the current rooms, and the type the user picks goes to
                // Sortdata.
                S_HoletDialog newFragment1 = new S_HoletDialog(getContext(), roomsBeans, new CalanderItemClick() {
                    @Override
                    public void onItemClick(String roomType) {
                        Sortdata(roomType);
                    }
                });
                newFragment1.show(getFragmentManager(), "");
                break;
        }

    }

    /**
     * "All" restores the full list. Any other value keeps only rooms whose type matches, ignoring
     * case, in a new list separate from roomsBeans, which onResponse refills the same way.
     */
    public void Sortdata(String roomtype) {

        this.roomtype = roomtype;
        if (roomtype.equals("All")) {
            parentCalendarAdapter = new ParentCalendarAdapter(getContext(), roomsBeans, this, startdate);
        } else {
            temp_list = new ArrayList<>();
            for (CalendarModel.RoomsBean s : roomsBeans
            ) {
                if (s.getRoom_type().equalsIgnoreCase(roomtype)) {
                    temp_list.add(s);
                }
            }

            // A new adapter is made on each filter change so the RecyclerView switches to the
            // chosen list.
            parentCalendarAdapter = new ParentCalendarAdapter(getContext(), temp_list, this, startdate);
        }
        recyclerView.setAdapter(parentCalendarAdapter);
        // Refetches after filtering; onResponse then refills roomsBeans and temp_list in place,
        // which keeps either adapter's list up to date.
        CallAPi();

    }

    /**
     * Shows the connection message in the shared check_layout dialog, and its button dismisses it.
     */
    public void DisplayAlertNet() {


        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = dialog.findViewById(R.id.check_mgs);
        Button button = dialog.findViewById(R.id.check_ok);
        ImageView image = dialog.findViewById(R.id.check_img);
        button.setTypeface(tf);
        image.setImageResource(R.drawable.icon_pulse);
        textView.setTypeface(tf);
        textView.setText(R.string.connection);
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends an empty date, unlike the picker and month-step paths, which send one; the reply
     * arrives in onResponse or onFailure.
     */
    public void CallAPi() {

        Log.d("CheckDate", startdate);
        Api.getMessege().CALENDAR_MODEL_CALL("getAllRoomsAvailability", "true", user, password,
                clientid, "", "").enqueue(this);
        Log.e("url", user + "," + clientid);
    }

    @Override
    public void onResponse(Call<CalendarModel> call, Response<CalendarModel> response) {
        // When permresa is "0", a Logout fragment replaces the content of the refresh layout, and
        // the checks below still run on the same reply.
        if (response.body() != null && response.body().getpermresa() != null && response.body().getpermresa().equalsIgnoreCase("0")) {
            getFragmentManager().beginTransaction().replace(R.id.calender_swipe_refresh, new Logout()).commit();
        }
        if (response.body() != null && response.body().getRooms() != null) {
            calender_swipe_refresh.setRefreshing(false);
            CalendarModel calendarModel = response.body();
            // The list is rebuilt in place, so a reply with no rooms in the array leaves it empty.
            roomsBeans.clear();
            roomsBeans.addAll(calendarModel.getRooms());
            // Refilled with the same case-blind type match as Sortdata, so a filtered adapter also
            // sees the new rooms.
            temp_list.clear();
            for (CalendarModel.RoomsBean s : roomsBeans) {
                if (s.getRoom_type().equalsIgnoreCase(roomtype)) {
                    temp_list.add(s);
                }
            }
            // Called only after both lists are updated, so the adapter redraws from the final
            // data.
            parentCalendarAdapter.notifyDataSetChanged();
        } else if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("0") && "No room found".equals(response.body().getMessage())) {
            displayAlert();
            calender_swipe_refresh.setRefreshing(false);
        } else {
            // An error status (no body) or any other reply: the spinner stops and the failure shows.
            calender_swipe_refresh.setRefreshing(false);
            displayAlertforfailapi();
        }
    }

    @Override
    public void onFailure(Call<CalendarModel> call, Throwable t) {
        // Runs on a network error or a reply that could not be converted, and ends the same way as
        // an unexpected reply.
        calender_swipe_refresh.setRefreshing(false);
        displayAlertforfailapi();
    }

    @Override
    public void onItemClick(String action) {
        // Any action other than "nextDate" or "previousDate" does nothing.
        if (action.equals("nextDate")) {
            nextMonthDateChange();
        } else if (action.equals("previousDate")) {
            prevousMonthDateChange();
        }
    }

    private void displayAlert() {
        // The reply can arrive after the fragment has left its activity; no dialog is shown then.
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be closed by touching outside it, so its button is the only way
            // out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.check_layout);
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = dialog.findViewById(R.id.check_mgs);
            Button button = dialog.findViewById(R.id.check_ok);
            ImageView image = dialog.findViewById(R.id.check_img);
            button.setTypeface(tf);
            image.setImageResource(R.drawable.icon_error);
            textView.setTypeface(tf);
            textView.setText(R.string.no_availability_found);
            dialog.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button closes the dialog only while Url_ForAll.keepMonthRecord is empty;
                    // otherwise it stays open.
                    if (Url_ForAll.keepMonthRecord.size() == 0) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same dialog rules as displayAlert, shown after a failed request or an unexpected reply.
     */
    private void displayAlertforfailapi() {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.check_layout);
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = dialog.findViewById(R.id.check_mgs);
            Button button = dialog.findViewById(R.id.check_ok);
            ImageView image = dialog.findViewById(R.id.check_img);
            button.setTypeface(tf);
            image.setImageResource(R.drawable.icon_error);
            textView.setTypeface(tf);
            textView.setText(R.string.something_went_wrong);
            dialog.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Url_ForAll.keepMonthRecord.size() == 0) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Moves the request one month past the saved date. For example, saved 15/12/Y becomes
     * 15 January of year Y+1, and 31/01/Y becomes the last day of February.
     */
    private void nextMonthDateChange() {

        // The saved dates are static, so the instance and its getSaveInstance call do not change
        // what is read.
        CalanderDataSaverClass saverClass = new CalanderDataSaverClass();
        saverClass.getSaveInstance();
        String saverDate = saverClass.getSaveDate();

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            // The saved date must be in day/month/year order; a parse failure is only logged.
            date = format.parse(saverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // One month on, sent as yyyy-MM-dd. A day the next month lacks becomes its last day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        String dateInString1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        Api.getMessege().CALENDAR_MODEL_CALL("getAllRoomsAvailability", "true", user, password,
                clientid, dateInString1, "").enqueue(this);
        // The rooms stay as they are until the reply comes, so this redraws the current data while
        // the spinner runs.
        calender_swipe_refresh.setRefreshing(true);
        parentCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the request one month before the saved previous date. For example, 10/01/Y becomes
     * 10 December of year Y-1, and 31/03/Y becomes the last day of February.
     */
    private void prevousMonthDateChange() {

        CalanderDataSaverClass saverClass = new CalanderDataSaverClass();
        saverClass.getSaveInstance();
        String saverPreviousDate = saverClass.getSavePrevousDate();

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = format.parse(saverPreviousDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        // Sent year first for the request, while the saved value is read day first.
        String dateInString1 = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        Api.getMessege().CALENDAR_MODEL_CALL("getAllRoomsAvailability", "true", user, password,
                clientid, dateInString1, "").enqueue(this);
        calender_swipe_refresh.setRefreshing(true);
        parentCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * Only a one-character string gets a leading zero: "7" becomes "07", while "12" and "123" come
     * back unchanged.
     */
    public String lenthCheck(String data) {

        if (data.length() == 1) {
            data = "0" + data;
            return data;
        } else {
            return data;
        }

    }

    public void getcounty() {
        try {
            // Builds a Locale with region "ES" and no language, and logs that country's name in
            // the device's display language; any exception is swallowed.
            Locale loc = new Locale("", "ES");
            String country = loc.getDisplayCountry();
            Log.e("getcounty", country);
        } catch (Exception e) {


        }
    }

}
