package com.zensarix.octorate;

/**
 * One row of the navigation drawer: title, a second label and an icon resource.
 */
public class NavItem {
    private String title;
    private String subTitle;
    private int resIcon;

    public NavItem(String title, String subTitle, int resIcon) {
        this.title = title;
        this.subTitle = subTitle;
        this.resIcon = resIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getResIcon() {
        return resIcon;
    }
}
