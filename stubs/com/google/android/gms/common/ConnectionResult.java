// Stand-in for Google Play services (not served): the availability result code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
