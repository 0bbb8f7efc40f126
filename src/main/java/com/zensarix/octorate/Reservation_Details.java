/*
 * Shows one reservation's details and runs the actions a user can take on it: edit, cancel, check
 * in or out, mark as no-show, open chat, call the guest and look the booking up by email and
 * referer. onCreate binds the views, then picks where the first data comes from using the static
 * NotifyPos. With 1 it reads the list held by getReservationIndexAsync, with 2 the list held by
 * QrScanner, and otherwise the intent extra "numero". In each case it launches
 * getReservationIndexAsyncDetail, whose onPostExecute refills the activity fields and views from
 * the first row of the server reply. The background tasks share activity fields such as numero,
 * strDate, Flag, check_in, check_out, Status, Status1 and ToastMgs. Each task's onPreExecute also
 * replaces the shared static Url_ForAll.progressDialog. After a plain launch, numero stays null
 * until the detail load finishes, so the buttons send whatever the fields hold at the moment they
 * are tapped.
 */
package com.zensarix.octorate;

import ImageLoader.ImageLoaderTriivaq;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.zensarix.octorate.chat.ChatActivity;
import com.zensarix.octorate.chat.StaticDataController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single reservation; the static fields below are read and reset by the navigation
 * handlers, so they carry state between instances.
 */
public class Reservation_Details extends AppCompatActivity {
	
