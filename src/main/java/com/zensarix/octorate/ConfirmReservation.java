package com.zensarix.octorate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Shows the room chosen in the add-reservation list with its dates, guests and total.
 * Extras (MyResListView): "data" (ArrayList of RoomModel), "index" (the chosen row), "StartDate",
 * "EndDate", "Memberno".
 */
public class ConfirmReservation extends AppCompatActivity {
    ArrayList<RoomModel> allRooms;
    int index;
    String startDate, endDate, memberNo;
    TextView roomType, dates, members, total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_reservation);
        roomType = (TextView) findViewById(R.id.confirm_room_type);
        dates = (TextView) findViewById(R.id.confirm_dates);
        members = (TextView) findViewById(R.id.confirm_members);
        total = (TextView) findViewById(R.id.confirm_total);

        Intent intent = getIntent();
        allRooms = (ArrayList<RoomModel>) intent.getSerializableExtra("data");
        index = intent.getIntExtra("index", 0);
        startDate = intent.getStringExtra("StartDate");
        endDate = intent.getStringExtra("EndDate");
        memberNo = intent.getStringExtra("Memberno");

        RoomModel model = allRooms.get(index);
        roomType.setText(model.getInfoModel().getRoom_type());
        dates.setText(getString(R.string.confirm_reservation_dates, startDate, endDate));
        members.setText(getString(R.string.confirm_reservation_members, memberNo));
        total.setText(getString(R.string.confirm_reservation_total, model.getCurrency(), model.getTotalAmmount()));
    }
}
