/*
 * Keeps the user's session in the private SharedPreferences file "MyPreferences": a login flag,
 * username, password, client id, status, hotel name, user id, token, an installation flag and a
 * set of permission strings. Each setter writes its key through one shared Editor and commits at
 * once, and most setters also set the login flag to true. Getters read the same keys and return
 * null, or false for the flags, when nothing was saved. Logout clears the flag and the password,
 * checkLogin sends a logged-out user to LogInPage, and logoutUser opens that page without touching
 * stored data.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * User LogIN SessionManager
 */
public class SessionManager {
    static SharedPreferences octorate_preference;
    SharedPreferences pref;
    /**
     * One Editor, created in the constructor, stages every write; each method ends with commit,
     * which writes synchronously on the calling thread.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Every key below lives in this one file, so renaming PREF_NAME or a key string leaves values
     * saved earlier unreadable under the new name.
     */
    private static final String PREF_NAME = "MyPreferences";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_USER = "UserName";
    public static final String KEY_PASSWORD = "UserPassword";
    public static final String KEY_CLIENT = "client_id";
    public static final String STATUS = "status";
    /**
     * Permission values are stored and returned as strings exactly as given, never converted to
     * booleans.
     */
    public static final String PERM_ADMIN = "Perm_admin";
    public static final String PERM_ROOM = "perm_room";
    public static final String PERM_RESA = "perm_resa";
    public static final String PERM_AVAIL = "perm_avail";
    public static final String PERM_SETS = "perm_sets";
    public static final String PERM_HOUSEKEEPING = "perm_housekeeping";
    public static final String PERM_BILL = "perm_bill";
    public static final String PERM_USERS = "perm_users";
    public static final String PERM_CHECKIN = "perm_checkin";
    public static final String PERM_PRICE ="perm_price";

    public static final String PERM_NUMERO ="numero";
    public static final String PERM_CODICEPREN ="codicepren";
    public static final String PERM_EMAILREF ="emailref";
    public static final String PERM_FLIGHT ="flight";


    public static final String MOTHER_ACCOUNT ="mother_account";
    public static final String KEY_HOTELNAME = "hotelName";
    public static final String KEY_DEFAULT_PREFERENCE = "com.zensarix.octorate";
    public final static String TOKEN = "token";
    public final static String USER_ID = "user_id";
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_TYPE = "room_type";
    private static final String IS_INSTALLED = "isPriviousalyInstalled";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Writes the login flag and both credentials in a single commit, so they are saved together.
     */
    public void createLoginSession(String username, String pass) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing name in pref

        editor.putString(KEY_USER, username);

        // Storing password in pref

        editor.putString(KEY_PASSWORD, pass);