	// Declaration variable
	TextView TextResId,TextResIdNumber,TextBookingNote,TextResDate,TextFname,TextRoomname,Textcheckin,Textcheckout,TexEmail,Texphone,
			Textpayment,GetDate_Time1,getFamilyname1,getRoom_Type1,getC_in1,getC_out1,getStay1,Email,noteText,edit_Phone,person_stay;
	/**
	 * getimage is the edit icon in the custom action bar; getimage1 is hidden; messeage_logo opens
	 * the chat screen.
	 */
	ImageView getimage,getimage1,DetailsLogo,messeage_logo;
	Typeface tf;
	/**
	 * Set to the newest instance in onCreate; being static, it keeps pointing at that instance
	 * after it finishes.
	 */
	public static Reservation_Details current;
	/**
	 * Filled by GettingImage in the background and drawn into DetailsLogo on the UI thread.
	 */
	Bitmap userBitmap;
	private SessionManager session;
	/**
	 * Cancel holds the server's cancel flag as text and is compared with "true"; check_in and
	 * check_out start as "" and an empty value means that step has not happened yet, which drives
	 * the check-in/out button.
	 */
	String Client__id,EditGet_RID,Total,numero,codicepren="",Cancel="false",refer,mobile="",check_in="",check_out="",no_show="",sito="",payment="",commenti="";
	/**
	 * check_in_out is a single button whose text and action switch between check-in and check-out
	 * depending on check_in and check_out.
	 */
	Button cancel,check_in_out,btn_official_checkin,noshow,voucherButton;
	private Bundle bundle;
	/**
	 * These statics outlive any one instance. They stay set until the back or up handling, or a tap
	 * on a row of the reservation lists, resets them to 0.
	 */
	public static int NotifyPos=0,NotifyPosForBack = 0;
	/**
	 * Badge with this reservation's unread chat count, hidden when the count is missing or "0".
	 */
	TextView message;
	/**
	 * committeLayout wraps the note and is hidden when the note is empty; noshow_layoout holds the
	 * no-show area that is hidden once a check-in succeeds.
	 */
	LinearLayout layoutPhone,committeLayout,noshow_layoout;
	/**
	 * strDate is the timestamp of the last check-in/out tap in yyyy-MM-dd HH:mm:ss form. Status
	 * and ToastMgs carry the cancel result (and the email lookup message), while Status1 and
	 * ToastMgs1 carry the check-in/out and no-show results.
	 */
	String Edit_GetEmail,strDate="",GetJsonInString="",ToastMgs="",Status="",Status1="",ToastMgs1="",referValue="",ShowCheckin="",ShowCheckout="",flag;
	/**
	 * Edit_* fields mirror what is shown on screen and are passed unchanged to the edit screen as
	 * extras with the same names.
	 */
	String Edit_getC_in,Edit_getC_out,Edit_getStay,Edit_GetDate_Time,Edit_getFamilyname,Edit_personstay,Edit_getRoom_Type,webLogo1,messeage="";
	/**
	 * rescodiceclient_id comes from the launching intent and is sent as client_id on cancel,
	 * instead of the session's client id. jsonObjectStr and success belong to the email/referer
	 * lookup.
	 */
	String rescodiceclient_id="",jsonObjectStr="",success="";
	JSONObject jsonObject=null;
	TextView note;
	/**
	 * Flag is 0 for a check-in request and 1 for a check-out request; minus is this reservation's
	 * unread count parsed from messeage.
	 */
	int Flag,minus;
	TextView checkin_text,checkout_text;
	LinearLayout voucherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_details);
		// The extras "messages", "rescodiceclient_id" and "Refer" are read before any view work;
		// each may be null if the caller did not set it.
		Intent intent=getIntent();
		messeage=intent.getStringExtra("messages");
		rescodiceclient_id=intent.getStringExtra("rescodiceclient_id");
		referValue=intent.getStringExtra("Refer");
		// for status bar color purpose
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#19242a"));
		}
		getActionBar();
		// The font is loaded once from assets and applied to almost every label and button below.
		tf = Typeface.createFromAsset(getAssets(), Url_ForAll.fontPath);
		// Asks for CALL_PHONE up front so that a later tap on the phone number can dial; the
		// boolean result is ignored here.
		isCallPermissionGranted();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19242a")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// A custom title view replaces the default title; the transparent icon keeps the home slot
		// without showing a logo.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setIcon(android.R.color.transparent);
		getSupportActionBar().setCustomView(R.layout.title_action);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		message=findViewById(R.id.reservation_details_activity_message_count);
		messeage_logo=findViewById(R.id.reservstion_detils_message);
		// Opening the chat hides the badge and subtracts this reservation's count from the global
		// unread total held by StaticDataController.
		messeage_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), ChatActivity.class);
				intent.putExtra("refer",refer);
				intent.putExtra("room_type",Edit_getRoom_Type);
				startActivity(intent);
				message.setVisibility(View.GONE);
				// Example: a total of 7 with messeage "3" stores 4. If messeage does not parse,
				// minus keeps its earlier value (0 on first use) and the total is unchanged.
				int total=StaticDataController.getInstance().getunreadChatCount();
				if (messeage!=null) {
					try {
						minus = Integer.parseInt(messeage);
					} catch (NumberFormatException e) {

					}
					StaticDataController.getInstance().setunreadChatCount(total - minus);
				}
			}
		});
		// The shared title layout is reused with this screen's title text.
		TextView text_header=findViewById(R.id.title_action);
		text_header.setText(getString(R.string.reservation_details_));
		text_header.setTypeface(tf);
		session = new SessionManager(getApplicationContext());
		getimage = findViewById(R.id.image_search);
		getimage1 = findViewById(R.id.image_search0);
		getimage1.setVisibility(View.INVISIBLE);
		// The right-hand action bar icon is turned into the edit button whose listener is set
		// further down.
		getimage.setImageResource(R.drawable.icon_edit);
		//Actionbar white arrow
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		current=this;
		TextResId=findViewById(R.id.TextResId1);
		TextResIdNumber=findViewById(R.id.TextResIdNumber1);
		TextBookingNote=findViewById(R.id.TextBookingNote1);
		TextResDate=findViewById(R.id.TextResDate1);
		TextFname=findViewById(R.id.TextFname);
		TextRoomname=findViewById(R.id.TextRoomname);
		Textcheckin=findViewById(R.id.Textcheckin);
		Textcheckout=findViewById(R.id.Textcheckout);
		TexEmail=findViewById(R.id.TexEmail);
		Texphone=findViewById(R.id.Texphone);
		edit_Phone=findViewById(R.id.edit_Phone);
		checkin_text=findViewById(R.id.chekin);
		checkout_text=findViewById(R.id.checkout);
		note=findViewById(R.id.note);
		noteText=findViewById(R.id.notetext);
		voucherLayout=findViewById(R.id.voucherLayout);
		voucherButton=findViewById(R.id.voucherButton);
		noshow=findViewById(R.id.noshow);
		noshow_layoout=findViewById(R.id.noshow_layoout);
		committeLayout=findViewById(R.id.committeLayout);
		check_in_out=findViewById(R.id.check_in_out);
		btn_official_checkin=findViewById(R.id.btn_official_checkin);
		if(!App.locale.toString().equals("it")){
			btn_official_checkin.setVisibility(View.VISIBLE);
		}
		else{
			btn_official_checkin.setVisibility(View.VISIBLE);
		}
		DetailsLogo= findViewById(R.id.DetailsLogo);
		Textpayment=findViewById(R.id.Total_pay);
		GetDate_Time1=findViewById(R.id.Date_Time1);
		getFamilyname1=findViewById(R.id.Family_name1);
		getRoom_Type1=findViewById(R.id.ROOM_name1);
		getC_in1=findViewById(R.id.Check_in1);
		getC_out1=findViewById(R.id.Check_Out1);
		getStay1=findViewById(R.id.night_stay1);
		person_stay=findViewById(R.id.person_stay);
		Email=findViewById(R.id.Email_id123);
		cancel=findViewById(R.id.cancel);
		// This label is fixed English text, unlike the string resources used elsewhere.
		cancel.setText("Cancel Booking");
		check_in_out.setTypeface(tf);
		checkin_text.setTypeface(tf);
		checkout_text.setTypeface(tf);
		Texphone.setTypeface(tf);
		edit_Phone.setTypeface(tf);
		cancel.setTypeface(tf);
		TextResId.setTypeface(tf);
		TextResIdNumber.setTypeface(tf);
		TextBookingNote.setTypeface(tf);
		TextResDate.setTypeface(tf);
		TextFname.setTypeface(tf);
		TextRoomname.setTypeface(tf);
		Textcheckin.setTypeface(tf);
		Textcheckout.setTypeface(tf);
		TexEmail.setTypeface(tf);
		Textpayment.setTypeface(tf);
		voucherButton.setTypeface(tf);
		noshow.setTypeface(tf);
		note.setTypeface(tf);
		noteText.setTypeface(tf);
		GetDate_Time1.setTypeface(tf);
		getFamilyname1.setTypeface(tf);
		getRoom_Type1.setTypeface(tf);
		getC_in1.setTypeface(tf);
		getC_out1.setTypeface(tf);
		getStay1.setTypeface(tf);
		person_stay.setTypeface(tf);
		Email.setTypeface(tf);
		// messeage here is still the intent extra; in the NotifyPos 1 branch below it is replaced
		// by the row's totalMessages, but the badge text has already been set.
		if(messeage!=null && !messeage.equals("0")) {
			message.setText(messeage);
		}
		else{
			message.setVisibility(View.GONE);
		}
		// Opens the scanner's voucher link with ACTION_VIEW, so whichever app handles that address
		// shows it.
		voucherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_VIEW);
				encodeString(QrScanner.VoucherLink);
				intent.setData(Uri.parse(QrScanner.VoucherLink));
				startActivity(intent);
			}
		});
		// Getting data from Notification
		if(NotifyPos == 1)
		{
			voucherLayout.setVisibility(View.GONE);
			try {
				codicepren = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("codicepren");
				Cancel=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("cancel");
				refer=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("refer");
				Log.e("codicepren1",codicepren);
				numero = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("numero");
				Total = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("total");
				messeage=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("totalMessages");
				Edit_GetDate_Time=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("bookingDate");
				Edit_getFamilyname=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("familyName");
				Edit_getRoom_Type=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("room_type");
				Edit_getC_in=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("arrival");
				Edit_getC_out=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("departurer");
				Edit_getStay=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("nights");
				Edit_personstay=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("pax");
				Edit_GetEmail   = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("email");
				webLogo1=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("webLogo");
				EditGet_RID=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("room_id");
				mobile=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("Mobile");
				check_in=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("check_in");
				check_out=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("check_out");
				no_show=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("no_show");
				sito=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("sito");
				payment=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("payment");
				commenti=getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("note");
			}catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("mobile",mobile);
			Log.e("qq1", "yuee");
			// Getting Session value and passing
			HashMap<String, String> user = session.getUserDetails();
			String getUser = user.get("UserName");
			String getPass = user.get("UserPassword");
			String getclient = user.get("client_id");
			// Reloads the same reservation by its numero so the views are filled from a fresh
			// server reply.
			new getReservationIndexAsyncDetail(getUser,getPass,getclient,numero).execute();
			voucherLayout.setVisibility(View.GONE);
		}
		else if(NotifyPos == 2)
		{
			voucherLayout.setVisibility(View.GONE);
			try {
				codicepren = QrScanner.NotifyReservation_Index_Availability1.get(0).get("codicepren");
				Cancel=QrScanner.NotifyReservation_Index_Availability1.get(0).get("cancel");
				refer=QrScanner.NotifyReservation_Index_Availability1.get(0).get("refer");
				Log.e("codicepren",codicepren);
				numero = QrScanner.NotifyReservation_Index_Availability1.get(0).get("numero");
				Total = QrScanner.NotifyReservation_Index_Availability1.get(0).get("total");
				Edit_GetDate_Time=QrScanner.NotifyReservation_Index_Availability1.get(0).get("bookingDate");
				Edit_getFamilyname=QrScanner.NotifyReservation_Index_Availability1.get(0).get("familyName");
				Edit_getRoom_Type=QrScanner.NotifyReservation_Index_Availability1.get(0).get("room_type");
				Edit_getC_in=QrScanner.NotifyReservation_Index_Availability1.get(0).get("arrival");
				Edit_getC_out=QrScanner.NotifyReservation_Index_Availability1.get(0).get("departurer");
				Edit_getStay=QrScanner.NotifyReservation_Index_Availability1.get(0).get("nights");
				Edit_personstay=QrScanner.NotifyReservation_Index_Availability1.get(0).get("pax");
				Edit_GetEmail   = QrScanner.NotifyReservation_Index_Availability1.get(0).get("email");
				webLogo1=QrScanner.NotifyReservation_Index_Availability1.get(0).get("webLogo");
				EditGet_RID=QrScanner.NotifyReservation_Index_Availability1.get(0).get("room_id");
				mobile=QrScanner.NotifyReservation_Index_Availability1.get(0).get("Mobile");
				check_in=QrScanner.NotifyReservation_Index_Availability1.get(0).get("check_in");
				check_out=QrScanner.NotifyReservation_Index_Availability1.get(0).get("check_out");
				no_show=QrScanner.NotifyReservation_Index_Availability1.get(0).get("no_show");
				sito=QrScanner.NotifyReservation_Index_Availability1.get(0).get("sito");
				payment=QrScanner.NotifyReservation_Index_Availability1.get(0).get("payment");
				commenti=QrScanner.NotifyReservation_Index_Availability1.get(0).get("note");
			}catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("mobile",mobile);
			// The scanned booking is loaded and shown as in the notification case above.
			HashMap<String, String> user = session.getUserDetails();
			new getReservationIndexAsyncDetail(user.get("UserName"),user.get("UserPassword"),user.get("client_id"),numero).execute();
		}
		else
		{
			Log.e("qq", "yuee");
			// Getting Session value and passing
			HashMap<String, String> user = session.getUserDetails();
			String getUser = user.get("UserName");
			String getPass = user.get("UserPassword");
			String getclient = user.get("client_id");
			new getReservationIndexAsyncDetail(getUser,getPass,getclient,getIntent().getStringExtra("numero")).execute();
			voucherLayout.setVisibility(View.GONE);
		}
		// Getting perm value - PERM PRICE
		Log.e("permprice", session.getPERM_PRICE(this));
		// The total-pay line is made visible only when PERM_PRICE is "1"; otherwise it keeps the
		// visibility set in the layout.
		if(session.getPERM_PRICE(this).equalsIgnoreCase("1"))
		{
			Textpayment.setVisibility(View.VISIBLE);
		}

		// A PERM_CHECKIN of "0" disables official check-in, no-show and check-in/out together; any
		// other value, null included, enables all three.
		if(session.getPERM_CHECKIN(getApplicationContext())!=null && session.getPERM_CHECKIN(getApplicationContext()).equalsIgnoreCase("0"))
		{

			btn_official_checkin.setEnabled(false);
			noshow.setEnabled(false);
			Log.e("check_in_out",check_in_out.getText().toString());
			check_in_out.setEnabled(false);
		}
		else
		{
			btn_official_checkin.setEnabled(true);
			noshow.setEnabled(true);
			check_in_out.setEnabled(true);
		}

		//send data
		btn_official_checkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new HttpGetAsyncTask().execute(); }
		});
		//check-in-check-out
		check_in_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// The pattern has no zone or locale, so the device's default time zone is used for
				// the stamp sent as InOutDate.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				strDate = sdf.format(calendar.getTime());
				Log.i("strDate",strDate);
				if(check_in.equals(""))
				{
					// ShowCheckin and ShowCheckout hold only times stamped on this screen.
					ShowCheckin = strDate;
					Flag = 0;
					Log.i("Flag",""+Flag);
					new CheckInOutAsync().execute();
					checkin_text.setVisibility(checkin_text.GONE);
					checkout_text.setVisibility(checkin_text.GONE);
				}
				else if(!check_in.equals("") && check_out.equals(""))
				{
					ShowCheckout = strDate;
					Flag = 1;
					Log.i("Flag",""+Flag);
					new CheckInOutAsync().execute();
				}
			}
		});
		//edit button open edit screen
		getimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(session.getPERM_RESA(getApplicationContext())!=null && session.getPERM_RESA(getApplicationContext()).equalsIgnoreCase("1")) {
					Intent i2 = new Intent(Reservation_Details.this,	ReservationEdit.class);
					// Getting Refer Id to next screen
					i2.putExtra("refer", refer);
					i2.putExtra("codicepren",codicepren);
					i2.putExtra("numero",numero);
					i2.putExtra("Total", Total);
					i2.putExtra("Edit_GetDate_Time",Edit_GetDate_Time);
					i2.putExtra("Edit_getFamilyname",Edit_getFamilyname);
					i2.putExtra("Edit_getRoom_Type", Edit_getRoom_Type);
					i2.putExtra("Edit_getC_in", Edit_getC_in);
					i2.putExtra("Edit_getC_out", Edit_getC_out);
					i2.putExtra("Edit_getStay", Edit_getStay);
					i2.putExtra("Edit_personstay", Edit_personstay);
					i2.putExtra("Edit_GetEmail", Edit_GetEmail);
					i2.putExtra("webLogo", webLogo1);
					i2.putExtra("room_id", EditGet_RID);
					i2.putExtra("payment",payment);
					// When noteText still shows the placeholder "Note:" the edit screen gets an
					// empty note instead.
					i2.putExtra("note",noteText.getText().toString().equalsIgnoreCase("Note:")?"":noteText.getText().toString() );
					startActivityForResult(i2,1);
				}
				else if(session.getPERM_RESA(getApplicationContext())!=null && session.getPERM_RESA(getApplicationContext()).equalsIgnoreCase("2"))
				{
					DisplayAlert();
				}

			}
			// Refusal dialog for users whose PERM_RESA is "2"; its text is fixed English.
			private void DisplayAlert() {
				final Dialog dialog = new Dialog(Reservation_Details.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.check_layout);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);

				TextView viewdata = dialog.findViewById(R.id.check_mgs);
				viewdata.setText("You are not allowed to edit .");

				Button check_ok = dialog.findViewById(R.id.check_ok);
				check_ok.setTypeface(tf);
				viewdata.setTypeface(tf);
				dialog.show();
				check_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		// Declaring cancel reservation when click
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!new Utils(Reservation_Details.this).CheckNet()) {
					DisplayAlertNet();
				} else {
					displayAlert();
				}
			}
			private void displayAlert() {
				final Dialog dialog = new Dialog(Reservation_Details.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.common_confirmation_dialog);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				dialog.show();
				TextView commanheader=dialog.findViewById(R.id.commanHeader);
				commanheader.setText(R.string.you_really_want_to_cancel_booking);
				commanheader.setTypeface(tf);
				TextView cancelcomman=dialog.findViewById(R.id.Cancel_comman);
				cancelcomman.setText(R.string.cancel);
				cancelcomman.setTypeface(tf);
				TextView yescomman=dialog.findViewById(R.id.yes_comman);
				yescomman.setText(R.string.yes);
				yescomman.setTypeface(tf);
				cancelcomman.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				yescomman.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The numero passed is the one held when Yes is tapped, which the detail
						// load sets after a plain launch.
						new ReservationCan_Edit(numero).execute();
						dialog.dismiss();
					}
				});

			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Shows the guest's number in a dialog; tapping it builds a URI from the tel string resource
	 * followed by the number and places an ACTION_CALL.
	 */
	public void DisplayCalling(final String mobile_num)
	{
		final Dialog dialog=new Dialog(Reservation_Details.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.bfc_phone_alert);
		TextView bfc_phone_no=dialog.findViewById(R.id.pic_phone_no);
		bfc_phone_no.setText(mobile_num);
		dialog.show();
		bfc_phone_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(Reservation_Details.this.getString(R.string.tel) + mobile_num);
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(uri);
				// isCallPermissionGranted asks again when permission is missing and returns false,
				// so the first tap after a denial only triggers the request and does not dial.
				if (Reservation_Details.this.isCallPermissionGranted()) {
					// Second check on the same permission, needed before startActivity with
					// ACTION_CALL; it returns early if the permission is still not granted.
					if (ActivityCompat.checkSelfPermission(Reservation_Details.this, android.Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Dialog with the connection error text and pulse icon; it only closes itself.
	 */
	public void DisplayAlertNet() {
		final Dialog dialog = new Dialog(Reservation_Details.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		TextView viewdata = dialog.findViewById(R.id.check_mgs);

		Button check_ok = dialog.findViewById(R.id.check_ok);
		ImageView dialoImageView = dialog.findViewById(R.id.check_img);
		check_ok.setTypeface(tf);
		dialoImageView.setImageResource(R.drawable.icon_pulse);
		viewdata.setTypeface(tf);
		viewdata.setText(R.string.connection);
		dialog.show();
		check_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			dialog.dismiss();
			}
		});
	}
	/**
	 * Same dialog layout as DisplayAlertNet but showing the email error text; it is not called
	 * anywhere in this class.
	 */
	public void DisplayAlertData() {
		final Dialog dialog = new Dialog(Reservation_Details.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		TextView viewdata = dialog.findViewById(R.id.check_mgs);

		Button check_ok = dialog.findViewById(R.id.check_ok);
		ImageView dialoImageView = dialog.findViewById(R.id.check_img);
		check_ok.setTypeface(tf);
		dialoImageView.setImageResource(R.drawable.icon_pulse);
		viewdata.setTypeface(tf);
		viewdata.setText(R.string.email_error);
		dialog.show();
		check_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * On a new intent to the running instance, only codicepren changes, taken from the row at
	 * Url_ForAll.GetPos of the shared list; the other fields and the views keep their old values.
	 */
	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// At most one index matches GetPos. If GetPos is negative or beyond the list size, nothing
		// changes.
		for (int j = 0; j < Url_ForAll.NotifyReservation_Index_Availability
				.size(); j++) {
			if (j == Url_ForAll.GetPos) {
				Log.e("Found Pos", String.valueOf(j));
				codicepren = Url_ForAll.NotifyReservation_Index_Availability
						.get(j).get("codicepren");
			}
		}
	}
	/**
	 * Returns whether CALL_PHONE is held now. On API 23+ a missing permission triggers a request
	 * with code 1 and returns false right away; the user's answer arrives later in
	 * onRequestPermissionsResult.
	 */
	public boolean isCallPermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v("Grant","Permission is granted");
				return true;
			} else {

				Log.v("Revoked","Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			Log.v("Granted","Permission is granted");
			return true;
		}
	}

	// Copy of the request parameters with the password left out, for logging
	private static String withoutPassword(JSONObject param) {
		// Round-tripping through text gives a separate object, so removing userPassword changes
		// only the copy and not the body that is sent. A parse failure returns "".
		try {
			JSONObject copy = new JSONObject(param.toString());
			copy.remove("userPassword");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	//Asyntask -- > sending data for official Checking

	public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Unused inside this task; the reply is kept in the activity's jsonObjectStr instead.
		 */
		String getResponce="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared static progress dialog with a 150x150 non-cancelable one; later
			// tasks overwrite the same reference.
			Url_ForAll.progressDialog= ProgressDialog.show(Reservation_Details.this, null, null);
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);

			Url_ForAll.progressDialog.setCancelable(false);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);
		}
		@Override
		protected Void doInBackground(Void... params) {

			// pass data in json format -- post method jsonparcer
			HashMap<String, String> user= session.getUserDetails();
			//passing data in json object
			JSONObject param= new JSONObject();
			try {
				// The body holds the session credentials and client id plus the reservation's
				// email, refer and numero as the activity holds them now.
				param.put("userName", user.get("UserName"));
				param.put("userPassword", user.get("UserPassword"));
				param.put("debug", "");
				param.put("client_id", user.get("client_id"));
				param.put("email", Edit_GetEmail);
				param.put("referer", refer);
				param.put("numero", numero);
				Log.e("refree",withoutPassword(param));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sends the body to Url_ForAll.getDataByEmailReferal through LoginParser; a null reply
			// skips all parsing below.
			jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.getDataByEmailReferal, 2,param.toString());
			Log.e("data111Log", "getting Json object by calling POSt" + jsonObjectStr);
			if(jsonObjectStr!=null && jsonObjectStr!="" ) {
				try
				{
					jsonObject= new JSONObject(jsonObjectStr);
					if(jsonObject!=null){
						// success takes the raw status. On "1" the activity's numero and
						// codicepren are replaced from "data"; on "0" or "" the message is kept in
						// ToastMgs for the dialog.
						String status=jsonObject.getString("status");
						if(status!=null && status!=""){
							success=status;
							if(status.equals("1"))
							{
								Log.d("enter","1");
								JSONObject Listobject = jsonObject.getJSONObject("data");
								Log.d("enter","2");
								numero =Listobject.getString("numero");
								codicepren= Listobject.getString("codicepren");
								Log.d("codicepren",codicepren);


							}else if(status.equals("0")||status.equals(""))
							{
								ToastMgs = jsonObject.getString("message");

							}}
						Url_ForAll.progressDialog.dismiss();} else{Url_ForAll.progressDialog.dismiss();}
				}
				catch (JSONException e)
				{e.printStackTrace();}
			}
			else
			if(jsonObjectStr==null || jsonObjectStr!=""){
				Url_ForAll.progressDialog.dismiss();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Log.d("testSupper", "Message");

			Url_ForAll.progressDialog.dismiss();
			// On status "1" the numero, codicepren and email are stored in the session and
			// UserListView opens with the raw reply as "alldata", closing this screen. Any other
			// outcome shows ToastMgs in a dialog.
			if (jsonObjectStr != null) {
				if (success.equals("1")) {
					Url_ForAll.progressDialog.dismiss();
					session.SetPERM_NUMERO(numero);
					session.SetPERM_CODICEPREN(codicepren);
					session.SetPERM_EMAILREF(Edit_GetEmail);
					Intent findIntent = new Intent(Reservation_Details.this, UserListView.class);
					findIntent.putExtra("alldata", jsonObjectStr.toString());
					startActivity(findIntent);
					finish();
				} else {
					Url_ForAll.progressDialog.dismiss();
					DisplayAlert();
				}
			} else if (jsonObjectStr == null) {
				Url_ForAll.progressDialog.dismiss();
				DisplayAlert();
			}
		}
		/**
		 * Plain dialog showing ToastMgs; its OK button only closes it.
		 */
		private void DisplayAlert() {
			final Dialog dialog1 = new Dialog(Reservation_Details.this);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.check_layout);
			dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			TextView viewdata = dialog1.findViewById(R.id.check_mgs);
			Button check_ok = dialog1.findViewById(R.id.check_ok);
			check_ok.setTypeface(tf);
			viewdata.setText(ToastMgs);
			viewdata.setTypeface(tf);
			dialog1.show();
			check_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is only logged; dialing still goes through isCallPermissionGranted, which
		// rechecks the permission.
		if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
			Log.v("Reslt","Permission: "+permissions[0]+"was "+grantResults[0]);
		}
	}
	// Popup of successfully completed
	public void DisplayAlertSuccess()
	{
		// Success dialog with ToastMgs. OK leaves for MainActivity with SetDefault 0 and finishes
		// this screen, so back does not return here.
		final Dialog dialog = new Dialog(Reservation_Details.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		TextView viewdata = dialog.findViewById(R.id.check_mgs);

		Button check_ok = dialog.findViewById(R.id.check_ok);
		ImageView dialoImageView = dialog.findViewById(R.id.check_img);
		dialoImageView.setImageResource(R.drawable.icon_success);
		check_ok.setTypeface(tf);
		viewdata.setTypeface(tf);
		viewdata.setText(ToastMgs);
		dialog.show();
		check_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Reservation_Details.this.finish();
				Intent intent = new Intent(Reservation_Details.this,MainActivity.class);
				MainActivity.SetDefault=0;
				startActivity(intent);
				Reservation_Details.this.finish();
			}
		});
	}

	// Displaying Popup unccessfully completed
	public void DisplayAlertUnSuccess()
	{
		// Error dialog with ToastMgs and the error icon; OK only closes it and the reservation
		// stays open.
		final Dialog dialog = new Dialog(Reservation_Details.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		TextView viewdata = dialog.findViewById(R.id.check_mgs);

		Button check_ok = dialog.findViewById(R.id.check_ok);
		ImageView dialoImageView = dialog.findViewById(R.id.check_img);
		dialoImageView.setImageResource(R.drawable.icon_error);
		check_ok.setTypeface(tf);
		viewdata.setTypeface(tf);
		viewdata.setText(ToastMgs);
		dialog.show();
		check_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// Action bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home/up item is handled; every case still falls through to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; go home
				if(NotifyPosForBack == 2 && NotifyPos==1)
				{
					finish();
				}
				else if(NotifyPosForBack == 1 || NotifyPos==1 || NotifyPos==2)
				{
					finish();
					Intent intent = new Intent(this, MainActivity.class);
					MainActivity.SetDefault=0;
					startActivity(intent);
					NotifyPosForBack =0;
					NotifyPos=0;
				}
				else
				{
					finish();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Unlike the up button there is no special case here. Example: NotifyPosForBack 2 with
		// NotifyPos 1 passes this test through NotifyPos, so back opens MainActivity and clears
		// both statics.
		if(NotifyPosForBack == 1 || NotifyPos==1 || NotifyPos==2)
		{
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			MainActivity.SetDefault=0;
			startActivity(intent);
			NotifyPosForBack =0;
			NotifyPos=0;
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Trims the text and escapes each & as %26. Example: " a&b " becomes "a%26b". A null argument
	 * throws a NullPointerException from trim.
	 */
	private String encodeString(String effectCode) {
		return new String(effectCode.trim()
				.replace("&", "%26"));
	}
	//REST API Call for ReservationCancel
	public class ReservationCan_Edit extends AsyncTask<Void, Void, Void> {
		/**
		 * The reservation number captured when the task is created; it is sent as numero.
		 */
		String numm="";
		public ReservationCan_Edit(String numm) {
			this.numm=numm;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a non-cancelable progress dialog while the cancel request runs.
			Url_ForAll.progressDialog=ProgressDialog.show(Reservation_Details.this, null, null);
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
			Url_ForAll.progressDialog.setCancelable(false);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Status "1" opens the success dialog, which leads back to MainActivity. "0" opens the
			// error dialog. Any other value shows nothing further.
			if(!Status.isEmpty() && Status!=null)
			{
				if(Status.equals("1"))
				{
					Url_ForAll.progressDialog.dismiss();
					DisplayAlertSuccess();
				}
				else if(Status.equals("0"))
				{
					Url_ForAll.progressDialog.dismiss();
					DisplayAlertUnSuccess();
				}
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			String getCliid = Url_ForAll.Current_Clint_id;
			String nun=numm;
			SessionManager manager=new SessionManager(getApplicationContext());
			HashMap<String, String> user = manager.getUserDetails();
			String getClient = user.get("client_id");
			//JSONObject
			JSONObject js = new JSONObject();
			try {
				js.put("userName", user.get("UserName"));
				js.put("userPassword", user.get("UserPassword"));
				// client_id here is the intent's rescodiceclient_id, not the session client id
				// used by the other requests.
				js.put("client_id", rescodiceclient_id);
				js.put("numero", numm);
				Log.e("cancelparam",withoutPassword(js));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posts the cancel body to ReservationCanUrl; the reply is kept in the shared
			// GetJsonInString.
			GetJsonInString= Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationCanUrl, 2, js.toString());
			Log.e("caancelresult",""+GetJsonInString);
			try {
				// a failed request (null) is a reply that does not parse
				JSONObject jsonObject=new JSONObject(GetJsonInString!=null?GetJsonInString:"");
				// If parsing fails, Status and ToastMgs keep whatever an earlier request left in
				// them.
				Status=jsonObject.getString("status");
				ToastMgs=jsonObject.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog is closed here, in the background step, before onPostExecute runs.
			Url_ForAll.progressDialog.dismiss();
			return null;
		}
	}

	//No show api Asynntask
	public void NoShowConfirmation()
	{
		// Asks for confirmation before marking the reservation as a no-show; only Yes starts
		// NoShowHitAsync.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_confirmation_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
		TextView commanheader=dialog.findViewById(R.id.commanHeader);
		commanheader.setText(R.string.are_you_sure_to_mark_this_resa_as);
		commanheader.setTypeface(tf);
		TextView cancelcomman=dialog.findViewById(R.id.Cancel_comman);
		cancelcomman.setText(R.string.cancel);
		cancelcomman.setTypeface(tf);
		TextView yescomman=dialog.findViewById(R.id.yes_comman);
		yescomman.setText(R.string.yes);
		yescomman.setTypeface(tf);
		cancelcomman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yescomman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request uses the activity's numero as it is when the task runs.
				new NoShowHitAsync().execute();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	public class NoShowHitAsync extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the cancel and detail tasks, this progress dialog can be dismissed with back
			// while the request runs.
			Url_ForAll.progressDialog= ProgressDialog.show(Reservation_Details.this, null, null);
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
			Url_ForAll.progressDialog.setCancelable(true);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);
		}
		@Override
		protected Void doInBackground(Void... params) {
			String getCliid = Url_ForAll.Current_Clint_id;
			String nun=numero;
			//SessionManager
			SessionManager manager=new SessionManager(getApplicationContext());
			HashMap<String, String> user = manager.getUserDetails();
			String getClient = user.get("client_id");
			//JSONObject
			JSONObject js = new JSONObject();
			try {
				// codice and numero are sent both in the JSON body and in the query string below.
				js.put("codice", user.get("client_id"));
				js.put("numero", nun);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Builds the address by concatenation with the session client id and numero, using
			// method code 1 where the other requests here use 2.
			GetJsonInString= Url_ForAll.Parser.makeHttpRequest(Url_ForAll.noSHow+
					"?codice="+user.get("client_id")+"&numero="+nun, 1, js.toString());
			Log.i("GetJsonInString",""+GetJsonInString);
			try {
				JSONObject jsonObject=new JSONObject(GetJsonInString!=null?GetJsonInString:"");
				// This endpoint answers with a "success" text, which onPostExecute compares
				// against a fixed sentence.
				Status1=jsonObject.getString("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			Url_ForAll.progressDialog.dismiss();
			// Only a reply equal to "Successfully updated." (ignoring case) counts as success;
			// MainActivity then opens while this screen stays in the back stack. Anything else
			// shows ToastMgs1 in a toast.
			if(Status1.equalsIgnoreCase("Successfully updated."))
			{
				Url_ForAll.progressDialog.dismiss();
				Intent i = new Intent(Reservation_Details.this,MainActivity.class);
				MainActivity.SetDefault=0;
				startActivity(i);
			}else {
				Url_ForAll.progressDialog.dismiss();
				Toast.makeText(Reservation_Details.this, ""+ToastMgs1, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(aVoid);
		}
	}
	//Checkoutcheckin - Async
	public class CheckInOutAsync extends AsyncTask<Void,Void,Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog can be cancelled by back or by a touch outside, so the user can get past
			// it while the request is still running.
			Url_ForAll.progressDialog= ProgressDialog.show(Reservation_Details.this, null, null);
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);

			Url_ForAll.progressDialog.setCancelable(true);
			Url_ForAll.progressDialog.setCanceledOnTouchOutside(true);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);
		}

		@Override
		protected Void doInBackground(Void... strings) {
			String getCliid = Url_ForAll.Current_Clint_id;
			String nun=numero;
			//SessionManager
			SessionManager manager=new SessionManager(getApplicationContext());
			HashMap<String, String> user = manager.getUserDetails();
			String getClient = user.get("client_id");
			//JSONObject
			JSONObject js = new JSONObject();
			try {
				js.put("userName", user.get("UserName"));
				js.put("userPassword", user.get("UserPassword"));
				js.put("client_id",  user.get("client_id"));
				js.put("numero", nun);
				// InOutDate is the strDate stamped on tap; type is "Checkin" when Flag is 0 and
				// "Checkout" for any other value.
				js.put("InOutDate", strDate);
				if(Flag == 0)
				{
					js.put("type","Checkin");
				}
				else
				{
					js.put("type","Checkout");
				}
				Log.i("checkinoutparam",withoutPassword(js));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posts to ReservationCheckincoutUrl; the reply goes into the shared GetJsonInString.
			GetJsonInString= Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationCheckincoutUrl, 2, js.toString());
			Log.i("GetJsonInString",""+GetJsonInString);
			try {
				JSONObject jsonObject=new JSONObject(GetJsonInString!=null?GetJsonInString:"");
				Status1=jsonObject.getString("status");
				ToastMgs1=jsonObject.getString("message");
			}
			catch (JSONException e) {
				e.printStackTrace();
				// not the status and message of the previous check-in or check-out
				Status1="";
				ToastMgs1=getString(R.string.something_went_wrong);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Url_ForAll.progressDialog.dismiss();
			// On status "1" with Flag 0 the button turns into a red Check-Out and check_in takes
			// strDate, so the next tap sends Checkout. With Flag 1, check_out takes strDate, the
			// button is hidden and both times are shown as labels.
			if(Status1.equals("1"))
			{
				if(Flag==0)
				{
					Url_ForAll.progressDialog.dismiss();
					check_in_out.setVisibility(View.VISIBLE);
					check_in_out.setText("Check-Out");
					noshow_layoout.setVisibility(View.GONE);
					check_in_out.setBackgroundColor(Color.parseColor("#FF0404"));
					check_in = strDate;
				}
				if(Flag == 1)
				{
					Url_ForAll.progressDialog.dismiss();
					check_out = strDate;
					Log.i("Flag",""+Flag);
					noshow_layoout.setVisibility(View.GONE);
					check_in_out.setVisibility(View.GONE);
					checkin_text.setVisibility(View.VISIBLE);
					checkout_text.setVisibility(View.VISIBLE);
					checkin_text.setText("Check-In on " + check_in);
					// ShowCheckout was set to the same strDate on tap. Example: a tap stamped
					// 10:15:00 shows "Check-Out on" followed by that full stamp.
					checkout_text.setText("Check-Out on " + ShowCheckout);
				}
			}else
			{
				Url_ForAll.progressDialog.dismiss();
				Toast.makeText(Reservation_Details.this, ToastMgs1, Toast.LENGTH_SHORT).show();
			}
		}
	}

	//REST API Call for Reservationdetail
	public class getReservationIndexAsyncDetail extends AsyncTask<Void, Void, Void>
	{
		/**
		 * These task fields shadow the activity fields with the same names (Status, check_in,
		 * check_out, no_show, sito, payment, commenti, session). Assignments to those names inside
		 * this task reach the activity only where it is named explicitly.
		 */
		String GetJsonInStr="",Status="",Toastmgs="",NotiFibookingdate = "",NotiFifamilyName = "",NotiFiroomName = "",NotiFiarrival = "",NotiFideparcture = "";
		String NotiFinightstay = "",NotiFiImage = "",NotiFiNumero = "",NotiFiReferenceId = "",NotiFitotalPay = "",NotiFiemail1 = "",
				roomName="",Room_id="",NotiFiRefId="",NotiFiCancelStatus="",Mobile="",check_in="",check_out="",no_show="",sito="",
				payment="",commenti="",pax="",passNumro="",Username="",Password="",Client="",mPassNumro = "",NotiFiRoom_id;
		/**
		 * Rows parsed from the reply, one map per reservation; the same list object is also
		 * published to Url_ForAll.
		 */
		public ArrayList<HashMap<String, String>> NotifyReservation_Index_Availability1;
		Context con;
		SessionManager session;
		/**
		 * Credentials, client id and reservation number to send; any may be null if the session or
		 * intent lacks them.
		 */
		public getReservationIndexAsyncDetail(String use , String pass , String Client , String numero)
		{
			this.Username=use;
			this.Password=pass;
			this.Client=Client;
			mPassNumro= numero;
		}

		/**
		 * Keeps only a context and leaves the credentials and number at "", so a request from this
		 * constructor sends empty values.
		 */
		public getReservationIndexAsyncDetail(Context con)
		{
			this.con=con;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Non-cancelable progress dialog, dismissed again at the start of onPostExecute.
			Url_ForAll.progressDialog= ProgressDialog.show(Reservation_Details.this, null, null);
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
			Url_ForAll.progressDialog.setCancelable(false);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			JSONObject js = new JSONObject();
			try {
				js.put("userName",Username);
				js.put("userPassword",Password);
				js.put("client_id", Client);
				js.put("numero", mPassNumro);
				Log.i("param-Reservation Index" , withoutPassword(js));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Posts the body to ReservationNotificationUrl through LoginParser; a null reply
			// leaves Status at "" and the list empty.
			GetJsonInStr= Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.ReservationNotificationUrl, 2, js.toString());
			Log.i("GetJsonStr-Reservation",GetJsonInStr);
			NotifyReservation_Index_Availability1 = new ArrayList<HashMap<String, String>>();
			try
			{
				if(GetJsonInStr !=null) {
					if (GetJsonInStr.length() > 0) {
						try {
							// Keeps only the text from the first { to the last }. Example:
							// "x{...}y" parses as "{...}". A reply with no { or no } makes
							// substring throw StringIndexOutOfBoundsException, which is swallowed,
							// so Status stays "".
							JSONObject jsonObject2 = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}")+1));
							Status = jsonObject2.getString("status");
							Toastmgs = jsonObject2.getString("message");
							// Only status "1" reads "data"; any other status still sets Toastmgs
							// but adds no rows.
							if (Status.equals("1")) {
								JSONArray jsonArray = jsonObject2.getJSONArray("data");

								String[] dataStrings = new String[jsonArray.length()];

								// Every key read with getString must be present in each row; one
								// missing key throws a JSONException that ends parsing, and rows
								// already added stay in the list.
								for (int j = 0; j < jsonArray.length(); j++)
								{
									JSONObject object = jsonArray.getJSONObject(j);
									NotiFiemail1 = object.getString("email");
									NotiFitotalPay = object.getString("total");
									NotiFiReferenceId = object.getString("codicepren");
									NotiFiRefId=object.getString("refer");
									NotiFiCancelStatus=object.getString("cancel");
									NotiFiNumero = object.getString("numero");
									NotiFiarrival = object.getString("arrival");
									NotiFinightstay = object.getString("nights");
									NotiFideparcture = object.getString("departurer");
									NotiFibookingdate = object.getString("bookingDate");
									NotiFifamilyName = object.getString("familyName");
									NotiFiImage = object.getString("webLogo");
									// The reply's "mobile" is stored under "Mobile" with a capital
									// M, which is the key every reader of these maps uses.
									Mobile = object.getString("mobile");
									check_in = object.getString("check_in");
									check_out = object.getString("check_out");
									no_show = object.getString("no_show");
									sito = object.getString("sito");
									payment = object.getString("payment");
									commenti = object.getString("note");
									pax = object.getString("pax");
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("codicepren" ,NotiFiReferenceId);
									hashMap.put("pax",pax);
									hashMap.put("refer",NotiFiRefId);
									hashMap.put("cancel",NotiFiCancelStatus);
									hashMap.put("numero", NotiFiNumero);
									hashMap.put("arrival", NotiFiarrival);
									hashMap.put("nights", NotiFinightstay);
									hashMap.put("departurer", NotiFideparcture);
									hashMap.put("bookingDate", NotiFibookingdate);
									hashMap.put("familyName", NotiFifamilyName);
									hashMap.put("webLogo", NotiFiImage);
									hashMap.put("total", NotiFitotalPay);
									hashMap.put("email",NotiFiemail1);
									hashMap.put("Mobile",Mobile);
									hashMap.put("check_in",check_in);
									hashMap.put("check_out",check_out);
									hashMap.put("no_show",no_show);
									hashMap.put("sito",sito);
									hashMap.put("payment",payment);
									hashMap.put("note",commenti);
									// Each room overwrites room_type and room_id, so a booking
									// with two rooms keeps only the second room's values. A row
									// with an empty roomInfo has neither key.
									JSONArray jsonArray1=object.getJSONArray("roomInfo");
									for (int m=0;m<jsonArray1.length();m++)
									{
										JSONObject object1=jsonArray1.getJSONObject(m);
										roomName=object1.getString("room_type");
										Room_id=object1.getString("room_id");
										hashMap.put("room_type",roomName);
										hashMap.put("room_id", Room_id);
									}
									NotifyReservation_Index_Availability1.add(hashMap);
									// Re-publishing the same list after each row gives onNewIntent
									// access to it through Url_ForAll.
									Url_ForAll.NotifyReservation_Index_Availability = NotifyReservation_Index_Availability1;
								}
							}
							Log.i("Url_ForAll.NotifyReser",Url_ForAll.NotifyReservation_Index_Availability.toString());
						} catch (StringIndexOutOfBoundsException e) {

						}
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try {
				// Wrapped in try because the shared dialog may already be gone or belong to
				// another task.
				Url_ForAll.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only status "1" updates the screen, and only from row 0; extra rows are ignored.
			if (Status.equals("1"))
			{
				try
				{
					// Names that are not task fields (codicepren, refer, numero, Total, the Edit_*
					// values, webLogo1, EditGet_RID, mobile) are written straight into the
					// activity.
					codicepren = NotifyReservation_Index_Availability1.get(0).get("codicepren");
					Cancel=NotifyReservation_Index_Availability1.get(0).get("cancel");
					refer=NotifyReservation_Index_Availability1.get(0).get("refer");
					Log.i("codicepren",codicepren);
					numero = NotifyReservation_Index_Availability1.get(0).get("numero");
					Total = NotifyReservation_Index_Availability1.get(0).get("total");
					Edit_GetDate_Time=NotifyReservation_Index_Availability1.get(0).get("bookingDate");
					Edit_getFamilyname=NotifyReservation_Index_Availability1.get(0).get("familyName");
					Edit_getRoom_Type=NotifyReservation_Index_Availability1.get(0).get("room_type");
					Edit_getC_in=NotifyReservation_Index_Availability1.get(0).get("arrival");
					Edit_getC_out=NotifyReservation_Index_Availability1.get(0).get("departurer");
					Edit_getStay=NotifyReservation_Index_Availability1.get(0).get("nights");
					Edit_personstay=NotifyReservation_Index_Availability1.get(0).get("pax");
					Edit_GetEmail   = NotifyReservation_Index_Availability1.get(0).get("email");
					webLogo1=NotifyReservation_Index_Availability1.get(0).get("webLogo");
					EditGet_RID=NotifyReservation_Index_Availability1.get(0).get("room_id");
					mobile=NotifyReservation_Index_Availability1.get(0).get("Mobile");
					check_in=NotifyReservation_Index_Availability1.get(0).get("check_in");
					check_out=NotifyReservation_Index_Availability1.get(0).get("check_out");
					// keep the activity's state in step so the check-in/out button sends the right type
					Reservation_Details.this.check_in=check_in;
					Reservation_Details.this.check_out=check_out;
					no_show=NotifyReservation_Index_Availability1.get(0).get("no_show");
					sito=NotifyReservation_Index_Availability1.get(0).get("sito");
					payment=NotifyReservation_Index_Availability1.get(0).get("payment");
					// and the payment the edit icon hands on
					Reservation_Details.this.payment=payment;
					commenti=NotifyReservation_Index_Availability1.get(0).get("note");
					// The cancel button is shown only when the row's cancel flag is the text
					// "true".
					if(Cancel.equals("true"))
					{
						cancel.setVisibility(View.VISIBLE);
					}
					else
					{
						cancel.setVisibility(View.GONE);
					}
					edit_Phone.setText(mobile);
                    // Tapping the phone opens the call dialog only when a number is shown.
                    edit_Phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!edit_Phone.getText().toString().equals(""))
                            {
                                DisplayCalling(mobile);
                            }
                        }
                    });
					ImageLoaderTriivaq objImageLoader = new ImageLoaderTriivaq(Reservation_Details.this);
					try {
                        // Glide loads the logo address asynchronously into DetailsLogo; a load
                        // failure is handled inside Glide and does not throw here.
                        Glide.with(Reservation_Details.this).load(webLogo1).into(DetailsLogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					TextResIdNumber.setText(refer);
					GetDate_Time1.setText(Edit_GetDate_Time);
					getFamilyname1.setText(Edit_getFamilyname);
					getRoom_Type1.setText(Edit_getRoom_Type);
					getC_in1.setText(Edit_getC_in);
					getC_out1.setText(Edit_getC_out);
					// The nights value is followed directly by the nights string resource, with no
					// separator added here.
					getStay1.setText(Edit_getStay + getString(R.string.nights));
					person_stay.setText(getString(R.string.person) + Edit_personstay);
					Email.setText(Edit_GetEmail);

					// The note block is shown only for a non-empty note; otherwise it is hidden
					// entirely.
					if(!commenti.equals("") && commenti!=null)
					{
						committeLayout.setVisibility(View.VISIBLE);
						noteText.setText(commenti);
					}
					else
					{
						committeLayout.setVisibility(View.GONE);
					}

					// The label joins the total-pay string, Url_ForAll.Currency, " :" and the
					// total as text.
					Textpayment.setText(getString(R.string.total_pay)+ Url_ForAll.Currency +" :"+ Total);
					// A no_show of "0" hides the button; any other value shows it and wires it to
					// the confirmation dialog.
					if(no_show.equals("0"))
					{
						noshow.setVisibility(View.GONE);
					}else
					{
						noshow.setVisibility(View.VISIBLE);
						noshow.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NoShowConfirmation();
							}
						});
					}

					// Sets the button from the loaded times. With no check-in it shows a dark
					// CHECK-IN and the no-show area. With check-in only it shows a red CHECK-OUT
					// and hides no-show. With both it shows the two times as labels.
					if(check_in.equals(""))
					{
						check_in_out.setVisibility(View.VISIBLE);
						checkin_text.setVisibility(checkin_text.GONE);
						checkout_text.setVisibility(checkin_text.GONE);
						check_in_out.setText("CHECK-IN");
						noshow_layoout.setVisibility(View.VISIBLE);
						check_in_out.setBackgroundColor(Color.parseColor("#19242a"));
					}
					else if(!check_in.equals("") && check_out.equals(""))
					{
						check_in_out.setVisibility(View.VISIBLE);
						checkin_text.setVisibility(checkin_text.GONE);
						checkout_text.setVisibility(checkin_text.GONE);
						check_in_out.setText("CHECK-OUT");
						noshow.setVisibility(View.GONE);
						check_in_out.setBackgroundColor(Color.parseColor("#FF0404"));
					}
					else if(!check_in.equals("") && !check_out.equals(""))
					{
						check_in_out.setVisibility(View.GONE);
						checkin_text.setVisibility(View.VISIBLE);
						checkout_text.setVisibility(View.VISIBLE);
						checkin_text.setText("Check-In on " + check_in);
						checkout_text.setText("Check-Out on " + check_out);
						noshow.setVisibility(View.GONE);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			} else if (Status.equals("0"))
			{
				// Status "0" only makes sure the dialog is closed; the fields and views keep their
				// earlier contents.
				if (Url_ForAll.progressDialog != null
						&& Url_ForAll.progressDialog.isShowing())
				{
					Url_ForAll.progressDialog.dismiss();
				}
			}
		}
	}

	//Showing Images -HIt
	public class GettingImage extends AsyncTask<Void,Void,Void>
	{
		/**
		 * Address of the image to download; imm is not used by this task.
		 */
		String image="";
		ImageView imm;
		/**
		 * The task holds only the address; the decoded result goes to the activity's userBitmap.
		 */
		public GettingImage(String images) {
			this.image=images;
		}

		@Override
		protected Void doInBackground(Void... strings) {
			// Runs the blocking download off the UI thread; userBitmap is null after any failure.
			userBitmap = LoadImage(image);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Looks the view up again and sets the bitmap; a null bitmap clears whatever
			// DetailsLogo showed.
			DetailsLogo=findViewById(R.id.DetailsLogo);
			DetailsLogo.setImageBitmap(userBitmap);
			super.onPostExecute(aVoid);

		}
	}
	//Downloads a bitmap from the given address
	private Bitmap LoadImage(String URL) {
		// Stays null if opening, reading or decoding fails, so callers get null instead of an
		// exception.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			// A malformed address throws MalformedURLException, an IOException, so it also ends in
			// null. BitmapFactory.decodeStream returns null when the bytes are not an image.
			URL urlConnection = new URL(URL);
			HttpURLConnection connection = (HttpURLConnection) urlConnection
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			connection.disconnect();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

}
