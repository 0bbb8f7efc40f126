/*
 * Shows a list of housekeeping photos and, in room view, lets the user delete them. onCreate takes
 * the view kind, the hotel id and the photo list from the extras and binds the list to
 * PhotoViewRecyclerview. The adapter calls back into getview_status to decide on the delete icon
 * and into deletephotofromServer when it is pressed. That method sends the delete with the saved
 * credentials and, when the server reports status 1, removes the photo from the same list the
 * adapter holds and refreshes it.
 */
package com.zensarix.octorate;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarix.octorate.chat.ImageApi;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists a room's or a reservation's housekeeping photos. Extras (HouseKeepingAdapter): "view"
 * ("photo_view" or "room_view"), "resclient_id" (the booking's hotel) and, when the row has photos,
 * "dataimages" (ArrayList of HousekeepingDataClass).
 */
public class PhotoView extends AppCompatActivity {
    RecyclerView photoRecyclerView;
    PhotoViewRecyclerview photoAdapter;
    /**
     * Starts empty so the screen still works when the row has no photos and no "dataimages" extra
     * was put.
     */
    ArrayList<HousekeepingDataClass> dataimages = new ArrayList<HousekeepingDataClass>();
    /**
     * view_status decides whether photos can be deleted; resclient_id is sent with each delete as
     * the hotel the booking belongs to.
     */
    String view_status, resclient_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        photoRecyclerView = findViewById(R.id.photo_view_recyclerview);

        view_status = getIntent().getStringExtra("view");
        resclient_id = getIntent().getStringExtra("resclient_id");
        // "dataimages" is only put when the row's image status is "1".
        if (getIntent().getSerializableExtra("dataimages") != null) {
            dataimages = (ArrayList<HousekeepingDataClass>) getIntent().getSerializableExtra("dataimages");
        }

        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given this very list object, so removing an item here and calling
        // notifyDataSetChanged is enough to update the screen.
        photoAdapter = new PhotoViewRecyclerview(this, dataimages);
        photoRecyclerView.setAdapter(photoAdapter);
    }

    /**
     * "room_view" or "photo_view"; PhotoViewRecyclerview shows the delete icon for "room_view".
     */
    public String getview_status() {
        return view_status;
    }

    /**
     * Called by the delete icon of a room photo: deletes it on the server, then drops it from the list.
     */
    public void deletephotofromServer(String fileName, String roomid, final String id) {
        // The credentials and user id come from the saved session.
        SessionManager session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        // Every field is sent as a plain-text part of a multipart request.
        MediaType text = MediaType.parse("text/plain");

        // The dialog is dismissed in both the response and the failure callback, so it never stays
        // open after the call ends.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();

        // The parts go in a fixed order: action "deletephoto", user name, password, user id, hotel
        // id, room id, file name and photo id.
        ImageApi.getImages().DeleteImageHousekeeping("deletephoto",
                RequestBody.create(text, user.get("UserName")),
                RequestBody.create(text, user.get("UserPassword")),
                RequestBody.create(text, session.getUser_id(this)),
                RequestBody.create(text, resclient_id),
                RequestBody.create(text, roomid),
                RequestBody.create(text, fileName),
                RequestBody.create(text, id)).enqueue(new Callback<DeletephotoHouseKeepngClass>() {
            @Override
            public void onResponse(Call<DeletephotoHouseKeepngClass> call, Response<DeletephotoHouseKeepngClass> response) {
                dialog.dismiss();
                // Comparing through Integer.valueOf(1).equals also copes with a reply that has no
                // status, which counts as a failure.
                if (response.body() != null && Integer.valueOf(1).equals(response.body().getStatus())) {
                    // Only the first photo whose id matches is removed; the break stops the loop
                    // before index shifts can skip an item.
                    for (int i = 0; i < dataimages.size(); i++) {
                        if (id.equals(dataimages.get(i).getId())) {
                            dataimages.remove(i);
                            break;
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    Toast.makeText(PhotoView.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeletephotoHouseKeepngClass> call, Throwable t) {
                dialog.dismiss();
                // Network or conversion errors show the throwable's message, and the list stays
                // unchanged.
                Toast.makeText(PhotoView.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
