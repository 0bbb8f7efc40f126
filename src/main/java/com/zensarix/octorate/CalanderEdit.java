/*
 * Lets the user change rates and availability for one room over a date range and sends the change
 * to a server. onCreate reads the room, the dates and the client id from the launching Intent,
 * applies the stored price and availability permissions to the inputs, and wires four radio
 * buttons that set the allotment field and the close-out code. Pressing update checks that
 * something was entered and that the network is up, then runs UpdateAsyncTask. That task builds a
 * JSON body from the fields and the session credentials, posts it, and stores the reply's status
 * and message in fields. onPostExecute picks a success or error dialog from that status, and
 * either dialog returns to MainActivity.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields, so the click listeners, the background task and the dialogs all
 * read the same values; UpdateAsyncTask, being an inner class, reads these fields directly.
 */
@SuppressLint("NewApi")
public class CalanderEdit extends AppCompatActivity{

	TextView RoomType , FromTo , Enter_Price , Doller , Enter_Price_Existing_Room,Minimum_stay_text, You_can_Submit,  Reservation_text;
	Button update ;
	EditText price , existing_room , minimum_stay , reservation_details , Price_Point ;
	RadioButton available , unAvailable , negeative , possitive ;
	DrawerLayout drawerLayout;
	Typeface tf ;
	ActionBarDrawerToggle actionBarToggle ;
	SessionManager sessionManager ;
	/**
	 * Closeout holds the code chosen by the radio buttons and is sent as closeOut: "" for
	 * available or unavailable, "-1" for negative, "-2" for positive. Status and returnMgs are
	 * written by the background task and read in onPostExecute and the result dialogs, and
	 * fullPrice is built in doInBackground.
	 */
	String Closeout = "" , CloseOuut = "" , Roomid  = "" , mclient_id = "" , fromDate = "" , Room_type = "" ,  toDate = "" ,
			entered_Prise = "" , decimal = "" , existin_Room= "" , JsonObjectString = "" , minStay = "" , Status = "" , returnMgs = "" , Reservation_Details = "",fullPrice;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calender_edit);

		getActionBar();
		// The status bar colour calls need API 21, so older devices keep their default bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#19242a"));
		}
		// This one typeface from Url_ForAll.fontPath is applied to the text views here and in each
		// dialog.
		tf = Typeface.createFromAsset(getAssets(), Url_ForAll.fontPath);
		// Keeps the keyboard hidden when the screen opens; the update button also hides it before
		// sending.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19242a")));
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// A custom title view replaces the default title; its text is set below, and the up arrow
		// uses a back icon.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setIcon(android.R.color.transparent);
		getSupportActionBar().setCustomView(R.layout.title_action);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView actionBar = (TextView) findViewById(R.id.title_action);
		actionBar.setTypeface(tf);
		actionBar.setText(R.string.calender_edit);

		ImageView searchImage = findViewById(R.id.image_search);
		ImageView searchImage0 = findViewById(R.id.image_search0);

		// The shared title layout has two search images that this screen hides; INVISIBLE still
		// keeps their space in the bar.
		searchImage.setVisibility(View.INVISIBLE);
		searchImage0.setVisibility(View.INVISIBLE);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

		RoomType = (TextView) findViewById(R.id.Text_Room);
		FromTo = (TextView) findViewById(R.id.Text_date);
		update = (Button) findViewById(R.id.calendar_update);
		update.setText(R.string.update);

		Enter_Price = (TextView) findViewById(R.id.Enter_Price);
		Doller= (TextView) findViewById(R.id.Doller);
		Enter_Price_Existing_Room = (TextView) findViewById(R.id.Enter_Price_Existing_Room);
		Minimum_stay_text = (TextView) findViewById(R.id.Minimum_stay_text);
		You_can_Submit = (TextView) findViewById(R.id.You_can_Submit);
		Reservation_text = (TextView) findViewById(R.id.Reservation_text);

		price = (EditText) findViewById(R.id.Price);

		price.setCursorVisible(true);
		existing_room = (EditText) findViewById(R.id.Enter_Price_Existing_Room_Edit);
		Price_Point = (EditText) findViewById(R.id.Price_Point);

		minimum_stay = (EditText) findViewById(R.id.Minimum_stay_Edit);
		reservation_details = (EditText) findViewById(R.id.MiReservation_Edit);

		available = (RadioButton) findViewById(R.id.Available);
		unAvailable = (RadioButton) findViewById(R.id.Un_Available);
		negeative = (RadioButton) findViewById(R.id.Negative);
		possitive = (RadioButton) findViewById(R.id.Posetive);


		sessionManager = new SessionManager(this);

		// Price permission: "1" enables both price fields, while "0" and "2" disable them and fill
		// them with two spaces. Those spaces trim to empty, so the update check and doInBackground
		// treat the price as not entered and send price as "". Any other value, or null, leaves
		// the layout defaults.
		if (sessionManager.getPERM_PRICE(this)!=null){
			Log.e("getPERM_PRICE", sessionManager.getPERM_PRICE(this));
			if(sessionManager.getPERM_PRICE(this).equalsIgnoreCase("0")){
				price.setEnabled(false);
				Price_Point.setEnabled(false);

				price.setText("  ");
				Price_Point.setText("  ");
				price.setBackgroundResource(R.drawable.edittext_border_normal_gray);
				Price_Point.setBackgroundResource(R.drawable.edittext_border_normal_gray);

			}else if ( sessionManager.getPERM_PRICE(this).equalsIgnoreCase("1")){
				price.setEnabled(true);
				Price_Point.setEnabled(true);
				price.setBackgroundResource(R.drawable.edittext_border_normal);
				Price_Point.setBackgroundResource(R.drawable.edittext_border_normal);
			}else if ( sessionManager.getPERM_PRICE(this).equalsIgnoreCase("2")){
				price.setEnabled(false);
				Price_Point.setEnabled(false);
				price.setText("  ");
				Price_Point.setText("  ");
				price.setBackgroundResource(R.drawable.edittext_border_normal_gray);
				Price_Point.setBackgroundResource(R.drawable.edittext_border_normal_gray);
			}
		}

		// The availability permission works the same way for the four radio buttons: "1" enables
		// them, "0" and "2" disable them, and other values leave them as laid out.
		if (sessionManager.getPERM_AVAIL(this)!=null){
			Log.e("getPERM_AVAIL",sessionManager.getPERM_AVAIL(this));
			if(sessionManager.getPERM_AVAIL(this).equalsIgnoreCase("0")){
				available.setEnabled(false);
				unAvailable.setEnabled(false);
				negeative.setEnabled(false);
				possitive.setEnabled(false);
			}else if ( sessionManager.getPERM_AVAIL(this).equalsIgnoreCase("1")){
				available.setEnabled(true);
				unAvailable.setEnabled(true);
				negeative.setEnabled(true);
				possitive.setEnabled(true);
			}else if ( sessionManager.getPERM_AVAIL(this).equalsIgnoreCase("2")){
				available.setEnabled(false);
				unAvailable.setEnabled(false);
				negeative.setEnabled(false);
				possitive.setEnabled(false);
			}
		}


		RoomType.setTypeface(tf);
		FromTo.setTypeface(tf);
		update.setTypeface(tf);

		price.setTypeface(tf);
		existing_room.setTypeface(tf);
        Price_Point.setTypeface(tf);
		minimum_stay.setTypeface(tf);
		reservation_details.setTypeface(tf);

		available.setTypeface(tf);
		unAvailable.setTypeface(tf);
		negeative.setTypeface(tf);
		possitive.setTypeface(tf);
		Enter_Price .setTypeface(tf);
		Doller.setTypeface(tf);
		Enter_Price_Existing_Room.setTypeface(tf);
		Minimum_stay_text.setTypeface(tf);
		You_can_Submit.setTypeface(tf);
		Reservation_text.setTypeface(tf);

		// These extras come from the screen that opened this one; fromDate and toDate are sent
		// unchanged as startDate and endDate, and room_id and mclient_id are sent as room_id and
		// multi_client_id.
		Intent intent = getIntent();
		Room_type = intent.getStringExtra("room_Type");
		fromDate = intent.getStringExtra("fromDate");
