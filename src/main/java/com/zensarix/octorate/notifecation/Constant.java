/*
 * Notification channel id, name and description strings; NotifecationManager passes id to its
 * builder.
 */
package com.zensarix.octorate.notifecation;

public class Constant
{
    public static final String id = "MY Channel ID";
    public static final String name = "Hello Alex";
    public static final String description = "I am Push Notifecation";
}
