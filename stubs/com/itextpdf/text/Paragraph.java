// Stand-in for iText 5 (AGPL, not used): hands on to OpenPDF's Paragraph, which has the same shape.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {

    public Paragraph(String string) {
        super(string);
    }
}
