/*
 * Static helpers for the scanner package: the server base address, the same connectivity check as
 * the app's main Utils, and error logging.
 */
package com.zensarix.octorate.scan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zensarix.octorate.Url_ForAll;

import java.io.UnsupportedEncodingException;

public class Utils {

    /**
     * Base address that Soap puts before each path: the app's server setting.
     */
    public static String getBaseUrl(Context context) throws UnsupportedEncodingException {
        // Reads ServerUrl at call time, so a value assigned after class load is seen here, unlike
        // the prebuilt request addresses.
        return Url_ForAll.ServerUrl;
    }

    /**
     * Returns false when there is no active network or it is not connected; a null NetworkInfo
     * counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Logs at error level under the given tag.
     */
    public static void Log_e(String tag, String message) {
        Log.e(tag, message);
    }
}
