/*
 * Signs a saved user back in without showing the login form. onCreate sets up Intercom for the
 * stored client id, copies the saved FCM token into StaticDataController and starts
 * HttpGetAsyncTask, which posts the saved credentials and device details to the login URL. On
 * status "1" the task stores the currency and token and calls room_info, whose Retrofit callback
 * onResponse appends each room's id and type to static lists in Url_ForAll. onPostExecute then
 * opens MainActivity, or shows the server message with a way back to LogInPage when any step
 * failed. The task hands its outcome to onPostExecute through the fields success, ToastMgs,
 * loginFailed and jsonObjectStr.
 */
package com.zensarix.octorate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensarix.octorate.chat.StaticDataController;
import com.zensarix.octorate.model.Api;
import com.zensarix.octorate.model.NewModel;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoLogin extends Activity implements Callback<NewModel> {
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarToggle;
    TextView calender;
    ImageView image_search;
    RelativeLayout relativeLayout;
    HashMap<String, String> user;
    /**
     * Set true on every failure path in doInBackground: no reply, an empty status, a status other
     * than "1", or a JSON error; it is reset only when the error dialog's button is pressed.
     */
    Boolean loginFailed=false;
    Typeface tf;
    SessionManager session;
    String jsonObjectStr="";
    String success="";
    String token="";
    JSONArray JSONArray_Data;
    List<NewModel.Datum> rooms;
    String Total,EditGet_RID,webLogo1,get,Edit_getFamilyname,Edit_getC_in,Edit_getC_out,Edit_getStay,Edit_getRoom_Type,Edit_getEmail,Edit_GetDate_Time,numero;
    @Override
    @SuppressLint({"InlinedApi", "NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#19242a"));
        }
        session=new SessionManager(getApplicationContext());
        user = session.getUserDetails();
        // Intercom has to be initialised before successfulLogin calls Intercom.client(), so these
        // two calls must keep this order.
        Intercom.initialize(getApplication(), "android_sdk-YOUR_INTERCOM_API_KEY","YOUR_INTERCOM_APP_ID");
        successfulLogin();
        // Reads the FCM token saved under "FCM" in the "ID Save" preferences; it is null if
        // nothing was stored, and it is passed on as is.
        String reg_id = getSharedPreferences("ID Save", Context.MODE_PRIVATE).getString("FCM", null);
        StaticDataController.getInstance().setDeviceUDIID(reg_id);

        new HttpGetAsyncTask().execute();



    }
    /**
     * Registers the stored client_id as an identified Intercom user and sets up push with the id
     * Preferences.getGcmId returns for LogInPage.SENDER_ID, using the launcher icon.
     */
    private void successfulLogin() {
        String user_id=user.get("client_id");
        final Registration attributes = new Registration().withUserId(user_id);
        Intercom.client().registerIdentifiedUser(attributes);
        Intercom.client().setupGCM(Preferences.getGcmId(AutoLogin.this, LogInPage.SENDER_ID), R.drawable.ic_launcher);

    }

    public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void> {

        String getResponce = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(AutoLogin.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> user = session.getUserDetails();

            JSONObject request = new JSONObject();
            try {
                request.put("userName",user.get("UserName"));
                request.put("userPassword",user.get("UserPassword"));
                // deviceUDID comes from Preferences.getGcmId, called with the token placed in
                // StaticDataController during onCreate.
                request.put("deviceUDID", Preferences.getGcmId(AutoLogin.this, StaticDataController.getInstance().getDeviceUDIID()));
                request.put("deviceType","Android");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            jsonObjectStr = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.GetLogInUrl, 2, request.toString());
            // A null or empty reply counts as a failed login.
            if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
                try {
                    final JSONObject reply = new JSONObject(jsonObjectStr);
                    String status = reply.getString("status");
                    if (status != null && !status.isEmpty())
                    {
                        // Store the success value globally to check in other methods
                        success = status;
                        // message is read before the status is checked, so the error dialog can
                        // show the server's text; if the key is missing, the JSONException marks
                        // the login failed.
                        ToastMgs = reply.getString("message");

                        if (status.equals("1"))
                        {

                            JSONObject data=reply.getJSONObject("data");
                            Url_ForAll.Currency=data.getString("currency");
                            JSONObject codice=data.getJSONObject("codice");
                            token=codice.getString("token");
                            JSONObject rooms=codice.getJSONObject("rooms");
                            // The value is not kept, but a missing status key throws here and so
                            // marks the login failed before room_info runs.
                            rooms.getString("status");
                            // room_info only enqueues the request and returns, so onPostExecute
                            // does not wait for the room lists to fill.
                            room_info();

                        } else {
                            loginFailed = true;

                        }} else {
                        loginFailed = true;

                    }}catch (JSONException e)
                {
                    e.printStackTrace();
                    loginFailed = true;

                }
            } else {
                loginFailed = true;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            try {
                // Errors while dismissing are ignored and the static field is always cleared, so
                // later code finds no dialog left over from this task.
                if (Url_ForAll.progressDialog != null) {
                    if (Url_ForAll.progressDialog.isShowing()) {
                        Url_ForAll.progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
            } finally {
                Url_ForAll.progressDialog = null;
            }
            if (loginFailed) {
                DisplayAlertError();

            } else if (jsonObjectStr != null) {
                if (success.equals("1"))
                {
                    // MainActivity.SetDefault is set to 2 before the start; finishing afterwards
                    // keeps Back from returning to this screen.
                    MainActivity.SetDefault = 2;
                    Intent main = new Intent(AutoLogin.this, MainActivity.class);
                    startActivity(main);
                    finish();
                }

            } else {
                Url_ForAll.progressDialog.dismiss();
                DisplayAlertError();
            }
        }

        /**
         * Display the login error message and go back to the login page
         */
        private void DisplayAlertError() {
            final Dialog dialog = new Dialog(AutoLogin.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.check_layout);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            TextView text = dialog.findViewById(R.id.check_mgs);
            Button dialogButton = dialog.findViewById(R.id.check_ok);
            dialogButton.setTypeface(tf);
            text.setTypeface(tf);
            text.setText(ToastMgs);
            dialog.show();
            dialogButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // This activity is not finished, so it stays under LogInPage; loginFailed is
                    // reset so a later run of the task does not start out already failed.
                    Intent login = new Intent(AutoLogin.this, LogInPage.class);
                    startActivity(login);
                    loginFailed=false;
                }
            });
        }
    }

    /**
     * Room Info
     */

    public void room_info() {
       // Requests the rooms for the session's client id through the Retrofit call
       // "getRoomByClientID"; the result arrives in this activity's onResponse or onFailure.
       String clientId= session.getClientId(getApplicationContext());
        com.zensarix.octorate.model.GetCountry api = Api.getCountry();
        Call<NewModel> call = api.Get_Room_Info("getRoomByClientID",clientId);
        //calling the api
        call.enqueue(this);
    }
    /**
     * Written by HttpGetAsyncTask for its error dialog, although it is declared here beside the
     * Retrofit callbacks.
     */
    String ToastMgs="";
    @Override
    public void onResponse(Call<NewModel> call, Response<NewModel> response) {
        if(response.body()!=null)
        {
            // Only a non-null body whose status equals "1", ignoring case, fills the lists; any
            // other response leaves them untouched.
            if (response.body().getStatus().equalsIgnoreCase("1"))
            {
                rooms = new ArrayList<>();
                rooms = response.body().getData();
                for(int i=0;i<rooms.size();i++)
                {
                    String room_id=rooms.get(i).getRoomId();
                    String room_type=rooms.get(i).getRoomType();
                    rooms.get(i).getNoMembers();
                    // Each room adds one map of room_type and room_id to Url_ForAll.Room_Type_Id
                    // and its id to Url_ForAll.roomId; nothing here clears these static lists, so
                    // for example two successful calls returning three rooms leave six entries in
                    // each.
                    HashMap<String, String> hm=new HashMap<String,String>();
                    hm.put("room_type",room_type);
                    hm.put("room_id",room_id);
                    Url_ForAll.Room_Type_Id.add(hm);
                    Url_ForAll.roomId.add(room_id);

                }
            }
        }

    }

    @Override
    public void onFailure(Call<NewModel> call, Throwable t) {
        // A failure is only logged; the static room lists stay as they were, and the login flow
        // carries on.
        Log.e("res",t.toString());
    }


}
