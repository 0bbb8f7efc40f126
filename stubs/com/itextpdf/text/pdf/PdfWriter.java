// Stand-in for iText 5 (AGPL, not used): hands on to OpenPDF's PdfWriter, which has the same shape.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.lowagie.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    /** Writes the document to {@code os} from {@code document.open()} to {@code document.close()}. */
    public static com.lowagie.text.pdf.PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        return com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
    }
}
