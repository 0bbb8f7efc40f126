/*
 * Lets the user switch the app between the hotels returned for the stored login. onCreateView
 * starts FetchHotels, which posts the session credentials and device details in the background,
 * rebuilds the static Url_ForAll.HotelRecords list of client_id, hotel_name and hotel_token maps,
 * and then binds those records to the spinner with the current Url_ForAll.HotelName preselected.
 * Pressing done copies the chosen record into Url_ForAll and the session, enqueues a room request
 * whose reply this fragment receives as its own Retrofit callback, and shows a success dialog at
 * once. Url_ForAll.progressDialog is shared: FetchHotels shows it, and both onPostExecute and
 * onResponse dismiss it.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zensarix.octorate.chat.StaticDataController;
import com.zensarix.octorate.model.Api;
import com.zensarix.octorate.model.NewModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing Callback<NewModel> makes this fragment the receiver of the call enqueued in
 * room_info, so onResponse and onFailure below handle only that room request.
 */
public class ChangeHotel extends Fragment implements  Callback<NewModel> {

    Spinner selecthotel;
    /**
     * HotelName is rebuilt in onPostExecute to hold the spinner's names in the same order as
     * Url_ForAll.HotelRecords; Clientidd ends up holding the client_id of the last record parsed.
     */
    String HotelName[],Clientidd;
    String Status;
    Typeface tf;
    Button done;
    Context con;
    String ToastMgs;
    MyArraySpinnerAdapter adapter;
    int GetPos;
    TextView calender;
    ImageView Image_search0,searchImage; SessionManager session;
    ArrayList<HashMap<String,String>> Room_Type_Id2=new ArrayList<>();
    /**
     * Replaced by the data list of each successful room reply.
     */
    List<NewModel.Datum> listt;
    ArrayList<String>roomId=new ArrayList<>();
    String[] Client_id;


    /**
     * Retaining the instance keeps fields such as HotelName and selectedHotelPosition across
     * configuration changes instead of recreating the fragment.
     */
    public ChangeHotel() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rooView=inflater.inflate(R.layout.change_hotel,container,false);
        // con is the container's context and is reused for the session, both dialogs and the
        // spinner adapter.
        con=container.getContext();
        // Copies the "FCM" value from the "ID Save" preferences into StaticDataController;
        // FetchHotels sends the same preference value as deviceUDID.
        StaticDataController.getInstance().setDeviceUDIID(getActivity().getSharedPreferences("ID Save", Context.MODE_PRIVATE).getString("FCM", null));
        setRetainInstance(true);
        // Writes the shared title and search icons held as statics on MainActivity, so that
        // activity must have set them up before this fragment is shown.
        MainActivity.calender.setText(R.string.change_hotel);
            MainActivity.image_search1.setVisibility(View.INVISIBLE);
            MainActivity.image_search2.setVisibility(View.INVISIBLE);
        session=new SessionManager(con);
        new Vibration(getActivity());
        tf=Typeface.createFromAsset(getActivity().getAssets(),Url_ForAll.fontPath);

        SessionManager sessionManager=new SessionManager(con);
        // Only logged; the preselection in onPostExecute compares against Url_ForAll.HotelName
        // instead.
        String savedHotelName=sessionManager.getUserDetails().get("hotelName");
        Log.i("getHotelName",savedHotelName);

        // The task starts before selecthotel is looked up; its onPostExecute runs later on the
        // main thread, after this method has assigned the spinner.
        new FetchHotels().execute();
        selecthotel = rooView.findViewById(R.id.selecthotel);
        done = rooView.findViewById(R.id.set);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("Selected",String.valueOf(selecthotel.getSelectedItemPosition()));

                // The spinner position indexes Url_ForAll.HotelRecords directly, because the
                // adapter is built over that same list in the same order.
                int postion=selecthotel.getSelectedItemPosition();

                if (postion >= 0 && postion < Url_ForAll.HotelRecords.size())
                {
                    Url_ForAll.HotelName = Url_ForAll.HotelRecords.get(postion).get("hotel_name");

                }
                Url_ForAll.Current_Clint_id=Url_ForAll.HotelRecords.get(postion).get("client_id");
                Url_ForAll.Current_token=Url_ForAll.HotelRecords.get(postion).get("hotel_token");

