package com.zensarix.octorate.chat;

/**
 * Reply of GetMessege.res_totallchat, which nothing calls; no field of it is read.
 */
public class TotallChatModel {
}