        editor.commit();

    }

    /**
     * Status is kept as text and returned by getUserDetails under STATUS.
     */
    public void saveStatus(String status) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing status in pref

        editor.putString(STATUS, status);

        editor.commit();

    }


    public void saveClientId(String clientId) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing client id in pref

        editor.putString(KEY_CLIENT, clientId);

        editor.commit();

    }

    /**
     * Returns null until saveClientId has been called.
     */
    public String getClientId(Context con2) {

        return pref.getString(KEY_CLIENT, null);
    }


    /**
     * Clears only the flag and the password; username, client id, permissions, token and the other
     * keys stay stored, so getUserDetails still returns the username afterwards, with a null
     * password.
     */
    public void Logout() {
        editor.putBoolean(IS_LOGIN, false);
        editor.remove(KEY_PASSWORD);
        editor.commit();

    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else do anything
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to LoginActivity Activity
            Intent intent = new Intent(_context, LogInPage.class);
            // Closing all the Activities
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(intent);

        }

    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Builds a fresh map on each call with five keys, each null when its key was never saved;
        // permissions, token and user id are not included.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name

        user.put(KEY_USER, pref.getString(KEY_USER, null));

        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

        user.put(KEY_CLIENT, pref.getString(KEY_CLIENT, null));

        user.put(STATUS, pref.getString(STATUS, null));

        user.put(KEY_HOTELNAME, pref.getString(KEY_HOTELNAME, null));
        return user;


    }

    /**
     * Redirect to the login page
     */
    public void logoutUser() {

        // Starts LogInPage without changing any stored value. FLAG_ACTIVITY_NEW_TASK allows the
        // start when _context is not an Activity, and CLEAR_TOP closes the activities above an
        // existing LogInPage in the task.
        Intent intent = new Intent(_context, LogInPage.class);
        // Closing all the Activities
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(intent);

    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install counts as logged out until a setter that writes
        // the flag runs.
        return pref.getBoolean(IS_LOGIN, false);

    }



    public void saveHotelName(String hName) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing hotel name in pref

        editor.putString(KEY_HOTELNAME, hName);

        editor.commit();

    }

    /**
     * Writes only the installation flag and leaves the login flag as it is.
     */
    public void SetInstalledStatus(boolean b) {

        editor.putBoolean(IS_INSTALLED,b);

        editor.commit();
    }

    public boolean isInstalled(){
        return pref.getBoolean(IS_INSTALLED,false);
    }

    /**
     * This setter and the others down to SetPERM_HOUSEKEEPING also mark the session as logged in,
     * so saving any of them after Logout turns the flag back on.
     */
    public void SetPERM_ADMIN(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_ADMIN, b);

        editor.commit();


    }

    public void SetUser_id(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(USER_ID, b);

        editor.commit();


    }

    public void SetPERM_ROOM(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_ROOM, b);

        editor.commit();


    }

    public void SetPERM_RESA(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_RESA, b);

        editor.commit();


    }

    public void SetPERM_AVAIL(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_AVAIL, b);

        editor.commit();


    }

    public void SetPERM_SETS(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_SETS, b);

        editor.commit();


    }

    public void SetPERM_BILL(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_BILL, b);

        editor.commit();


    }

    public void SetPERM_USERS(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_USERS, b);

        editor.commit();


    }

    public void SetPERM_CHECKIN(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_CHECKIN, b);

        editor.commit();


    }

    public void SetPERM_HOUSEKEEPING(String b) {
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(PERM_HOUSEKEEPING, b);

        editor.commit();


    }

    /**
     * From here on, the setters store only their own key and do not touch the login flag.
     */
    public void SetPERM_NUMERO(String b) {
        editor.putString(PERM_NUMERO, b);

        editor.commit();

    }

    public void SetPERM_CODICEPREN(String b) {
        editor.putString(PERM_CODICEPREN, b);

        editor.commit();

    }

    public void SetPERM_EMAILREF(String b) {
        editor.putString(PERM_EMAILREF, b);

        editor.commit();

    }

    public void SetPERM_FLIGHT(String b) {
        editor.putString(PERM_FLIGHT, b);

        editor.commit();

    }

    public void SetPERM_PRICE(String b) {
        editor.putString(PERM_PRICE, b);

        editor.commit();

    }

    public void SetMOTHER_ACCOUNT(String b) {
        editor.putString(MOTHER_ACCOUNT, b);

        editor.commit();

    }

    /**
     * The token is stored as given; getToken returns null until this has run.
     */
    public void SetToken(String b) {
        editor.putString(TOKEN, b);

        editor.commit();

    }

    /**
     * getSharedPreferences returns one shared object per file name within a process, so a value
     * committed through another SessionManager instance is read here too.
     */
    public String getPERM_ADMIN(Context con2) {

        return pref.getString(PERM_ADMIN, null);
    }

    public String getUser_id(Context con2) {

        return pref.getString(USER_ID, null);
    }


    public String getPERM_ROOM(Context con2) {

        return pref.getString(PERM_ROOM, null);
    }


    public String getPERM_RESA(Context con2) {

        return pref.getString(PERM_RESA, null);
    }


    public String getPERM_AVAIL(Context con2) {

        return pref.getString(PERM_AVAIL, null);
    }


    public String getPERM_SETS(Context con2) {

        return pref.getString(PERM_SETS, null);
    }

    public String getPERM_BILL(Context con2) {

        return pref.getString(PERM_BILL, null);
    }

    public String getPERM_USERS(Context con2) {

        return pref.getString(PERM_USERS, null);
    }

    public String getPERM_CHECKIN(Context con2) {

        return pref.getString(PERM_CHECKIN, null);
    }

    public String getPERM_PRICE(Context con2) {

        return pref.getString(PERM_PRICE, null);
    }

    public String getMOTHER_ACCOUNT(Context con){
        return pref.getString(MOTHER_ACCOUNT,null);
    }

    public String getToken(Context con2){
        return pref.getString(TOKEN,null);
    }

    public String getPERM_HOUSEKEEPING(Context con2) {

        return pref.getString(PERM_HOUSEKEEPING, null);
    }

    public String getPERM_NUMERO(Context con) {

        return pref.getString(PERM_NUMERO,null);
    }
    public String getPERM_CODICEPREN(Context con) {

        return pref.getString(PERM_CODICEPREN, null);
    }
    public String getPERM_EMAILREF(Context con) {

        return pref.getString(PERM_EMAILREF, null);
    }
    public String getPERM_FLIGHT(Context con) {

        return pref.getString(PERM_FLIGHT, null);
    }




}
