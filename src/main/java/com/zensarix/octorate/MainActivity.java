/*
 * Hosts the main screen: a navigation drawer whose list rows map one to one, by index, onto a list
 * of fragments swapped into the main content area. onCreate restores the client id and credentials
 * from private preferences, creates a high-importance notification channel on Android O and above,
 * and styles the action bar and status bar. It then fills the hotel name from the session and
 * calls initializeListNavItem to build both lists and show the starting fragment. A click on a
 * drawer row replaces the content with the fragment at the same index and pushes a back-stack
 * entry, while the drawer toggle keeps the action bar indicator in step with the drawer. Static
 * fields expose the title view, the two action-bar icons and the BackUpforRoom_Id_Type list to
 * other classes.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zensarix.octorate.calendar.CalendarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Calender Text View
     */
    public static TextView calender;

    /**
     * Add Icon Object
     */
    public static ImageView image_search1,image_search2;

    /**
     *Check Back Update
     */
    public static boolean editsuccess;

    DrawerLayout drawerLayout;
    LinearLayout relativeLayout;
    ListView lvNav;
    List<NavItem> ListNavItem;
    List<Fragment> ListFragments;

    FragmentManager fragmentManager;
    ActionBarDrawerToggle actionBarToggle;

    public int position = 0;

    public NavListAdapter navListAdapter;

    /**
     * Index of the fragment shown at startup. It is static, so it keeps its value across activity
     * instances in the same process. onCreate overwrites it from the launching intent's SetDefault
     * extra, and onBackPressed resets it to 2.
     */
    public static int SetDefault = 2;

    public int totellMesseage = 0;


    /**
     * Starts as an empty list and is later replaced by reference, not copied, through getDetails.
     */
    public static ArrayList<HashMap<String,String>> BackUpforRoom_Id_Type=new ArrayList<>();


    String Emailid = "", password = "", Clinentid = "";


    LinearLayout Li;

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Taking client id from shared preference (for accessing account at the time of login)
        SharedPreferences sh =getSharedPreferences("MyPreferences",MODE_PRIVATE);
        // getString returns null when no client_id has been saved, so on a first launch the
        // controller and Clinentid can both receive null.
        LoginDataControler.getInstance().setClientID(sh.getString("client_id", null));
        Emailid = sh.getString("UserName", null);
        password = sh.getString("UserPassword", null);
        Clinentid = sh.getString("client_id", null);

        setContentView(R.layout.activity_main);
        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         // Notification channels exist only from API 26 (O). Creating a channel with an id that
         // already exists does not add a second channel, so this can run on every onCreate.
         if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("MY Channel ID", "Hello Robin", NotificationManager.IMPORTANCE_HIGH);

             //Configure Notification Channel
            notificationChannel.setDescription("I am Push Notifecation");

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100,200,300,400,500,600,700});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        getActionBar();
        // Colouring the status bar needs API 21. The translucent flag is cleared and system-bar
        // backgrounds are enabled first, because setStatusBarColor has no effect otherwise.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#19242a"));
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19242a")));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // setDisplayOptions(int) overwrites every display flag at once, leaving only the custom
        // view and home display enabled. The title_action custom view set next supplies the title
        // text and the two icons looked up below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setCustomView(R.layout.title_action);


        // Initialize Calender
        calender = findViewById(R.id.title_action);
        image_search1 = findViewById(R.id.image_search);    // Add image Button
        image_search2 = findViewById(R.id.image_search0);   //Refresh Image button
        SessionManager session = new SessionManager(this);
        // The font is loaded from assets once here and is applied to both the title and the hotel
        // name.
        Typeface titletf = Typeface.createFromAsset(getAssets(),
                Url_ForAll.fontPath);
        calender.setTypeface(titletf);

        // LinearLayout(drawer pane)
        drawerLayout = findViewById(R.id.drawer_layout);
        relativeLayout = findViewById(R.id.drawer_pane);
        TextView hotelName = findViewById(R.id.hotelName);
        Bundle newbundle = this.getIntent().getExtras();
        // With no extras, SetDefault keeps its previous static value. With extras but no
        // SetDefault key, getInt returns 0, so the first item (the reservation index) opens.
        if (newbundle != null)
        {
            SetDefault = newbundle.getInt("SetDefault");                //To set default fragment like fragment which can operate open at the time of login
        }
        // Custom Info display on the drawer
        HashMap<String, String> user = session.getUserDetails();
        // Session values go into Url_ForAll's static fields; either value is null if the session
        // map lacks its key.
        Url_ForAll.HotelName = user.get("hotelName");
        Url_ForAll.Current_Clint_id = user.get("client_id");
        hotelName.setTypeface(titletf);
        hotelName.setText(Url_ForAll.HotelName);
        // Initialize LvNav
        lvNav = findViewById(R.id.nav_list);
        lvNav.setDivider(null);
        /**
         * Set the Default Fragment
         */
        if(session.getPERM_AVAIL(MainActivity.this).equalsIgnoreCase("0"))
        {
            initializeListNavItem(0);
        }
        else
        initializeListNavItem(SetDefault);
        // Set Click Listner
        lvNav.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try
                {
                    // Index 7 is the AddReservation fragment. For a mother account
                    // (getMOTHER_ACCOUNT equal to "true", ignoring case) an alert about adding
                    // reservations from a son account is shown instead, and the content area is
                    // left unchanged.
                    if (position == 7)
                    {
                        if(session.getMOTHER_ACCOUNT(getApplicationContext())!=null && session.getMOTHER_ACCOUNT(getApplicationContext()).equalsIgnoreCase("true"))
                        {
                            DisplayAlert();
                        }
                        else
                        {
                            fragmentManager = getSupportFragmentManager();
                            // Each click pushes a back-stack entry named Tag, so Back returns
                            // through the screens opened before. The fragment objects are the same
                            // instances built in initializeListNavItem and are reused on every
                            // click.
                            fragmentManager.beginTransaction().replace(R.id.main_content, ListFragments.get(position)).addToBackStack("Tag").commit();
                        }

                    }
                    else
                    {
                        fragmentManager = getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.main_content, ListFragments.get(position)).addToBackStack("Tag").commit();
                    }

                    // The title, the checked row and the drawer closing run after both branches,
                    // including the alert branch for index 7.
                    setTitle(ListNavItem.get(position).getTitle());
                    lvNav.setItemChecked(position, true);
                    drawerLayout.closeDrawer(relativeLayout);
                    // Every index except 1 (WebCalendar) requests portrait. Choosing index 1 makes
                    // no orientation request, so whatever orientation was last requested stays in
                    // force.
                    if(position!=1)
                    {
                        MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
                catch(IllegalStateException ise)
                {
                    // commit throws IllegalStateException when it is called after the activity has
                    // saved its state. The click is then only logged, and the title, the checked
                    // row and the drawer are left as they were.
                    Log.e("stateExeception",ise.toString());
                }
            }
        });


        // Reflect drawer events to the TitleBar
        actionBarToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.drawer_open, R.string.drawer_close)
        {
            // Called when a drawer has settled in a completely closed state.
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                super.onDrawerClosed(view);
            }

            // Called when a drawer has settled in a completely open state.
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                super.onDrawerOpened(drawerView);
            }
        };

        // Registering the toggle as the drawer listener makes its onDrawerOpened and
        // onDrawerClosed overrides run, which invalidates the options menu on every open and
        // close.
        drawerLayout.setDrawerListener(actionBarToggle);
    }


    /*Function for Setting Fragment*/
    private void initializeListNavItem(int pos) {
        // Builds two parallel lists in which the nav item at each index must pair with the
        // fragment at the same index, because both the click handler and pos index the two lists
        // directly. Adding, removing or reordering an entry in one list without the other shifts
        // every later screen; both lists hold 16 entries, indices 0 to 15.
        ListNavItem = new ArrayList<NavItem>();
        ListNavItem.add(new NavItem(getString(R.string.reservation_index), "Index", R.drawable.icon_reservation));
        if (App.locale.toString().equals("it")) {
            ListNavItem.add(new NavItem(getString(R.string.web_calendar), "Web Calendar", R.drawable.web_calendar));

        } else {
            ListNavItem.add(new NavItem(getString(R.string.web_calendar), "Web Calendar", R.drawable.web_calendar));

        }
        ListNavItem.add(new NavItem(getString(R.string.availability_calendar), "Calender", R.drawable.icon_calender));
        ListNavItem.add(new NavItem(getString(R.string.real_planning), "Real Planning", R.drawable.real_time));
        ListNavItem.add(new NavItem(getString(R.string.today_arrival), "Today's Arrival", R.drawable.icon_arrivval));
        ListNavItem.add(new NavItem(getString(R.string.today_departure), "Today's Departure", R.drawable.takeoff));
        ListNavItem.add(new NavItem(getString(R.string.house_keeping),"Housekeeping",R.drawable.hose_keeping_icon));

        // Index 7 is labelled booking calendar but pairs with AddReservation below, and the
        // mother-account check in the click handler is keyed to this index.
        ListNavItem.add(new NavItem(getString(R.string.booking_calender), "Calendar", R.drawable.booking));

        ListNavItem.add(new NavItem(getString(R.string.change_hotel), "Change Hotel", R.drawable.icon_hotel));
        ListNavItem.add(new NavItem(getString(R.string.message),"Message",R.drawable.ic_message_black_24dp));
        ListNavItem.add(new NavItem(getString(R.string.logout), "Logout", R.drawable.icon_logout));
        ListNavItem.add(new NavItem(getString(R.string.check_out_check_in), "Check-in", R.drawable.icon_reservation));
        ListNavItem.add(new NavItem(getString(R.string.scan_voucher_qr_code), "Scan Voucher", R.drawable.booking));
        ListNavItem.add(new NavItem(getString(R.string.web_calendar_login), "Web Calendar Login", R.drawable.web_calendar));
        ListNavItem.add(new NavItem(getString(R.string.help_support), "Help", R.drawable.icon_hotel));
        ListNavItem.add(new NavItem(getString(R.string.feedback), "Feedback", R.drawable.ic_message_black_24dp));

        navListAdapter = new NavListAdapter(getApplicationContext(), R.layout.item_nav_list, ListNavItem);
        lvNav.setAdapter(navListAdapter);

        ListFragments = new ArrayList<Fragment>();
        ListFragments.add(new ReservationIndex());

        if (App.locale.toString().equals("it")) {
            ListFragments.add(new WebCalendar());
        } else {
            ListFragments.add(new WebCalendar());
        }
        ListFragments.add(new CalendarFragment());
        ListFragments.add(new RealTimePlanning());
        ListFragments.add(new TodayArrival());
        ListFragments.add(new TodayDeparture());
        ListFragments.add(new HouseKeepingFragment());
        ListFragments.add(new AddReservation());
        ListFragments.add(new ChangeHotel());
        // Message entry: reservation index opened at position 9
        ReservationIndex fragInfo = new ReservationIndex();
        Bundle args = new Bundle();
        args.putString("position", "9");
        fragInfo.setArguments(args);
        // Index 9 is a separate ReservationIndex instance from index 0, distinguished only by its
        // position argument "9".
        ListFragments.add(fragInfo);

        ListFragments.add(new Logout());
        ListFragments.add(new Checkinout());
        ListFragments.add(new QrScanner());
        ListFragments.add(new NewLogInForWebFragment());
        ListFragments.add(new HelpAndSupport());
        ListFragments.add(new Feedback());

        fragmentManager = getSupportFragmentManager();
        // The starting fragment is committed without a back-stack entry. pos must lie between 0
        // and 15, otherwise get throws IndexOutOfBoundsException.
        fragmentManager.beginTransaction().replace(R.id.main_content, ListFragments.get(pos)).commit();

        setTitle(ListNavItem.get(pos).getTitle());

        // Select the pos
        lvNav.setItemChecked(pos, true);
        // Close Drawer
        drawerLayout.closeDrawer(relativeLayout);

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry, so
        // screens pushed before this rebuild cannot be reached with Back. The pop is queued and
        // runs after the current transaction.
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The menu drawable replaces the default up arrow. Home clicks reach
        // onOptionsItemSelected, where the toggle opens or closes the drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);

    }


