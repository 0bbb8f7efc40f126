/*
 * Shows a logout screen inside MainActivity and, when the network is up, runs LogoutAsync to log
 * the stored user out on the server. LogoutAsync shows a non-cancelable progress dialog, posts the
 * session's user name, password and device id as JSON, and saves the reply's status and message
 * into success and ToastMgs. A status of "1" resets the Intercom user and shows a success dialog;
 * pressing its OK clears the shared Url_ForAll login data and the session, then opens LogInPage.
 * Any other result shows an error dialog whose OK only closes the dialogs, and with no network
 * only a connection alert is shown.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zensarix.octorate.chat.StaticDataController;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout extends Fragment {
    Context con;
    ImageView img;
    Typeface tf;
    SessionManager session;
    /**
     * Starts as "", so a failed or unreadable reply falls into the unsuccessful branch of
     * onPostExecute.
     */
    String success = "";
    /**
     * The server's message shown by both result dialogs; it stays "" when no message was read.
     */
    String ToastMgs = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main, container, false);
        // The container's context is used for the font and for every dialog below.
        con = container.getContext();
        tf = Typeface.createFromAsset(con.getAssets(), Url_ForAll.fontPath);
        new Vibration(getActivity());
        // These are static views of MainActivity, so this fragment expects them to be set before
        // it is shown.
        MainActivity.image_search1.setVisibility(View.INVISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);
        MainActivity.calender.setText("Logout");
        MainActivity.calender.setTypeface(tf);
        Utils ut = new Utils(con);
        if (!ut.CheckNet()) {
            DisplayAlertNet();
        } else {
            // The session is created only on the online path because only LogoutAsync reads it.
            session = new SessionManager(getContext());
            new LogoutAsync().execute();
        }
        return v;
    }

    /**
     * Offline path: no progress dialog exists yet, so OK only closes this alert and nothing is
     * logged out.
     */
    public void DisplayAlertNet() {
        final Dialog dialog1 = new Dialog(con);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.check_layout);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView ext_mgs = dialog1.findViewById(R.id.check_mgs);
        Button ext_ok = dialog1.findViewById(R.id.check_ok);
        ImageView image = dialog1.findViewById(R.id.check_img);
        ext_ok.setTypeface(tf);
        image.setImageResource(R.drawable.icon_pulse);
        ext_mgs.setTypeface(tf);
        ext_mgs.setText(R.string.connection);
        dialog1.show();
        ext_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }
    public void DisplayAlertSuccess() {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView ext_mgs = dialog.findViewById(R.id.check_mgs);
        Button ext_ok = dialog.findViewById(R.id.check_ok);
        ImageView image = dialog.findViewById(R.id.check_img);
        ext_ok.setTypeface(tf);
        image.setImageResource(R.drawable.icon_success);
        ext_mgs.setTypeface(tf);
        ext_mgs.setText(ToastMgs);
        dialog.show();
        ext_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // onPostExecute never closes the progress dialog, so it is dismissed here once the
                // user confirms.
                Url_ForAll.progressDialog.dismiss();
                // All static login values and cached lists are replaced with empty ones, so the
                // next user who logs in sees none of this user's data.
                Url_ForAll.Current_Clint_id="";
                Url_ForAll.Current_User_Name="";
                Url_ForAll.Current_Clint_Password="";
                Url_ForAll.LoginStatus=0;
                Url_ForAll.Room_Type_Id = new ArrayList<>();
                Url_ForAll.SaveAllArrayOfDates = new ArrayList<>();
                Url_ForAll.SaveHeaderRecords = new ArrayList<>();
                Url_ForAll.Deatail_Availability = new ArrayList<>();
                Url_ForAll.Reservation_Index_Availability = new ArrayList<>();
                Url_ForAll.RoomInfo = new ArrayList<>();
                Url_ForAll.BookingAvailbility = new ArrayList<>();
                Url_ForAll.MyResListView = new ArrayList<>();
                Url_ForAll.Color = new String[]{};
                session = new SessionManager(con);
                // The session is cleared before LogInPage starts, so the login screen opens with
                // no stored user.
                session.Logout();
                Intent myIntent = new Intent(con, LogInPage.class);
                startActivity(myIntent);
            }
        });

    }

    public void DisplayAlertUnSuccess() {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView ext_mgs = dialog.findViewById(R.id.check_mgs);
        Button ext_ok = dialog.findViewById(R.id.check_ok);
        ImageView image = dialog.findViewById(R.id.check_img);
        ext_ok.setTypeface(tf);
        image.setImageResource(R.drawable.icon_error);
        ext_mgs.setTypeface(tf);
        ext_mgs.setText(ToastMgs);
        dialog.show();
        ext_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // the non-cancelable progress dialog would otherwise stay on screen
                if (Url_ForAll.progressDialog != null) {
                    Url_ForAll.progressDialog.dismiss();
                }
            }
        });

    }
    public class LogoutAsync extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the static Url_ForAll.progressDialog so the result dialogs' OK
            // buttons can close it; it is shown first, then sized to 150 by 150 pixels and given
            // the custom layout.
            Url_ForAll.progressDialog=ProgressDialog.show(con, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The credentials come from the session under the keys "UserName" and "UserPassword".
            HashMap<String, String> user = session.getUserDetails();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName", user.get("UserName"));
                jsonObject.put("userPassword", user.get("UserPassword"));
                jsonObject.put("deviceUDID", Preferences.getGcmId(con,StaticDataController.getInstance().getDeviceUDIID()));
                jsonObject.put("deviceType", "Android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Method 2 selects POST, and the body is the JSON text itself rather than form-encoded
            // pairs.
            String reply = Url_ForAll.LoginParser.makeHttpRequest(Url_ForAll.GetLogOutUrl, 2, jsonObject.toString());
            // no response when the request failed
            if (reply != null) {
                try {
                    JSONObject json = new JSONObject(reply);
                    // getString throws if a key is missing; because status is saved first, a reply
                    // with a status but no message sets success but leaves ToastMgs unchanged.
                    String status = json.getString("status");
                    Log.i("Status", status);
                    success = status;
                    ToastMgs = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);
            // Only the exact status "1" counts as success; any other status, or none, shows the
            // error dialog.
            if (success.equals("1")) {
                // The fragment may be detached by the time the task ends; then the Intercom reset
                // is skipped but the success dialog is still shown.
                if(getActivity()!=null) {
                    Intercom.initialize(getActivity().getApplication(),
                            "YOUR_INTERCOM_API_KEY",
                            "YOUR_INTERCOM_APP_ID");
                    // Clears the identified Intercom user, then registers an anonymous one in its
                    // place.
                    Intercom.client().reset();
                    Intercom.client().registerUnidentifiedUser();
                }
                DisplayAlertSuccess();
            } else {
                DisplayAlertUnSuccess();
            }
        }
    }
}
