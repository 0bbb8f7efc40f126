package com.zensarix.octorate;

/**
 * One row of DrawerItemCustomAdapter: an icon resource and a name.
 */
public class ObjectDrawerItem {
    public int icon;
    public String name;
}