/*This is for onclick on Action Action Bar */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home/up clicks to open or close the drawer; every other item falls
        // through to the default handling.
        if (actionBarToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the saved state has been restored, so the indicator matches the
        // drawer's restored open or closed state.
        actionBarToggle.syncState();
    }

    public void onIndexResume() {

    }

    @Override
    public void onBackPressed() {
        // Resets the startup index, so a later onCreate without extras opens index 2
        // (CalendarFragment) again.
        SetDefault=2;
        super.onBackPressed();
    }


    /**
     * Stores the caller's list by reference in the static field and logs its contents. Later
     * changes the caller makes to that list also show through BackUpforRoom_Id_Type.
     */
    public static void getDetails(ArrayList<HashMap<String, String>> backUpforRoom_Id_Type) {

        BackUpforRoom_Id_Type = backUpforRoom_Id_Type;

        Log.i("BackUpforRoom_Id_Type",BackUpforRoom_Id_Type.toString());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        switch(newConfig.orientation){
            case Configuration.ORIENTATION_LANDSCAPE :
                //landscape
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //Portrait
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Redraws the drawer rows from the existing ListNavItem when the activity returns to the
        // foreground; the list itself is not rebuilt.
        navListAdapter.notifyDataSetChanged();
        super.onRestart();
    }


    /**
     * Shown in place of AddReservation for mother accounts. It is a title-less dialog that reuses
     * check_layout at full width, hides the layout's image and enlarges the message text; OK only
     * dismisses it.
     */
    private void DisplayAlert(){

        final Dialog dialog = new Dialog(MainActivity.this);
        // The no-title feature must be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView check_mgs = dialog.findViewById(R.id.check_mgs);
        check_mgs.setText(R.string.you_can_add_reservations_from_son_account);
        Button check_ok = dialog.findViewById(R.id.check_ok);

        // This is the popup image
        ImageView img = dialog.findViewById(R.id.check_img);
        img.setVisibility(View.GONE);

        check_mgs.setTextSize(20);
        dialog.show();
        check_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
}
