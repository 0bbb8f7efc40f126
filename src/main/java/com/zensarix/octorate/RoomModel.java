/*
 * Groups the data of one room offer: text values such as currency, nights and total amount, plus a
 * RoomInfoModel, a list of AvailabilityModel, an OfferInfoModel and a DateModel. Each field has a
 * plain getter and setter with no checks, and each stays null until set.
 */
package com.zensarix.octorate;

import com.zensarix.octorate.model.DateModel;
import com.zensarix.octorate.model.OfferInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null object it refers to, including
 * each list element, is serializable as well; RoomInfoModel is.
 */
public class RoomModel implements Serializable {
    String currency,colazione,cancpol,nights,totalRooms,positions,totalAmmount;
    RoomInfoModel infoModel;
    List<AvailabilityModel> availabilty;
    OfferInfoModel offerInfoModel;
    DateModel dateModel;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getColazione() {
        return colazione;
    }

    public void setColazione(String colazione) {
        this.colazione = colazione;
    }

    public String getCancpol() {
        return cancpol;
    }

    public void setCancpol(String cancpol) {
        this.cancpol = cancpol;
    }

    public String getNights() {
        return nights;
    }

    public void setNights(String nights) {
        this.nights = nights;
    }

    public String getTotalRooms() {
        return totalRooms;
    }

    public void setTotalRooms(String totalRooms) {
        this.totalRooms = totalRooms;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public String getTotalAmmount() {
        return totalAmmount;
    }

    public void setTotalAmmount(String totalAmmount) {
        this.totalAmmount = totalAmmount;
    }

    public RoomInfoModel getInfoModel() {
        return infoModel;
    }

    public void setInfoModel(RoomInfoModel infoModel) {
        this.infoModel = infoModel;
    }

    public List<AvailabilityModel> getAvailabilty() {
        return availabilty;
    }

    /**
     * Stores the caller's list itself, and getAvailabilty returns that same object, so later
     * changes to the list made through either side show up in the model.
     */
    public void setAvailabilty(List<AvailabilityModel> availabilty) {
        this.availabilty = availabilty;
    }

    public OfferInfoModel getOfferInfoModel() {
        return offerInfoModel;
    }

    public void setOfferInfoModel(OfferInfoModel offerInfoModel) {
        this.offerInfoModel = offerInfoModel;
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    public void setDateModel(DateModel dateModel) {
        this.dateModel = dateModel;
    }
}
