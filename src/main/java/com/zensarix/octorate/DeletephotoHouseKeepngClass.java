/*
 * Status and message of a photo-delete reply, filled from the fields of the same names; PhotoView
 * treats status 1 as success and shows the message otherwise.
 */
package com.zensarix.octorate;

/**
 * Reply of GetImage.DeleteImageHousekeeping: {"status":1,"message":".."}.
 */
public class DeletephotoHouseKeepngClass {
    private Integer status;
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
