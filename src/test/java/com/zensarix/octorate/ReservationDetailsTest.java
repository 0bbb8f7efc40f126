/*
 * Opens bookings in Reservation_Details, from the index or the real-time planning, and checks the
 * fields the screen fills. It then drives each action (call, cancel, check-in and check-out,
 * no-show) and reopens the booking so the screen shows the state the server now holds. Expected
 * dates are computed from today with dmy. confirm checks a confirmation dialog's header, taps yes
 * and returns the follow-up message. readable checks the check-in/out button's contrast in each
 * state. The check-out test uses HotelServer.fail and heal to make one call fail and shows the
 * screen keeps its state.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.zensarix.octorate.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import server.HotelServer;

/** Reservation_Details and its actions: call the guest, cancel, check-in/out, no-show; the bookings these change are hotel 1004's. */
public class ReservationDetailsTest extends ReservationBaseTest {
    /**
     * dd/MM/yyyy is the form the details screen uses for every date.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Days are counted from today: dmy(-2) is two days ago, and dmy(12) is twelve days ahead.
     */
    private static String dmy(int days) {
        return LocalDate.now().plusDays(days).format(DMY);
    }

    /**
     * Unlike the base class's shown(Activity, int), which waits for list rows, this version only
     * reads a view's visibility at once.
     */
    private static int shown(View screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** The check-in/out label against the colour the screen gives the button: a contrast of 3 or more reads. */
    private static void readable(View screen) {
        Button button = screen.findViewById(R.id.check_in_out);
        // The background must be a plain ColorDrawable, or the cast throws.
        double text = Color.luminance(button.getCurrentTextColor()), back = Color.luminance(((ColorDrawable) button.getBackground()).getColor());
        // The ratio is the lighter luminance plus 0.05 over the darker plus 0.05. White on black
        // gives 1.05 / 0.05 = 21, and two equal colours give 1.
        assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 3);
    }

    /** Taps a confirmation's Yes and returns the check_layout message the reply leads to. */
    private static String confirm(String question) {
        // dialog() is the latest dialog shown, so confirm must be called right after the tap that
        // opens the confirmation.
        Dialog confirmation = dialog();
        assertEquals(question, text(confirmation.getWindow().getDecorView(), R.id.commanHeader));
        click(confirmation, R.id.yes_comman);
        return message();
    }

    @Test
    public void theDetailsShowTheGuestTheStayTheTotalTheNoteAndTheState() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        Reservation_Details details = fromIndex(main, "HBI-80005");
        View screen = details.getWindow().getDecorView();
        // Date_Time1 holds the booking date, two days ago. The stay runs from 12 to 14 days ahead,
        // hence 2 nights below.
        assertEquals(dmy(-2), text(screen, R.id.Date_Time1));
        assertEquals("Moreau Lea", text(screen, R.id.Family_name1));
        assertEquals("Sea View Double", text(screen, R.id.ROOM_name1));
        assertEquals(dmy(12), text(screen, R.id.Check_in1));
        assertEquals(dmy(14), text(screen, R.id.Check_Out1));
        // The count comes before the nights label but after the person label, which is how the
        // screen joins them.
        assertEquals("2" + context().getString(R.string.nights), text(screen, R.id.night_stay1));
        assertEquals(context().getString(R.string.person) + "2", text(screen, R.id.person_stay));
        assertEquals("lea.moreau@mail.example", text(screen, R.id.Email_id123));
        assertEquals("+33 6 80000005", text(screen, R.id.edit_Phone));
        // The total is the total_pay string, then currency, " :", and the amount with two
        // decimals.
        assertEquals(context().getString(R.string.total_pay) + "EUR :260.00", text(screen, R.id.Total_pay));
        assertEquals(View.VISIBLE, shown(screen, R.id.Total_pay));
        assertEquals("Travelling with a small dog", text(screen, R.id.notetext));
        assertEquals(View.VISIBLE, shown(screen, R.id.committeLayout));
        assertEquals("2", text(screen, R.id.reservation_details_activity_message_count));
        // A booking that has not yet arrived offers CHECK-IN and cancel but no no-show.
        assertEquals("CHECK-IN", text(screen, R.id.check_in_out));
        readable(screen);
        assertEquals(View.VISIBLE, shown(screen, R.id.cancel));
        assertEquals(View.GONE, shown(screen, R.id.noshow));

