/*
 * Turns a PrintDocumentAdapter's output into a PDF file at path/fileName without any print UI.
 * print runs the adapter's two steps in order: first onLayout with the stored attributes, then,
 * only from its finished callback, it creates and opens the file and calls onWrite for all pages.
 * The write callback closes the file descriptor and then reports the file's absolute path through
 * CallbackPrint.onSuccess. A layout failure, an error creating or opening the file, or a write
 * failure go to onFailure instead. Results arrive through the callbacks, not as a return value.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Prints a PrintDocumentAdapter (for example a WebView's) into a PDF file without the print
 * dialog. It sits in android.print to reach the callbacks' constructors.
 */
public class PdfPrint {

    /**
     * Page size, resolution and margins handed unchanged to every layout; one instance serves
     * every print call made on it.
     */
    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName, final CallbackPrint callback) {
        // No previous attributes, cancellation signal or extras are passed, so the adapter lays
        // out as for a first print that cannot be cancelled.
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final File file = new File(path, fileName);
                final ParcelFileDescriptor descriptor;
                try {
                    file.createNewFile();
                    // MODE_TRUNCATE empties a file left by an earlier print with the same name, so
                    // no old bytes remain past the new end.
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                // Nothing ever cancels this CancellationSignal, so the write ends only in finished
                // or failed.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        super.onWriteFinished(pages);
                        // The descriptor is closed before onSuccess, so the file is complete when
                        // the caller opens the returned path.
                        close(descriptor);
                        callback.onSuccess(file.getAbsolutePath());
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        super.onWriteFailed(error);
                        close(descriptor);
                        callback.onFailure(new Exception(String.valueOf(error)));
                    }
                });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                super.onLayoutFailed(error);
                callback.onFailure(new Exception(String.valueOf(error)));
            }
        }, null);
    }

    /**
     * A failing close is only logged, so the callback that follows it still runs.
     */
    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's receiver for the outcome: the absolute path of the written file, or the
     * exception that stopped the layout, the file or the write.
     */
    public interface CallbackPrint {
        void onSuccess(String path);

        void onFailure(Exception e);
    }
}
