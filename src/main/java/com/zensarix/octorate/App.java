/*
 * Keeps process-wide static session values: client id, password, user name and login status. It
 * also refreshes the cached default locale each time the application is created.
 */
package com.zensarix.octorate;

import android.app.Application;

import java.util.Locale;

public class App extends Application {
    public static String Current_Clint_id = "";
    public static String Current_Clint_Password = "";
    public static String Current_User_Name = "";
    public static int LoginStatus=1;
    public static Locale locale = Locale.getDefault();

    public App() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        locale = Locale.getDefault();
    }
}
