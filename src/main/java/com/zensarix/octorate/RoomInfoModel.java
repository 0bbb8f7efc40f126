/*
 * Carries one room's details as plain strings, with a getter and a setter per field and no parsing
 * or checks; because it is Serializable, an instance can pass through Java serialization, for
 * example inside an Intent extra.
 */
package com.zensarix.octorate;

import java.io.Serializable;

public class RoomInfoModel implements Serializable {

    /**
     * Every field starts as null and stays null until its setter runs; values that look numeric,
     * such as no_members or default_price, are kept as text, so callers must parse them.
     */
    String room_id,room_type,room_desc1,room_desc2,no_members,default_price,nonRefundable;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getRoom_desc1() {
        return room_desc1;
    }

    public void setRoom_desc1(String room_desc1) {
        this.room_desc1 = room_desc1;
    }

    public String getRoom_desc2() {
        return room_desc2;
    }

    public void setRoom_desc2(String room_desc2) {
        this.room_desc2 = room_desc2;
    }

    public String getNo_members() {
        return no_members;
    }

    public void setNo_members(String no_members) {
        this.no_members = no_members;
    }

    public String getDefault_price() {
        return default_price;
    }

    public void setDefault_price(String default_price) {
        this.default_price = default_price;
    }

    public String getnonRefundable() {
        return nonRefundable;
    }

    public void setnonRefundable(String nonRefundable) {
        this.nonRefundable = nonRefundable;
    }
}
