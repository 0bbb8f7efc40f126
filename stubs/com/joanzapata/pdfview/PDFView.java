// Stand-in for the android-pdfview library (not served): no renderer; opens the file with OpenPDF and shows its page count as text.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;

/** {@code fromFile(file).defaultPage(n).enableSwipe(b).load()} shows "name: page n of N" (or the error) as text. */
public class PDFView extends TextView {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Swiping between pages needs a renderer; kept for the call chain only. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public void load() {
            try {
                PdfReader reader = new PdfReader(file.getAbsolutePath());
                int pages = reader.getNumberOfPages();
                reader.close();
                setText(file.getName() + ": page " + Math.min(defaultPage, pages) + " of " + pages);
            } catch (Exception e) {
                setText(file.getName() + ": " + e.getMessage());
            }
        }
    }
}
