package com.zensarix.octorate;

/**
 * Reply of GetImage.DeleteImageHousekeeping; no field of it is read.
 */
public class DeletephotoHouseKeepngClass {
}
