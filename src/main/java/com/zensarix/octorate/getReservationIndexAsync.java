/*
 * Posts a user name, password, client id and numero to the reservation notification endpoint in
 * the background and turns the reply into one HashMap per reservation. doInBackground builds the
 * JSON body, sends it through Url_ForAll.LoginParser and trims the reply to its outermost braces.
 * When status is "1", it appends each map to the static NotifyReservation_Index_Availability1
 * list, which is also published as Url_ForAll.NotifyReservation_Index_Availability. Results leave
 * the task only through these static lists, since doInBackground returns null and no other
 * callback is overridden.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getReservationIndexAsync extends AsyncTask<Void, Void, Void> {

    Context con;
    String GetJsonInStr = "";

    String Status = "";

    /**
     * These fields each hold one parsed value only while a single entry is copied into its map,
     * and the next entry overwrites them.
     */
    String Toastmgs = "";
    String NotiFibookingdate = "";
    String NotiFifamilyName = "";
    String NotiFiroomName = "";
    String NotiFiarrival = "";
    String NotiFideparcture = "";
    String NotiFinightstay = "";
    String NotiFiImage = "";
    String NotiFiNumero = "";
    String NotiFiReferenceId = "";
    String NotiFitotalPay = "";
    String NotiFiemail1 = "";
    String NotiFiRoom_id;
    String roomName = "";
    String Room_id = "";
    String NotiFiRefId = "";
    String NotiFiCancelStatus = "";
    String Mobile = "";
    String check_in = "";
    String check_out = "";
    String no_show = "";
    String sito = "";
    String payment = "";
    String commenti = "";
    String passNumro = "";


    String Username = "";
    String Password = "";
    String Client = "";
    String mPassNumro = "";
    /**
     * Static, so entries pile up across task runs and are shared with Url_ForAll. Nothing here
     * clears it, and it has to exist before the task runs because add is called on it directly.
     */
    public static ArrayList<HashMap<String, String>>
            NotifyReservation_Index_Availability1;
    SessionManager session;

    /**
     * This constructor sets no credentials, so a task built with it sends the empty-string
     * defaults of Username, Password, Client and mPassNumro.
     */
    public getReservationIndexAsync(Context con) {
        this.con = con;

    }

    public getReservationIndexAsync(String username, String password, String client, String mPassNumro) {
        this.Username = username;
        this.Password = password;
        this.Client = client;
        this.mPassNumro = mPassNumro;
    }

    @Override
    protected Void doInBackground(Void... urls) {

        JSONObject job= new JSONObject();
        try {
            job.put("userName",Username);
            job.put("userPassword",Password);
            job.put("client_id",Client);
            job.put("numero",mPassNumro);

            // Log the request parameters without the password
            JSONObject logged = new JSONObject(job.toString());
            // The copy is made by re-parsing job's text, so removing userPassword here leaves the
            // body that is actually sent unchanged.
            logged.remove("userPassword");
            Log.i("param-Reservation Index", logged.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Url_ForAll.ReservationNotificationUrl;
        // A JSONException while building job is only printed, and any keys put before it are still
        // sent.
        GetJsonInStr = Url_ForAll.LoginParser.makeHttpRequest(url, 2, job.toString());
        Log.i("GetJsonStr-Reservation", GetJsonInStr);

        try {
            // Anything before the first '{' and after the last '}' is cut off, e.g.
            // ok{"status":"1"} followed by a newline becomes {"status":"1"}. A reply with no
            // braces makes indexOf return -1, so substring throws StringIndexOutOfBoundsException,
            // which is caught below.
            JSONObject getJsonObjByStr = new JSONObject(GetJsonInStr.substring(GetJsonInStr.indexOf("{"), GetJsonInStr.lastIndexOf("}") + 1));
            Status = getJsonObjByStr.getString("status");
            Toastmgs = getJsonObjByStr.getString("message");
            // Only status "1" reads data; any other status leaves the lists untouched and just
            // keeps Status and Toastmgs.
            if (Status.equals("1")) {
                JSONArray dataArray = getJsonObjByStr.getJSONArray("data");
                String[] source = new String[dataArray.length()];

                for (int i = 0; i < dataArray.length(); i++) {

                    // getString throws JSONException for a missing key, which ends the loop:
                    // entries added before it stay in the list and later ones are skipped.
                    JSONObject jsonObj = dataArray.getJSONObject(i);
                    NotiFiemail1 = jsonObj.getString("email");
                    NotiFitotalPay = jsonObj.getString("total");
                    NotiFiReferenceId = jsonObj.getString("codicepren");
                    NotiFiRefId = jsonObj.getString("refer");
                    NotiFiCancelStatus = jsonObj.getString("cancel");
                    NotiFiNumero = jsonObj.getString("numero");
                    NotiFiarrival = jsonObj.getString("arrival");
                    NotiFinightstay = jsonObj.getString("nights");
                    NotiFideparcture = jsonObj.getString("departurer");
                    NotiFibookingdate = jsonObj.getString("bookingDate");
                    NotiFifamilyName = jsonObj.getString("familyName");
                    NotiFiImage = jsonObj.getString("webLogo");
                    Mobile = jsonObj.getString("mobile");
                    check_in = jsonObj.getString("check_in");
                    check_out = jsonObj.getString("check_out");
                    no_show = jsonObj.getString("no_show");
                    sito = jsonObj.getString("sito");
                    payment = jsonObj.getString("payment");
                    commenti = jsonObj.getString("note");

                    HashMap<String, String> indexData = new HashMap<String, String>();

                    indexData.put("codicepren", NotiFiReferenceId);
                    indexData.put("refer", NotiFiRefId);
                    indexData.put("cancel", NotiFiCancelStatus);
                    indexData.put("numero", NotiFiNumero);
                    indexData.put("arrival", NotiFiarrival);
                    indexData.put("nights", NotiFinightstay);
                    indexData.put("departurer", NotiFideparcture);
                    indexData.put("bookingDate", NotiFibookingdate);
                    indexData.put("familyName", NotiFifamilyName);
                    indexData.put("webLogo", NotiFiImage);
                    indexData.put("total", NotiFitotalPay);
                    indexData.put("email", NotiFiemail1);
                    indexData.put("Mobile", Mobile);
                    indexData.put("check_in", check_in);
                    indexData.put("check_out", check_out);
                    indexData.put("no_show", no_show);
                    indexData.put("sito", sito);
                    indexData.put("payment", payment);
                    indexData.put("note", commenti);


                    // When roomInfo holds several rooms, each pass overwrites room_type and
                    // room_id, so the map keeps only the last room. An empty array leaves both
                    // keys absent.
                    JSONArray roomInfoArray = jsonObj.getJSONArray("roomInfo");
                    for (int j = 0; j < roomInfoArray.length(); j++) {
                        JSONObject roomInfo = roomInfoArray.getJSONObject(j);
                        roomName = roomInfo.getString("room_type");
                        Room_id = roomInfo.getString("room_id");
                        indexData.put("room_type", roomName);
                        indexData.put("room_id", Room_id);


                    }


                    NotifyReservation_Index_Availability1.add(indexData);
                    // The Url_ForAll field is pointed at the same list object after each add, so
                    // both names see every appended entry.
                    Url_ForAll.NotifyReservation_Index_Availability=NotifyReservation_Index_Availability1;

                }

                Log.i("Url_ForAll.NotifyReser", Url_ForAll.NotifyReservation_Index_Availability.toString());

            }
        } catch (JSONException | StringIndexOutOfBoundsException e) {

            e.printStackTrace();

        }
        return null;
    }

    }
