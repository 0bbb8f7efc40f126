/*
 * Tests the rental-contract dialogs on the housekeeping list, signed in as MARTA, where rows 0, 1
 * and 2 are bookings 70001, 70002 and 70003. openSign taps a row's sign button and waits for the
 * contract text, or for a rendered document when the pad is hidden. sign draws a stroke on the
 * pad, types a name, sends, and returns the preview dialog. Native graphics mode lets the pad and
 * the PDF views draw real pixels. The results are checked by reading the downloaded PDF's text and
 * by fetching the first-signed HTML with the user's Basic credentials.
 */
package com.zensarix.octorate;

import static com.zensarix.octorate.HouseKeepingTest.MARTA;
import static com.zensarix.octorate.HouseKeepingTest.MARTA_PASSWORD;
import static com.zensarix.octorate.HouseKeepingTest.dialogWith;
import static com.zensarix.octorate.HouseKeepingTest.housekeepingAs;
import static com.zensarix.octorate.HouseKeepingTest.list;
import static com.zensarix.octorate.HouseKeepingTest.row;
import static com.zensarix.octorate.HouseKeepingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/** Rental contracts from the housekeeping rows (Hillside Rooms): signing on the pad, the upload, the signed PDF. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContractTest extends ServerTest {

    /**
     * The signing date in the form the signed documents print it: two-digit day, two-digit month,
     * four-digit year.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    /** Taps "Sign contract" on the row and waits for the contract text (or document) to be shown. */
    private static Dialog openSign(ListView list, int row) {
        row(list, row).findViewById(R.id.btnsign).performClick();
        Dialog sign = dialogWith(R.id.signaturePad);
        // The dialog is ready when the contract text shows, or, for a contract with nothing left
        // to sign, when the pad is gone and the document view reports its pages. && binds tighter
        // than ||, so those last two conditions form one case.
        waitFor(() -> !text(sign.getWindow().getDecorView(), R.id.tvsigncommentText).isEmpty()
                || sign.findViewById(R.id.signaturePad).getVisibility() == View.GONE && !text(sign.getWindow().getDecorView(), R.id.signpdfview).isEmpty());
        return sign;
    }

    /** Draws a stroke on the pad, types the name and taps Send; returns the preview dialog. */
    private static Dialog sign(Dialog sign, String name) {
        View pad = sign.findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        // Ten moves between one down and one up make a single stroke. y steps through 40 + (i % 3)
        // * 30, so the line zigzags: i=1 gives (40, 70), i=2 gives (60, 100), i=3 gives (80, 40).
        // Events are 20 ms apart, and the up comes at 240 ms.
        for (int i = 1; i <= 10; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 20, 40 + (i % 3) * 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 220, 60, 0));
        ((EditText) sign.findViewById(R.id.etsignName)).setText(name);
        sign.findViewById(R.id.btnsigntoolSend).performClick();
        // Send opens a separate preview dialog, which is found by its own send button.
        return dialogWith(R.id.btnpreviewsigntoolSend);
    }

    private static void toast(String text) {
        // Upload results arrive asynchronously, so the test waits until the latest toast matches
        // the text exactly.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSignedContractIsUploadedAsPdfOnceAndASecondUploadIsRefused() throws Exception {
        // the contracts are files under the public folders: from target 29 scoped storage refuses them
        assertTrue(context().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q);
        // Only row 0's contract is unsigned before this test.
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        // two staff members open the unsigned contract of booking 70001 at the same time
        Dialog first = openSign(list, 0);
        // Both dialogs load the contract before either one uploads, so sending the first one
        // afterwards shows the server refusing a second upload.
        Dialog second = openSign(list, 0);
        assertTrue(text(second.getWindow().getDecorView(), R.id.tvsigncommentText).contains("Hillside Rooms, booking 70001 (HSR-70001)"));

        Dialog preview = sign(second, "Sofia Marino");
        // The pdfview text gives the file shown and its page count: the generated
        // housekeeping.pdf, one page.
        assertEquals("housekeeping.pdf: page 1 of 1", text(preview.getWindow().getDecorView(), R.id.pdfview));
        preview.findViewById(R.id.btnpreviewsigntoolSend).performClick();
        toast("Successfully upload a signed pdf");

        sign(first, "Sofia Marino").findViewById(R.id.btnpreviewsigntoolSend).performClick();
        // The first dialog sends after the second one's upload went through, and the server
        // refuses it.
        toast("Already uploaded");

        // the server now returns the signed PDF: signer, date and contract text
        row(list, 0).findViewById(R.id.btnviewpdfcontract).performClick();
        Dialog view = dialogWith(R.id.pdfview);
        waitFor(() -> text(view.getWindow().getDecorView(), R.id.pdfview).equals("70001.pdf: page 1 of 1"));
        // After viewing, the PDF is read back from the public Downloads folder under the booking
        // number. This public-folder path is why the target SDK must stay below 29.
        PdfReader pdf = new PdfReader(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "70001.pdf").getPath());
        String signed = new PdfTextExtractor(pdf).getTextFromPage(1);
        pdf.close();
        // Page 1 must carry today's date, the signer's typed name and the guest line with the
        // family name first.
        assertTrue(signed, signed.contains("Date: " + TODAY) && signed.contains("Sofia Marino") && signed.contains("Guest: Marino Sofia"));
    }

    @Test
    public void theHousekeepersSignatureGoesUpAsHtmlAndTheContractThenShowsAsFirstSigned() throws Exception {
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        Dialog sign = openSign(list, 1);
        assertTrue(text(sign.getWindow().getDecorView(), R.id.tvsigncommentText).contains("booking 70002"));

        // The ampersand in the name checks escaping: the returned HTML holds it as &amp;.
        sign(sign, "Marta & Co").findViewById(R.id.btnpreviewsigntoolSend).performClick();
        toast("Successfully upload a signed pdf");

        // opened again, the contract shows the first-signed document the server now holds
        row(list, 1).findViewById(R.id.btnsign).performClick();
        // Once the contract has its first signature, the sign button shows the server's document
        // in a WebView instead of the pad.
        Dialog again = dialogWith(R.id.signwebview);
        WebView web = again.findViewById(R.id.signwebview);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL selects the FIRST_SIGNED document of contract 70002.
        assertTrue(url, url.endsWith("/rentalContracts/70002/documents?type=FIRST_SIGNED"));
        String html = get(url);
        // The drawn signature appears in the HTML as a PNG data URI, beside the booking, the date
        // and the escaped name.
        assertTrue(html, html.contains("booking 70002") && html.contains("Date: " + TODAY) && html.contains("Marta &amp; Co")
                && html.contains("src=\"data:image/png;base64,") && html.contains("PLACEHOLDER-SIGNATURE-2"));
    }

    @Test
    public void aFullySignedContractOpensAsPdfFromBothButtons() {
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        // Booking 70003 is fully signed, so both the view button and the sign button lead to its
        // PDF.
        row(list, 2).findViewById(R.id.btnviewpdfcontract).performClick();
        Dialog view = dialogWith(R.id.pdfview);
        waitFor(() -> text(view.getWindow().getDecorView(), R.id.pdfview).equals("70003.pdf: page 1 of 1"));

        Dialog sign = openSign(list, 2);
        // With nothing left to sign, the pad and the name field are hidden and signpdfview shows
        // the PDF in their place.
        assertEquals(View.GONE, sign.findViewById(R.id.signaturePad).getVisibility());
        assertEquals(View.GONE, sign.findViewById(R.id.etsignName).getVisibility());
        assertEquals("70003.pdf: page 1 of 1", text(sign.getWindow().getDecorView(), R.id.signpdfview));
    }

    /** The document as the WebView gets it: GET with the user's credentials. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The Basic credential is the Base64 of "user:password" in UTF-8, using the same account
        // the list was opened with.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((MARTA + ":" + MARTA_PASSWORD).getBytes(StandardCharsets.UTF_8)));
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
