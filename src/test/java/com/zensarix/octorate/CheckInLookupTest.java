/*
 * Exercises the two lookup screens reached from MainActivity's navigation drawer. drawerRow logs
 * in, opens MainActivity and taps a drawer row; row 11 is the e-mail and reference lookup and row
 * 12 the voucher scanner. lookUp types both fields and presses the button, and scanVoucher hands
 * the scanner view a synthetic frame carrying a QR code. The tests check which activity, if any,
 * starts next. The @After method resets the static Reservation_Details.NotifyPos so that no test
 * inherits it from another.
 */
package com.zensarix.octorate;

import static com.zensarix.octorate.GuestListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import server.HotelServer;

/** The drawer rows after Logout: booking lookup by e-mail and reference (Checkinout), voucher QR scan (QrScanner). */
public class CheckInLookupTest extends ServerTest {

    /**
     * The row index is the position in the nav_list adapter, and idling the main looper runs the
     * work the click posts before the test reads any views.
     */
    private static MainActivity drawerRow(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, GuestListTest.logIn()).setup().visible().get();
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void lookUp(MainActivity main, String email, String reference) {
        ((EditText) main.findViewById(R.id.edit_email_)).setText(email);
        ((EditText) main.findViewById(R.id.edit_reservation_id)).setText(reference);
        main.findViewById(R.id.btn_signin).performClick();
    }

    /** Shows the voucher camera the QR code of VCH-90001. */
    private static void scanVoucher(MainActivity main) throws Exception {
        BitMatrix code = new QRCodeWriter().encode("VCH-90001", BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240];
        // Builds a 240x240 luminance frame with one byte per pixel, row by row: a dark QR module
        // becomes 0 and a light one 255, e.g. code.get(3, 0) true sets frame[3] to 0.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) frame[y * 240 + x] = (byte) (code.get(x, y) ? 0 : 255);
        ((ZXingScannerView) main.findViewById(R.id.viewScanner)).onPreviewFrame(frame, 240, 240);
    }

    /**
     * NotifyPos is a static field, so a value a voucher test leaves behind would otherwise carry
     * into the next test.
     */
    @After
    public void leaveTheDetails() {
        Reservation_Details.NotifyPos = 0;   // as Back from the voucher's booking does
    }

    @Test
    public void theCheckInRowFindsABookingByEmailAndReference() {
        MainActivity main = drawerRow(11);
        // MainActivity.calender shows the chosen row's title, and the test checks it against the
        // adapter's own NavItem title for the same row.
        assertEquals(context().getString(R.string.check_out_check_in), MainActivity.calender.getText().toString());
        assertEquals(context().getString(R.string.check_out_check_in),
                ((NavItem) ((ListView) main.findViewById(R.id.nav_list)).getAdapter().getItem(11)).getTitle());

        // The e-mail is padded with spaces, so finding the booking shows that the lookup ignores
        // them.
        lookUp(main, " luca.ferri@mail.example ", "PCH-90001");
        Intent list = nextStarted(main);
        assertEquals(UserListView.class.getName(), list.getComponent().getClassName());
        // The started intent is opened as UserListView so the booking's guests can be read as
        // rows.
        assertEquals(List.of("LUCA FERRI", "SARA FERRI"), rows(GuestListTest.open(list)));
    }

    @Test
    public void anEmptyFieldOrAnUnknownBookingIsRefused() {
        MainActivity main = drawerRow(11);
        // A reference made only of a space counts as empty and is refused at once, without waiting
        // for any reply.
        lookUp(main, "luca.ferri@mail.example", " ");
        assertEquals(context().getString(R.string.all_fields_are), dialogMessage());

        lookUp(main, "luca.ferri@mail.example", "PCH-90002");
        // An unknown reference goes to the server, so the test waits for the dialog carrying its
        // reply.
        waitFor(() -> dialogMessage().startsWith("No reservation"));
        assertEquals("No reservation found for this e-mail and reference", dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedLookupAfterAFoundBookingDoesNotOpenThatBookingsGuestsAgain() {
        MainActivity main = drawerRow(11);
        lookUp(main, "luca.ferri@mail.example", "PCH-90001");
        // The first lookup's intent is consumed here, so the later assertNull sees only what the
        // failed retry starts.
        nextStarted(main);

        HotelServer.fail("getDataByEmailReferal", 500, "Internal Server Error");
        main.findViewById(R.id.btn_signin).performClick();
        // The progress dialog closing marks the failed request as handled before the test checks
        // that nothing was started.
        waitFor(() -> !Url_ForAll.progressDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aVoucherLookupAnsweredWithAServerErrorStillOpensTheWaitScreen() throws Exception {
        MainActivity main = drawerRow(12);
        // The failure is set before the scan, so the voucher lookup the scan triggers receives a
        // 500.
        HotelServer.fail("ReservationNotificationUrl", 500, "Internal Server Error");
        scanVoucher(main);
        assertEquals(Progress.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void goingBackDuringAVoucherLookupOpensNothing() throws Exception {
        MainActivity main = drawerRow(12);
        scanVoucher(main);
        main.onBackPressed();   // back to the previous screen while the voucher is looked up
        // The list filling shows that the lookup has answered after Back was pressed; the
        // one-second wait that follows lets that answer be handled.
        waitFor(() -> !QrScanner.NotifyReservation_Index_Availability1.isEmpty());
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);   // the lookup's reply reaches the screen
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aVoucherQrCodeOpensItsBooking() throws Exception {
        MainActivity main = drawerRow(12);
        assertEquals(context().getString(R.string.scan_voucher_qr_code), MainActivity.calender.getText().toString());

        scanVoucher(main);

        Intent progress = nextStarted(main);
        assertEquals(Progress.class.getName(), progress.getComponent().getClassName());
        Progress wait = Robolectric.buildActivity(Progress.class, progress).setup().get();
        // Idling three seconds of main-looper time runs the work Progress posts, which starts the
        // details screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent details = nextStarted(wait);
        Reservation_Details booking = Robolectric.buildActivity(Reservation_Details.class, details).setup().get();
        // The details fill in asynchronously, so the test waits for the family name before reading
        // the name and the reference.
        waitFor(() -> ((TextView) booking.findViewById(R.id.Family_name1)).getText().length() > 0);
        assertEquals("Ferri Luca", ((TextView) booking.findViewById(R.id.Family_name1)).getText().toString());
        assertEquals("PCH-90001", ((TextView) booking.findViewById(R.id.TextResIdNumber1)).getText().toString());
    }
}
