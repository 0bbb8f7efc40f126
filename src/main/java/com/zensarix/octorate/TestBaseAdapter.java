/*
 * Draws a month-by-day availability grid for a list of rooms in a sticky-header list. Each room
 * gets a header with its type and id, and its item holds an inner list whose single row is a table
 * built by MyReal_Time_Child_Adapter. The outer adapter gives that inner adapter the room's entry
 * from four lists that must run parallel to Rreal_Time_Room_Id_Type, so position n of every list
 * describes the same room. The inner adapter lays out weekday, day-number and allotment rows, then
 * one row per child room where each booking becomes a coloured cell spanning its nights, and it
 * scrolls the grid toward today. Tapping a booking cell sends that booking's numero with the
 * session credentials in RealTimeReservationIndexAsync, which fills static lists on Url_ForAll and
 * getReservationIndexAsync and then opens Reservation_Details. The inner adapter is a non-static
 * inner class, so it reads and writes the outer fields tf, padint, Diff, childScrollView,
 * mContext, local and Red, Green, Blue.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Outer adapter with one item and one header per room in Rreal_Time_Room_Id_Type. Each item is a
 * whole inner list rather than a single line of data.
 */
@SuppressLint("RtlHardcoded")
public class TestBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private Character[] mSectionLetters;
    /**
     * Loaded once in the constructor and reused for the header text, for every grid cell the inner
     * adapter builds and for the no-network dialog.
     */
    Typeface tf;
    TableLayout heaer_table, Monthtable1;
    HorizontalScrollView HHorizontalScrollView, HorizontalScrollViewhsv;

    TableRow table_row, tableRow;
    HorizontalScrollView horizontalScrollView;
    String month_name;
    /**
     * Shared between getHeaderView, which multiplies by 50, and the inner getView, which
     * multiplies by 65. The inner getView recomputes it right before using it for padding, so the
     * header's value never reaches a row.
     */
    int padint;
    LinearLayout HorizontalScrollViewtable;
    LinearLayout layoutt;
    /**
     * Kept for the adapter's whole life. The inner adapter's click handler and DisplayAlertNet use
     * this context rather than the one passed to the inner adapter.
     */
    private final Context mContext;
    public OnTouchListener listenaer;
    ArrayList<HashMap<String, String>> gettingAlot;

    ArrayList<HashMap<String, String>> gettingChild;
    private LayoutInflater mInflater;
    /**
     * Written only by the same-month branch of call. That branch skips colour parts that are
     * missing or empty, so such a cell takes the component left from an earlier booking, or 0
     * before any.
     */
    int Red = 0, Green = 0, Blue = 0;
    ListView childListView;
    View viewId;
    /**
     * Counts getView calls. A freshly inflated row tags its inner list with 500 plus the number of
     * earlier calls, so the first row inflated gets 500.
     */
    int listviewid = 0;
    /**
     * Screen width in pixels less 200, written by both getHeaderView and the inner getView. On a
     * 1080 px wide display it is 880.
     */
    int Diff;
    HorizontalScrollView headerScrollView[];
    /**
     * Five slots each. The inner getView writes childScrollView at its own position, which is
     * always 0 because the inner getCount never exceeds 1.
     */
    HorizontalScrollView childScrollView[];


    String[] Name = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
    };
    /**
     * The inner adapter most recently built by getView. Every getView call replaces it.
     */
    MyReal_Time_Child_Adapter adapter;
    String[] Class = {"11"};
    int childTagPosition = 0;
    /**
     * One map per room, with the keys room_type, room_id and month. Its size is the item count,
     * and each of the next four lists must have an entry at every index below it.
     */
    ArrayList<HashMap<String, String>> Rreal_Time_Room_Id_Type = new ArrayList<HashMap<String, String>>();
    /**
     * Per room, one map per day of the shown month, with the keys date (yyyy-MM-dd), alot and
     * color. The inner adapter draws one 60 px column per entry.
     */
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Alot_Data = new ArrayList<ArrayList<HashMap<String, String>>>();
    /**
     * Per room, the child rooms drawn as grid rows, each read by the key child_room_type.
     */
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Room_id_Type = new ArrayList<ArrayList<HashMap<String, String>>>();
    ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Booking = new ArrayList<ArrayList<HashMap<String, String>>>();
    /**
     * Per room, a list of which only element 0 is read. That element holds, per child room and in
     * the same order as Real_Time_Child_Room_id_Type, the bookings with the keys arrival,
     * departurer, color, familyName and numero.
     */
    ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>> Real_Booking_Final_Array = new ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>>();
    /**
     * Planning rooms of the last record parsed by RealTimeReservationIndexAsync. After parsing,
     * Url_ForAll.Real_Room_Type_Id refers to this same list.
     */
    ArrayList<HashMap<String, String>> local;

    /**
     * Display size in pixels, read in the constructor. Measuredwidth feeds Diff.
     */
    int Measuredwidth = 0;
    int Measuredheight = 0;
    Point size = new Point();

    /**
     * Keeps the caller's lists by reference, so a row shows whatever those lists hold at the
     * moment it is bound.
     */
    public TestBaseAdapter(Context context,
                           ArrayList<HashMap<String, String>> real_Time_Room_Id_Type,
                           ArrayList<ArrayList<HashMap<String, String>>> real_Time_Alot_Data,
                           ArrayList<ArrayList<HashMap<String, String>>> real_Time_Child_Room_id_Type,
                           ArrayList<ArrayList<HashMap<String, String>>> real_Time_Child_Booking,
                           ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>> real_Booking_Final_Array) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.Rreal_Time_Room_Id_Type = real_Time_Room_Id_Type;
        this.Real_Time_Alot_Data = real_Time_Alot_Data;
        this.Real_Time_Child_Room_id_Type = real_Time_Child_Room_id_Type;
        this.Real_Time_Child_Booking = real_Time_Child_Booking;
        this.Real_Booking_Final_Array = real_Booking_Final_Array;
        // These are pixels, not density-independent units. The padding and the cell sizes set
        // below are also plain pixels.
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        Measuredwidth = displaymetrics.widthPixels;
        Measuredheight = displaymetrics.heightPixels;


        tf = Typeface.createFromAsset(mContext.getAssets(), Url_ForAll.fontPath);

        headerScrollView = new HorizontalScrollView[5];
        childScrollView = new HorizontalScrollView[5];
        Log.i("headerScrollView", "" + headerScrollView.length);
        Log.i("childScrollView", "" + childScrollView.length);
    }

    /**
     * Room count. getView and getHeaderView index all five lists with the same position, so every
     * list must be at least this long.
     */
    @Override
    public int getCount() {
        return Rreal_Time_Room_Id_Type.size();
    }

    /**
     * Items are just their positions. The data is read from the lists by position instead.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call, fresh or recycled, builds a new MyReal_Time_Child_Adapter over this room's
     * entries and sets it on the row's inner list. The inner adapter then rebuilds the whole day
     * grid in its own getView, and building the adapter also reads the session credentials.
     */
    @SuppressLint("ClickableViewAccessibility")
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.add_reservation_listview, parent, false);
            childListView = convertView.findViewById(R.id.list);
            // A view that is not a scroll container is not counted when the window decides whether
            // to resize or pan for the soft keyboard.
            childListView.setScrollContainer(false);

            // This room's entry in Real_Booking_Final_Array must have at least one element,
            // because the inner constructor reads element 0.
            adapter = (new MyReal_Time_Child_Adapter(parent.getContext(),
                    Real_Time_Alot_Data.get(position), Real_Time_Child_Room_id_Type.get(position),
                    Real_Time_Child_Booking.get(position), Real_Booking_Final_Array.get(position),
                    Rreal_Time_Room_Id_Type.get(position).get("room_id"),
                    Rreal_Time_Room_Id_Type.get(position).get("month"), 500 + listviewid));
            childListView.setAdapter(adapter);
            childListView.setTag(500 + listviewid);
            Log.i("adapter", "" + adapter.getCount());
            listviewid++;

        } else {
            // A recycled row keeps its inner list view but gets a new adapter, so nothing of the
            // previous room's data stays bound to it.
            childListView = convertView.findViewById(R.id.list);
            adapter = (new MyReal_Time_Child_Adapter(parent.getContext(),
                    Real_Time_Alot_Data.get(position), Real_Time_Child_Room_id_Type.get(position),
                    Real_Time_Child_Booking.get(position), Real_Booking_Final_Array.get(position),
                    Rreal_Time_Room_Id_Type.get(position).get("room_id"),
                    Rreal_Time_Room_Id_Type.get(position).get("month"), 500 + position));
            childListView.setAdapter(adapter);
            // Unlike the fresh branch, the recycled list takes the parent's tag instead of a
            // 500-based number.
            childListView.setTag(parent.getTag());
            listviewid++;
        }

        return convertView;
    }


    /**
     * Shows the room's type and id, centred, in the header text. The date values, padint, Diff and
     * month_name computed first are only stored in fields. The holder is created and tagged only
     * on fresh inflation, and Monthtable1, layoutt and HorizontalScrollViewhsv are refreshed only
     * then.
     */
    @SuppressLint("SimpleDateFormat")
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The "dd" pattern gives two digits, such as "07", which parseInt below reads as 7.
        SimpleDateFormat df = new SimpleDateFormat("dd");
        String formattedDate = df.format(new Date());
        String formattedMonth;
        long millis = System.currentTimeMillis();
        java.sql.Date date = new java.sql.Date(millis);
        java.text.DateFormat simpleDateformat = new java.text.SimpleDateFormat("MM");
        formattedMonth = simpleDateformat.format(date);

        // Here Real_Time_Alot_Data is the outer list, so its size is the room count. With 4 rooms
        // on day 12, padint is (5 - 12) * 50 = -350.
        padint = ((Real_Time_Alot_Data.size() + 1) - (Integer.parseInt(formattedDate))) * 50;
        Log.i("padint", "" + padint);
        Log.i("Diff", "" + (Measuredwidth - 200));
        Diff = (Measuredwidth - 200);


        Calendar calender = Calendar.getInstance();
        // Full month name in the device's default locale.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        month_name = month_date.format(calender.getTime());
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);


            Monthtable1 = convertView.findViewById(R.id.Monthtable1);
            holder.HorizontalScrollHeadtabl = convertView.findViewById(R.id.HorizontalScrollHeadtabl);
            holder.text = convertView.findViewById(R.id.text1);
            layoutt = convertView.findViewById(R.id.layoutt);
            HorizontalScrollViewhsv = convertView.findViewById(R.id.HorizontalScrollViewhsv);
            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Header label such as "Double (12)", built from the room's room_type and room_id.
        String room_type = Rreal_Time_Room_Id_Type.get(position).get("room_type") + " (" + Rreal_Time_Room_Id_Type.get(position).get("room_id") + ")";
        holder.text.setText(room_type);
        holder.text.setTypeface(tf);
        holder.text.setGravity(Gravity.CENTER);


        return convertView;
    }

    /**
     * Appends two rows to each table. The left table gets a 200 px cell holding month_name, then a
     * blank one. The right table gets one 50 px cell per element of
     * Real_Time_Alot_Data.get(position): the weekday initial in the first row and the day number
     * in the second. It never clears either table, so a caller reusing tables must empty them
     * first.
     */
    @SuppressLint("SimpleDateFormat")
    private void SetUpHeader(TableLayout Monthtable1, TableLayout horizontalScrollHeadtabl, int position, String month_name, SimpleDateFormat simpleDateformat) {
        int i, a;
        TextView tv3;
        Log.i("Real_Time_Child_Room", "" + Real_Time_Child_Room_id_Type.get(position).size() + " " + position);


        Log.i("Real_Booking_Final", "" + Real_Booking_Final_Array.get(position).size() + " " + position);
        Log.i("Real_Time_Alot_Data", "" + Real_Time_Alot_Data.get(position).size() + " " + position);
        Log.i("Real_Time_Child_Booking", "" + Real_Time_Child_Booking.get(position).size() + " " + position);
        for (i = 0; i < 2; i++) {
            TableRow.LayoutParams tvl = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, 50);
            tableRow = new TableRow(mContext);
            TableRow tableRow3 = new TableRow(mContext);
            TextView tv2 = new TextView(mContext);
            tv2.setTypeface(tf);
            tv2.setBackgroundResource(R.drawable.real_time_border);
            tv2.setGravity(Gravity.CENTER);
            tv2.setPadding(10, 0, 10, 0);
            tv2.setWidth(200);
            tv2.setHeight(50);
            tv2.setGravity(Gravity.LEFT);
            tv2.setTextColor(Color.parseColor("#006699"));
            tableRow3.addView(tv2, tvl);

            Monthtable1.addView(tableRow3);

            if (i == 0) {

                tv2.setText(month_name);
            } else {
                tv2.setText("         ");
            }
            for (a = 0; a < Real_Time_Alot_Data.get(position).size(); a++) {
                TableRow.LayoutParams tvl1 = new TableRow.LayoutParams(50, 50);

                tv3 = new TextView(mContext);
                tv3.setTypeface(tf);
                tv3.setTag("");
                tv3.setTag("");
                tv3.setBackgroundResource(R.drawable.real_time_border_row);
                tv3.setGravity(Gravity.CENTER);
                tv3.setWidth(50);
                tv3.setHeight(50);
                tv3.setGravity(Gravity.LEFT);
                tv3.setTextColor(Color.parseColor("#000000"));
                if (i == 0) {
                    // The date must be yyyy-MM-dd. It is formatted as a full weekday name in the
                    // default locale and cut to its first letter, so in English both Saturday and
                    // Sunday get "S" and the shaded background.
                    String input = Real_Time_Alot_Data.get(position).get(a).get("date");
                    SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date1 = m.parse(input);
                        SimpleDateFormat todayFormat = new SimpleDateFormat("EEEE");
                        String output = todayFormat.format(date1);
                        tv3.setText(output.substring(0, 1));


                        if (output.substring(0, 1).equals("S")) {
                            tv3.setBackgroundResource(R.drawable.real_time_before_date_border);
                        }

                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Day numbers come from the column index, running from 1 to the list size, not
                    // from the date strings.
                    tv3.setText(String.valueOf(a + 1));
                }

                tableRow.addView(tv3, tvl1);
            }
            horizontalScrollHeadtabl.addView(tableRow);
        }


    }

    /**
     * The sticky-header list groups consecutive items that share a header id. With one item per
     * room and the position as its id, each header covers exactly one item.
     */
    @Override
    public long getHeaderId(int position) {
        // each room has its own header
        return position;
    }

    /**
     * Views looked up once per inflated header and cached in its tag. getHeaderView fills only
     * text.
     */
    class HeaderViewHolder {
        TextView text, Roome_nam1e;
        TableLayout HorizontalScrollHeadtabl;
    }

    class ViewHolder {
        TextView text;
    }

    /**
     * Holder stored in a child row's tag. Only horizontalScrollView is filled in.
     */
    static class ViewHolderChild {
        TableLayout scrollView;
        HorizontalScrollView horizontalScrollView;
    }

    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Every section maps to position 0, and below, every position maps to section 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;

    }

    /**
     * Builds one room's grid. As a non-static inner class it shares the outer adapter's typeface,
     * padint, Diff, childScrollView, mContext, local and colour fields. Each instance reads the
     * session credentials once, and each tap on a booking cell starts its own
     * RealTimeReservationIndexAsync.
     */
    @SuppressLint("SimpleDateFormat")
    public class MyReal_Time_Child_Adapter extends BaseAdapter {
        Context con;

        String day;
        /**
         * These shadow the outer lists of the same names. Inside this class they hold only one
         * room's entry.
         */
        ArrayList<HashMap<String, String>> Real_Time_Alot_Data = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> Real_Time_Child_Room_id_Type = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> Real_Time_Child_Booking = new ArrayList<HashMap<String, String>>();
        /**
         * Only element 0 is read. It lists the bookings per child room.
         */
        ArrayList<ArrayList<ArrayList<HashMap<String, String>>>> Real_Booking_Final_Array = new ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>();
        TableLayout table, table1;
        /**
         * Booking count of the child row being built. call resets it for each row from
         * Real_Booking_Final_Array.get(0).get(i - 3).
         */
        int ArrayLenth = 0;
        /**
         * Raw reply text of the last request, written from doInBackground.
         */
        String GetJsonInStr = "";
        TableRow tableRow;
        String Status = "", Toastmgs = "";
        /**
         * Scratch values for the reply record being parsed. Each record overwrites them before
         * they are copied into that record's map, so after parsing they hold the last record.
         */
        String NotiFibookingdate = "", NotiFifamilyName = "", NotiFiroomName = "", NotiFiarrival = "", NotiFideparcture = "", NotiFinightstay = "",
                NotiFiImage = "", NotiFiNumero = "", NotiFiReferenceId = "", NotiFitotalPay = "", NotiFiemail1 = "", roomName = "", Room_id = "", NotiFiRefId = "", NotiFiCancelStatus = "",
                mobile = "", check_in = "", check_out = "", no_show = "", payment = "", commenti = "", passNumro = "";

        SessionManager session;
        /**
         * Read from SessionManager under UserName, UserPassword and client_id when the adapter is
         * built, and sent with every reservation request.
         */
        String User, Password, Client;
        String Settag = "";
        /**
         * Month number as a string, "1" to "12". getView derives it from Month, and call compares
         * it with the booking months.
         */
        String month;
        /**
         * Full name of the room's shown month, from the room map's month key. call shows it in the
         * top-left cell and compares it with the current month's name.
         */
        String Month = "";
        int parentPos;

        public MyReal_Time_Child_Adapter(Context con, ArrayList<HashMap<String, String>> Real_Time_Alot_Data, ArrayList<HashMap<String, String>> Real_Time_Child_Room_id_Type, ArrayList<HashMap<String, String>> Real_Time_Child_Booking,
                                         ArrayList<ArrayList<ArrayList<HashMap<String, String>>>> Real_Booking_Final_Array, String room_id, String month, int tagPostion) {
            this.con = con;
            this.parentPos = tagPostion;
            Settag = room_id;
            this.Real_Time_Alot_Data = Real_Time_Alot_Data;
            this.Real_Time_Child_Room_id_Type = Real_Time_Child_Room_id_Type;
            this.Real_Time_Child_Booking = Real_Time_Child_Booking;
            this.Real_Booking_Final_Array = Real_Booking_Final_Array;
            // Real_Booking_Final_Array must have at least one element, or this throws
            // IndexOutOfBoundsException. call overwrites the value for each row.
            ArrayLenth = this.Real_Booking_Final_Array.get(0).size();
            session = new SessionManager(con);
            HashMap<String, String> user = session.getUserDetails();
            User = user.get("UserName");
            Password = user.get("UserPassword");
            Client = user.get("client_id");
            this.Month = month;
            Log.i("Month", Month);
        }

        /**
         * 0 for a room without child rooms, so nothing is drawn. Because the count never exceeds
         * 1, getView only ever sees position 0.
         */
        @Override
        public int getCount() {
            // one row, whose table holds every child room of this room
            return Math.min(1, Real_Time_Child_Room_id_Type.size());

        }

        /**
         * Rebuilds the whole grid on every bind. It derives today's day and the shown month's
         * number, computes padint and Diff, and clears and refills both tables through call. It
         * then pads the scroll view and schedules the scroll to today.
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderChild holder;


            SimpleDateFormat ds = new SimpleDateFormat("dd");
            day = ds.format(new Date());
            // Month must be an English full month name. With no match, month keeps its earlier
            // value, which is null on the first bind, and month.toString() below throws
            // NullPointerException.
            if (Month.equals("January"))
                month = "1";
            else if (Month.equals("February"))
                month = "2";
            else if (Month.equals("March"))
                month = "3";
            else if (Month.equals("April"))
                month = "4";
            else if (Month.equals("May"))
                month = "5";
            else if (Month.equals("June"))
                month = "6";
            else if (Month.equals("July"))
                month = "7";
            else if (Month.equals("August"))
                month = "8";
            else if (Month.equals("September"))
                month = "9";
            else if (Month.equals("October"))
                month = "10";
            else if (Month.equals("November"))
                month = "11";
            else if (Month.equals("December"))
                month = "12";

            Log.i("month", month.toString());
            Log.i("date", day);
            // Here Real_Time_Alot_Data is this room's day list. In a 30-day month on day 25,
            // padint is (31 - 25) * 65 = 390.
            padint = (((Real_Time_Alot_Data.size()) + 1) - (Integer.parseInt(day))) * 65;


            Log.i("padint", "" + padint);
            Log.i("Diff", "" + (Measuredwidth - 200));
            Diff = (Measuredwidth - 200);

            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflating with a null root ignores the layout params of real_time_row's root
                // element.
                convertView = li.inflate(R.layout.real_time_row, null);
                holder = new ViewHolderChild();

                holder.horizontalScrollView = convertView.findViewById(R.id.hsv);

                // The holder and this array point at the same scroll view. Position is always 0
                // here, well inside the array's five slots.
                childScrollView[position] = holder.horizontalScrollView;
                childScrollView[position].setId(R.id.hsv);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolderChild) convertView.getTag();


            }
            // call writes to table1 through the field rather than a parameter, so both fields must
            // be set before it runs.
            table = convertView.findViewById(R.id.table);
            table1 = convertView.findViewById(R.id.table1);
            // a recycled row still holds the rows of its last binding
            table.removeAllViews();
            table1.removeAllViews();

            call(table, position);

            // Right padding shrinks the visible width and so enlarges the scroll range. On a 1080
            // px screen Diff is 880, and with padint at 390 the padding is 490 px. When padint
            // exceeds Diff, the value is negative.
            holder.horizontalScrollView.setPadding(0, 0, Diff - padint, 0);

            final ViewHolderChild finalHolder = holder;
            // The scroll is posted 100 ms later so it runs after layout. Before the row has a
            // width, HorizontalScrollView clamps scrollTo to 0. The target is today's 60 px column,
            // e.g. 660 px on the 12th.
            holder.horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalHolder.horizontalScrollView.scrollTo((Integer.parseInt(day) - 1) * 60, 0);
                }
            }, 100);
            // Any touch sets the padding back to 0. Returning false lets the scroll view still
            // handle the touch as a scroll.
            holder.horizontalScrollView.setOnTouchListener(new OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setPadding(0, 0, 0, 0);
                    return false;
                }
            });


            return convertView;
        }


        /**
         * Adds Real_Time_Child_Room_id_Type.size() + 3 rows to table and table1 together. Rows 0
         * to 2 pair the month name with weekday initials, a blank with day numbers, and a blank
         * with allotments. Each later row pairs a child room name with its day cells. Booking
         * cells are placed with TableRow column and span, and the loop skips the days a span
         * covers, so such a row has fewer cells than days.
         */
        @SuppressWarnings("deprecation")
        private void call(TableLayout table, int position) {
            String startDay, departure, startMonth, arrival;
            int dated;
            TextView tv2;
            // Current month's full name in the default locale. Past days are shaded only when it
            // equals Month.
            Calendar calender = Calendar.getInstance();
            SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
            String month_name = month_date.format(calender.getTime());
            // childRow walks the child rooms and always equals i - 3 on booking rows. diff carries
            // a booking's span from the j loop to the skip after addView.
            int childRow = 0, i, a, j, diff;
            for (i = 0; i < (Real_Time_Child_Room_id_Type.size() + 3); i++) {
                // Left-column cells fill their row's width and are 60 px tall, matching the 60 px
                // day cells.
                TableRow.LayoutParams tvl = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 60);
                tableRow = new TableRow(con);
                TableRow tableRow3 = new TableRow(con);
                if (i == 0) {
                    final TextView tv1 = new TextView(con);
                    tv1.setTypeface(tf);
                    tv1.setBackgroundResource(R.drawable.real_time_border);

                    tv1.setGravity(Gravity.CENTER);
                    tv1.setText(Month);
                    tv1.setPadding(10, 5, 10, 5);
                    tv1.setHeight(60);
                    tv1.setTextSize(12);
                    tv1.setGravity(Gravity.LEFT);
                    tv1.setTextColor(Color.parseColor("#006699"));
                    tableRow3.addView(tv1, tvl);
                    table1.addView(tableRow3);

                } else if (i == 1 || i == 2) {
                    TextView tv1 = new TextView(con);
                    tv1.setTypeface(tf);
                    tv1.setBackgroundResource(R.drawable.real_time_border);
                    tv1.setGravity(Gravity.CENTER);
                    tv1.setText("      ");
                    tv1.setPadding(10, 5, 10, 5);
                    tv1.setHeight(60);
                    tv1.setTextSize(12);
                    tv1.setGravity(Gravity.LEFT);
                    tv1.setTextColor(Color.parseColor("#006699"));
                    tableRow3.addView(tv1, tvl);
                    table1.addView(tableRow3);

                } else {

                    tv2 = new TextView(con);
                    tv2.setTypeface(tf);
                    tv2.setGravity(Gravity.CENTER);
                    // Because childRow advances once per booking row, row i names child room i -
                    // 3.
                    tv2.setText(Real_Time_Child_Room_id_Type.get(childRow).get("child_room_type"));
                    tv2.setTextColor(Color.parseColor("#006699"));
                    childRow++;
                    tv2.setPadding(10, 0, 10, 0);
                    tv2.setHeight(60);

                    tv2.setTextSize(12);
                    tv2.setGravity(Gravity.LEFT);

                    tableRow3.addView(tv2, tvl);

                    // This is the booking count for this child room.
                    // Real_Booking_Final_Array.get(0) needs an entry for every child room, and
                    // index i - 3 matches childRow before its increment.
                    ArrayLenth = Real_Booking_Final_Array.get(0).get(i - 3).size();
                    Log.i("ArrayLenth", String.valueOf(ArrayLenth));

                    tv2.setBackgroundResource(R.drawable.real_time_border);

                    table1.addView(tableRow3);
                    tv2.setHeight(60);

                }
                // number of day columns the current cell spans
                diff = 1;
                // a is the 1-based day. Each cell gets fresh layout params, so a column or span
                // set for one booking never carries into the next cell.
                for (a = 1; a <= Real_Time_Alot_Data.size(); a++) {

                    TableRow.LayoutParams tvl1 = new TableRow.LayoutParams(60, 60);

                    TextView tv4 = new TextView(con);
                    tv4.setTypeface(tf);
                    tv4.setPadding(3, 2, 3, 2);
                    // An empty tag marks a cell without a booking, and the click handler ignores
                    // it. Booking cells replace it with the booking's numero.
                    tv4.setTag("");
                    tv4.setTextSize(12);

                    tv4.setBackgroundResource(R.drawable.real_time_border_row);

                    tv4.setGravity(Gravity.CENTER);
                    tv4.setWidth(60);
                    tv4.setHeight(60);
                    tv4.setGravity(Gravity.LEFT);
                    tv4.setTextColor(Color.parseColor("#000000"));

                    if (i == 0) {
                        tv4.setGravity(Gravity.CENTER);
                        // Same weekday rule as in the header: the first letter of the full weekday
                        // name, with "S" days shaded.
                        String input = Real_Time_Alot_Data.get(a - 1).get("date");
                        SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd");
                        try {

                            Date date1 = m.parse(input);

                            SimpleDateFormat todayFormat = new SimpleDateFormat(
                                    "EEEE");
                            String output = todayFormat.format(date1);
                            tv4.setText(output.substring(0, 1));
                            if (output.substring(0, 1).equals("S")) {
                                tv4.setBackgroundResource(R.drawable.real_time_before_date_border);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                    } else if (i == 1) {
                        tv4.setText(String.valueOf(a));
                        tv4.setGravity(Gravity.CENTER);
                    } else if (i == 2) {
                        // alot is the day's text and color its background. Color.parseColor
                        // accepts #RRGGBB, #AARRGGBB and a few colour names, and throws
                        // IllegalArgumentException for anything else.
                        tv4.setText(Real_Time_Alot_Data.get(a - 1).get("alot"));
                        tv4.setBackgroundColor(Color.parseColor(Real_Time_Alot_Data.get(a - 1).get("color")));
                        tv4.setTextColor(Color.WHITE);
                        tv4.setGravity(Gravity.CENTER);
                    } else {
                        // Past days are shaded only in the current month. On day 12 the test a <
                        // 11 shades days 1 to 10, and days from 11 onward stay plain.
                        if (month_name.equals(Month)) {
                            if (a < (Integer.parseInt(day) - 1)) {

                                tv4.setText("       ");
                                tv4.setGravity(Gravity.CENTER);
                                tv4.setBackgroundResource(R.drawable.real_time_before_date_border);
                            } else {
                                tv4.setText("       ");
                            }
                        }


                    }

                    // Every booking of the child row is tested against every cell. A booking draws
                    // only in the cell where it starts, or in day 1 if it began in an earlier
                    // month. If two bookings match one cell, the later one in the list sets the
                    // final text, tag, colour and span.
                    if (i > 2) {

                        tv4.setGravity(Gravity.LEFT);
                        // bookings of this child room
                        for (j = 0; j < ArrayLenth; j++) {

                            // Dates are cut by position. Characters 0–1 are the day and 3–4 the
                            // month, so "arrival" and "departurer" need at least five characters
                            // with two-digit fields. startDay and startMonth are cut from the
                            // arrival. Years are never compared.
                            arrival = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("arrival");
                            startDay = arrival.substring(0, Math.min(2, arrival.length()));
                            startMonth = arrival.substring(3, Math.min(5, arrival.length()));
                            arrival.substring(6, Math.min(10, arrival.length()));
                            departure = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("departurer");
                            String endDay = departure.substring(0, Math.min(2, departure.length()));
                            String endMonth = departure.substring(3, Math.min(5, departure.length()));
                            departure.substring(6, Math.min(10, departure.length()));
                            // Arrival day. The branches below choose the cell and the span from it
                            // and from the two month numbers compared with month.
                            dated = Integer.parseInt(startDay);


                            // A stay from day 1 to day 2 of the shown month is drawn in column 0
                            // with span 1.
                            if (dated == 1 && Integer.parseInt(endDay) == 2 && Integer.parseInt(startMonth) == Integer.parseInt(month) && Integer.parseInt(endMonth) == Integer.parseInt(month)) {
                                if (a == dated) {
                                    String getrgb = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("color");
                                    // In this case the span is 1, so no day is skipped afterwards.
                                    int span = (Integer.parseInt(endDay) - dated);

                                    // color holds the red, green and blue parts separated by
                                    // slashes, such as "12/34/56". In this branch all three parts
                                    // must be present and numeric, or parsing throws.
                                    String[] parts = getrgb.split("/");
                                    int red = Integer.parseInt(parts[0]);
                                    int green = Integer.parseInt(parts[1]);
                                    int blue = Integer.parseInt(parts[2]);

                                    // A longer name is cut to two characters per spanned day. A
                                    // seven-letter name in a one-day cell shows its first two
                                    // letters, and a name of two letters or fewer is shown whole.
                                    if(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>span*2&&Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>=2){

                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").substring(0,2*span));

                                    }

                                    else {
                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName"));
                                    }

                                    tv4.setTag(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("numero"));
                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setCornerRadius(2);
                                    shapeDrawable.setStroke(2,0xffffff);
                                    shapeDrawable.setColor(Color.rgb(red,green,blue));
                                    tv4.setBackground(shapeDrawable);

                                    tv4.setTextColor(Color.WHITE);
                                    tvl1.column = 0;
                                    tvl1.span = span;
                                }
                            } else if (Integer.parseInt(startMonth) == Integer.parseInt(month) && Integer.parseInt(endMonth) == Integer.parseInt(month)) {
                                if (a == dated) {


                                    if (Real_Booking_Final_Array != null) {
                                        String getrgb = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("color");
                                        diff = (Integer.parseInt(endDay) - dated);

                                        // This branch parses whichever parts are present and
                                        // non-empty into the outer Red, Green and Blue. For
                                        // example, "200/10" sets only red and green, and blue
                                        // keeps its value from an earlier booking.
                                        String[] parts = getrgb.split("/");
                                        if (parts.length > 0) {
                                            if (!parts[0].isEmpty() && parts[0] != null) {
                                                Red = Integer.parseInt(parts[0]);
                                            }
                                            if (parts.length > 1) {
                                                if (!parts[0].isEmpty() && parts[0] != null) {
                                                    Red = Integer.parseInt(parts[0]);
                                                }
                                                if (!parts[1].isEmpty() && parts[1] != null) {

                                                    Green = Integer.parseInt(parts[1]);
                                                }
                                            }

                                            if (parts.length > 2) {
                                                if (!parts[0].isEmpty() && parts[0] != null) {
                                                    Red = Integer.parseInt(parts[0]);
                                                }
                                                if (!parts[1].isEmpty() && parts[1] != null) {

                                                    Green = Integer.parseInt(parts[1]);
                                                }
                                                if (!parts[2].isEmpty() && parts[2] != null) {

                                                    Blue = Integer.parseInt(parts[2]);
                                                }
                                            }
                                        }
                                        // Same name cut as above, with diff as the span. A
                                        // four-night stay shows up to eight letters.
                                        if(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>diff*2&&Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>=2){

                                            tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").substring(0,2*diff));

                                        }

                                        else {
                                            tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName"));
                                        }

                                        tv4.setTag(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("numero"));

                                        GradientDrawable shapeDrawable = new GradientDrawable();
                                        shapeDrawable.setCornerRadius(2);
                                        shapeDrawable.setStroke(2,0xffffff);
                                        shapeDrawable.setColor(Color.rgb(Red,Green,Blue));
                                        tv4.setBackground(shapeDrawable);

                                        tv4.setTextColor(Color.WHITE);

                                        if((dated==1)&&(Integer.parseInt(endDay)==2))
                                        {
                                            tvl1.column = 0;
                                            tvl1.span = 0;
                                            diff=1;
                                        }
                                        else {
                                            // column is 0-based while dated is a 1-based day,
                                            // hence dated - 1.
                                            tvl1.column = dated - 1;
                                            tvl1.span = diff;
                                        }
                                    }
                                }
                            } else if (Integer.parseInt(startMonth) == Integer.parseInt(month) && Integer.parseInt(endMonth) != Integer.parseInt(month)) {
                                // the stay runs past the end of the month, also from December into January
                                if (a == dated) {
                                    String getrgb = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("color");
                                    // The span runs from the arrival to the last day of the month.
                                    // A 30-day month with arrival 28 gives 30 - 28 + 1 = 3 cells,
                                    // days 28 to 30.
                                    diff = ((Real_Time_Alot_Data.size()) - dated);
                                    diff = (1 + diff);

                                    String[] parts = getrgb.split("/");
                                    int red = 0, green = 0, blue = 0;
                                    try {
                                        red = Integer.parseInt(parts[0]);
                                        green = Integer.parseInt(parts[1]);
                                        blue = Integer.parseInt(parts[2]);

                                        Log.e("rgb", String.valueOf(red + green + blue));
                                    } catch (NumberFormatException nfe) {
                                        // components that fail to parse stay 0
                                    }

                                    if(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>diff*2&&Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>2){

                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").substring(0,2*diff));

                                    }

                                    else {
                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName"));
                                    }

                                    tv4.setTag(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("numero"));

                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setCornerRadius(2);
                                    shapeDrawable.setStroke(2,0xffffff);
                                    shapeDrawable.setColor(Color.rgb(red,green,blue));
                                    tv4.setBackground(shapeDrawable);


                                    tv4.setTextColor(Color.WHITE);
                                    tvl1.column = dated - 1;
                                    tvl1.span = diff;

                                }
                            } else if (Integer.parseInt(startMonth) < Integer.parseInt(month) && Integer.parseInt(endMonth) == Integer.parseInt(month) && (Integer.parseInt(endDay) - 1) != 0) {
                                if (a == 1) {
                                    String getrgb = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("color");
                                    diff = (Integer.parseInt(endDay) - 1);

                                    String[] parts = getrgb.split("/");
                                    int red = Integer.parseInt(parts[0]);
                                    int green = Integer.parseInt(parts[1]);
                                    int blue = Integer.parseInt(parts[2]);


                                    if(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>diff*2&&Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>2){

                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").substring(0,2*diff));

                                    }

                                    else {
                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName"));
                                    }

                                    tv4.setTag(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("numero"));

                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setCornerRadius(2);
                                    shapeDrawable.setStroke(2,0xffffff);
                                    shapeDrawable.setColor(Color.rgb(red,green,blue));
                                    tv4.setBackground(shapeDrawable);

                                    tv4.setTextColor(Color.WHITE);

                                    tvl1.column = 0;
                                    tvl1.span = diff;
                                }
                            } else if (Integer.parseInt(startMonth) < Integer.parseInt(month) && Integer.parseInt(endMonth) > Integer.parseInt(month)) {
                                if (a == 1) {
                                    String getrgb = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("color");
                                    diff = Real_Time_Alot_Data.size();
                                    String[] parts = getrgb.split("/");
                                    int red = Integer.parseInt(parts[0]);
                                    int green = Integer.parseInt(parts[1]);
                                    int blue = Integer.parseInt(parts[2]);
                                    if(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>diff*2&&Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>2){

                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").substring(0,2*diff));

                                    }

                                    else {
                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName"));
                                    }

                                    tv4.setTag(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("numero"));

                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setColor(Color.rgb(red,green,blue));
                                    shapeDrawable.setCornerRadius(2);
                                    shapeDrawable.setStroke(2,0xffffff);
                                    tvl1.column = 0;
                                    tvl1.span = diff;
                                    tv4.setBackground(shapeDrawable);

                                    tv4.setTextColor(Color.WHITE);
                                }
                            }
                            else if(Integer.parseInt(startMonth)>Integer.parseInt(month)&&Integer.parseInt(endMonth)==Integer.parseInt(month))

                            {

                                if(a==1)
                                {
                                    String getrgb = Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("color");
                                    diff = ((Integer.parseInt(endDay))-1);
                                    String[] parts = getrgb.split("/");
                                    int red = Integer.parseInt(parts[0]);
                                    int green = Integer.parseInt(parts[1]);
                                    int blue = Integer.parseInt(parts[2]);
                                    if(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>diff*2&&Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").length()>2){

                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName").substring(0,2*diff));

                                    }

                                    else {
                                        tv4.setText(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("familyName"));
                                    }

                                    tv4.setTag(Real_Booking_Final_Array.get(0).get(i - 3).get(j).get("numero"));

                                    GradientDrawable shapeDrawable = new GradientDrawable();
                                    shapeDrawable.setColor(Color.rgb(red,green,blue));
                                    shapeDrawable.setCornerRadius(2);
                                    shapeDrawable.setStroke(2,0xffffff);
                                    tvl1.column = 0;
                                    tvl1.span = diff;
                                    tv4.setBackground(shapeDrawable);

                                    tv4.setTextColor(Color.WHITE);
                                }

                            }
                        }

                    }
                    // tvl1 places the cell. Its default column of -1 means the next free column,
                    // and a booking sets its own column and span.
                    tableRow.addView(tv4, tvl1);
                    // skip the day columns covered by a spanning booking
                    if (diff > 1) {
                        a += (diff - 1);
                        // Reset so the next cell starts at span 1 unless a booking sets it again.
                        diff = 1;
                    }
                    // A booking cell carries its numero as the tag, and any other cell carries the
                    // empty string. Each tap on a booking cell, when a network is available,
                    // starts a new request task.
                    tv4.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The tag is logged through toString, so every booking must have a
                            // non-null numero.
                            Log.i("getTeg", view.getTag().toString());

                            if (view.getTag().equals("")) {

                            } else {
                                String numero = view.getTag().toString();

                                Utils utils = new Utils(mContext);
                                if (utils.CheckNet()) {

                                    RealTimeReservationIndexAsync task = new RealTimeReservationIndexAsync(User,
                                            Password, Client, numero);
                                    task.execute();


                                } else {
                                    DisplayAlertNet();
                                }
                            }
                        }
                    });
                }
                table.addView(tableRow);
            }}
        /**
         * Full-width dialog without a title that shows the connection message from
         * R.string.connection. Its button only dismisses it.
         */
        public void DisplayAlertNet() {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            TextView mgs = dialog.findViewById(R.id.check_mgs);
            Button ok=dialog.findViewById(R.id.check_ok);
            ImageView icon=dialog.findViewById(R.id.check_img);
            ok.setTypeface(tf);
            icon.setImageResource(R.drawable.icon_pulse);
            mgs.setTypeface(tf);
            mgs.setText(R.string.connection);
            dialog.show();
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Fetches one reservation by numero and opens Reservation_Details. The steps run in
         * AsyncTask order. onPreExecute shows a progress dialog on the UI thread, and
         * doInBackground posts the request and parses the reply. onPostExecute dismisses the
         * dialog and then either shows a toast or starts the screen.
         */
        public class RealTimeReservationIndexAsync extends AsyncTask<Void, Void, Void> {

            String getUser;
            String GetPassword;
            String GetClient;
            String GetNumero;

            public RealTimeReservationIndexAsync(String user, String password,
                                                 String client, String numero) {
                this.getUser = user;
                this.GetPassword = password;
                this.GetClient = client;
                this.GetNumero = numero;
                // Every task starts with a new empty list. Any failure path in doInBackground
                // leaves it empty, which is how onPostExecute detects failure.
                getReservationIndexAsync.NotifyReservation_Index_Availability1 = new ArrayList<>();
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Showing progress dialog before making http request
                Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);

                // A 150 × 150 px window with a custom layout. Because it cannot be cancelled, it
                // stays up until onPostExecute dismisses it.
                Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
                Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
                Url_ForAll.progressDialog.setCancelable(false);
                Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
                        R.drawable.progress_border_rect);
            }

            @SuppressWarnings("deprecation")
            @Override
            protected Void doInBackground(Void... arg0) {
                // The request body carries userName, userPassword, client_id and numero. The log
                // line below leaves out the password.
                JSONObject param = new JSONObject();
                try {
                    param.put("userName", getUser);
                    param.put("userPassword", GetPassword);
                    param.put("client_id", GetClient);
                    param.put("numero", GetNumero);

                    Log.i("param-Reservation Index", "userName=" + getUser + ", client_id=" + GetClient + ", numero=" + GetNumero);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                // Runs on the worker thread. makeHttpRequest returns the reply text that is parsed
                // below.
                GetJsonInStr = Url_ForAll.LoginParser.makeHttpRequest(
                        Url_ForAll.ReservationNotificationUrl, 2, param.toString());
                Log.i("GetJsonStr-Reservation", GetJsonInStr);
                try {
                    // Only the text from the first { to the last } is parsed, so any characters
                    // before or after the JSON object are dropped.
                    JSONObject jObj = new JSONObject(GetJsonInStr.substring(
                            GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
                    Log.i("getJsonFromString", jObj.toString());
                    Status = jObj.getString("status");
                    Toastmgs = jObj.getString("message");
                    // Only status "1" stores anything. onPostExecute opens the details screen
                    // only when a reservation was stored.
                    if (Status.equals("1")) {
                        String[] notifyBody = null;
                        JSONArray JsonReseravtion = jObj.getJSONArray("data");
                        notifyBody = new String[JsonReseravtion.length()];
                        // Each record in data becomes one map. The mobile value is stored under
                        // "Mobile", with a capital M, while the reply key is mobile.
                        for (int j = 0; j < JsonReseravtion.length(); j++) {
                            JSONObject jObjJsData = JsonReseravtion.getJSONObject(j);
                            NotiFiemail1 = jObjJsData.getString("email");
                            NotiFitotalPay = jObjJsData.getString("total");
                            NotiFiReferenceId = jObjJsData.getString("codicepren");
                            NotiFiRefId = jObjJsData.getString("refer");
                            NotiFiCancelStatus = jObjJsData.getString("cancel");
                            NotiFiNumero = jObjJsData.getString("numero");
                            NotiFiarrival = jObjJsData.getString("arrival");
                            NotiFinightstay = jObjJsData.getString("nights");
                            NotiFideparcture = jObjJsData.getString("departurer");
                            NotiFibookingdate = jObjJsData.getString("bookingDate");
                            NotiFifamilyName = jObjJsData.getString("familyName");
                            NotiFiImage = jObjJsData.getString("webLogo");
                            mobile = jObjJsData.getString("mobile");
                            check_in = jObjJsData.getString("check_in");
                            check_out = jObjJsData.getString("check_out");
                            no_show = jObjJsData.getString("no_show");
                            payment = jObjJsData.getString("payment");
                            commenti = jObjJsData.getString("note");

                            HashMap<String, String> gettingRoomId = new HashMap<String, String>();

                            gettingRoomId.put("codicepren", NotiFiReferenceId);
                            gettingRoomId.put("refer", NotiFiRefId);
                            gettingRoomId.put("cancel", NotiFiCancelStatus);
                            gettingRoomId.put("numero", NotiFiNumero);
                            gettingRoomId.put("arrival", NotiFiarrival);
                            gettingRoomId.put("nights", NotiFinightstay);
                            gettingRoomId.put("departurer", NotiFideparcture);

                            gettingRoomId.put("bookingDate", NotiFibookingdate);

                            gettingRoomId.put("familyName", NotiFifamilyName);
                            gettingRoomId.put("webLogo", NotiFiImage);
                            gettingRoomId.put("total", NotiFitotalPay);
                            gettingRoomId.put("email", NotiFiemail1);
                            gettingRoomId.put("Mobile", mobile);
                            gettingRoomId.put("check_in", check_in);
                            gettingRoomId.put("check_out", check_out);
                            gettingRoomId.put("no_show", no_show);
                            gettingRoomId.put("payment", payment);
                            gettingRoomId.put("note", commenti);

                            // Every roomInfo entry writes the same two keys, so the map keeps the
                            // last entry's room_type and room_id.
                            JSONArray room_type_name = jObjJsData.getJSONArray("roomInfo");
                            for (int x = 0; x < room_type_name.length(); x++) {
                                JSONObject room_type_name_obj = room_type_name.getJSONObject(x);
                                roomName = room_type_name_obj.getString("room_type");
                                Room_id = room_type_name_obj.getString("room_id");
                                gettingRoomId.put("room_type", roomName);
                                gettingRoomId.put("room_id", Room_id);
                            }

                            JSONArray real_planning_room = jObjJsData.getJSONArray("real_planning_room");
                            // local is rebuilt for each record, so after the loop it holds only
                            // the last record's planning rooms.
                            local = new ArrayList<HashMap<String, String>>();
                            for (int s = 0; s < real_planning_room.length(); s++) {
                                JSONObject real_planning_room_obj = real_planning_room.getJSONObject(s);
                                String roomType = real_planning_room_obj.getString("room_type");
                                String roomId = real_planning_room_obj.getString("room_id");
                                HashMap<String, String> planningRoom = new HashMap<String, String>();
                                planningRoom.put("room_type", roomType);
                                planningRoom.put("room_id", roomId);
                                local.add(planningRoom);


                            }


                            getReservationIndexAsync.NotifyReservation_Index_Availability1.add(gettingRoomId);
                            // The Url_ForAll field refers to the same list object, not a copy of
                            // it.
                            Url_ForAll.NotifyReservation_Index_Availability = getReservationIndexAsync.NotifyReservation_Index_Availability1;
                        }

                        Url_ForAll.Real_Room_Type_Id = new ArrayList<>();
                        // If data is empty, local was not rebuilt in this run and still holds
                        // whatever an earlier task set, or nothing.
                        Url_ForAll.Real_Room_Type_Id = local;

                        Log.e("sec", String.valueOf(Url_ForAll.Real_Room_Type_Id.size()));

                        Log.i("Url_ForAll.NotifyRes", Url_ForAll.NotifyReservation_Index_Availability.toString());
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e1) {
                    // also a reply without braces, such as an error page
                    e1.printStackTrace();
                }

                return null;
            }

            /**
             * Runs on the UI thread after doInBackground returns.
             */
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Dismiss the progress dialog
                Url_ForAll.progressDialog.dismiss();
                // An empty list means the request, the status check or the parsing produced no
                // record.
                if (getReservationIndexAsync.NotifyReservation_Index_Availability1.isEmpty()) {
                    Toast.makeText(con, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    return;
                }
                // Static values set before the screen starts, so that Reservation_Details can read
                // them.
                Reservation_Details.NotifyPos = 1;
                Reservation_Details.NotifyPosForBack = 2;
                Intent i = new Intent(con, Reservation_Details.class);
                con.startActivity(i);
            }


        }


    }

}