                // For the selected index this writes the same client id and token again and takes
                // the name from HotelName, which onPostExecute filled from the same records, so
                // the values match the ones set above.
                for (int i = 0; i < HotelName.length; i++)
                {
                        if(i == selecthotel.getSelectedItemPosition())
                        {
                            Url_ForAll.Current_Clint_id=Url_ForAll.HotelRecords.get(i).get("client_id");
                            Url_ForAll.Current_token=Url_ForAll.HotelRecords.get(i).get("hotel_token");
                            Url_ForAll.HotelName = HotelName[i];
                        }
                }
                Log.i("id+nmae",Url_ForAll.Current_Clint_id+ Url_ForAll.HotelName);
                // Persisting all three values keeps the chosen hotel in the session for later
                // launches, not only in the static Url_ForAll fields.
                session.saveClientId(Url_ForAll.HotelRecords.get(postion).get("client_id"));
                session.saveHotelName(Url_ForAll.HotelRecords.get(postion).get("hotel_name"));
                session.SetToken(Url_ForAll.HotelRecords.get(postion).get("hotel_token"));

                // enqueue returns immediately, so the success dialog appears without waiting for
                // the room reply.
                room_info(Url_ForAll.HotelRecords.get(postion).get("client_id"));
                displayAlert();
            }
        });


        return rooView;
    }

    /**
     * Success dialog; OK starts MainActivity through a fresh intent and then closes the dialog.
     */
    private void displayAlert()
    {
        final Dialog dd=new Dialog(con);
        dd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dd.setContentView(R.layout.check_layout);
        dd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView plain_text1=dd.findViewById(R.id.check_mgs);
        Button bt1=dd.findViewById(R.id.check_ok);
        ImageView img=dd.findViewById(R.id.check_img);
        img.setImageResource(R.drawable.icon_success);
        bt1.setTypeface(tf);
        plain_text1.setTypeface(tf);
        plain_text1.setText(R.string.updated_sucessfully);
        dd.show();

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent refresh = new Intent(con, MainActivity.class);
                startActivity(refresh);

                dd.dismiss();
            }
        });
    }

    public void room_info(String clientId){

        // Sends the action name "getRoomByClientID" with the client id; Retrofit runs the request
        // off the main thread and delivers the result to this fragment's callbacks on the main
        // thread.
        Call<NewModel> call=Api.getCountry().Get_Room_Info("getRoomByClientID",clientId);
        call.enqueue(this);
    }


    @Override
    public void onResponse(Call<NewModel> call, Response<NewModel> response) {


        // The mother account and the room list are handled by two independent checks: message
        // "success" (any case) saves the mother account, status "1" appends rooms, and one reply
        // may satisfy either, both or neither.
        if(response.body()!=null)
        {

            if(response.body().getMessage()!=null&&response.body().getMessage().equalsIgnoreCase("success")) {

                    session.SetMOTHER_ACCOUNT(String.valueOf(response.body().getMotherAccount()));
                Log.e("seesionmotheraccount",session.getMOTHER_ACCOUNT(getContext())+" "+response.body().getMotherAccount());

            }
        }

        if(response.body()!=null)
        {

            if(response.body().getStatus()!=null&&response.body().getStatus().equalsIgnoreCase("1"))
            {
                Url_ForAll.progressDialog.dismiss();
                listt=new ArrayList<>();
                listt=response.body().getData();


                // Rooms are appended to Url_ForAll.Room_Type_Id and Url_ForAll.roomId without
                // clearing them first, so each call adds to what those static lists already hold.
                for (int i=0;i<listt.size();i++)
                {
                    String roomId=listt.get(i).getRoomId();
                    String roomType=listt.get(i).getRoomType();
                    String members=listt.get(i).getNoMembers();
                    Log.e("strng",roomId);
                    Log.e("sng","12");

                    // Each room becomes a map with the keys room_id, room_type and no_members.
                    HashMap<String,String>room=new HashMap<>();
                    room.put("room_id",roomId);
                    room.put("room_type",roomType);
                    room.put("no_members",members);
                    Url_ForAll.Room_Type_Id.add(room);
                    Url_ForAll.roomId.add(roomId);
                }
            }

        }
    }

    @Override
    public void onFailure(Call<NewModel> call, Throwable t) {

        // A failed room request is only logged; no dialog appears and nothing retries.
        Log.e("res",t.toString());
    }

    /**
     * Shows the shared progress dialog, fetches the hotel list on a background thread, then binds
     * the spinner on the main thread.
     */
    public class FetchHotels extends AsyncTask < Void, Void, Void > {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the static Url_ForAll.progressDialog, sized 150 by 150 with
            // a custom layout, and cannot be cancelled by the user.
            Url_ForAll.progressDialog = ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow()
                    .setBackgroundDrawableResource(R.drawable.progress_border_rect);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Stays empty if encoding throws, since the catch below ignores the exception.
            String encodedDeviceInfo = "";
            try {
                String model = android.os.Build.MODEL;
                String version = android.os.Build.VERSION.RELEASE;

                // Example: model "Pixel 5" and release "13" give "Pixel 5, android 13", which
                // URLEncoder turns into "Pixel+5%2C+android+13"; the replace then yields
                // "Pixel%205%2C%20android%2013". A literal plus in the model is encoded as %2B, so
                // only spaces end up as %20.
                String deviceinfo = model+", android "+version;
                encodedDeviceInfo = URLEncoder.encode(deviceinfo, "UTF-8");

                if (encodedDeviceInfo.contains("+"))
                {
                    encodedDeviceInfo = encodedDeviceInfo.replace("+", "%20");
                }
                Log.e("deviceinfo",deviceinfo+","+encodedDeviceInfo);
            } catch (Exception ex) {
            }

            JSONArray jsonArray = null;
            // A new list replaces the previous records at the start of every fetch, so a failed
            // fetch leaves it empty for onPostExecute.
            Url_ForAll.HotelRecords = new ArrayList<>();


            HashMap<String, String> user = session.getUserDetails();
            String usrname=user.get("UserName");
            String passs=user.get("UserPassword");
            String clientID=user.get("client_id");

            JSONObject jobj = new JSONObject();
            try {
                jobj.put("userName", usrname);
                jobj.put("userPassword", passs);
                jobj.put("client_id", clientID);
                jobj.put("deviceUDID",getActivity().getSharedPreferences("ID Save", Context.MODE_PRIVATE).getString("FCM", null));
                jobj.put("deviceType","Android");
                jobj.put("deviceModel",encodedDeviceInfo);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Blocking request on this background thread; replyText is the reply text, which may
            // be null.
            String replyText = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.ChangeHotel,2, jobj.toString());
            Log.e("JsonObjectString",replyText+"  ");
            try{
                if (replyText!=null) {
                    JSONObject reply = new JSONObject(replyText);
                    // A missing status, message or record key throws JSONException, caught below;
                    // records added before the exception stay in the list.
                    Status = reply.getString("status");
                    ToastMgs = reply.getString("message");

                    // Only status "1" fills the list; any other status leaves it empty, which
                    // onPostExecute answers with its single-entry fallback.
                    if (Status.equals("1")) {

                        jsonArray = reply.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Clientidd= jsonObject.getString("client_id");
                            String hotelName = jsonObject.getString("hotel_name");
                            // The reply's "token" key is stored under "hotel_token", the key that
                            // done's listener and the fallback record use.
                            String hotelToken = jsonObject.getString("token");

                            HashMap<String, String> hh=new HashMap<>();
                            hh.put("client_id",Clientidd);
                            hh.put("hotel_name",hotelName);
                            hh.put("hotel_token",hotelToken);
                            Log.e("hotelName",hotelName);
                            Url_ForAll.HotelRecords.add(hh);

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Url_ForAll.progressDialog.dismiss();
            // With no records, one is built from the current Url_ForAll name, client id and token,
            // so the spinner shows the current hotel and pressing done reapplies the same values.
            if (Url_ForAll.HotelRecords.size() == 0) {
                HotelName = new String[1];
                HotelName[0] = Url_ForAll.HotelName;

                HashMap<String, String> hh1=new HashMap<>();
                hh1.put("hotel_name", Url_ForAll.HotelName);
                hh1.put("client_id", Url_ForAll.Current_Clint_id);
                hh1.put("hotel_token", Url_ForAll.Current_token);
                Url_ForAll.HotelRecords.add(hh1);
                selectedHotelPosition = 0;
            } else {
                HotelName = new String[Url_ForAll.HotelRecords.size()];

                if (Url_ForAll.HotelName != null)
                {
                    Log.i("Url_ForAll.HotelName", Url_ForAll.HotelName);
                }
                // Selects the record whose hotel_name equals the current name. With duplicates the
                // last match wins. With no match, selectedHotelPosition keeps its previous value, which
                // is 0 on a new fragment.
                for (int i = 0; i < Url_ForAll.HotelRecords.size(); i++)
                {
                    HotelName[i] = Url_ForAll.HotelRecords.get(i).get("hotel_name");

                    if(Url_ForAll.HotelName != null &&  Url_ForAll.HotelRecords.get(i).get("hotel_name") != null)
                    {
                        if (Url_ForAll.HotelName.equals(Url_ForAll.HotelRecords.get(i).get("hotel_name")))
                        {
                            selectedHotelPosition = i;
                        }
                    }


                }
            }


            // The adapter and the HotelName array come from the same list, so spinner position i
            // is record i.
            adapter = new MyArraySpinnerAdapter(con, Url_ForAll.HotelRecords);

            selecthotel.setAdapter(adapter);

            Url_ForAll.progressDialog.dismiss();
            // Set after the adapter so the index refers to the new items.
            selecthotel.setSelection(selectedHotelPosition);


        }
    }
    int selectedHotelPosition = 0;
    String getHotelName = "";
}
