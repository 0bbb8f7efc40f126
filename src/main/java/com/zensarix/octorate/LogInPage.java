/*
 * Runs a login screen that reads an email and password, Base64-encodes the password and posts
 * both, with device details, as JSON from a background task. When the reply's status is "1", the
 * client id, hotel name, currency, permission flags and token are copied into fields, static
 * Url_ForAll values and the SessionManager, and a Retrofit room lookup is queued whose callback
 * fills the static room lists. onPostExecute then opens Reservation_Details for a pending notified
 * reservation, or MainActivity, or an alert dialog. The click handler must store
 * Url_ForAll.Current_User_Name and Current_Clint_Password before the task starts, because
 * doInBackground reads them from there.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensarix.octorate.chat.StaticDataController;
import com.zensarix.octorate.model.Api;
import com.zensarix.octorate.model.NewModel;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that is also the Retrofit callback for the room request queued in room_info, so
 * onResponse and onFailure below handle that call.
 */
public class LogInPage extends Activity implements Callback<NewModel> {
	/**
	 * Raw login reply text, or null when the request gave nothing; onPostExecute branches on null
	 * versus non-null.
	 */
	String jsonObjectStr = "";
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String TAG = "LOGINACTIVITY";
	Button Login;
	TextView Forget_Password;
	/**
	 * success takes the reply's status string and is reset to "" when parsing fails; ToastMgs
	 * holds the reply's message for the task's alert dialog.
	 */
	String success = "", ToastMgs = "", deviceId = "", codicepren = "";
	JSONObject jsonObject = null;
	EditText Email_id, Password;
	SessionManager session;
	String Status;
	String refer;
	String numero, Total, Edit_GetDate_Time, Edit_getFamilyname,
			Edit_getRoom_Type, Edit_getC_in, Edit_getC_out, Edit_getStay,
			Edit_GetEmail, EditGet_RID, webLogo1, lang;
	/**
	 * NotifyPos is static: 1 asks onPostExecute to open the first notified reservation after a
	 * successful login, and that branch sets it back to 0.
	 */
	public static int NotifyPos = 0, OVERLAY_PERMISSION_REQ_CODE = 1234;
	// Check permission
	String perm_admin = "", perm_room = "", perm_price = "", perm_resa = "",
			perm_avail = "", perm_sets = "", perm_bill = "", perm_users = "",
			perm_housekeeping = "", perm_checkin = "";
	/**
	 * Filled from codice.user_id on a successful reply and written to the session in
	 * onPostExecute.
	 */
	String user_id = "";
	Locale locale;
	List<NewModel.Datum> rooms;
	// Authorization
	String token = "";
	/**
	 * Unlike most flags, motherAccount is read from the data object, not from codice.
	 */
	String motheraccount = "";
	public static final String mypreference = "mypref";
	public static final String UserName = "UserName";
	public static final String UserPassword = "UserPassword";
	String get_Email, get_password;
	Typeface tf;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	JSONArray JSONArray_Data;
	ImageView imgPassword;
	/**
	 * Starts false to match the masked state set in onCreate; the eye icon flips it.
	 */
	private boolean isShowPassword;
	FirebaseCrashlytics crashlytics;

