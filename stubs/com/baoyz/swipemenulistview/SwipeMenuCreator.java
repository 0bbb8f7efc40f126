// Stand-in for the SwipeMenuListView library (not served): builds the menu of one swiped row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    /** Called for each row; add the row's items to {@code menu}. */
    void create(SwipeMenu menu);
}
