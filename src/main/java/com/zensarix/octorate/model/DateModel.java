/*
 * Start and end of a date range as strings, Serializable so the range can be put into an Intent or
 * Bundle as a whole.
 */
package com.zensarix.octorate.model;

import java.io.Serializable;

/**
 * No format is checked here; both values stay as set, and are null until set.
 */
public class DateModel implements Serializable {
    String startDate, endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
