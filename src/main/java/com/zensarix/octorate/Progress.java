/*
 * Wires Intercom to the logged-in user, then leads to reservation details. onCreate initializes
 * Intercom before successfulLogin, whose client() calls need it. That step registers the session's
 * "UserName" and the push token. ProgressAsync then shows the shared progress dialog. It waits 3
 * seconds, sets Reservation_Details.NotifyPos to 1 when the "flag" extra equals "1" (ignoring
 * case) or to 2 otherwise, and starts Reservation_Details.
 */
package com.zensarix.octorate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;

public class Progress extends Activity {

    String Flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#19242a"));
        }
        Intercom.initialize(getApplication(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");

        successfulLogin();
        // Flag is read here but used only in the delayed runnable that picks the reservation tab.
        Flag = getIntent().getStringExtra("flag");

        new ProgressAsync().execute();
    }

    private void successfulLogin() {

        SessionManager session = new SessionManager(
                getApplicationContext());

        HashMap<String, String> user = session.getUserDetails();

        String UserId = user.get("UserName");

        Intercom.client().registerIdentifiedUser(new Registration().withUserId(UserId));
        // The token comes from Preferences, which falls back to StaticDataController's device id
        // when none is stored.
        Intercom.client().setupGCM(Preferences.getGcmId(this, LogInPage.SENDER_ID), R.drawable.ic_launcher);

    }


    public class ProgressAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Url_ForAll.progressDialog = ProgressDialog.show(Progress.this, null, null);
            Url_ForAll.progressDialog.getWindow().setLayout(150, 150);
            Url_ForAll.progressDialog.setContentView(R.layout.progress_bar);
            Url_ForAll.progressDialog.setCancelable(false);
            Url_ForAll.progressDialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.progress_border_rect);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The Handler is created on the main thread, so the runnable runs there 3000 ms after
            // the empty task finishes.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Url_ForAll.progressDialog.dismiss();

                    if (Flag.equalsIgnoreCase("1")) {
                        // NotifyPos is static, so it must be set before startActivity for
                        // Reservation_Details to see it.
                        Reservation_Details.NotifyPos = 1;
                    } else {
                        Reservation_Details.NotifyPos = 2;
                    }

                    Intent p = new Intent(Progress.this,
                            Reservation_Details.class);
                    startActivity(p);
                }

            }, 3000L);

        }
    }
}
