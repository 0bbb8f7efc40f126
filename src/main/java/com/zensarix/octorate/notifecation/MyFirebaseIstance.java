/*
 * When Firebase Instance ID issues a new token, stores it under the key FCM in the private "ID
 * Save" preferences, where other code can read it.
 */
package com.zensarix.octorate.notifecation;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseIstance extends FirebaseInstanceIdService
{

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Null or empty tokens are skipped, leaving any previously stored token in place.
        if (refreshedToken != null && !refreshedToken.isEmpty())
        {
            Log.d("ALEX","Save");
            SharedPreferences preferences = getSharedPreferences("ID Save",MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("FCM",refreshedToken);
            editor.commit();
        }

    }



}
