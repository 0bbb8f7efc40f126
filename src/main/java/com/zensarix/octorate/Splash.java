/*
 * Shows a splash screen for SPLASH_TIME_OUT milliseconds, then routes by network and session
 * state: with no connection it shows a retry dialog, a logged-in session logs in again in the
 * background, a known install goes to the login page, and a first run marks the install and opens
 * the intro. The background login posts the stored credentials, saves the returned currency and
 * message into shared fields, and asks for the client's rooms through a Retrofit call that reports
 * back to this activity. Room results are appended to the shared Url_ForAll.Room_Type_Id list.
 * After the login task ends, the activity opens AutoLogin or shows an error dialog with the server
 * message.
 */
package com.zensarix.octorate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensarix.octorate.chat.StaticDataController;
import com.zensarix.octorate.model.Api;
import com.zensarix.octorate.model.NewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The activity is itself the Retrofit callback, so room_info can pass this to enqueue and replies
 * arrive in onResponse or onFailure.
 */
public class Splash extends Activity implements retrofit2.Callback<NewModel> {
    SessionManager session;

    HashMap<String, String> user;
    String storedStatus, Edit_GetEmail, Edit_getRoom_Type, Edit_getStay,
            Edit_getC_in, Edit_getC_out, Edit_getFamilyname, EditGet_RID, Edit_GetDate_Time, numero, Total, webLogo1;
    JSONArray JSONArray_Data;
    Typeface tf;
    /**
     * Delay in milliseconds before routing runs; it is static and not final, so any code can
     * change it for later launches.
     */
    public static int SPLASH_TIME_OUT = 5000;
    /**
     * Set only when the login reply has an empty status; onPostExecute reads it and clears it
     * again after showing the error.
     */
    Boolean loginFailed = false;
    /**
     * Raw login reply; doInBackground and onPostExecute both test it for null or empty to agree on
     * whether the login page was already opened.
     */
    String jsonObjectStr = "";
    String success = "";
    /**
     * Server message from the last login reply, shown by DisplayAlertError.
     */
    String ToastMgs = "";
    String codicepren = "";
    List<NewModel.Datum> rooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        user = session.getUserDetails();
        storedStatus = user.get("status");
        tf = Typeface.createFromAsset(getAssets(), Url_ForAll.fontPath);
        setContentView(R.layout.splash);
        // The runnable runs on the main thread once the delay has passed, so the splash layout
        // stays visible for that long.
        new Handler().postDelayed(new Runnable() {

			/*
             * Showing splash screen with a timer.
			 */

            @Override
            public void run() {

                Utils utils = new Utils(Splash.this);
                // A logged-in session takes priority over the installed flag, and only when
                // neither is set is the launch treated as a first run.
                if (utils.CheckNet()) {

                    if (session.isLoggedIn()) {
                        HttpGetAsyncTask task = new HttpGetAsyncTask();
                        task.execute();
                    } else if (session.isInstalled()) {

                        Log.e("loginpage", "loginpage");

                        Intent i = new Intent(Splash.this, LogInPage.class);
                        startActivity(i);
                        finish();
                    } else {

                        Log.e("defaultintro", "defalultintro");

                        // Setting the flag before leaving means the next launch without a login
                        // goes to LogInPage instead of the intro.
                        session.SetInstalledStatus(true);
                        Intent i = new Intent(Splash.this, DefaultIntro.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // The dialog can throw BadTokenException if the activity window is gone when
                    // the timer fires, so that error is only logged.
                    try {
                        displayAlertNet();
                    } catch (WindowManager.BadTokenException e) {
                        Log.e("windowexception", e.toString());
                    }

                }

            }

            private void displayAlertNet() {

                final Dialog dialog = new Dialog(Splash.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.check_layout);
                dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                TextView mgs = dialog.findViewById(R.id.check_mgs);
                Button ok = dialog.findViewById(R.id.check_ok);
                ImageView img = dialog.findViewById(R.id.check_img);
                ok.setTypeface(tf);
                img.setImageResource(R.drawable.icon_pulse);
                mgs.setTypeface(tf);
                mgs.setText(R.string.connection);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // OK starts a new Splash that repeats the whole delay and network check;
                        // this instance is not finished here.
                        Intent net = new Intent(Splash.this, Splash.class);
                        startActivity(net);

                    }
                });

            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Shows ToastMgs from the last login reply; OK only dismisses the dialog, and the user stays
     * on the splash screen.
     */
    protected void DisplayAlertError() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView mgs = dialog.findViewById(R.id.check_mgs);
        Button ok = dialog.findViewById(R.id.check_ok);
        ok.setTypeface(tf);
        mgs.setText(ToastMgs);
        mgs.setTypeface(tf);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    // Logs in again with the stored credentials and loads the room info.
    public class HttpGetAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> userdata = session.getUserDetails();
            // A JSONException while building the body is only printed, and the request still goes
            // out with whatever keys were already put.
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("userName", userdata.get("UserName"));
                jsonObj.put("userPassword", userdata.get("UserPassword"));
                jsonObj.put("deviceUDID", Preferences.getGcmId(Splash.this, StaticDataController.getInstance().getDeviceUDIID()));
                jsonObj.put("deviceType", "Android");
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            JSONObject jsonObject = null;

            jsonObjectStr = Url_ForAll.Parser.makeHttpRequest(Url_ForAll.GetLogInUrl, 2, jsonObj.toString());
            Log.e("process", "getting Json object by calling POSt" + jsonObjectStr);

            if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
                try {
                    jsonObject = new JSONObject(jsonObjectStr);

                    // getString throws if status is missing, which lands in the catch; loginFailed
                    // then stays false and onPostExecute goes on to AutoLogin.
                    String status = jsonObject.getString("status");

                    // Any non-empty status counts as a successful login here, whatever its value.
                    if (status != null && !status.isEmpty()) {
                        success = status;
                        ToastMgs = jsonObject.getString("message");
                        JSONObject obj = jsonObject
                                .getJSONObject("data");
                        Url_ForAll.Currency = obj.getString("currency");

                        // The result is not kept, but if the codice object is missing this throws
                        // and room_info is skipped.
                        obj.getJSONObject("codice");


                        // room_info only enqueues the rooms request and returns at once, so the
                        // room list may still be loading when onPostExecute opens the next screen.
                        room_info();

                    } else {
                        loginFailed = true;
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }


            } else if (jsonObjectStr == null || jsonObjectStr.isEmpty()) {

                // With no reply the login page opens here, and onPostExecute then finishes this
                // activity after the same empty check.
                Intent login = new Intent(Splash.this, LogInPage.class);
                startActivity(login);
                return null;
            }
            return null;
        }

        // loginFailed is set by doInBackground, so the next screen is chosen once it has run.
        @Override
        protected void onPostExecute(Void result) {
            if (jsonObjectStr == null || jsonObjectStr.isEmpty()) {
                // doInBackground has already opened the login page
                finish();
            } else if (!loginFailed) {

                Log.e("autologin", "autologin");
                Intent i = new Intent(Splash.this, AutoLogin.class);
                startActivity(i);
                finish();
            } else {
                DisplayAlertError();
                loginFailed = false;
            }
        }

    }