Doller.setText(Url_ForAll.Currency);
		toDate = intent.getStringExtra("toDate");
		Roomid = intent.getStringExtra("room_id");
		mclient_id = intent.getStringExtra("mclient_id");

		RoomType.setText(Room_type);
		FromTo.setText(fromDate + "  -To-  " + toDate);


		// Available and unavailable clear Closeout and fill the allotment field with "1" or "0".
		// Each of the four listeners checks its own button and unchecks the other three itself.
		available.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!available.isSelected()){
					available.setChecked(true) ;
					unAvailable.setChecked(false) ;
					negeative.setChecked(false) ;
					possitive.setChecked(false);
					Closeout ="";
					existing_room.setText("1");

				}
			}
		});

		unAvailable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!unAvailable.isSelected()){
					available.setChecked(false) ;
					unAvailable.setChecked(true) ;
					negeative.setChecked(false) ;
					possitive.setChecked(false) ;
					Closeout ="";
					existing_room.setText("0");

				}
			}
		});

		// Picking negative sets Closeout to "-1"; the allotment then goes as "" unless the user
		// types one afterwards.
		negeative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!negeative.isSelected()){
					available.setChecked(false) ;
					unAvailable.setChecked(false) ;
					negeative.setChecked(true) ;
					possitive.setChecked(false) ;
					// The negative and positive options clear the room count.
					Closeout ="-1";
					existing_room.setText( "");

				}
			}
		});

		possitive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!possitive.isSelected()){
					available.setChecked(false) ;
					unAvailable.setChecked(false) ;
					negeative.setChecked(false) ;
					possitive.setChecked(true);
					Closeout ="-2";
					existing_room.setText("");

				}
			}
		});

		// Reads the four text fields only to decide whether anything was entered; the task reads
		// the fields again when it runs.
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				String Prise = price.getText().toString().trim();

				String existingRooms = existing_room.getText().toString().trim();
				String Minimum_Stay = minimum_stay.getText().toString().trim();

				String Reservation = reservation_details.getText().toString().trim();

				// The update is only blocked when all four fields are blank and no close-out option
				// is chosen. The decimal price field is not counted.
				if (Prise.length() == 0 && existingRooms.length() == 0 && Minimum_Stay.length() == 0 && Reservation.length() == 0 && Closeout.length() == 0)
					displayAlert1();

				else {
					// With no connection the task is never started and only the connection dialog
					// appears.
					Utils utils = new Utils(CalanderEdit.this);
					if (utils.CheckNet()== false){
						DisplayAlertNet();
					}
					else {
						UpdateAsyncTask updateAsyncTask = new UpdateAsyncTask();
						updateAsyncTask.execute();
					}
				}

			}



			// Shown when the check above finds nothing to send; OK only closes the dialog, and the
			// user stays on the form.
			private void displayAlert1() {
				final Dialog dialog = new Dialog(CalanderEdit.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.check_layout);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				TextView text_Mgs = (TextView) dialog.findViewById(R.id.check_mgs);
				Button ok = (Button) dialog.findViewById(R.id.check_ok);

				ok.setTypeface(tf);

				text_Mgs.setTypeface(tf);

				text_Mgs.setText(R.string.please_enter_any_information);

				dialog.show();

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
			}
		});


	}


	/**
	 * Runs one update request. onPreExecute shows a blocking progress dialog, doInBackground sends
	 * the form and records the reply in Status and returnMgs, and onPostExecute closes the dialog
	 * and shows the outcome.
	 */
	public class UpdateAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The progress dialog is kept in the static Url_ForAll.progressDialog, sized 150 by
			// 150, and made non-cancelable, so back does not close it while the request runs.
			Url_ForAll.progressDialog = ProgressDialog.show(CalanderEdit.this, null, null);
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
			Url_ForAll.progressDialog.setCancelable(false);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The credentials and client_id come from the session's stored user details and go
			// into the body of every request.
			SessionManager sessionManager = new SessionManager(getApplicationContext());
			HashMap<String, String> hashMap = sessionManager.getUserDetails();
			String client_id = hashMap.get("client_id");
			String mul_client_id = mclient_id;
			String roomId = Roomid;
			String enteredPrise = price.getText().toString().trim();
			String pointPrice = Price_Point.getText().toString().trim();

			// The price is sent as the whole part, a dot, then the decimal field: 120 and 50 give
			// "120.50". An empty whole part sends "" whatever the decimal field holds, so a
			// disabled price field never sends a price.
			if (enteredPrise.toString().isEmpty())
			{
				Log.e("yes", "yes");
				fullPrice = "";
			}
			else
			{
				Log.e("no", "no");
				fullPrice = enteredPrise.toString() + "." + pointPrice.toString();
			}


			String closeOut = Closeout;
			String existing_rooms = existing_room.getText().toString().trim();
			Log.e("exitss",existing_rooms.toString());
			String minimum_Stay = minimum_stay.getText().toString().trim();
			String reservation = reservation_details.getText().toString().trim();

			// If a put fails, the exception is only printed and the body is sent with whatever
			// keys were added before it.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userName",hashMap.get("UserName"));
				jsonObject.put("userPassword",hashMap.get("UserPassword"));
				jsonObject.put("client_id",hashMap.get("client_id"));
				jsonObject.put("multi_client_id",mul_client_id);
				jsonObject.put("room_id",roomId);
				jsonObject.put("startDate",fromDate);
				jsonObject.put("endDate",toDate);
				jsonObject.put("alot",existing_rooms);
				jsonObject.put("minStay",minimum_Stay);
				// cta, resaprice and map_noupdate are always sent empty.
				jsonObject.put("cta","");
				jsonObject.put("resaprice","");
				jsonObject.put("comm_note",reservation);
				jsonObject.put("map_noupdate","");
				jsonObject.put("closeOut",closeOut);
				jsonObject.put("price",fullPrice);


			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The whole JSON object goes as the request body to Url_ForAll.UpdateEditCalandar; a
			// null reply skips parsing and leaves Status and returnMgs unchanged.
			String roomRateString = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.UpdateEditCalandar, 2, jsonObject.toString());

			if(roomRateString != null)
			{
				JSONObject jsonObject1;
				try {
					jsonObject1 = new JSONObject(roomRateString);
					Log.e("str", jsonObject1.toString());

					// getString throws if a key is missing; when status is missing, the message is
					// not read.
					Status =  jsonObject1.getString("status");

					returnMgs = jsonObject1.getString("message");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Any exception from dismissing the shared progress dialog is ignored, so the result
			// is still shown.
			try{
				Url_ForAll.progressDialog.dismiss();}catch(Exception exe){}

			// Status starts as "". With no reply, a reply that can't be parsed, or any code other
			// than "1" or "0", only the progress dialog closes and the form stays open.
			if (Status.equals("1"))
			{
				DisplayAlertSuccess();
			}
			else if (Status.equals("0"))
			{
				DisplayAlertUnSuccess();
			}

		}
	}



	/**
	 * Shows the server's message with a success icon; OK closes this screen and starts
	 * MainActivity.
	 */
	public void DisplayAlertSuccess() {
		final Dialog dialog = new Dialog(CalanderEdit.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView text_Mgs = (TextView) dialog.findViewById(R.id.check_mgs);
		Button ok = (Button) dialog.findViewById(R.id.check_ok);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.check_img) ;
		imageView.setImageResource(R.drawable.icon_success);

		ok.setTypeface(tf);
		text_Mgs.setTypeface(tf);

		text_Mgs.setText(returnMgs);

		// show can throw BadTokenException when the activity's window is no longer valid, for
		// instance if it finished while the request ran; the dialog is then skipped.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
		}


		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				Intent intent = new Intent(CalanderEdit.this,MainActivity.class);
				startActivity(intent);

			}
		});
	}


	/**
	 * Uses the same layout as the success dialog but with an error icon; OK still leaves for
	 * MainActivity instead of returning to the form.
	 */
	public void DisplayAlertUnSuccess() {
		final Dialog dialog = new Dialog(CalanderEdit.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView text_Mgs = (TextView) dialog.findViewById(R.id.check_mgs);
		Button ok = (Button) dialog.findViewById(R.id.check_ok);

		ImageView imageView = (ImageView) dialog.findViewById(R.id.check_img) ;
		imageView.setImageResource(R.drawable.icon_error);

		ok.setTypeface(tf);
		text_Mgs.setTypeface(tf);

		text_Mgs.setText(returnMgs);

		// As in DisplayAlertSuccess: the activity may already be gone when the task finishes.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
		}


		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
				Intent intent = new Intent(CalanderEdit.this,MainActivity.class);
				startActivity(intent);
			}
		});
	}


	/**
	 * Offline notice from the update button; unlike the result dialogs, OK keeps the user on this
	 * screen with the form intact.
	 */
	public void DisplayAlertNet() {
		final Dialog dialog = new Dialog(CalanderEdit.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView text_Mgs = (TextView) dialog.findViewById(R.id.check_mgs);
		Button ok = (Button) dialog.findViewById(R.id.check_ok);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.check_img) ;
		ok.setTypeface(tf);
		imageView.setImageResource(R.drawable.icon_pulse);
		text_Mgs.setTypeface(tf);
		text_Mgs.setText(R.string.connection);
		dialog.show();
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The up arrow in the action bar closes the screen the same way back does.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * finish is called before the default back handling, so the screen closes without going
	 * through anything else first.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
