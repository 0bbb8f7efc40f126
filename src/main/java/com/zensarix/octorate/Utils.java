/*
 * Checks the device's connectivity for screens about to send a request, for example the book
 * button of ConfirmReservation.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the given context only to look up the connectivity service.
 */
public class Utils {
    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected.
     */
    public boolean CheckNet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo and so false, as does a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
