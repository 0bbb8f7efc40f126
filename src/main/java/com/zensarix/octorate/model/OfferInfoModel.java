/*
 * Offer details of a room as strings, Serializable so they can travel with the room model.
 */
package com.zensarix.octorate.model;

import java.io.Serializable;

/**
 * Only the discount and the offer amount can be read back; offer and offerName are set and carried
 * along with the object.
 */
public class OfferInfoModel implements Serializable {
    String discountAmt, offerAmt, offer, offerName;

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getOfferAmt() {
        return offerAmt;
    }

    public void setOfferAmt(String offerAmt) {
        this.offerAmt = offerAmt;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }
}
