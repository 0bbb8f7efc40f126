/*
 * Keeps one private SharedPreferences file, "octarate_preference", cached in a static field on
 * first use, and stores the push registration id under key "gcm". getGcmId falls back to
 * StaticDataController's device id when nothing is saved. clearpreferences wipes every key in that
 * file, including the stored id.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zensarix.octorate.chat.StaticDataController;

public class Preferences {

    public static final String GCMID = "gcm";
    public static final String KEY_DEFAULT_PREFERENCE = "octarate_preference";
    public static final String NAAVIS_PREF = "octarate_preference";
    /**
     * Cached from whichever context makes the first call. Both name constants are equal, so this
     * is the same file.
     */
    static SharedPreferences octarate_preference = null;


    public static SharedPreferences getDefaultPref(Context context) {
        if (octarate_preference == null) {
            octarate_preference = context.getSharedPreferences(NAAVIS_PREF, Context.MODE_PRIVATE);
        }
        return octarate_preference;
    }

    public static void clearpreferences(Context context) {
        SharedPreferences pref = getDefaultPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static String getGcmId(Context context, String SENDER_ID) {
        SharedPreferences pref = getDefaultPref(context);
        return pref.getString(GCMID, StaticDataController.getInstance().getDeviceUDIID());
    }

    public static void setGcmId(Context context, String regId) {
        Log.d("GCMID", "" + regId);
        SharedPreferences pref = getDefaultPref(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(GCMID, regId);
        // commit writes synchronously on the calling thread and returns only when the write
        // finishes.
        editor.commit();
    }
}
