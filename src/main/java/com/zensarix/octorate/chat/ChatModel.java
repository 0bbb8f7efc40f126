/*
 * Chat reply shared by the message-fetch and send requests: a numeric status and the list of
 * messages, each with its guest flag, body and creation date as strings.
 */
package com.zensarix.octorate.chat;

import java.util.List;

/**
 * Reply of GetMessageByReferer / SendMessage: {"status":1,"data":[{"guest":"0","body":"..","create_date":".."}]}.
 */
public class ChatModel {
    /**
     * Parsed as an int, so a missing status reads as 0.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * guest stays the reply's string, for example "0"; callers compare it as text.
         */
        private String guest;
        private String body;
        private String create_date;

        public String getGuest() {
            return guest;
        }

        public String getBody() {
            return body;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
