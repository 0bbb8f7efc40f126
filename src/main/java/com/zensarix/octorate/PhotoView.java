package com.zensarix.octorate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists a room's or a reservation's housekeeping photos. Extras (HouseKeepingAdapter): "view"
 * ("photo_view" or "room_view") and, when the row has photos, "dataimages" (ArrayList of
 * HousekeepingDataClass).
 */
public class PhotoView extends AppCompatActivity {
    RecyclerView photoRecyclerView;
    ArrayList<HousekeepingDataClass> dataimages = new ArrayList<HousekeepingDataClass>();
    String view_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_view_recyclerview);

        view_status = getIntent().getStringExtra("view");
        // "dataimages" is only put when the row's image status is "1".
        if (getIntent().getSerializableExtra("dataimages") != null) {
            dataimages = (ArrayList<HousekeepingDataClass>) getIntent().getSerializableExtra("dataimages");
        }

        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        photoRecyclerView.setAdapter(new PhotoViewRecyclerview(this, dataimages));
    }

    /**
     * "room_view" or "photo_view"; PhotoViewRecyclerview shows the delete icon for "room_view".
     */
    public String getview_status() {
        return view_status;
    }

    /**
     * Called by the delete icon of a room photo. Deleting on the server is not done yet.
     */
    public void deletephotofromServer(String fileName, String roomid, String id) {
    }
}
