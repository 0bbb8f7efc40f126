/*
 * Passes one string back to a listener; each caller gives it its own meaning, such as a date, a
 * room type or a paging action.
 */
package com.zensarix.octorate.calendar;

public interface CalanderItemClick {

    void onItemClick(String value);

}
