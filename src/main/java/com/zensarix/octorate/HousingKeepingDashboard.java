/*
 * Builds a dashboard screen with a toolbar, a dark status bar and a navigation drawer. The
 * drawer's list is filled from the session's permission flags: each flag equal to "1" adds one
 * menu title, in a fixed order. A tap on a list row hands its position to setDefaultMenu. Back
 * closes an open drawer before it leaves the screen.
 */
package com.zensarix.octorate;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class HousingKeepingDashboard extends AppCompatActivity {
	ListView listview;
	String mTestArray[];
	ArrayList<String> menuOption = new ArrayList<String>();
	SessionManager sessionManager;
	int mDrawerMenuDrawable[] = new int[] { R.drawable.booking,
			R.drawable.booking, R.drawable.booking, };

	int menucount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housing_keeping_dashboard);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The status bar colour can only be set from Lollipop (API 21) on, so older devices keep
		// the theme's status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#19242a"));
		}
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		// The toggle listens to the drawer so the toolbar icon follows drawer motion, and
		// syncState makes the icon match whether the drawer starts open or closed.
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		// The list starts empty here, so the drawer shows only the entries added by the permission
		// checks below.
		menuOption = new ArrayList<>();
		sessionManager = new SessionManager(this);
		NavigationView navi = findViewById(R.id.nav_view);
		// The list sits inside the NavigationView's own layout, so it is looked up through navi
		// rather than the activity.
		listview = navi.findViewById(R.id.drawer_listing);

		Log.i("HOUSEKEEPING", sessionManager.getPERM_HOUSEKEEPING(this));
		Log.i("PERM_CHECKIN", sessionManager.getPERM_CHECKIN(this));

		// Only the exact string "1" grants an entry, and "0" or any other value leaves it out; the
		// order of these checks fixes the menu order, e.g. with only housekeeping and bill granted
		// the list is [house_keeping, bill] at positions 0 and 1.
		if (sessionManager.getPERM_HOUSEKEEPING(this).equals("1")) {
			menuOption.add(getString(R.string.house_keeping));
		}
		if (sessionManager.getPERM_CHECKIN(this).equals("1")) {
			menuOption.add(getString(R.string.check_in_));
		}
		if (sessionManager.getPERM_AVAIL(this).equals("1")) {
			menuOption.add(getString(R.string.availability));
		}
		if (sessionManager.getPERM_BILL(this).equals("1")) {
			menuOption.add(getString(R.string.bill));
		}
		if (sessionManager.getPERM_RESA(this).equals("1")) {
			menuOption.add(getString(R.string.reservation));
		}
		if (sessionManager.getPERM_ROOM(this).equals("1")) {
			menuOption.add(getString(R.string.rooms));
		}
		if (sessionManager.getPERM_SETS(this).equals("1")) {
			menuOption.add(getString(R.string.sets));
		}
		if (sessionManager.getPERM_USERS(this).equals("1")) {
			menuOption.add(getString(R.string.users));
		}
		listview.setAdapter(new HouseKeepingDrawerListing(
				HousingKeepingDashboard.this, menuOption));
		// The position indexes menuOption, so its meaning depends on which permissions were
		// granted: position 1 is check-in only when housekeeping and check-in are both granted.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setDefaultMenu(position);
			}
		});
	}

	private void setDefaultMenu(int pos) {

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and only leaves the activity when the drawer is already
		// closed.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

}
