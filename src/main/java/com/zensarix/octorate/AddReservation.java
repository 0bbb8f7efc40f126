/*
 * Lets the user pick a check-in and a check-out date and then opens AddReservationListView for
 * that range. onCreateView inflates the layout, fills both date cards (today for check-in,
 * tomorrow for check-out) and wires the card clicks and the Search button. The nested
 * SelectDateFragment shows a date picker and writes the chosen date into the card selected by the
 * static Flag. State is shared through static fields: the inflated view v, the date TextViews,
 * Month, ChkinDate and ChkoutDate. GetConvertedDate sets Month as a side effect, so it must run
 * before any card text that reads Month is built.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddReservation extends Fragment {
	LinearLayout layout;
	Calendar calendar;
	int year, month, day, cur = 0;
	ImageView img, Image_search0;
	DatePicker datePicker;
	TextView dateView,Header_text;
	Context con, getcon;
	/**
	 * Static so that the static nested SelectDateFragment can reach and update the same cards
	 * after the fragment has built them.
	 */
	static TextView RoomAvai,
			Checkin_year, Checkin_Day, Checkin_date, Checkout_day,
			Checkout_date, Text_Room, Check_in, Chkout, Checkout_year;
	Typeface tf;
	Button search;
	/**
	 * Short month name of the last date passed to GetConvertedDate; each caller reads it right
	 * after that call.
	 */
	static String Month="";
	ListView li;
	static View v;
	
	LinearLayout CheckOutLay, CheckInLay;
	ImageView Checkin_calendar, Checkout_calendar;
	public static AddReservation Reference;
	/**
	 * Both are yyyy-MM-dd strings and are sent as the startDate and endDate extras when searching.
	 */
	static String ChkinDate = "", ChkoutDate = "";

	static final int DATE_DIALOG_ID = 1;

	static final int DATE_DIALOG_ID2 = 2;

	/**
	 * Day, month text and four-digit year of tomorrow's date, cut from a dd-MMM-yyyy string in
	 * onCreateView.
	 */
	static String FromDay, FromMonth, FromYear;

	/**
	 * Set by the card click listeners before the picker is shown; populateSetDate reads it to
	 * decide which card and which date string to update.
	 */
	static int ARRIVALDATE = 1, DEPARTUREDATE = 2, Flag;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the host activity to portrait; onCreateView repeats this each time the view is
		// built.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@SuppressLint({ "NewApi", "InlinedApi", "SimpleDateFormat" })
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		AddReservation.v = inflater.inflate(
				R.layout.add_reservation_layout, container, false);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps this fragment instance across configuration changes instead of recreating it.
		setRetainInstance(true);
		tf = Typeface.createFromAsset(getActivity().getAssets(),
				Url_ForAll.fontPath);
		// Depends on a non-null container, since the context used for the network check and the
		// alert dialog comes from it.
		con = container.getContext();
		Vibration vibration = new Vibration(getActivity());
		CheckOutLay = AddReservation.v
				.findViewById(R.id.CheckOutLay);
		CheckInLay = v.findViewById(R.id.CheckInLay);
		// Hides both search icons on MainActivity and sets its header text to the add-reservation
		// title while this screen is shown.
		MainActivity.image_search1.setVisibility(View.INVISIBLE);
		MainActivity.image_search2.setVisibility(View.INVISIBLE);
		MainActivity.calender.setText(R.string.add_reservation);
		MainActivity.calender.setTypeface(tf);

		li = v.findViewById(R.id.list);

		Text_Room = v.findViewById(R.id.Text_Room1);
		RoomAvai = v.findViewById(R.id.RoomAvai);
		Check_in = v.findViewById(R.id.Check_in1);
		Checkin_date = v.findViewById(R.id.Checkin_date);
		Checkin_Day = v.findViewById(R.id.Checkin_Day);
		Checkin_year = v.findViewById(R.id.Checkin_year);
		Checkout_date = v.findViewById(R.id.Checkout_date);
		Checkout_day = v.findViewById(R.id.Checkout_day);
		Checkout_year = v.findViewById(R.id.Checkout_year);

		Chkout = v.findViewById(R.id.Chkout);

		Text_Room.setTypeface(tf);
		RoomAvai.setTypeface(tf);
		Check_in.setTypeface(tf);
		Checkin_date.setTypeface(tf);
		Checkin_Day.setTypeface(tf);
		Checkin_year.setTypeface(tf);
		Checkout_date.setTypeface(tf);
		Checkout_day.setTypeface(tf);
		Checkout_year.setTypeface(tf);
		Chkout.setTypeface(tf);

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH starts at 0, so one is added before padding; month index 2 and day 5 give
		// "yyyy-03-05".
		String date = new StringBuilder().append(year).append("-")
				.append((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1))
				.append("-").append((day < 10) ? ("0" + (day)) : (day))
				.toString();

		Log.i("date", String.valueOf(date));
		Calendar c = Calendar.getInstance();
		// The default check-out date is one day after now; adding to DAY_OF_YEAR rolls over month
		// and year ends.
		c.add(Calendar.DAY_OF_YEAR, 1);
		Date resultdate = new Date(c.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		String date1 = sdf.format(resultdate);
		// Some locales write the short month with a trailing dot. The dot is removed so the month
		// cut below has none.
		if (date1.contains(".")) {
			date1 = date1.replace(".", "");
		}
		// A two-digit day first and a four-digit year last, as in "05-Mar-yyyy", giving "05", "Mar"
		// and "yyyy"; the month between them is as long as the locale writes it.
		FromDay = date1.substring(0, Math.min(2, date1.length()));
		FromMonth = date1.substring(3, date1.length() - 5);
		FromYear = date1.substring(date1.length() - 4);
		Log.e("fromyear", FromYear + " " + date1);
		// The check-out weekday and numeric month use English formatters, so they do not depend on
		// the device locale.
		SimpleDateFormat sdf1 = new SimpleDateFormat("EE", Locale.ENGLISH);
		String Check_out_day = sdf1.format(resultdate.getTime());
		SimpleDateFormat month_date = new SimpleDateFormat("MM", Locale.ENGLISH);
		String check_out_month = month_date.format(resultdate.getTime());    
		// Must run before the check-in year text is set, because it fills Month, which that text
		// reads.
		String Check_in_Day = GetConvertedDate(date.toString());

		ChkinDate = date;
		// Built from the numeric "MM" month rather than FromMonth so that ChkoutDate stays in the
		// same yyyy-MM-dd form as ChkinDate.
		ChkoutDate = FromYear + "-" + check_out_month + "-" + FromDay;
		Log.e("checkout", ChkoutDate+" m");
		Checkin_date.setText(String.valueOf(day < 10 ? ("0" + day) : day));
		Checkin_Day.setText(Check_in_Day);
		Checkin_year.setText(Month + " " + String.valueOf(year));

		Checkout_date.setText(FromDay);
		Checkout_day.setText(Check_out_day);
		Checkout_year.setText(FromMonth + " " + FromYear);

		Checkin_calendar = v.findViewById(R.id.Checkin_calendar);
		Checkout_calendar = v
				.findViewById(R.id.Checkout_calendar);
		search = v.findViewById(R.id.search);
		search.setTypeface(tf);
		search.setText("Search");

		// Each card opens a new picker dialog; Flag is set before show so onDateSet later writes
		// to the right card.
		CheckInLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogFragment newFragment = new SelectDateFragment();
				Flag = ARRIVALDATE;
				newFragment.show(getActivity().getFragmentManager(),
						"DatePicker");
			}
		});

		CheckOutLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogFragment newFragment = new SelectDateFragment();
				Flag = DEPARTUREDATE;
				newFragment.show(getActivity().getFragmentManager(),
						"DatePicker");
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {

				new SimpleDateFormat("dd-MM-yyyy");
				// Without a connection only the alert is shown; otherwise the list screen opens
				// with the current date strings.
				if (!new Utils(AddReservation.this.con).CheckNet()) {
					DisplayAlertNet();
				} else {
					Intent intent = new Intent(AddReservation.this.con,
							AddReservationListView.class);
					intent.putExtra("startDate", ChkinDate);
					intent.putExtra("endDate", ChkoutDate);
					startActivity(intent);
				}
			}

			// Folds Date.compareTo into 1, 0 or -1; if either date is null it returns -1, the same
			// value as check-in before check-out.
			private int compareTwoDates(Date checkinDate, Date checkoutDate) {
				if (checkinDate == null || checkoutDate == null)
					return -1;
				int Check_Date = checkinDate.compareTo(checkoutDate);
				if (Check_Date > 0) {
					return 1;
				} else if (Check_Date == 0) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		return v;
	}

	@SuppressLint("SimpleDateFormat")
	private static String GetConvertedDate(String date) {
		String dayOfTheWeek = "";
		String PATTERN = "yyyy-MM-dd";
		SimpleDateFormat formatter = new SimpleDateFormat(PATTERN);
		Date d = null;
		try {
			d = formatter.parse(date);
			dayOfTheWeek = (String) android.text.format.DateFormat.format(
					"EEE", d);
			Month = (String) android.text.format.DateFormat.format("MMM", d);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dayOfTheWeek;
	}

	public void DisplayAlertNet() {
		// Uses the con taken from the container in onCreateView, so it depends on the view having
		// been created.
		final Dialog dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.check_layout);
		// The window is widened to full width after setContentView, and the dialog has no title
		// bar.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView text = dialog.findViewById(R.id.check_mgs);
		Button ok = dialog.findViewById(R.id.check_ok);
		ImageView img = dialog.findViewById(R.id.check_img);
		ok.setTypeface(tf);
		img.setImageResource(R.drawable.icon_pulse);
		text.setTypeface(tf);
		text.setText(R.string.connection);
		dialog.show();

		// The OK button only closes the dialog; nothing is retried.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	@SuppressLint("NewApi")
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			DecimalFormat mFormat = new DecimalFormat("00");
			mFormat.format(day);
			mFormat.format(month);
			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
					this, year, month, day);
			// The minimum is set one second before now so today stays selectable while earlier
			// days are disabled; a failure here is logged and the dialog is still returned.
			try {
				datePicker
						.getDatePicker()
						.setMinDate(System.currentTimeMillis() - 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return datePicker;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months start at 0, so one is added here and populateSetDate works with
			// months 1 to 12.
			populateSetDate(year, month + 1, day);
		}

		/**
		 * Builds the padded yyyy-MM-dd form of the picked date, then updates the check-in or
		 * check-out card and its stored string according to Flag. For example, year Y, month 3 and
		 * day 5 give "Y-03-05", with "05" shown as the day.
		 */
		public void populateSetDate(int year, int month, int day) {

			// Called before either branch so that Month already holds the picked month when the
			// year text is set.
			String dayOfTheWeek = GetConvertedDate(new StringBuilder()
					.append(year)
					.append("-")
					.append((month) < 10 ? ("0" + (month)) : (month))
					.append("-").append((day < 10) ? ("0" + (day)) : (day))
					.toString());
			if (Flag == ARRIVALDATE) {
				Calendar fromDate = Calendar.getInstance();
				fromDate.set(year, month, day);
				Calendar now = Calendar.getInstance();
				now.after(fromDate);

				// The TextViews are looked up again through the static view v, so the card shown
				// by the fragment is the one updated.
				Checkin_date = v.findViewById(R.id.Checkin_date);
				Checkin_Day = v.findViewById(R.id.Checkin_Day);
				Checkin_year = v.findViewById(R.id.Checkin_year);

				Checkin_date.setText(String
						.valueOf(day < 10 ? ("0" + day) : day));
				Checkin_Day.setText(dayOfTheWeek);
				Checkin_year.setText(Month + " " + String.valueOf(year));
				ChkinDate = new StringBuilder().append(year).append("-")
						.append((month) < 10 ? ("0" + (month)) : (month))
						.append("-").append((day < 10) ? ("0" + (day)) : (day))
						.toString();

				Log.i("Start Date", ChkinDate);
			} else if (Flag == DEPARTUREDATE) {
				// Only the check-out card and ChkoutDate change here; there is no ordering check
				// against the check-in date.
				Checkout_date = v.findViewById(R.id.Checkout_date);
				Checkout_day = v.findViewById(R.id.Checkout_day);
				Checkout_year = v
						.findViewById(R.id.Checkout_year);
				Checkout_date.setText(String.valueOf(day < 10 ? ("0" + day)
						: day));
				Checkout_day.setText(dayOfTheWeek);
				Checkout_year.setText(Month + " " + String.valueOf(year));
				ChkoutDate = new StringBuilder().append(year).append("-")
						.append((month) < 10 ? ("0" + (month)) : (month))
						.append("-").append((day < 10) ? ("0" + (day)) : (day))
						.toString();
				Log.i("End Date", ChkoutDate);
			}

		}
	}
}
