// Stand-in for iText 5 (AGPL, not used): hands on to OpenPDF's Document, which has the same shape.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
}
