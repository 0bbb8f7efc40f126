package com.zensarix.octorate;

import java.io.Serializable;

/**
 * One housekeeping photo: image and thumbnail addresses, the room or reservation it belongs to,
 * its id, title and comment.
 */
public class HousekeepingDataClass implements Serializable {
    String image, roomid, id, title, comment, thumb;

    public HousekeepingDataClass(String image, String roomid, String id, String title, String comment, String thumb) {
        this.image = image;
        this.roomid = roomid;
        this.id = id;
        this.title = title;
        this.comment = comment;
        this.thumb = thumb;
    }

    public String getImage() {
        return image;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }
}
