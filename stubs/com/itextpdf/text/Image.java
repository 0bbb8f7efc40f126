// Stand-in for iText 5 (AGPL, not used): hands on to OpenPDF's Image, which has the same shape.
package com.itextpdf.text;

import com.lowagie.text.BadElementException;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    /** Reads a JPEG, PNG, GIF, BMP, TIFF or WMF image from its bytes. */
    public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }
}
