/*
 * Reply of the room availability request, filled from the fields of the same names. Every value is
 * kept as a string, including the numeric ones, and callers parse them as needed. The reply has a
 * status and message, a permresa value, and for each room its ids, type, range and one entry per
 * day.
 */
package com.zensarix.octorate.calendar;

import java.util.List;

/**
 * Reply of getAllRoomsAvailability:
 * {"status","message","permresa","rooms":[{"room_id","client_id","room_type","from","to",
 * "dates":[{"day","alot","min","price","stopsales"}]}]}.
 */
public class CalendarModel {
    private String status;
    private String message;
    /**
     * The reply's permresa value, kept as the string it came in as; the getter with the lower-case
     * name reads it.
     */
    private String permresa;
    private List<RoomsBean> rooms;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getpermresa() {
        return permresa;
    }

    public List<RoomsBean> getRooms() {
        return rooms;
    }

    /**
     * One room: its room and client ids, its type, the from/to range of the dates sent, and the
     * days in that range.
     */
    public static class RoomsBean {
        private String room_id;
        private String client_id;
        private String room_type;
        private String from;
        private String to;
        private List<DatesBean> dates;

        public String getRoom_id() {
            return room_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getRoom_type() {
            return room_type;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public List<DatesBean> getDates() {
            return dates;
        }

        /**
         * One day of a room: day, alot, min, price and stopsales as given in the reply, with no
         * conversion done.
         */
        public static class DatesBean {
            private String day;
            private String alot;
            private String min;
            private String price;
            private String stopsales;

            public String getDay() {
                return day;
            }

            public String getAlot() {
                return alot;
            }

            public String getMin() {
                return min;
            }

            public String getPrice() {
                return price;
            }

            public String getStopsales() {
                return stopsales;
            }
        }
    }
}