        // The message icon opens the chat for this booking, passing its reference as "refer".
        screen.findViewById(R.id.reservstion_detils_message).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("HBI-80005", chat.getStringExtra("refer"));
    }

    @Test
    public void tappingThePhoneAsksForThePermissionThenCallsTheGuest() {
        Reservation_Details details = fromIndex(mainAs(PIERO, PIERO_PW), "HBI-80005");
        // The first tap on the number only requests CALL_PHONE. The loop checks that no
        // ACTION_CALL intent was started before permission was granted.
        details.findViewById(R.id.edit_Phone).performClick();
        Dialog call = dialog();
        assertEquals("+33 6 80000005", text(call.getWindow().getDecorView(), R.id.pic_phone_no));
        click(call, R.id.pic_phone_no);
        for (Intent started; (started = shadowOf(details).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        assertTrue(List.of(shadowOf(details).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));

        // Once permission is granted, tapping the same dialog's number starts ACTION_CALL with a
        // tel: URI holding the number as shown, spaces included.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(call, R.id.pic_phone_no);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+33 6 80000005", dial.getData().toString());
    }

    @Test
    public void cancellingAsksToConfirmThenTheServerHoldsTheBookingCancelled() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        Reservation_Details details = fromIndex(main, "HBI-80002");
        details.findViewById(R.id.cancel).performClick();
        // The cancel flow shows a confirmation, then a message after the server replies; OK on
        // that message sends the user back to MainActivity.
        assertEquals("Reservation 80002 has been cancelled", confirm(context().getString(R.string.you_really_want_to_cancel_booking)));
        click(dialog(), R.id.check_ok);
        Intent home = next(details);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Reopening from the new MainActivity reads the booking again. A cancelled booking must
        // offer neither cancel nor no-show.
        View again = fromIndex(start(MainActivity.class, home), "HBI-80002").getWindow().getDecorView();
        assertEquals(View.GONE, shown(again, R.id.cancel));
        assertEquals(View.GONE, shown(again, R.id.noshow));
    }

    @Test
    public void checkInThenCheckOutKeepTheTimesOnTheServer() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        Reservation_Details details = fromIndex(main, "HBI-80003");
        Button button = details.findViewById(R.id.check_in_out);
        assertEquals("CHECK-IN", button.getText().toString());
        button.performClick();
        // After check-in the label switches to mixed-case "Check-Out" on the same screen, while a
        // reopened screen writes "CHECK-OUT".
        waitFor(() -> button.getText().toString().equals("Check-Out"));
        assertEquals(View.GONE, shown(details.getWindow().getDecorView(), R.id.noshow_layoout));
        // a check-out whose connection drops leaves the booking checked in, and says so
        HotelServer.fail("ReservationCheckincoutUrl", 0, "");
        // With the check-out call failing, the test waits for the progress dialog to close, since
        // the toast and the unchanged label only follow then.
        button.performClick();
        waitFor(() -> !Url_ForAll.progressDialog.isShowing());
        assertEquals("Check-Out", button.getText().toString());
        assertEquals(context().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // heal restores the server so the reopen and check-out below succeed.
        HotelServer.heal();

        // Reopening shows the checked-in state from the server, and the button's second colour
        // scheme must read too.
        View again = fromIndex(main, "HBI-80003").getWindow().getDecorView();
        assertEquals("CHECK-OUT", text(again, R.id.check_in_out));
        readable(again);
        again.findViewById(R.id.check_in_out).performClick();
        // A checked-out booking hides the button and shows both times, each starting with today's
        // ISO date.
        waitFor(() -> shown(again, R.id.check_in_out) == View.GONE);
        assertTrue(text(again, R.id.chekin).startsWith("Check-In on " + LocalDate.now()));
        assertTrue(text(again, R.id.checkout).startsWith("Check-Out on " + LocalDate.now()));

        // A third opening must show the same times, so they come from the server rather than from
        // the earlier screen.
        View afterwards = fromIndex(main, "HBI-80003").getWindow().getDecorView();
        assertEquals(text(again, R.id.chekin), text(afterwards, R.id.chekin));
        assertEquals(text(again, R.id.checkout), text(afterwards, R.id.checkout));
    }

    @Test
    public void aNoShowAsksToConfirmThenTheServerHoldsTheBookingAsNoShow() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        Reservation_Details details = fromIndex(main, "HBI-80001");
        // Unlike cancel, yes on the no-show confirmation leads straight back to MainActivity with
        // no message dialog.
        details.findViewById(R.id.noshow).performClick();
        Dialog confirmation = dialog();
        assertEquals(context().getString(R.string.are_you_sure_to_mark_this_resa_as), text(confirmation.getWindow().getDecorView(), R.id.commanHeader));
        click(confirmation, R.id.yes_comman);
        Intent home = next(details);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        View again = fromIndex(start(MainActivity.class, home), "HBI-80001").getWindow().getDecorView();
        assertEquals(View.GONE, shown(again, R.id.noshow));
        assertEquals(View.GONE, shown(again, R.id.cancel));
    }

    /** Opens booking 50001 from the real-time planning (drawer row 3) and leaves it with the up arrow. */
    private static void viaPlanning(MainActivity main) {
        // The planning draws bookings as views tagged with their number, so tagged searches the
        // view tree until "50001" appears.
        drawer(main, 3);
        View planning = main.findViewById(R.id.Real_ListView);
        waitFor(() -> tagged(planning, "50001") != null);
        tagged(planning, "50001").performClick();
        Reservation_Details planned = details(main);
        assertEquals("AUR-50001", text(planned.getWindow().getDecorView(), R.id.TextResIdNumber1));
        // The up arrow must finish the details screen, leaving MainActivity ready for the next
        // step.
        shadowOf(planned).clickMenuItem(android.R.id.home);
        assertTrue(planned.isFinishing());
    }

    @Test
    public void aListRowOpensItsOwnBookingAfterThePlanningOpenedAnother() {
        // After the planning has opened 50001, a row tapped in the index (row 0) or in the row 4
        // list must still open its own booking, not 50001.
        MainActivity main = mainAs(ANNA, ANNA_PW);
        viaPlanning(main);
        assertEquals("AUR-50007", text(fromIndex(main, "AUR-50007").getWindow().getDecorView(), R.id.TextResIdNumber1));

        viaPlanning(main);
        drawer(main, 4);
        tapRow(shown(main, R.id.ReservationLIi), R.id.res_id_dynamic, "AUR-50008");
        assertEquals("AUR-50008", text(details(main).getWindow().getDecorView(), R.id.TextResIdNumber1));
    }
}
