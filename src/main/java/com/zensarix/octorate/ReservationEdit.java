/*
 * Shows one reservation, received through Intent extras, for editing. The user can change the
 * dates, room, guest name, guest count, email, price, payment method and note, and the edit is
 * then posted to the server as JSON. onCreate starts callAllRooms. When that request reports
 * status "1", room_info enqueues a Retrofit call, and onResponse fills the shared
 * Url_ForAll.Room_Type_Id list and the room spinner. The update button opens a confirmation
 * dialog, whose Yes starts UpdateEditReservation. That task turns the dd/MM/yyyy dates into
 * yyyy-MM-dd through two static helpers, sends the request and stores the reply status in the
 * Status field, which both background tasks share. Its onPostExecute then shows a success or error
 * dialog, and success returns to MainActivity with the paging values captured at creation.
 */
package com.zensarix.octorate;

import ImageLoader.ImageLoaderTriivaq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zensarix.octorate.model.Api;
import com.zensarix.octorate.model.NewModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the Retrofit callback so that the room list requested in room_info is delivered to
 * onResponse and onFailure on this activity.
 */
public class ReservationEdit extends AppCompatActivity implements retrofit2.Callback<NewModel> {
    /**
     * Written by GettingImage on its background thread and read in its onPostExecute.
     */
    Bitmap userBitmap;
    /**
     * Copied from ReservationIndex at the end of onCreate and written back to the static page
     * fields when the success dialog is confirmed.
     */
    int heldPage, heldPreviousTotal;
    /**
     * Activity.showDialog calls this only the first time for each id and reuses that dialog
     * afterwards, so each picker starts at the date parsed from the extras when it was first
     * opened. The month is lowered by one because DatePickerDialog months are 0-based:
     * "05/03/2024" gives FromMonth "03" and month 2. It needs the date strings to have been filled
     * in, because Integer.parseInt throws on their empty defaults.
     */
    protected Dialog onCreateDialog(int id) {
        Log.i("id", String.valueOf(id));
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, myDateListener, Integer.parseInt(FromYear), (Integer.parseInt(FromMonth)) - 1, Integer.parseInt(FromDay));
            case DATE_DIALOG_ID2:
                return new DatePickerDialog(this, myDateListener1, Integer.parseInt(ToYear), (Integer.parseInt(ToMonth)) - 1, Integer.parseInt(ToDay));
        }
        // Any id other than the two date ids produces no dialog.
        return null;
    }

    /**
     * Ids passed to showDialog by the check-in and check-out click listeners and matched in
     * onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID2 = 2;
    TextView TextResId, TextResIdNumber, TextBookingNote, TextResDate, Date_Time, CHECKIN, ROOMNAME, FaimilyName, Tprice, CHECKOUT, person, Email, paymentMood;
    EditText Fname, Email_Name, TotalPrice, persontext, editNote;
    TextView Chaeckin_date, note, CHECKOUT_date, euro;
    Button update;
    DatePicker datePicker;
    Calendar calendar;
    TextView dateView;
    int year, month, day, year1, month1, day1;
    ImageView logo;
    LinearLayout noteLayout;
    /**
     * Static, so shared by all instances. Each convert helper writes its result here, and
     * doInBackground reads these fields rather than the return values.
     */
    static String convertedStartDate, convertedEndDate;
    /**
     * Date parts cut from the check-in and check-out extras in onCreate and used by onCreateDialog
     * as each picker's starting date.
     */
    String FromYear = "", FromMonth = "", FromDay = "", ToYear = "", ToMonth = "", ToDay = "";
    /**
     * Set to 1 or 2 when a date picker is opened and back to 0 when a date is chosen.
     */
    int cur = 0;
    int Pos = 0;
    /**
     * Written by both background tasks. Status picks the dialog in
     * UpdateEditReservation.onPostExecute, and ToastMgs is the text shown by
     * DisplayAlertUnSuccess.
     */
    String Status = "", ToastMgs = "";
    Typeface tf;
    SessionManager session;
    MySpinnerAdapter adapter;
    List<NewModel.Datum> listt;
    Spinner ROOm_Name, paymentMoodSpinn;
    String Edit_getRoom_id = "";
    /**
     * Static paging values, set from heldPage and heldPreviousTotal just before MainActivity is
     * restarted after a successful edit.
     */
    public static int pagecount;
    public static int pageprevioustotal;
    String iddd;
    String Edit_GetDate_Time1 = "", Edit_getRoom_Type = "", Edit_getFamilyname1 = "", Edit_person, Edit_getRoom_Type1 = "", Edit_getC_in1 = "", Edit_getC_out1 = "", Edit_getStay1 = "", Edit_GetEmail1 = "";
    String webLogo11 = "", codicepren1 = "", refer = "", payment = "", commenti = "", numero1 = "", Total1 = "", flag1 = "";
    int position = 0;
    /**
     * Each payment option is a map with the key "room_type", the key MySpinnerAdapter is also
     * given for the room list. List order fixes the code mapping: position 0 is code 1.
     */
    HashMap<String, String> payoption = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> paymentArray = new ArrayList<HashMap<String, String>>();
    String[] getRoomTp, getRoom_id;

    /**
     * Index of the reservation's room in the room list, used to preselect the room spinner. The
     * last matching index wins because the search loops do not stop at a match.
     */
    int setpostForSpiner = 0, flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_edit);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#19242a"));
        }
        session = new SessionManager(ReservationEdit.this);
        getActionBar();
        tf = Typeface.createFromAsset(getAssets(), Url_ForAll.fontPath);
        // Keeps the soft keyboard closed when the screen opens, even though the form has editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19242a")));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setCustomView(R.layout.title_action);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = findViewById(R.id.title_action);
        tv.setText("Edit Reservation Details");
        tv.setTypeface(tf);
        ImageView img = findViewById(R.id.image_search);
        img.setVisibility(View.INVISIBLE);
        img = findViewById(R.id.image_search0);
        img.setVisibility(View.INVISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

        // Sized from whatever room list is already in Url_ForAll, because callAllRooms, started
        // later, replaces that list only asynchronously.
        int size = Url_ForAll.Room_Type_Id.size();
        getRoom_id = new String[size];
        getRoomTp = new String[size];
        TextResId = findViewById(R.id.TextResId);
        TextResIdNumber = findViewById(R.id.TextResIdNumber);
        TextBookingNote = findViewById(R.id.TextBookingNote);
        TextResDate = findViewById(R.id.TextResDate);
        Date_Time = findViewById(R.id.Date_Time);
        CHECKIN = findViewById(R.id.CHECKIN);
        CHECKOUT = findViewById(R.id.CHECKOUT);
        ROOMNAME = findViewById(R.id.ROOMNAME);
        FaimilyName = findViewById(R.id.FaimilyName);
        Tprice = findViewById(R.id.Tprice);
        person = findViewById(R.id.person);
        Email = findViewById(R.id.Email);
        euro = findViewById(R.id.euro);
        paymentMood = findViewById(R.id.paymentMood);
        logo = findViewById(R.id.EditLogo);
        Chaeckin_date = findViewById(R.id.date);
        CHECKOUT_date = findViewById(R.id.CHECKOUT_date);
        ROOm_Name = findViewById(R.id.ROOm_Name);
        paymentMoodSpinn = findViewById(R.id.paymentMoodSpinn);
        Fname = findViewById(R.id.Fname);
        Fname.setSelection(Fname.getText().length());
        Email_Name = findViewById(R.id.Email_Name);
        noteLayout = findViewById(R.id.noteLayout);
        editNote = findViewById(R.id.editNote);
        note = findViewById(R.id.note);
        Email_Name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        Email_Name.setSelection(Email_Name.getText().length());
        TotalPrice = findViewById(R.id.Total_Price);
        persontext = findViewById(R.id.persontext);
        TotalPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        TotalPrice.setSelection(TotalPrice.getText().length());
        update = findViewById(R.id.update);
        // Runs alongside the rest of onCreate. The room spinner is filled later, from the Retrofit
        // callback, not by this task's own result.
        new callAllRooms().execute();
        editNote.setTypeface(tf);
        note.setTypeface(tf);
        TextResId.setTypeface(tf);
        TextResIdNumber.setTypeface(tf);
        TextBookingNote.setTypeface(tf);
        TextResDate.setTypeface(tf);
        Date_Time.setTypeface(tf);
        CHECKIN.setTypeface(tf);
        CHECKOUT.setTypeface(tf);
        ROOMNAME.setTypeface(tf);
        FaimilyName.setTypeface(tf);
        Email.setTypeface(tf);
        Tprice.setTypeface(tf);
        person.setTypeface(tf);
        TotalPrice.setTypeface(tf);
        persontext.setTypeface(tf);
        Chaeckin_date.setTypeface(tf);
        CHECKOUT_date.setTypeface(tf);
        Fname.setTypeface(tf);
        Email_Name.setTypeface(tf);
        update.setTypeface(tf);
        euro.setTypeface(tf);
        paymentMood.setTypeface(tf);

        Intent intent = getIntent();
        codicepren1 = intent.getStringExtra("codicepren");
        refer=intent.getStringExtra("refer");
        numero1 = intent.getStringExtra("numero");
        Total1 = intent.getStringExtra("Total");

        // Only replaced when the extra is present, so otherwise it keeps its empty default.
        if (intent.getStringExtra("Edit_getRoom_Type") != null) {
            Edit_getRoom_Type = intent.getStringExtra("Edit_getRoom_Type");
        }
        Edit_getRoom_id = intent.getStringExtra("room_id");
        payment = intent.getStringExtra("payment");
        commenti = intent.getStringExtra("note");
        // In this mode the preselected room is searched in Real_Room_Type_Id, the same list the
        // update click uses to turn a spinner position back into a room id.
        if (Reservation_Details.NotifyPosForBack == 2) {
            for (int j = 0; j < Url_ForAll.Real_Room_Type_Id.size(); j++) {
                Log.e("ghghg", Url_ForAll.Real_Room_Type_Id.get(j).get("room_id") + " " + Edit_getRoom_id);
                if (Url_ForAll.Real_Room_Type_Id.get(j).get("room_id").equals(Edit_getRoom_id)) {
                    setpostForSpiner = j;
                    Log.e("positionZZZZ", String.valueOf(j));
                }
            }
        }
        Edit_GetDate_Time1 = intent.getStringExtra("Edit_GetDate_Time");
        Edit_getFamilyname1 = intent.getStringExtra("Edit_getFamilyname");
        Edit_person=intent.getStringExtra("Edit_personstay");
        Edit_getRoom_Type1 = intent.getStringExtra("Edit_getRoom_Type");
        // Dates arrive as dd/MM/yyyy
        if (intent.getStringExtra("Edit_getC_in") != null && !intent.getStringExtra("Edit_getC_in").isEmpty()) {
            Edit_getC_in1 = intent.getStringExtra("Edit_getC_in");
            // The input needs at least the six characters "dd/MM/", since substring throws when
            // the start index passes the end. Math.min keeps a short year from throwing:
            // "05/03/2024" gives year "2024", month "03" and day "05".
            FromYear = "" + Edit_getC_in1.substring(6, Math.min(Edit_getC_in1.length(), 10));
            FromMonth = Edit_getC_in1.substring(3, Math.min(Edit_getC_in1.length(), 5));
            FromDay = Edit_getC_in1.substring(0, Math.min(Edit_getC_in1.length(), 2));
        }
        if (intent.getStringExtra("Edit_getC_out") != null && !intent.getStringExtra("Edit_getC_out").isEmpty()) {
            Edit_getC_out1 = intent.getStringExtra("Edit_getC_out");
            ToYear = "" + Edit_getC_out1.substring(6, Math.min(Edit_getC_out1.length(), 10));
            ToMonth = Edit_getC_out1.substring(3, Math.min(Edit_getC_out1.length(), 5));
            ToDay = Edit_getC_out1.substring(0, Math.min(Edit_getC_out1.length(), 2));
        }


        // Only writes the current Url_ForAll.roomId entries to the log.
        for (int n = 0; n < Url_ForAll.roomId.size(); n++) {
            Log.i("RoomsDetails", Url_ForAll.roomId.get(n).toString());
        }
        // Builds the five payment options in code order: Cash 1, Credit Card 2, Prepaid 3, Bank
        // transfer 4, Unpaid 5.
        payoption = new HashMap<String, String>();
        payoption.put("room_type", "Cash");
        paymentArray.add(payoption);
        payoption = new HashMap<String, String>();
        payoption.put("room_type", "Credit Card");
        paymentArray.add(payoption);
        payoption = new HashMap<String, String>();
        payoption.put("room_type", "Prepaid");
        paymentArray.add(payoption);
        payoption = new HashMap<String, String>();
        payoption.put("room_type", "Bank transfer");
        paymentArray.add(payoption);
        payoption = new HashMap<String, String>();
        payoption.put("room_type", "Unpaid");
        paymentArray.add(payoption);

        // An empty payment code skips the selection below, so the spinner stays on position 0,
        // Cash. Code "4" selects position 3, Bank transfer.
        paymentMoodSpinn.setAdapter(new MySpinnerAdapter(ReservationEdit.this, paymentArray));
        // Payment codes start at 1, spinner positions at 0
        if (!payment.equals("")) {
            int p = Integer.parseInt(payment);
            paymentMoodSpinn.setSelection(p - 1);
        }
        Edit_getStay1 = intent.getStringExtra("Edit_getStay");
        Edit_GetEmail1 = intent.getStringExtra("Edit_GetEmail");
        webLogo11 = intent.getStringExtra("webLogo");
        new ImageLoaderTriivaq(ReservationEdit.this);
        // Glide loads the logo URL from the extras asynchronously. The catch only covers
        // exceptions thrown while the request is being set up.
        try {
            Glide.with(this).load(webLogo11).into(logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "refer" extra, not numero, is what is shown as the reservation number. numero is
        // sent as the booking key on update.
        TextResIdNumber.setText(refer);
        Date_Time.setText(Edit_GetDate_Time1);
        Chaeckin_date.setText(Edit_getC_in1);
        TotalPrice.setText(Total1);
        CHECKOUT_date.setText(Edit_getC_out1);
        Fname.setText(Edit_getFamilyname1);
        persontext.setText(Edit_person);
        euro.setText(Url_ForAll.Currency);
        Email_Name.setText(Edit_GetEmail1);
        // The note section is made visible unconditionally, and its text comes from the "note"
        // extra.
        noteLayout.setVisibility(View.VISIBLE);
        editNote.setText(commenti);
        // Today's date is read into year, month and day, but the picker opened here starts from
        // FromYear, FromMonth and FromDay through onCreateDialog. The showDate arguments are not
        // passed on.
        Chaeckin_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On button click show datepicker dialog
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                cur = 1;
                showDate(Integer.parseInt(FromYear), Integer.parseInt(FromMonth), Integer.parseInt(FromDay));
            }

            private void showDate(int year, int month, int day) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        // Mirrors the check-in listener, using the check-out date parts and DATE_DIALOG_ID2.
        CHECKOUT_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On button click show datepicker dialog
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                cur = 2;
                showDate(Integer.parseInt(ToYear), Integer.parseInt(ToMonth), Integer.parseInt(ToDay));
            }

            private void showDate(int year, int month, int day) {
                showDialog(DATE_DIALOG_ID2);
            }
        });
        // Hides the keyboard and checks the network. It then gathers the form values, turns the
        // room spinner position into a room id and asks for confirmation before anything is sent.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ddd", "update");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                boolean isInternetPresent = new Utils(ReservationEdit.this).CheckNet();
                if (isInternetPresent == false) {
                    DisplayAlertNet();
                } else {
                    String mNummro, mSdate, mEDate, mCongname, mSubmitted_by, mRd_ID, mPrice;
                    String Notee = editNote.getText().toString();
                    int payment;
                    // AdapterView returns -1 when nothing is selected, for example before
                    // onResponse has filled the spinner. The range checks below then leave the
                    // room id null.
                    int position = ROOm_Name.getSelectedItemPosition();
                    mNummro = numero1;
                    mSdate = Chaeckin_date.getText().toString();
                    mEDate = CHECKOUT_date.getText().toString();
                    mCongname = Edit_getFamilyname1;
                    mSubmitted_by = Email_Name.getText().toString();
                    payment = paymentMoodSpinn.getSelectedItemPosition();
                    Log.e("PayOption", String.valueOf(Url_ForAll.Real_Room_Type_Id.size()));
                    Log.e("Pay", String.valueOf(Url_ForAll.Room_Type_Id.size()));
                    // The update goes ahead when either room list has entries. When both lists are
                    // empty, the tap does nothing.
                    if (Url_ForAll.Room_Type_Id.size() > 0 || Url_ForAll.Real_Room_Type_Id.size() > 0 || (Url_ForAll.Room_Type_Id.size() > 0 && Url_ForAll.Real_Room_Type_Id.size() > 0)) {
                        // Uses the same list choice as onCreate, so a position is turned back into
                        // a room id from the list it was searched in.
                        if (Reservation_Details.NotifyPosForBack == 2) {
                            if (position >= 0 && position < Url_ForAll.Real_Room_Type_Id.size()) {
                                mRd_ID = Url_ForAll.Real_Room_Type_Id.get(position).get("room_id");
                            } else {
                                mRd_ID = null;
                            }
                        } else {
                            if (position >= 0 && position < Url_ForAll.Room_Type_Id.size()) {
                                mRd_ID = Url_ForAll.Room_Type_Id.get(position).get("room_id");
                            } else mRd_ID = null;
                        }
                        mPrice = TotalPrice.getText().toString();
                        String commenti = Notee;
                        // Adds one to turn the spinner position into the payment code: Prepaid at
                        // position 2 is sent as 3.
                        displayAlert(mNummro, mSdate, mEDate, mCongname, mSubmitted_by, mRd_ID, mPrice, payment + 1, commenti);
                    }

                }
            }

            // The arguments are final copies taken when update was pressed, and they are used when
            // Yes is tapped. The guest name and guest count are not taken from here, because
            // doInBackground reads them again from Fname and persontext.
            private void displayAlert(final String nummro, final String sdate, final String eDate, final String congname, final String Submitted_by, final String Rd_ID, final String tot, final int spPosition, final String commenti) {
                final Dialog dialog = new Dialog(ReservationEdit.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.common_confirmation_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();

                TextView commanHeader = dialog.findViewById(R.id.commanHeader);
                commanHeader.setText("You really want to Update Booking ?");
                commanHeader.setTypeface(tf);
                TextView cancel = dialog.findViewById(R.id.Cancel_comman);
                cancel.setText("Cancel");
                cancel.setTypeface(tf);
                TextView yes = dialog.findViewById(R.id.yes_comman);
                yes.setText("Yes");
                yes.setTypeface(tf);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks the network again, because time may have passed since the update
                        // button was pressed.
                        boolean isInternetPresent = new Utils(ReservationEdit.this).CheckNet();
                        if (isInternetPresent == false) {
                            DisplayAlertNet();
                        } else {
                            // Starts the request and immediately finishes the Reservation_Details
                            // screen held in its static current field. The result dialogs still
                            // appear in this activity.
                            new UpdateEditReservation(nummro, sdate, eDate, congname, Submitted_by, Rd_ID, tot, spPosition, commenti).execute();
                            Reservation_Details.current.finish();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // Captured at creation so that the success path can restore ReservationIndex paging, even
        // if those statics change while this screen is open.
        heldPage = ReservationIndex.holdpage;
        heldPreviousTotal = ReservationIndex.holdprevioustotal;
    }
    /**
     * Receives the check-in date chosen in the picker and writes it into the check-in field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(android.widget.DatePicker arg0, int arg1, int arg2, int arg3) {

            // DatePicker months are 0-based, so March arrives as 2 and is shown as 3.
            arg2 = arg2 + 1;

            Chaeckin_date = findViewById(R.id.date);
            String date = new StringBuilder()
                    .append((arg3 < 10) ? ("0" + arg3) : arg3).append("/")
                    .append((arg2 < 10) ? ("0" + arg2) : arg2).append("/")
                    .append(arg1).toString();

            Chaeckin_date.setText((date));
            // The text left in the field is this unpadded form, for example 4/3/2024.
            // SimpleDateFormat parsing still reads it with dd/MM/yyyy, because it ignores the
            // number of pattern letters between the slashes.
            Chaeckin_date.setText(arg3 + "/" + arg2 + "/" + arg1);
            cur = 0;

        }
    };

    /**
     * Receives the check-out date. Unlike the check-in listener, it keeps the zero-padded form: 4
     * March 2024 becomes "04/03/2024".
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(android.widget.DatePicker arg0, int arg1, int arg2, int arg3) {
            arg2 = arg2 + 1;

            CHECKOUT_date = findViewById(R.id.CHECKOUT_date);
            String date = new StringBuilder()
                    .append((arg3 < 10) ? ("0" + arg3) : arg3).append("/")
                    .append((arg2 < 10) ? ("0" + arg2) : arg2).append("/")
                    .append(arg1).toString();

            CHECKOUT_date.setText(date);
            cur = 0;

        }
    };
    /**
     * Shown when the server returns status "1". OK closes this screen, restores the paging
     * statics, sets ReservationIndex.editresult and MainActivity.SetDefault, and starts
     * MainActivity.
     */
    public void DisplayAlertSuccess() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mgs = dialog.findViewById(R.id.check_mgs);
        final Button ok = dialog.findViewById(R.id.check_ok);
        ImageView img = dialog.findViewById(R.id.check_img);
        img.setImageResource(R.drawable.icon_success);

        ok.setTypeface(tf);
        mgs.setTypeface(tf);
        mgs.setText("Success");


        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                pagecount = heldPage;
                pageprevioustotal = heldPreviousTotal;
                ReservationIndex.editresult = true;
                MainActivity.SetDefault = 0;
                Intent i = new Intent(ReservationEdit.this, MainActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Shown for status "0", with the server's message that doInBackground stored in ToastMgs.
     */
    public void DisplayAlertUnSuccess() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mgs = dialog.findViewById(R.id.check_mgs);
        final Button ok = dialog.findViewById(R.id.check_ok);
        ImageView img = dialog.findViewById(R.id.check_img);
        img.setImageResource(R.drawable.icon_error);


        ok.setTypeface(tf);
        mgs.setTypeface(tf);
        mgs.setText(ToastMgs);

        dialog.show();


        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown when Utils.CheckNet reports no connection, both before the confirmation dialog opens
     * and when Yes is tapped.
     */
    public void DisplayAlertNet() {
        final Dialog dialog = new Dialog(ReservationEdit.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mgs = dialog.findViewById(R.id.check_mgs);
        final Button ok = dialog.findViewById(R.id.check_ok);
        ImageView img = dialog.findViewById(R.id.check_img);


        ok.setTypeface(tf);
        img.setImageResource(R.drawable.icon_pulse);
        mgs.setTypeface(tf);
        mgs.setText("There is some connection issue");

        dialog.show();


        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * The action bar back arrow, enabled in onCreate, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Rewrites dd/MM/yyyy as yyyy-MM-dd: "05/03/2024" becomes "2024-03-05". SimpleDateFormat is
     * lenient by default, so "31/02/2024" rolls over to "2024-03-02". On a ParseException the
     * static field keeps its previous value, which is null if no conversion has succeeded yet.
     */
    public static String convertstartData(String st) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = inputFormat.parse(st);
        convertedStartDate = outputFormat.format(date);
        return convertedStartDate;
    }

    /**
     * Same conversion for the check-out date, stored in convertedEndDate.
     */
    public static String convertendData(String ed) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = inputFormat.parse(ed);
        convertedEndDate = outputFormat.format(date);
        return convertedEndDate;
    }


    /**
     * Sends the edited reservation off the main thread and reports the server status through the
     * shared Status and ToastMgs fields.
     */
    public class UpdateEditReservation extends AsyncTask<Void, Void, Void> {
        String mNummro, mSdate, mEDate, mCongname, mSubmitted_by, mRd_ID, mtot, mcommenti;

        /**
         * The payment code from 1 to 5, already raised by one from the spinner position.
         */
        int Payoption;

        UpdateEditReservation(String nummro, String sdate, String eDate, String congname, String Submitted_by, String Rd_ID, String tot, int spinnerPosition, String commenti) {
            this.mNummro = nummro;
            this.mSdate = sdate;
            this.mEDate = eDate;
            this.mCongname = congname;
            this.mSubmitted_by = Submitted_by;
            this.mRd_ID = Rd_ID;
            this.mtot = tot;
            this.Payoption = spinnerPosition;
            this.mcommenti = commenti;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in the shared static Url_ForAll.progressDialog, which
            // callAllRooms also uses. Each task dismisses whatever dialog is stored there when it
            // finishes.
            Url_ForAll.progressDialog = ProgressDialog.show(ReservationEdit.this, null, null);
            // A fixed 150 by 150 pixel window, which holds the progress_bar layout.
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Url_ForAll.progressDialog.dismiss();
            // Any status other than "1" or "0", including the empty value left after a parse
            // failure, shows no dialog.
            if (Status.equals("1")) {
                DisplayAlertSuccess();
            } else if (Status.equals("0")) {
                DisplayAlertUnSuccess();
            }


        }

        @Override
        protected Void doInBackground(Void... voids) {

            SessionManager session = new SessionManager(ReservationEdit.this);
            HashMap<String, String> user = session.getUserDetails();
            String clientId = user.get("client_id");

            // Both conversions run before the body is built, because the body reads the static
            // results. A failed parse only prints its stack trace, and the previous or null value
            // is sent.
            try {
                convertstartData(mSdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                convertendData(mEDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Every field goes into one JSON body. A JSONException skips the remaining puts, and
            // the partly filled object is still sent.
            JSONObject jLogin = new JSONObject();
            try {
                jLogin.put("userName", user.get("UserName"));
                jLogin.put("userPassword", user.get("UserPassword"));
                jLogin.put("client_id", user.get("client_id"));
                jLogin.put("numero", mNummro);
                jLogin.put("startDate", convertedStartDate);
                jLogin.put("endDate", convertedEndDate);
                // The guest name and count are read from the screen here on the background thread.
                // The mCongname captured in the constructor is not used.
                jLogin.put("congname", Fname.getText().toString());
                jLogin.put("pax", persontext.getText().toString());
                jLogin.put("submit_by", mSubmitted_by);
                jLogin.put("room_id", mRd_ID);
                jLogin.put("total", mtot);
                // Payoption already holds the 1-based payment code
                jLogin.put("payment", String.valueOf(Payoption));
                jLogin.put("note", mcommenti);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends the JSON body to the reservation edit endpoint through the shared parser, with
            // mode 2.
            String result = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ReservationEditUrl, 2, jLogin.toString());
            Log.i("Edit Res", "" + result);


            JSONObject jsonObjectt = null;
            // Status is also written by callAllRooms, so it is cleared first. If this response
            // cannot be parsed, Status stays empty and onPostExecute shows nothing.
            Status = "";
            try {
                // a failed request (null) is a reply that does not parse
                jsonObjectt = new JSONObject(result != null ? result : "");
                Status = jsonObjectt.getString("status");
                if (Status.equals("0")) {
                    ToastMgs = jsonObjectt.getString("message");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Requests the client's hotel data. Only when the reply's status is "1" does it trigger
     * room_info, which loads the room list.
     */
    private class callAllRooms extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(ReservationEdit.this, null, null);
            // The progress window is laid out at 0 by 0 pixels and then given the
            // layout_progress_dialog content.
            Url_ForAll.progressDialog.getWindow().setLayout(0, 0);
            Url_ForAll.progressDialog.setContentView(R.layout.layout_progress_dialog);
            Url_ForAll.progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Resets the shared hotel list to empty before the request, even though this task does
            // not refill it.
            Url_ForAll.HotelRecords = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> user = session.getUserDetails();
            String name = user.get("UserName");
            String password = user.get("UserPassword");
            String clientId = user.get("client_id");
            JSONObject params = new JSONObject();
            try {
                params.put("userName", name);
                params.put("userPassword", password);
                params.put("client_id", clientId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null result skips all parsing, so Status and ToastMgs keep whatever values they
            // had before.
            String result = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ChangeHotel, 2, params.toString());
            if (result != null) {
                JSONObject jsonObjectt = null;
                try {
                    jsonObjectt = new JSONObject(result);
                    Status = jsonObjectt.getString("status");
                    // getString throws when "message" is missing. The empty catch then swallows it
                    // before room_info runs, so rooms load only when both keys are present.
                    ToastMgs = jsonObjectt.getString("message");
                    if (Status.equals("1")) {
                        room_info();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The room list usually arrives after this, because room_info only enqueues a Retrofit
            // call.
            Url_ForAll.progressDialog.dismiss();
        }
    }

    /**
     * Called from callAllRooms on its background thread. enqueue returns at once, and Retrofit on
     * Android delivers onResponse or onFailure on the main thread, where touching the spinner is
     * allowed.
     */
    public void room_info() {
        String clientid = session.getClientId(getApplicationContext());

        Call<NewModel> call = Api.getCountry().Get_Room_Info("getRoomByClientID", clientid);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<NewModel> call, Response<NewModel> response) {
        // Rebuilds the shared Url_ForAll.Room_Type_Id from the response. Any other screen that
        // reads it sees the new list.
        if (response.body() != null) {
            if (response != null && response.body().getStatus().equalsIgnoreCase("1")) {
                String roomId, RoomType, NoMembers;
                listt = new ArrayList<>();
                listt = response.body().getData();
                Url_ForAll.Room_Type_Id = new ArrayList<HashMap<String, String>>();
                // After each room is added, the list is searched again for the reservation's room,
                // and the adapter and selection are replaced. After the last pass, the spinner
                // holds every room. With ids 7, 9, 7 and a reservation room of 7, position 2 is
                // selected.
                for (int i = 0; i < listt.size(); i++) {
                    roomId = listt.get(i).getRoomId();
                    RoomType = listt.get(i).getRoomType();
                    NoMembers = listt.get(i).getNoMembers();
                    HashMap<String, String> maprate = new HashMap<String, String>();
                    maprate.put("room_type", RoomType);
                    maprate.put("room_id", roomId);
                    Url_ForAll.Room_Type_Id.add(maprate);
                    Log.e("jkjk", maprate.toString());
                    for (int j = 0; j < Url_ForAll.Room_Type_Id.size(); j++) {
                        Log.e("real", Url_ForAll.Room_Type_Id.get(j).get("room_id") + " " + Edit_getRoom_id);
                        // When no id matches, setpostForSpiner keeps the value from onCreate: 0,
                        // or the index found in Real_Room_Type_Id.
                        if (Url_ForAll.Room_Type_Id.get(j).get("room_id").equals(Edit_getRoom_id)) {
                            setpostForSpiner = j;
                            Log.e("positionmm", String.valueOf(j));
                        }
                    }
                    Log.e("notify", String.valueOf(Reservation_Details.NotifyPosForBack));
                    adapter = new MySpinnerAdapter(ReservationEdit.this, Url_ForAll.Room_Type_Id);
                    Log.e("room2", String.valueOf(Url_ForAll.Room_Type_Id.size()));

                    // The spinner always shows Room_Type_Id here, whichever list onCreate
                    // searched.
                    ROOm_Name.setAdapter(adapter);
                    ROOm_Name.setSelection(setpostForSpiner);
                    Log.e("nbvvv", String.valueOf(setpostForSpiner));

                }

            }
        }
    }

    /**
     * A failed room request is only logged, and the room spinner keeps its previous adapter, which
     * is none the first time.
     */
    @Override
    public void onFailure(Call<NewModel> call, Throwable t) {
        Log.e("res", t.toString());
    }

    /**
     * Downloads an image URL into userBitmap on a worker thread and shows it in the EditLogo view
     * once that finishes.
     */
    public class GettingImage extends AsyncTask<Void, Void, Void> {

        ImageView imm;
        String image;


        public GettingImage(String img) {
            this.image = img;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Network access happens here, off the main thread, because Android forbids it on the
            // UI thread.
            userBitmap = LoadImage(image);


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // A failed or undecodable download leaves userBitmap null, which clears the logo view.
            logo = findViewById(R.id.EditLogo);
            logo.setImageBitmap(userBitmap);
            super.onPostExecute(result);
        }


        /**
         * Opens a plain connection, decodes the stream into a Bitmap and disconnects.
         * BitmapFactory returns null for data it cannot decode, and an IOException also yields
         * null.
         */
        private Bitmap LoadImage(String url) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.connect();
                Bitmap bm = BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
                return bm;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
