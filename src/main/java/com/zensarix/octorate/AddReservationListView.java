/*
 * Shows the rooms available between a start date and an end date, both taken from the launching
 * intent. onCreate styles the action bar and checks the network. With no connection it shows a
 * dialog; otherwise it starts BookingDetailsAsync, which posts the stored login and the dates as
 * JSON. On a background thread the task parses each room, with its info, an optional offer and its
 * per-day availability, into allRooms. Back on the main thread it either hands allRooms to a
 * MyResListView adapter or shows the server message in a dialog that closes the screen. The task
 * and the activity share status, ToastMgs and allRooms as fields, which doInBackground writes and
 * onPostExecute reads.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zensarix.octorate.model.DateModel;
import com.zensarix.octorate.model.OfferInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReservationListView extends AppCompatActivity{
    /**
     * Filled only by BookingDetailsAsync.doInBackground and never cleared; each room parsed from
     * the response is appended in response order.
     */
    ArrayList<RoomModel> allRooms=new ArrayList<>();
    Typeface tf;
    ListView li;
    MyResListView mylist;
    String Sdate;
    String Edate;
    public static AddReservationListView ref,addReservationListView;
    /**
     * Set from the response's status in doInBackground; onPostExecute shows the list only for "1",
     * so an empty value (no reply, or a parse failure before status is read) leads to the error
     * dialog.
     */
    String status="";
    /**
     * Holds the server message only when status is "0"; for any other failure the error dialog's
     * header shows whatever this field already holds.
     */
    String ToastMgs="";
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reservation_listview);
        // Status bar colouring needs API 21, hence the version check and the NewApi suppression on
        // onCreate.
        if(Build.VERSION.SDK_INT>=21)
        {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#19242a"));
        }
        tf=Typeface.createFromAsset(getAssets(),Url_ForAll.fontPath);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19242a")));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setCustomView(R.layout.title_action);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title=findViewById(R.id.title_action);
        ImageView image_search=findViewById(R.id.image_search);
        title.setText(R.string.reservation);
        title.setTypeface(tf);
        image_search.setVisibility(View.INVISIBLE);
        ImageView tabImg=findViewById(R.id.image_search0);
        tabImg.setVisibility(View.INVISIBLE);
        addReservationListView=this;
        Intent intent=getIntent();
        Sdate=intent.getStringExtra("startDate");
        Edate=intent.getStringExtra("endDate");
        // Without a connection the request is never sent, so the list never gets an adapter and
        // only the connection dialog appears.
        if(!new Utils(getApplicationContext()).CheckNet())
        {
            DisplayAlertNet();
        }
        else {
            // execute runs onPreExecute at once, but onPostExecute is posted to the main thread
            // and cannot run before onCreate returns, which is why li can be looked up after this
            // call and still be set when the adapter is attached.
            new BookingDetailsAsync(Sdate,Edate).execute();
        }
        li=findViewById(R.id.list);
        li.setDivider(null);
        li.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the static handle still points at this instance, so tearing down an
        // older screen does not wipe the reference held for a newer one.
        if (addReservationListView == this) {
            addReservationListView = null;
        }
    }

    /**
     * One-button dialog saying there is no connection; dismissing it leaves the activity open with
     * an empty list.
     */
    public void DisplayAlertNet(){
        final Dialog dialog= new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        TextView text=dialog.findViewById(R.id.check_mgs);
        Button dialogButton = dialog.findViewById(R.id.check_ok);
        ImageView icon=dialog.findViewById(R.id.check_img);
        dialogButton.setTypeface(tf);
        icon.setImageResource(R.drawable.icon_pulse);
        text.setTypeface(tf);
        text.setText(R.string.connection);
        dialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen; the case has no break, but it is the last one and the
        // call still reaches the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the available rooms for the given dates; results go into the activity's fields
     * rather than the task's result type, which is why every type parameter is Void.
     */
    public class BookingDetailsAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String StartD;
        String EndDate;

        public BookingDetailsAsync(String startDate, String endDate) {
            StartD = startDate;
            EndDate = endDate;
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is kept in the shared static Url_ForAll.progressDialog so onPostExecute
            // can dismiss it; setContentView after show swaps in progress_bar inside a 150 by 150
            // pixel window, and the user cannot cancel it.
            Url_ForAll.progressDialog = ProgressDialog.show(AddReservationListView.this,null,null);
            Url_ForAll.progressDialog.getWindow().setLayout(150,150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }


        @Override
        protected Void doInBackground(Void... params) {

            SessionManager sessionManager=new SessionManager(getApplicationContext());
            HashMap<String, String> user = sessionManager.getUserDetails();
            String Id=user.get("client_id");

            // The body carries the saved user name, password and client id from SessionManager
            // plus the two dates; a failed put is only printed, and the request is still sent with
            // the keys added so far.
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("userName",user.get("UserName"));
                jsonObject.put("userPassword",user.get("UserPassword"));
                jsonObject.put("client_id",Id);
                jsonObject.put("startDate",StartD);
                jsonObject.put("endDate",EndDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String reply= Url_ForAll.Parser.makeHttpRequest(Url_ForAll.BookingRoomAvai,2,jsonObject.toString());
            // A null reply skips all parsing and leaves status empty, so onPostExecute shows the
            // error dialog.
            if (reply!=null){
                Log.e("GetJsonData",reply.toString());
                try {
                    JSONObject responce=new JSONObject(reply);
                    Log.e("respoce",""+responce);
                    status=responce.getString("status");
                    // A missing key anywhere in this loop throws JSONException, which the catch
                    // below takes, ending the loop; rooms added before that stay in allRooms and,
                    // with status already "1", are still shown.
                    if(status.equals("1")){
                        JSONArray room=responce.getJSONArray("rooms");
                        for(int i=0;i<room.length();i++) {
                            JSONObject object = room.getJSONObject(i);
                            RoomModel roomModel=new RoomModel();
                            DateModel dateModel=new DateModel();
                            // Each room gets its own DateModel built from the activity's Sdate and
                            // Edate, which are the same values handed to this task in onCreate.
                            dateModel.setStartDate(Sdate);
                            dateModel.setEndDate(Edate);
                            roomModel.setDateModel(dateModel);
                            Log.e("datemodel",dateModel.getEndDate()+" ,"+dateModel.getStartDate());
                            String totalAmount=object.getString("totalAmt");
                            roomModel.setTotalAmmount(totalAmount);
                            // These five values come from the top-level response, not the room
                            // object, so every room carries the same cancpol, currency, colazione,
                            // nights and totalRooms.
                            String cancpol=""+responce.getString("cancpol");
                            String currency=""+responce.getString("currency");
                            String colazione=""+responce.getString("colazione");
                            String nights=""+responce.getString("nights");
                            String totalRooms=""+responce.getString("totalRooms");
                            roomModel.setCancpol(cancpol);
                            roomModel.setCurrency(currency);
                            roomModel.setColazione(colazione);
                            roomModel.setNights(nights);
                            roomModel.setTotalRooms(totalRooms);
                            JSONObject roomInfo = object.getJSONObject("roomInfo");
                            RoomInfoModel roomInfoModel = new RoomInfoModel();
                            roomInfoModel.setDefault_price(""+roomInfo.getString("default_price"));
                            roomInfoModel.setNo_members(""+roomInfo.getString("no_members"));
                            roomInfoModel.setnonRefundable(""+roomInfo.getString("nonRefundable"));
                            roomInfoModel.setRoom_id(""+roomInfo.getString("room_id"));
                            roomInfoModel.setRoom_type(""+roomInfo.getString("room_type"));
                            roomModel.setInfoModel(roomInfoModel);

                            // "offerInfo" is an object when an offer exists, otherwise an array
                            Object object1 = object.get("offerInfo");

                            // Only the object form builds an OfferInfoModel; the array form only
                            // logs and leaves the room's offer unset.
                            if(object1 instanceof JSONObject)
                            {
                                JSONObject offerInfo = object.getJSONObject("offerInfo");
                                Log.e("offfer",offerInfo.toString());
                                OfferInfoModel offerInfoModel = new OfferInfoModel();
                                offerInfoModel.setDiscountAmt(""+offerInfo.getString("discountAmt"));
                                offerInfoModel.setOfferAmt(""+offerInfo.getString("offerAmt"));
                                offerInfoModel.setOffer(""+offerInfo.getString("offer"));
                                offerInfoModel.setOfferName(""+offerInfo.getString("offerName"));
                                roomModel.setOfferInfoModel(offerInfoModel);
                            }
                            else if(object1 instanceof JSONArray)
                            {
                                Log.e("print","array");
                            }

                            // One AvailabilityModel per availInfo entry, kept in order; for
                            // example three entries give that room a list of three.
                            JSONArray availInfo = object.getJSONArray("availInfo");
                            List<AvailabilityModel>availabilityModels = new ArrayList<>();
                            for(int j=0;j<availInfo.length();j++)
                            {
                                JSONObject availInfo1 = availInfo.getJSONObject(j);
                                AvailabilityModel availabilityModel = new AvailabilityModel();
                                availabilityModel.setAlot(""+availInfo1.getString("alot"));
                                availabilityModel.setCta(""+availInfo1.getString("cta"));
                                availabilityModel.setDay(""+availInfo1.getString("day"));
                                availabilityModel.setMin(""+availInfo1.getString("min"));
                                availabilityModel.setPrice(""+availInfo1.getString("price"));
                                availabilityModels.add(availabilityModel);
                            }
                            roomModel.setAvailabilty(availabilityModels);
                            allRooms.add(roomModel);
                        } }
                    else if(status.equals("0")){
                        ToastMgs=responce.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog opened in onPreExecute through the shared static field.
            Url_ForAll.progressDialog.dismiss();
            if(status.equals("1")){
                // The adapter is built once from the complete list after parsing, so the ListView
                // never sees a partly filled list.
                mylist=new MyResListView(AddReservationListView.this,allRooms);
                li.setAdapter(mylist);
            }else {
                displayAlert();
            }
        }
        /**
         * Shows ToastMgs in a dialog whose tappable id view closes both the dialog and this
         * screen, sending the user back after a failed lookup.
         */
        private void displayAlert() {
            final Dialog dialog= new Dialog(AddReservationListView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.empty_feedback);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            TextView Header=dialog.findViewById(R.id.Header);
            Header.setText(ToastMgs);
            Header.setTypeface(tf);
            TextView ID=dialog.findViewById(R.id.id);
            ID.setTypeface(tf);
            ID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }
}
