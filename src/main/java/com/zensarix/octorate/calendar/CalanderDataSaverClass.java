/*
 * Holds five calendar strings (a saved date, a saved previous date, a room type, a room id and a
 * client id) in static fields, so every caller in the process shares one set of values. All
 * getters and setters are static, so the instance from getSaveInstance carries no state of its
 * own. CalendarFragment reads the two dates, in day/month/year form, to step one month forward or
 * back.
 */
package com.zensarix.octorate.calendar;

public class CalanderDataSaverClass {

    /**
     * Created on the first getSaveInstance call and then returned on every later call.
     */
    private static CalanderDataSaverClass calanderDataSaverClass;
    /**
     * Each value starts as an empty string and keeps whatever its setter stored last, for all
     * callers.
     */
    private static String SaveDate = "", SavePrevousDate = "", Roomtype = "", room_id = "", client_id = "";

    public static CalanderDataSaverClass getSaveInstance() {
        if (calanderDataSaverClass == null) {
            calanderDataSaverClass = new CalanderDataSaverClass();
        }
        return calanderDataSaverClass;
    }

    public static String getSaveDate() {
        return SaveDate;
    }

    public static void setSaveDate(String saveDate) {
        SaveDate = saveDate;
    }

    public static String getSavePrevousDate() {
        return SavePrevousDate;
    }

    public static void setSavePrevousDate(String savePrevousDate) {
        SavePrevousDate = savePrevousDate;
    }

    public static String getRoomtype() {
        return Roomtype;
    }

    public static void setRoomtype(String roomtype) {
        Roomtype = roomtype;
    }

    public static String getRoom_id() {
        return room_id;
    }

    public static void setRoom_id(String room_id) {
        CalanderDataSaverClass.room_id = room_id;
    }

    public static String getClient_id() {
        return client_id;
    }

    public static void setClient_id(String client_id) {
        CalanderDataSaverClass.client_id = client_id;
    }
}