    /**
     * Requests the rooms for the stored client id with the action getRoomByClientID, and the reply
     * comes back through onResponse or onFailure.
     */
    public void room_info() {
        String client_id = session.getClientId(getApplicationContext());

        com.zensarix.octorate.model.GetCountry api = Api.getCountry();

         Call<NewModel> data = api.Get_Room_Info("getRoomByClientID", client_id);
        data.enqueue(Splash.this);
    }

    @Override
    public void onResponse(Call<NewModel> call, retrofit2.Response<NewModel> response) {

        if (response.body() != null) {
            // Only a body whose status equals 1, ignoring case, is read; null bodies and other
            // statuses are dropped without notice.
            if (response.body().getStatus().equalsIgnoreCase("1")) {

                rooms = new ArrayList();

                rooms = response.body().getData();

                String roomid;
                String roomtype;


                // Each room adds one map to the shared list, so two rooms give two maps with
                // room_type and room_id; earlier entries are kept, so another run appends again.
                for (int i = 0; i < rooms.size(); i++) {
                    roomid = rooms.get(i).getRoomId();
                    roomtype = rooms.get(i).getRoomType();
                    rooms.get(i).getNoMembers();

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("room_type", roomtype);
                    hashMap.put("room_id", roomid);

                    Url_ForAll.Room_Type_Id.add(hashMap);

                }


            }
        }


    }

    @Override
    public void onFailure(Call<NewModel> call, Throwable t) {

        // A failed request is only logged, and Url_ForAll.Room_Type_Id is left unchanged.
        Log.e("res", t.toString());

    }
}
