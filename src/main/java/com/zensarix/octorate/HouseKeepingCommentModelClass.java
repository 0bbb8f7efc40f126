/*
 * Status, message and the room's new housekeeping state from a room-status or comment update
 * reply, filled from the fields of the same names.
 */
package com.zensarix.octorate;

/**
 * Reply of UpdateRoomsStatus / UpdateCommentRooms: {"status":1,"message":"..","roomInfo":{"HK":"1"}}.
 */
public class HouseKeepingCommentModelClass {
    private Integer status;
    private String message;
    private RoomInfo roomInfo;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * The nested roomInfo object; HK keeps the room's housekeeping value as the reply's string.
     */
    public static class RoomInfo {
        private String HK;

        public String getHK() {
            return HK;
        }
    }
}
