/*
 * Confirms one room chosen in the add-reservation search and books it. onCreate reads the extras,
 * takes allRooms.get(index) as the model and fills the summary lines. The book button checks the
 * network and then starts ConfirmReservationAsync with the typed family name and e-mail. The task
 * posts the booking as JSON and stores the reply's status and message in the activity fields
 * Status and ToastMgs. onPostExecute passes them to DisplayAlert, whose OK button goes back to
 * MainActivity only after a booking the server accepted.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the room chosen in the add-reservation list with its dates, guests and total, takes the
 * guest's family name and e-mail and books the room.
 * Extras (MyResListView): "data" (ArrayList of RoomModel), "index" (the chosen row), "StartDate",
 * "EndDate" (yyyy-MM-dd), "Memberno".
 */
public class ConfirmReservation extends AppCompatActivity {
    ArrayList<RoomModel> allRooms;
    int index;
    String startDate, endDate, memberNo;
    TextView roomType, dates, members, total;
    EditText familyName, email;
    Button book;
    /**
     * The chosen room; its room id and total are sent in the booking, so it must stay the row the
     * user picked.
     */
    RoomModel model;
    /**
     * Written by the task in the background and read in onPostExecute and DisplayAlert; "1" in
     * Status is the only success.
     */
    String Status = "", ToastMgs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_reservation);
        getSupportActionBar().setTitle(R.string.add_reservation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        roomType = findViewById(R.id.confirm_room_type);
        dates = findViewById(R.id.confirm_dates);
        members = findViewById(R.id.confirm_members);
        total = findViewById(R.id.confirm_total);
        familyName = findViewById(R.id.confirm_family_name);
        email = findViewById(R.id.confirm_email);
        book = findViewById(R.id.confirm_book);

        Intent intent = getIntent();
        // Precondition: "data" must be present and index must lie inside it, or
        // allRooms.get(index) throws; a missing "index" means row 0.
        allRooms = (ArrayList<RoomModel>) intent.getSerializableExtra("data");
        index = intent.getIntExtra("index", 0);
        startDate = intent.getStringExtra("StartDate");
        endDate = intent.getStringExtra("EndDate");
        memberNo = intent.getStringExtra("Memberno");

        model = allRooms.get(index);
        roomType.setText(model.getInfoModel().getRoom_type());
        // The dates are shown exactly as passed, for example 2 strings in yyyy-MM-dd, and the same
        // strings are sent as checkin and checkout.
        dates.setText(getString(R.string.confirm_reservation_dates, startDate, endDate));
        members.setText(getString(R.string.confirm_reservation_members, memberNo));
        total.setText(getString(R.string.confirm_reservation_total, model.getCurrency(), model.getTotalAmmount()));

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, no request is made: the connection message is shown with the pulse icon
                // and booked=false, so the screen stays open.
                if (!new Utils(ConfirmReservation.this).CheckNet()) {
                    ToastMgs = getString(R.string.connection);
                    DisplayAlert(R.drawable.icon_pulse, false);
                } else {
                    // The name and e-mail are read at the moment of the click and are not checked
                    // here; the server's reply decides whether they are accepted.
                    new ConfirmReservationAsync(familyName.getText().toString(), email.getText().toString()).execute();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow only closes this screen, going back to the list that opened
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The reply's message in check_layout. After a booking, OK opens the reservation index.
     */
    public void DisplayAlert(int icon, final boolean booked) {
        // DisplayAlert shows whatever ToastMgs holds when it is called, so the caller sets the
        // message first.
        final Dialog dialog = new Dialog(ConfirmReservation.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView viewdata = dialog.findViewById(R.id.check_mgs);
        Button check_ok = dialog.findViewById(R.id.check_ok);
        ImageView dialoImageView = dialog.findViewById(R.id.check_img);
        dialoImageView.setImageResource(icon);
        viewdata.setText(ToastMgs);
        dialog.show();
        check_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (booked) {
                    // SetDefault is set to 0 before MainActivity is started; the booking screen
                    // then finishes so back does not return to it.
                    MainActivity.SetDefault = 0;
                    startActivity(new Intent(ConfirmReservation.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Books the room: POST Url_ForAll.ConfirmReservationUrl; the reply is {"status","message","numero"}.
     */
    public class ConfirmReservationAsync extends AsyncTask<Void, Void, Void> {
        String name, mail;

        ConfirmReservationAsync(String name, String mail) {
            this.name = name;
            this.mail = mail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is kept in the shared Url_ForAll.progressDialog field, and onPostExecute
            // dismisses it through that same field.
            Url_ForAll.progressDialog = ProgressDialog.show(ConfirmReservation.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            // Not cancelable, so the user cannot leave the spinner while the booking is in flight.
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The credentials come from the saved session under the keys UserName, UserPassword
            // and client_id.
            HashMap<String, String> user = new SessionManager(getApplicationContext()).getUserDetails();
            JSONObject js = new JSONObject();
            try {
                js.put("userName", user.get("UserName"));
                js.put("userPassword", user.get("UserPassword"));
                js.put("client_id", user.get("client_id"));
                js.put("room_id", model.getInfoModel().getRoom_id());
                js.put("checkin", startDate);
                js.put("checkout", endDate);
                js.put("persons", memberNo);
                // Persons and total are sent as the same strings the summary shows, taken from the
                // extras and the model.
                js.put("total", model.getTotalAmmount());
                js.put("family_name", name);
                js.put("email", mail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request goes to ConfirmReservationUrl with method code 2 and the JSON text as
            // its body; the raw reply is logged.
            String result = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ConfirmReservationUrl, 2, js.toString());
            Log.i("ConfirmReservation", "" + result);
            try {
                // Status and ToastMgs change only when the reply parses and has both keys;
                // otherwise the exception is logged and the fields keep their earlier values.
                JSONObject jsonObject = new JSONObject(result);
                Status = jsonObject.getString("status");
                ToastMgs = jsonObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Url_ForAll.progressDialog.dismiss();
            // Status "1" shows the success icon with booked=true; any other value shows the error
            // icon and keeps the screen open for another try.
            if (Status.equals("1")) {
                DisplayAlert(R.drawable.icon_success, true);
            } else {
                DisplayAlert(R.drawable.icon_error, false);
            }
        }
    }
}
