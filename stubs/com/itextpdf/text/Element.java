// Stand-in for iText 5 (AGPL, not used): OpenPDF's Element constants (ALIGN_LEFT ...) under the iText name.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
