/*
 * Holds one availability day as the strings of the reply, and implements Serializable so the whole
 * day can travel inside an Intent extra; of its fields, only the day can be read back.
 */
package com.zensarix.octorate;

import java.io.Serializable;

/**
 * One day of a room's availability in the add-reservation search (availInfo[]).
 */
public class AvailabilityModel implements Serializable {
    /**
     * All values are kept as the reply's strings, with no parsing or range check.
     */
    String alot, cta, day, min, price;

    public void setAlot(String alot) {
        this.alot = alot;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
