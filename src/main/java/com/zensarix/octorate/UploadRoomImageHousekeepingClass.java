package com.zensarix.octorate;

/**
 * Reply of GetImage.UploadImageHousekeeping; no field of it is read.
 */
public class UploadRoomImageHousekeepingClass {
}
