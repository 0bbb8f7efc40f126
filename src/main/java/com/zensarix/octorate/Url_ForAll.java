/*
 * Holds the app's server request addresses and the values that screens share through static fields
 * for the life of the process. The addresses are computed once, when the class is first used, from
 * ServerUrl and the JSON API path. The parsers, the shared progress dialog, the login values and
 * the lists hold state that one screen writes and another reads. Nothing here is saved, so it is
 * all lost when the process ends.
 */
package com.zensarix.octorate;

import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Addresses of the app's server and values shared by the screens for the life of the process.
 * Every address is built on ServerUrl, read from the system property "hotel.server".
 */
public class Url_ForAll {

    /**
     * Read once from the system property "hotel.server" when the class loads; it falls back to the
     * default when the property is not set. Tests point the app at their own server this way.
     */
    public static String ServerUrl = System.getProperty("hotel.server", "https://app.hotel-service.example");

    /**
     * Fixed at class load: assigning ServerUrl later changes what getBaseUrl and other direct
     * readers see, but not this prefix or any address built on it.
     */
    private static final String JSON_API = ServerUrl + "/apiJSON/stayhubJSONAPI.php?request=";

    /**
     * Each address is the prefix plus the request name, so GetLogInUrl becomes ServerUrl +
     * "/apiJSON/stayhubJSONAPI.php?request=GetLogInUrl".
     */
    public static String GetLogInUrl = JSON_API + "GetLogInUrl";
    public static String GetLogOutUrl = JSON_API + "GetLogOutUrl";
    public static String ResetPesswordUrl = JSON_API + "ResetPesswordUrl";
    public static String ChangeHotel = JSON_API + "ChangeHotel";
    public static String SendFeedBackUrl = JSON_API + "SendFeedBackUrl";
    public static String getAllRoomsAvailability = JSON_API + "getAllRoomsAvailability";
    public static String ReservationIndexUrl = JSON_API + "ReservationIndexUrl";
    public static String ReservationIndexMessage = JSON_API + "ReservationIndexMessage";
    public static String ReservationNotificationUrl = JSON_API + "ReservationNotificationUrl";
    public static String HouseKeepingReservationIndexUrl = JSON_API + "HouseKeepingReservationIndexUrl";
    public static String ReservationCanUrl = JSON_API + "ReservationCanUrl";
    public static String ReservationCheckincoutUrl = JSON_API + "ReservationCheckincoutUrl";
    public static String ReservationEditUrl = JSON_API + "ReservationEditUrl";
    public static String getTodayReservation = JSON_API + "getTodayReservation";
    public static String UpdateEditCalandar = JSON_API + "UpdateEditCalandar";
    public static String BookingRoomAvai = JSON_API + "BookingRoomAvai";
    public static String ConfirmReservationUrl = JSON_API + "ConfirmReservationUrl";
    public static String getDataByEmailReferal = JSON_API + "getDataByEmailReferal";
    public static String getCountry = JSON_API + "getCountry";
    public static String getCity = JSON_API + "getCity";
    public static String getDocumentType = JSON_API + "getDocumentType";
    public static String getSave = JSON_API + "getSave";
    public static String getSaveFlight = JSON_API + "getSaveFlight";
    public static String getDelete = JSON_API + "getDelete";
    // The caller appends the request name.
    public static String getRealPlanning = JSON_API;
    // The caller appends "?codice=..&numero=.." and sends a GET.
    public static String noSHow = ServerUrl + "/apiJSON/noShow.php";

    /**
     * One parser of each kind is shared by every screen; ConfirmReservation sends its booking
     * through Parser.
     */
    public static JSONParser Parser = new JSONParser();
    public static JSONParserForLogin LoginParser = new JSONParserForLogin();

    /**
     * Asset path of the font that screens load for their text.
     */
    public static String fontPath = "fonts/AvenirNextCondensedRegular.ttf";

    /**
     * Set by a task before its request and dismissed by it afterwards; a task that starts while
     * another is running replaces the dialog that the first one will later dismiss.
     */
    public static ProgressDialog progressDialog;

    /**
     * The current login, defaulting to empty strings until a login fills them.
     */
    public static String Current_Clint_id = "";
    public static String Current_Clint_Password = "";
    public static String Current_User_Name = "";
    public static int LoginStatus = 1;
    public static String Current_token;
    /**
     * Name of the hotel in use; the hotel-change test expects it to hold the chosen hotel right
     * after the switch.
     */
    public static String HotelName;
    public static String Currency;
    public static int GetPos;

    /**
     * The lists below are shared across screens and keep their contents through activity
     * recreation, because they are static and created once.
     */
    public static ArrayList<HashMap<String, String>> HotelRecords = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Room_Type_Id = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Real_Room_Type_Id = new ArrayList<HashMap<String, String>>();
    public static ArrayList<String> roomId = new ArrayList<String>();
    public static ArrayList<HashMap<String, String>> Reservation_Index_Availability = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> NotifyReservation_Index_Availability = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> SaveHeaderRecords = new ArrayList<HashMap<String, String>>();
    public static ArrayList<ArrayList<HashMap<String, String>>> SaveAllArrayOfDates = new ArrayList<ArrayList<HashMap<String, String>>>();
    public static ArrayList<String> keepMonthRecord = new ArrayList<String>();

    public static ArrayList<HashMap<String, String>> Real_Time_Room_Id_Type = new ArrayList<HashMap<String, String>>();
    public static ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Alot_Data = new ArrayList<ArrayList<HashMap<String, String>>>();
    public static ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Room_id_Type = new ArrayList<ArrayList<HashMap<String, String>>>();
    public static ArrayList<ArrayList<HashMap<String, String>>> Real_Time_Child_Booking = new ArrayList<ArrayList<HashMap<String, String>>>();
    /**
     * Four levels deep: per room, per child room, per day, with each entry a map of field to
     * value.
     */
    public static ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>> Real_Booking_Final_Array = new ArrayList<ArrayList<ArrayList<ArrayList<HashMap<String, String>>>>>();

    // Only reset at logout.
    public static ArrayList<HashMap<String, String>> Deatail_Availability;
    public static ArrayList<HashMap<String, String>> RoomInfo;
    public static ArrayList<HashMap<String, String>> BookingAvailbility;
    public static ArrayList<HashMap<String, String>> MyResListView;
    public static String[] Color;
}
