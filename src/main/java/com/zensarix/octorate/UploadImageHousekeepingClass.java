package com.zensarix.octorate;

/**
 * Reply of GetImage.UploadImageHousekeeping2; no field of it is read.
 */
public class UploadImageHousekeepingClass {
}
