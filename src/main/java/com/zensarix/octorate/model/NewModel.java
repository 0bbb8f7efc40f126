/*
 * Response type of GetCountry.Get_Room_Info: a status, a message, a mother-account flag and a list
 * of Datum entries, each describing one room. Gson fills the fields from the JSON keys named in
 * @SerializedName, so Java field names can differ from the keys. Both classes implement
 * Serializable, so a whole response can be written with Java serialization, rooms included.
 */
package com.zensarix.octorate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewModel implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing it into a boolean then
     * throws NullPointerException.
     */
    @SerializedName("motherAccount")
    @Expose
    private Boolean motherAccount;
    /**
     * Stays null when the response has no data key, so check getData() for null before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getMotherAccount() {
        return motherAccount;
    }

    public void setMotherAccount(Boolean motherAccount) {
        this.motherAccount = motherAccount;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each Datum holds a hidden reference to its enclosing NewModel;
     * serializing a Datum alone therefore also writes that NewModel.
     */
    public class Datum implements Serializable{

        @SerializedName("room_id")
        @Expose
        private String roomId;
        @SerializedName("room_type")
        @Expose
        private String roomType;
        /**
         * The JSON key HK_name maps to hKName, reached through getHKName and setHKName; like every
         * room value here, it arrives as a String.
         */
        @SerializedName("HK_name")
        @Expose
        private String hKName;
        @SerializedName("no_members")
        @Expose
        private String noMembers;
        @SerializedName("default_price")
        @Expose
        private String defaultPrice;
        @SerializedName("nonRefundable")
        @Expose
        private String nonRefundable;
        @SerializedName("virtual_pms")
        @Expose
        private String virtualPms;
        @SerializedName("resa_match")
        @Expose
        private String resaMatch;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public String getNoMembers() {
            return noMembers;
        }

        public void setNoMembers(String noMembers) {
            this.noMembers = noMembers;
        }

        public String getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public String getNonRefundable() {
            return nonRefundable;
        }

        public void setNonRefundable(String nonRefundable) {
            this.nonRefundable = nonRefundable;
        }

        public String getVirtualPms() {
            return virtualPms;
        }

        public void setVirtualPms(String virtualPms) {
            this.virtualPms = virtualPms;
        }

        public String getResaMatch() {
            return resaMatch;
        }

        public void setResaMatch(String resaMatch) {
            this.resaMatch = resaMatch;
        }

        public String getHKName() {
            return hKName;
        }

        public void setHKName(String hKName) {
            this.hKName = hKName;
        }

    }
}