	@SuppressLint({ "NewApi", "HardwareIds" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);

		// Kept so that Check can tag crash reports with a user id.
		crashlytics = FirebaseCrashlytics.getInstance();

		SharedPreferences sharedpreferences = getSharedPreferences("ID Save", Context.MODE_PRIVATE);
		// The FCM token is kept under key "FCM" in the "ID Save" preferences and is null until it
		// has been saved; doInBackground reads the same key again.
		StaticDataController.getInstance().setDeviceUDIID(sharedpreferences.getString("FCM",null));

		// setStatusBarColor exists only from API 21, hence the version guard.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color:
			window.setStatusBarColor(Color.parseColor("#19242a"));

		}
		// Check device for Play Services APK.
		if (!checkPlayServices()) {
			// checkPlayServices has already shown a resolution dialog or finished the activity;
			// the login screen is still set up here either way.
			Log.d(TAG, "No valid Google Play Services APK found.");
		}
		// Must run before any Intercom.client() call made in successfulLogin or
		// SuccessAutoLoginIntercom.
		Intercom.initialize(getApplication(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");

		Email_id = findViewById(R.id.Email_id);
		Email_id.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		Password = findViewById(R.id.Password);
		Forget_Password = findViewById(R.id.Forget_password);
		Login = findViewById(R.id.LogIn);
		imgPassword = findViewById(R.id.imgPassword);

		Email_id.setSelection(Email_id.getText().length());
		Password.setSelection(Password.getText().length());

		Email_id.setCursorVisible(true);
		Password.setCursorVisible(true);
		// Replaces the input type set a few lines above; the class bit is needed for the email
		// variation to apply.
		Email_id.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		// The password is masked by the transformation method, not by this input type.
		Password.setInputType(InputType.TYPE_CLASS_TEXT);

		// ANDROID_ID is kept in deviceId, while the login request sends the FCM token as
		// deviceUDID.
		deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		session = new SessionManager(getApplicationContext());

		
		 tf = Typeface.createFromAsset(getAssets(),
		 Url_ForAll.fontPath);

		SpannableString content = new SpannableString(getResources().getString(R.string.forget_password));
		// The span covers the whole string, from index 0 to its length, so the entire link text is
		// underlined.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		Forget_Password.setText(content);

		Forget_Password.setTypeface(tf);
		Email_id.setTypeface(tf);
		Password.setTypeface(tf);
		Login.setTypeface(tf);


		// Masks the password at start, matching isShowPassword being false.
		Password.setTransformationMethod(new PasswordTransformationMethod());

		imgPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(isShowPassword) {
					Password.setTransformationMethod(new PasswordTransformationMethod());
					imgPassword.setImageDrawable(getResources().getDrawable(R.drawable.icons_hidden));
					isShowPassword = false;
				} else {
					// A null transformation shows the typed characters in plain text.
					Password.setTransformationMethod(null);
					imgPassword.setImageDrawable(getResources().getDrawable(R.drawable.icons_visible));
					isShowPassword = true;
				}
			}
		});

		Forget_Password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LogInPage.this, ForgetPassword.class);
				startActivity(intent);

			}
		});
		Login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard so that the progress dialog and any alert are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
				// Reading value from EditText

				get_Email = Email_id.getText().toString().trim();
				// The client id holds the typed email for now; a successful reply replaces it with
				// the server's client_id.
				LoginDataControler.getInstance().setClientID(get_Email);
				Url_ForAll.Current_User_Name = get_Email.trim();
				LoginDataControler.getInstance().setname(Url_ForAll.Current_User_Name.trim());
				get_password = Password.getText().toString().trim();
				LoginDataControler.getInstance().setPass(Url_ForAll.Current_Clint_Password);
				try {
					// NO_WRAP keeps the encoding on one line; for example the password "abc"
					// becomes "YWJj". The input is trimmed first, so leading or trailing spaces
					// are not sent.
					Url_ForAll.Current_Clint_Password = Base64.encodeToString(get_password.getBytes("UTF-8"), Base64.NO_WRAP);
					LoginDataControler.getInstance().setPass(Url_ForAll.Current_Clint_Password);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The empty check runs after encoding; an empty password encodes to "" and still
				// takes this branch.
				if (get_Email.equals("") || get_password.equals("")) {
					DisplayAlert();

				} else {

					Utils utils = new Utils(LogInPage.this);
					// With no connection the task is never started and only the connection dialog
					// appears.
					boolean connected = utils.CheckNet();
					if (connected) {
						new HttpGetAsyncTask().execute();
					} else {
						DisplayAlertNet();
					}

				}

			}

			// The message text is set twice; the string resource set last is what the dialog
			// shows.
			public void DisplayAlertNet() {
				final Dialog dialog = new Dialog(LogInPage.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.check_layout);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				TextView tv = dialog.findViewById(R.id.check_mgs);
				tv.setText("Check your Internet Connections and Retry Login.");
				Button dialogButton = dialog.findViewById(R.id.check_ok);
				ImageView img = dialog.findViewById(R.id.check_img);
				dialogButton.setTypeface(tf);
				img.setImageResource(R.drawable.icon_pulse);
				tv.setTypeface(tf);
				tv.setText(R.string.connection);
				dialog.show();
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}

			// Sets no message text, so the layout's own text shows; pressing OK also clears both
			// fields.
			private void DisplayAlert() {
				final Dialog dialog = new Dialog(LogInPage.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.check_layout);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				TextView tv = dialog.findViewById(R.id.check_mgs);
				Button dialogButton = dialog.findViewById(R.id.check_ok);
				dialogButton.setTypeface(tf);
				tv.setTypeface(tf);
				dialog.show();

				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// close dialog
						dialog.dismiss();
						Email_id.setText("");
						Password.setText("");

					}
				});
			}
		});

	}

	// REGION For Crashllytics
	public void forceCrash(View view) {
		// Throws on purpose so that a crash report can be checked; its signature fits a View click
		// handler.
		throw new RuntimeException("This is a crash");
	}
	public void Check(String userId, String userName, String userDetail){
		// Only userId is passed on; userName and userDetail are not used.
		crashlytics.setUserId(userId);

	}
	// END REGION FOR CRASH

	private void DisplayAlertforwrongpassword() {
		// Shown after a successful reply when the saved perm_resa flag is "0"; the user stays on
		// this screen.
		final Dialog dialog = new Dialog(LogInPage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView tv = dialog.findViewById(R.id.check_mgs);
		Button dialogButton = dialog.findViewById(R.id.check_ok);
		dialogButton.setTypeface(tf);
		tv.setText("Wrong Password");
		tv.setTypeface(tf);
		dialog.show();

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close dialog
				dialog.dismiss();

			}
		});

	}

	/**
	 * Runs the login request off the UI thread and hands the parsed outcome, through the outer
	 * fields, to onPostExecute on the UI thread.
	 */
	public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set only when the reply is non-null but is not parsed.
		 */
		String getResponce = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in a static field and made non-cancelable, so it stays until
			// onPostExecute dismisses it.
			Url_ForAll.progressDialog = ProgressDialog.show(LogInPage.this, null, null);
			// The window is 150 by 150 pixels, whatever the screen density.
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
			Url_ForAll.progressDialog.setCancelable(false);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);

		}

		@Override
		protected Void doInBackground(Void... params) {

			String deviceInfo = "", encodedDeviceInfo = "";

			try {
				deviceInfo = android.os.Build.MODEL + ", android "
						+ android.os.Build.VERSION.RELEASE;
				// URLEncoder turns spaces into "+", which the next step rewrites; "Pixel 5,
				// android 13" becomes "Pixel+5%2C+android+13" and then
				// "Pixel%205%2C%20android%2013".
				encodedDeviceInfo = URLEncoder.encode(deviceInfo,
						"UTF-8");
				if (encodedDeviceInfo.contains("+")) {
					encodedDeviceInfo = encodedDeviceInfo.replace("+", "%20");
				}


				Log.e("deviceinfo", deviceInfo + "," + encodedDeviceInfo);
			} catch (Exception e) {

			}
			session.getUserDetails();

			// The body carries the trimmed email, the Base64 password, the FCM token, the fixed
			// type "Android" and the encoded model string.
			JSONObject objDetail = new JSONObject();
			try {
				objDetail.put("userName", Url_ForAll.Current_User_Name);
				objDetail.put("userPassword",
						(Url_ForAll.Current_Clint_Password));
				// With no saved token the value is null, and org.json's put then leaves the
				// deviceUDID key out.
				objDetail.put("deviceUDID", getSharedPreferences("ID Save", Context.MODE_PRIVATE).getString("FCM", null));
				objDetail.put("deviceType", "Android");
				objDetail.put("deviceModel", encodedDeviceInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.GetLogInUrl, 2, objDetail.toString());

			if (jsonObjectStr != null && jsonObjectStr != "") {
				try {
					jsonObject = new JSONObject(jsonObjectStr);
					if (jsonObject != null) {
						// getString throws JSONException when a key is missing, which jumps to the
						// catch below.
						String status = jsonObject.getString("status");
						if (status != null && status != "") {
							// success is stored before the status is checked, so any status string
							// the server sends reaches onPostExecute.
							success = status;

							ToastMgs = jsonObject.getString("message");

							if (status.equals("1")) {
								// A "1" reply must contain data and data.codice; any missing key
								// below throws and skips the remaining assignments.
								JSONObject jsondata = jsonObject.getJSONObject("data");
								Url_ForAll.Currency = jsondata.getString("currency");

								JSONObject jsonCodice = jsondata.getJSONObject("codice");
								user_id = jsonCodice.getString("user_id");
								Url_ForAll.Current_Clint_id = jsonCodice.getString("client_id");
								LoginDataControler.getInstance().setClientID(jsonCodice.getString("client_id"));
								LoginDataControler.getInstance().setClientID(jsonCodice.getString("client_id"));
								// Saved before room_info, which reads the client id back from the
								// session.
								session.saveClientId(Url_ForAll.Current_Clint_id);
								Url_ForAll.HotelName = jsonCodice.getString("hotelName");

								perm_admin = jsonCodice.getString("perm_admin");
								perm_room = jsonCodice.getString("perm_room");
								perm_price=jsondata.getString("perm_price");
								motheraccount = jsondata.getString("motherAccount");
								perm_resa = jsonCodice.getString("perm_resa");
								perm_avail = jsonCodice.getString("perm_avail");
								perm_sets = jsonCodice.getString("perm_sets");
								perm_bill = jsonCodice.getString("perm_bill");
								perm_users = jsonCodice.getString("perm_users");
								perm_housekeeping = jsonCodice.getString("perm_housekeeping");
								perm_checkin = jsonCodice.getString("perm_checkin");
								token = jsonCodice.getString("token");
								session.saveHotelName(Url_ForAll.HotelName);
								// Queues the room lookup and returns at once; onResponse runs
								// later, possibly after this screen has moved on.
								room_info();

							} else if (!status.equals("0")) {
								status.equals("");
							}

						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Cleared so that onPostExecute treats the attempt as failed even when status
					// was "1" before a later key was found missing.
					success = "";
				}

			} else if (jsonObjectStr != null) {

				getResponce = jsonObjectStr;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismisses the progress dialog first, so that later dialogs and navigation are not
			// hidden behind it.
			if (Url_ForAll.progressDialog != null && Url_ForAll.progressDialog.isShowing())
				Url_ForAll.progressDialog.dismiss();
			Log.i("perm_admin", perm_admin);
			Log.i("perm_room", perm_room);
			Log.i("perm_resa", perm_resa);
			Log.i("perm_avail", perm_avail);
			Log.i("perm_sets", perm_sets);
			Log.i("perm_price", perm_price);
			Log.i("motherAccount", motheraccount);
			Log.i("perm_bill", perm_bill);
			Log.i("perm_users", perm_users);
			Log.i("perm_housekeeping", perm_housekeeping);
			Log.i("perm_checkin", perm_checkin);

			// The session is written on every outcome; after a failure these are the values last
			// parsed in this activity, or empty strings.
			session.SetPERM_ADMIN(perm_admin);
			session.SetUser_id(user_id);
			session.SetPERM_ROOM(perm_room);
			session.SetPERM_RESA(perm_resa);
			session.SetPERM_PRICE(perm_price);


			Log.e("permprice",session.getPERM_PRICE(LogInPage.this));
			session.SetMOTHER_ACCOUNT(motheraccount);
			session.SetPERM_AVAIL(perm_avail);
			session.SetPERM_SETS(perm_sets);
			session.SetPERM_BILL(perm_bill);
			session.SetPERM_USERS(perm_users);
			session.SetPERM_CHECKIN(perm_checkin);
			session.SetToken(token);
			session.SetPERM_HOUSEKEEPING(perm_housekeeping);

			if (jsonObjectStr != null) {

				// The notification path needs a successful login, NotifyPos set to 1 and a
				// non-empty static reservation list; only the first entry is used.
				if (NotifyPos == 1 && success.equals("1") && getReservationIndexAsync.NotifyReservation_Index_Availability1 != null
						&& !getReservationIndexAsync.NotifyReservation_Index_Availability1.isEmpty()) {
					SuccessAutoLoginIntercom();
					Intent intent = new Intent(LogInPage.this, Reservation_Details.class);


					// Each value is read from the entry's map and passed on under the same key
					// name in the intent extras.
					codicepren = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("codicepren");
					refer = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("refer");
					Status = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("cancel");
					Log.i("codicepren", codicepren);
					numero = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("numero");
					Total = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("total");
					Edit_GetDate_Time = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("bookingDate");
					Edit_getFamilyname = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("familyName");
					Edit_getRoom_Type = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("room_type");
					Edit_getC_in = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("arrival");
					Edit_getC_out = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("departurer");
					Edit_getStay = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("nights");
					Edit_GetEmail = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("email");
					webLogo1 = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("webLogo");
					EditGet_RID = getReservationIndexAsync.NotifyReservation_Index_Availability1.get(0).get("room_id");

					intent.putExtra("codicepren", codicepren);
					intent.putExtra("refer", refer);
					intent.putExtra("cancel", Status);
					intent.putExtra("numero", numero);
					intent.putExtra("total", Total);
					intent.putExtra("bookingDate", Edit_GetDate_Time);
					intent.putExtra("familyName", Edit_getFamilyname);
					intent.putExtra("room_type", Edit_getRoom_Type);
					intent.putExtra("arrival", Edit_getC_in);
					intent.putExtra("departurer", Edit_getC_out);
					intent.putExtra("nights", Edit_getStay);
					intent.putExtra("email", Edit_GetEmail);
					intent.putExtra("webLogo", webLogo1);
					intent.putExtra("room_id", EditGet_RID);
					startActivity(intent);
					// This branch neither finishes this activity nor calls createLoginSession,
					// unlike the plain success branch below.
					NotifyPos = 0;
					Reservation_Details.NotifyPosForBack = 1;

				} else if (success.equals("1")) {
					successfulLogin();
					session.saveStatus("1");
					Log.i("perm_checkin", session.getPERM_CHECKIN(LogInPage.this));
					Log.i("perm_housekeeping", session.getPERM_HOUSEKEEPING(LogInPage.this));

					// Stores the email and the Base64 password, not the typed text.
					session.createLoginSession(Url_ForAll.Current_User_Name, Url_ForAll.Current_Clint_Password);



					// Only a perm_resa of "0" blocks entry; null or any other value opens
					// MainActivity.
					if(session.getPERM_RESA(LogInPage.this)!=null && session.getPERM_RESA(LogInPage.this).equalsIgnoreCase("0")){
						DisplayAlertforwrongpassword();

					}else {

						Intent intent = new Intent(LogInPage.this,
								MainActivity.class);
						startActivity(intent);
						// Finishing here removes the login screen, so Back from MainActivity does
						// not return to it.
						finish();
					}

				} else {
					if (Url_ForAll.progressDialog != null && Url_ForAll.progressDialog.isShowing())
						Url_ForAll.progressDialog.dismiss();
					// The alert shows ToastMgs, which is "" when no message was parsed.
					DisplayAlert();

				}
			} else if (jsonObjectStr == null) {

				if (Url_ForAll.progressDialog != null && Url_ForAll.progressDialog.isShowing())
					Url_ForAll.progressDialog.dismiss();
				// A null reply means the request returned nothing; the alert then shows whatever
				// ToastMgs last held.
				DisplayAlert();
			}

		}

		private void registerIntercomGcm() {
			// Registers the Intercom user under the stored username and sets up push with an id
			// looked up from the saved FCM token.
			session = new SessionManager(getApplicationContext());
			// get user data from session
			HashMap<String, String> userDetails = session.getUserDetails();
			String username = userDetails.get(UserName);
			Intercom.client().registerIdentifiedUser(new Registration().withUserId(username));
			Intercom.client().setupGCM(Preferences.getGcmId(LogInPage.this,StaticDataController.getInstance().getDeviceUDIID()), R.drawable.ic_launcher);

		}

		/**
		 * Shows the server's message and, on OK, clears both fields and moves focus back to the
		 * email field.
		 */
		private void DisplayAlert() {
			final Dialog dialog = new Dialog(LogInPage.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.check_layout);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			TextView tv = dialog.findViewById(R.id.check_mgs);
			Button dialogButton = dialog.findViewById(R.id.check_ok);
			dialogButton.setTypeface(tf);
			tv.setText(ToastMgs);
			tv.setTypeface(tf);
			dialog.show();

			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// close dialog
					dialog.dismiss();
					Email_id.setText("");
					Password.setText("");
					Email_id.requestFocus();
				}
			});
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Closes every activity in the task and then ends the process, so Back on this screen
		// exits the app.
		this.finishAffinity();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	public void SuccessAutoLoginIntercom() {
		// Identifies the Intercom user by the "client_id" entry of the stored session details,
		// then registers for push.
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> userDetails = session.getUserDetails();
		Log.i("KEY_USER", "client_id");
		Intercom.client().registerIdentifiedUser(new Registration().withUserId(userDetails.get("client_id")));
		Intercom.client().setupGCM(Preferences.getGcmId(this, SENDER_ID), R.drawable.ic_launcher);

	}

	public void successfulLogin() {
		// Uses the client id parsed from the login reply, so it must run after doInBackground has
		// set Url_ForAll.Current_Clint_id.
		Intercom.client().registerIdentifiedUser(new Registration().withUserId(Url_ForAll.Current_Clint_id));
		Intercom.client().setupGCM(Preferences.getGcmId(this, SENDER_ID), R.drawable.ic_launcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks again on each resume, for example after the user returns from a Play Services
		// resolution dialog.
		checkPlayServices();
	}

	private Boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Any result other than SUCCESS returns false; a recoverable error shows the system dialog
		// with request code 9000, and any other error closes the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {

				finish();
			}
			return false;
		}
		return true;
	}

	public void room_info() {
		String clientId = session.getClientId(getApplicationContext());
		// Asks for the rooms of the client id saved during login parsing; this activity receives
		// the callback.
		Call<NewModel> call = Api.getCountry().Get_Room_Info("getRoomByClientID", clientId);
		call.enqueue(this);
	}

	@Override
	public void onResponse(Call<NewModel> call, Response<NewModel> response) {
		// Retrofit gives a null body for unsuccessful HTTP replies, and those are ignored.
		if (response.body() == null) return;
		 Log.e("res", response.body().getStatus());
		if (response.body().getStatus().equalsIgnoreCase("1")) {

			rooms = new ArrayList<NewModel.Datum>();
			// The empty list made on the line above is replaced by the reply's data list.
			rooms = response.body().getData();
			for (int i = 0; i < rooms.size(); i++) {
				String roomId = rooms.get(i).getRoomId();
				String room_type = rooms.get(i).getRoomType();
				rooms.get(i).getNoMembers();
				HashMap<String, String> roomInfo = new HashMap<String, String>();
				roomInfo.put("room_type", room_type);
				roomInfo.put("room_id", roomId);
				// The static lists are added to, not cleared, here; two rooms in a reply add two
				// maps and two ids.
				Url_ForAll.Room_Type_Id.add(roomInfo);
				Url_ForAll.roomId.add(roomId);
			}

		}
	}

	@Override
	public void onFailure(Call<NewModel> call, Throwable t) {
		 // A failed lookup is only logged, and the static room lists keep their earlier contents.
		 Log.e("res", t.toString());
	}
}
