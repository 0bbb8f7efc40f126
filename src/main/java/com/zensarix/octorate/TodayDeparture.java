/*
 * Shows the reservations that depart today in a list, and opens a reservation's details when a row
 * is tapped. When the view is built, the fragment empties the shared reservation list in
 * Url_ForAll and binds an adapter to it. If the network check passes, it then starts
 * getReservationIndexAsync. That task posts the session's credentials and the static startDate
 * with search type Departure, and parses the reply into one string map per booking. Back on the
 * main thread it appends those maps to the shared list and rebinds the adapter, or shows a
 * no-departures dialog; SelectDateFragment writes picked dates into the static fields the task
 * reads, and each finished load clears them.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayDeparture extends Fragment {

	Context con,con1;

	TextView tvNodata;

	ListView liist;

	static TextView Arrival, Departure;
	/**
	 * While this is 0, doInBackground sends a new request; otherwise it re-parses the reply
	 * already held in GetJsonInStr.
	 */
	int JsonFlag = 0;
	/**
	 * Values compared with Flag in populateSetDate to choose which date views and fields a picked
	 * date fills.
	 */
	static int ARRIVALDATE = 1;
	static int DEPARTUREDATE = 2;
	String Status, Stattus, Toastmgs;
	/**
	 * Static, so the static SelectDateFragment can read it; a value matching neither constant
	 * makes a picked date change nothing.
	 */
	static int Flag = 0;
	ReservationIndexAdapter RIA;
	SessionManager session;
	String Room_id;
	/**
	 * When true, the next parsed row replaces the shared list instead of being queued in rows, and
	 * the task sets it back to false after that one row.
	 */
	Boolean RefreshFlag = false;

	/**
	 * Scratch fields that doInBackground overwrites for each booking before copying them into that
	 * booking's map; after a load they hold the last booking's values.
	 */
	String bookingdate = "", familyName = "", refer = "", roomName = "",
			arrival = "", deparcture = "", nightstay = "", getSelectedSpinner,
			Image = "", Numero = "", ReferenceId = "", totalPay = "";

	String email1 = "", cancelStatus = "", mobile = "", check_in = "",
			check_out = "", no_show = "", Payment = "", commenti = "";
	SwipeRefreshLayout swipeRefreshLayout;
	JSONObject getJsonFromString = null;
	JSONObject getJsonFromString1 = null;
	String GetJsonInStr1 = "";
	/**
	 * Static, so the last raw reply outlives this fragment and is what the parse step reads when
	 * no request is made.
	 */
	static String GetJsonInStr = "";
	int pagesize = 0;
	Button FilterDone;
	EditText FilterName;
	static String Filter = "";
	String[] SearchType = { "Arrival", "Departure", "Booking" };
	ImageView search_image, Image_search0;
	/**
	 * Set by SelectDateFragment in year-month-day form; startDate is sent as the request's start
	 * date, and both are cleared after each load, so a later load sends an empty start date unless
	 * a date is picked again.
	 */
	static String startDate = "", endDate = "";
	Spinner searchTypeSpinner;
	Typeface tf;
	static TextView header_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks this screen to portrait while the fragment is created.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public TodayDeparture() {
		// Keeps the fragment instance, and so its fields, across configuration changes of the host
		// activity.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.today_arrival_layout,
				container, false);

		// Starts from a new empty shared list so rows from an earlier screen are not shown;
		// Setdate binds to the list created just below, which the task later appends to.
		Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
		// Taken from the container, so the view must have a parent; con is later used for the
		// adapter, the dialogs and the details intent.
		con = container.getContext();
		setRetainInstance(true);

		liist = rootView.findViewById(R.id.ReservationLIi);
		liist.setDivider(null);
		tvNodata = rootView.findViewById(R.id.tvNodata);

		Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
		session = new SessionManager(getContext());

		// Binds the list view to the still-empty shared list before any load starts, so the view
		// has an adapter while the task runs.
		Setdate();

		// With no connection only the alert is shown and no task runs, so the list stays empty.
		if (!new Utils(con).CheckNet()) {
			DisplayAlertNet();
		} else {
			new getReservationIndexAsync().execute();
		}

		new Vibration(getActivity());

		// tf is read by the dialogs; the no-departures dialog uses it from onPostExecute, which
		// runs after this line.
		tf = Typeface.createFromAsset(getActivity().getAssets(),
				Url_ForAll.fontPath);
		// Sets the host activity's shared header text and hides its two search icons while this
		// screen shows.
		MainActivity.calender.setText(R.string.today_departure);

		MainActivity.image_search1.setVisibility(View.INVISIBLE);
		MainActivity.image_search2.setVisibility(View.INVISIBLE);

		liist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Taps at a position past the end of the shared list are ignored, so get(pos)
				// cannot throw.
				if (pos < Url_ForAll.Reservation_Index_Availability.size()) {

					Intent intent = new Intent(con,
							Reservation_Details.class);
					Reservation_Details.NotifyPos = Reservation_Details.NotifyPosForBack = 0;

					// Each field of the tapped booking's map goes into an extra under the same
					// key; keys missing from the map come through as null, and room_type and
					// room_id hold the booking's last room.
					String codicePren = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("codicepren");
					String numero = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("numero");
					String bookingDate = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("bookingDate");
					String family = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("familyName");

					String room_type = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("room_type");
					String email = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("email");
					String Arrival = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("arrival");
					String departure = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("departurer");
					String nightstay = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("nights");
					String Image = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("webLogo");
					String Total = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("total");
					String Roomid = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("room_id");
					String refer = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("refer");

					String cancel = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("cancel");
					String mobile = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("mobile");
					String check_in = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("check_in");
					String check_out = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("check_out");
					String no_show = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("no_show");
					String Payment = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("payment");
					String Commenti = Url_ForAll.Reservation_Index_Availability
							.get(pos).get("note");

					intent.putExtra("codicepren", codicePren);
					intent.putExtra("refer", refer);

					intent.putExtra("cancel", cancel);
					intent.putExtra("numero", numero);
					intent.putExtra("bookingDate", bookingDate);
					intent.putExtra("familyName", family);

					intent.putExtra("room_type", room_type);
					intent.putExtra("email", email);
					intent.putExtra("arrival", Arrival);
					intent.putExtra("departurer", departure);
					intent.putExtra("nights", nightstay);

					intent.putExtra("webLogo", Image);
					intent.putExtra("total", Total);
					intent.putExtra("room_id", Roomid);
					// Pos is passed as an int, unlike the other extras, which are strings; Mobile
					// is capitalised, unlike the map's mobile key.
					intent.putExtra("Pos", pos);
					intent.putExtra("Mobile", mobile);
					intent.putExtra("check_in", check_in);
					intent.putExtra("check_out", check_out);
					intent.putExtra("no_show", no_show);
					intent.putExtra("payment", Payment);
					intent.putExtra("note", Commenti);
					intent.putExtra("flag", "1");

					con.startActivity(intent);
				}
			}
		});

		return rootView;
	}

	public void Setdate() {

		// Creates an adapter over the current shared list object; rows added to that list later
		// appear only after the adapter is notified or replaced.
		RIA = new ReservationIndexAdapter(con,
				Url_ForAll.Reservation_Index_Availability, " ");
		liist.setAdapter(RIA);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Fetches departures off the main thread, then adds them to the shared list and rebinds the
	 * adapter on the main thread.
	 */
	public class getReservationIndexAsync extends
			AsyncTask<Void, Void, Void> {

		ArrayList<Bitmap> temp1 = new ArrayList<Bitmap>();
		// The rows, gathered off the main thread and added to the shown list in onPostExecute.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Kept in Url_ForAll so onPostExecute can dismiss it; setCancelable lets the user
			// close it with back while the request still runs.
			Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);

			Url_ForAll.progressDialog.setCancelable(true);
			// Sizes the window to 150 by 150 pixels and swaps in a custom spinner layout and
			// border.
			Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
			Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
			Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.progress_border_rect);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Credentials and client id come from the saved session; JSONObject.put with a null
			// value leaves that key out of the request.
			HashMap<String, String> user = session.getUserDetails();

			String client_id = user.get("client_id");
			String start_Date = "";

			start_Date = startDate;


			if (JsonFlag == 0) {

				JSONObject params2 = new JSONObject();

				try {
					params2.put("userName", user.get("UserName"));
					params2.put("userPassword", user.get("UserPassword"));
					params2.put("client_id", client_id);
					params2.put("startDate", start_Date);
					params2.put("searchType", "Departure");


				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Log the request without the credentials
				Log.i("PARAM-Reservation Index", "client_id=" + client_id
						+ ", startDate=" + start_Date + ", searchType=Departure");
				// Blocks this background thread until the reply string returns, and keeps that
				// reply in the static GetJsonInStr.
				GetJsonInStr = Url_ForAll.Parser.makeHttpRequest(
						Url_ForAll.getTodayReservation, 2, params2.toString());

			}
			try {

				if (GetJsonInStr != null && GetJsonInStr.length() > 0) {
					// Cuts the reply to the span from its first { to its last }, so text around
					// the JSON object is dropped; a reply with no { makes substring throw, which
					// is caught below, and Status keeps its previous value, null on the first
					// load.
					getJsonFromString = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"),
							GetJsonInStr.lastIndexOf("}") + 1));


					Log.i("getJsonFromString",getJsonFromString.toString());

					// getString throws if a key is missing, so a reply without status or message
					// stops parsing here.
					Status = getJsonFromString.getString("status");
					Toastmgs = getJsonFromString.getString("message");

					// Only a status of "1" yields rows; any other value leads onPostExecute to the
					// no-departures dialog.
					if (Status.equals("1")) {

						JSONArray array = getJsonFromString.getJSONArray("data");
						String test[] = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {

							JSONObject object = array.getJSONObject(i);

							// Every listed key must be present in each booking; the first missing
							// one throws and ends the loop, keeping the rows already queued, which
							// onPostExecute still shows because Status is already "1".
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



							HashMap<String, String> inbox_listhash = new HashMap<String, String>();
							inbox_listhash.put("codicepren", ReferenceId);
							inbox_listhash.put("numero", Numero);
							inbox_listhash.put("arrival", arrival);
							inbox_listhash.put("nights", nightstay);
							inbox_listhash.put("departurer", deparcture);
							inbox_listhash.put("bookingDate", bookingdate);
							inbox_listhash.put("familyName", familyName);
							inbox_listhash.put("webLogo", Image);
							inbox_listhash.put("total", totalPay);
							inbox_listhash.put("email", email1);
							inbox_listhash.put("refer", refer);
							inbox_listhash.put("cancel", cancelStatus);
							inbox_listhash.put("mobile", mobile);
							inbox_listhash.put("check_in", check_in);
							inbox_listhash.put("check_out", check_out);
							inbox_listhash.put("no_show", no_show);
							inbox_listhash.put("payment", Payment);
							inbox_listhash.put("note", commenti);
							// pax goes only into the map; the row click does not pass it to the
							// details screen.
							inbox_listhash.put("pax", object.getString("pax"));

							JSONArray roomInfoArray = object.getJSONArray("roomInfo");


							// Each room overwrites the same two keys, so a booking with rooms A
							// then B keeps B's type and id, and an empty roomInfo leaves both keys
							// out.
							for (int j = 0; j < roomInfoArray.length(); j++) {

								JSONObject object2 = roomInfoArray
										.getJSONObject(j);
								roomName = object2.getString("room_type");
								Room_id = object2.getString("room_id");
								inbox_listhash.put("room_type", roomName);
								inbox_listhash.put("room_id", Room_id);

							}

							if (RefreshFlag) {
								Url_ForAll.Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
								Url_ForAll.Reservation_Index_Availability
										.add(inbox_listhash);
								RefreshFlag = false;
							} else {
								// Rows are queued here and joined to the shared list only in
								// onPostExecute, on the main thread that owns the adapter.
								rows.add(inbox_listhash);
							}
						}
					}
				}

			} catch (JSONException | StringIndexOutOfBoundsException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismissed before the branch, so the spinner closes on both outcomes.
			Url_ForAll.progressDialog.dismiss();
			// Null-checked because a failed request or parse may never set Status; a status of "1"
			// with an empty data array adds nothing and shows an empty list without the alert.
			if (Status != null && Status.equals("1")) {
				Url_ForAll.Reservation_Index_Availability.addAll(rows);
				RIA = new ReservationIndexAdapter(con,
						Url_ForAll.Reservation_Index_Availability, " ");

				liist.setAdapter(RIA);
				RIA.notifyDataSetChanged();
			} else {

				displayAlert();
			}

			// Clears the picked dates, so the next load sends an empty startDate unless the picker
			// sets it again.
			startDate = "";
			endDate = "";

		}

		@SuppressLint("SetTextI18n")
		private void displayAlert() {
			final Dialog dialog = new Dialog(con);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.check_layout);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView Mgs = dialog.findViewById(R.id.check_mgs);
			Button ok = dialog.findViewById(R.id.check_ok);


			ok.setTypeface(tf);
			Mgs.setTypeface(tf);



			Mgs.setText(R.string.no_departure_for_today);

			dialog.show();

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					liist.setVisibility(View.GONE);
					tvNodata.setVisibility(View.VISIBLE);
					tvNodata.setText("No data");
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Date picker that opens on today's date and writes the picked date into the outer class's
	 * static date views and fields, as chosen by the static Flag.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// DatePicker months are 0-based, so January arrives as 0 and is passed on as 1.
			populateSetDate(year, monthOfYear + 1, dayOfMonth);
		}

		public void populateSetDate(int year, int month, int day) {

			String dateString;

			if (Flag == ARRIVALDATE) {

				// Pads day and month to two digits: day 5 of month 3 shows as 05-03 followed by
				// the year, while startDate holds the year followed by -03-05.
				dateString = ((day < 10) ? "0" + day : day) + "-"
						+ ((month < 10) ? "0" + month : month) + "-" + year;

				Arrival.setText(dateString);

				startDate = year + "-" + ((month < 10) ? "0" + month : month)
						+ "-" + ((day < 10) ? "0" + day : day);
				// An arrival pick also sets the departure to the same day, so the range covers one
				// day until a departure is picked.
				Departure.setText(dateString);

				endDate = year + "-" + ((month < 10) ? "0" + month : month)
						+ "-" + ((day < 10) ? "0" + day : day);
			} else if (Flag == DEPARTUREDATE) {

				// A departure pick changes only Departure and endDate, leaving startDate as it
				// was.
				dateString = ((day < 10) ? "0" + day : day) + "-"
						+ ((month < 10) ? "0" + month : month) + "-" + year;

				Departure.setText(dateString);
				endDate = year + "-" + ((month < 10) ? "0" + month : month)
						+ "-" + ((day < 10) ? "0" + day : day);
			}
		}
	}

	public void notifyData() {

	}

	public void DisplayAlertNet() {
		// Shows the connection message with a pulse icon; OK only closes the dialog and starts no
		// retry, so the list stays empty until the fragment's view is built again.
		final Dialog dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView Mgs = dialog.findViewById(R.id.check_mgs);
		Button ok = dialog.findViewById(R.id.check_ok);
		ImageView image = dialog.findViewById(R.id.check_img);

		ok.setTypeface(tf);
		image.setImageResource(R.drawable.icon_pulse);

		Mgs.setTypeface(tf);
		Mgs.setText(R.string.connection);

		dialog.show();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
