/*
 * Opens ReservationEdit from a booking's edit icon and checks that Update asks for confirmation,
 * sends the changes, and that details and a second edit show them. edit waits for the room spinner
 * to fill so callers see a loaded screen. pick sets a date through the real DatePickerDialog. The
 * first test makes both the room-list call and the save call fail and checks that Update still
 * asks for confirmation and that no success message shows. The second changes every field and
 * reopens the booking.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.HotelServer;

/** ReservationEdit, opened with the edit icon of Reservation_Details (hotel 1004; from the planning, hotel 1001). */
public class ReservationEditTest extends ReservationBaseTest {

    private static ReservationEdit edit(Reservation_Details details) {
        details.findViewById(R.id.image_search).performClick();
        ReservationEdit edit = start(ReservationEdit.class, next(details));
        // A non-empty room spinner shows the screen has loaded its rooms, so selections made
        // afterwards are kept.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.ROOm_Name)).getCount() > 0);
        return edit;
    }

    private static void pick(ReservationEdit edit, int field, LocalDate day) {
        edit.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog months count from zero, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromThePlanningWithoutTheRoomListUpdateStillAsksAndAFailedSaveShowsNoSuccess() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        drawer(main, 3);
        View planning = main.findViewById(R.id.Real_ListView);
        waitFor(() -> tagged(planning, "50001") != null);
        tagged(planning, "50001").performClick();
        Reservation_Details planned = details(main);
        // Both failures are set before the edit icon is tapped, so the screen's room-list load
        // hits the first. The room spinner then stays empty.
        HotelServer.fail("getRoomByClientID", 500, "Internal Server Error");
        HotelServer.fail("ReservationEditUrl", 0, "");
        planned.findViewById(R.id.image_search).performClick();
        ReservationEdit edit = start(ReservationEdit.class, next(planned));
        // With no rooms loaded, edit()'s spinner wait would never end, so the test waits for the
        // progress dialog to close instead.
        waitFor(() -> !Url_ForAll.progressDialog.isShowing());

        edit.findViewById(R.id.update).performClick();
        assertEquals("You really want to Update Booking ?", text(dialog().getWindow().getDecorView(), R.id.commanHeader));
        click(dialog(), R.id.yes_comman);
        waitFor(() -> !Url_ForAll.progressDialog.isShowing());
        // The failed save must leave the dialog message empty, with no "Success".
        assertEquals("", dialogMessage());
    }

    @Test
    public void updateSavesTheEditOnTheServerAndTheIndexAndDetailsShowIt() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        ReservationEdit edit = edit(fromIndex(main, "HBI-80004"));
        Spinner room = edit.findViewById(R.id.ROOm_Name), payment = edit.findViewById(R.id.paymentMoodSpinn);
        // The edit screen starts on the booking's current room (position 0) and payment mode
        // (position 2).
        assertEquals(0, room.getSelectedItemPosition());
        assertEquals(2, payment.getSelectedItemPosition());

        LocalDate from = LocalDate.now().plusDays(20), to = from.plusDays(3);
        pick(edit, R.id.date, from);
        pick(edit, R.id.CHECKOUT_date, to);
        ((EditText) edit.findViewById(R.id.Fname)).setText("Petit-Laurent Victor");
        ((EditText) edit.findViewById(R.id.Email_Name)).setText("v.laurent@mail.example");
        ((EditText) edit.findViewById(R.id.Total_Price)).setText("600");
        ((EditText) edit.findViewById(R.id.persontext)).setText("3");
        ((EditText) edit.findViewById(R.id.editNote)).setText("Late check-in");
        // Room position 1 becomes Harbour Suite on the details screen, and payment position 3 must
        // come back on the second edit.
        room.setSelection(1);
        payment.setSelection(3);
        edit.findViewById(R.id.update).performClick();
        assertEquals("You really want to Update Booking ?", text(dialog().getWindow().getDecorView(), R.id.commanHeader));
        click(dialog(), R.id.yes_comman);
        // The server's "Success" reply, once OK is tapped, sends the user back to MainActivity.
        assertEquals("Success", message());
        click(dialog(), R.id.check_ok);
        Intent home = next(edit);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Reservation_Details details = fromIndex(start(MainActivity.class, home), "HBI-80004");
        View screen = details.getWindow().getDecorView();
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        assertEquals("Petit-Laurent Victor", text(screen, R.id.Family_name1));
        assertEquals("Harbour Suite", text(screen, R.id.ROOM_name1));
        assertEquals(from.format(dmy), text(screen, R.id.Check_in1));
        assertEquals(to.format(dmy), text(screen, R.id.Check_Out1));
        assertEquals(context().getString(R.string.person) + "3", text(screen, R.id.person_stay));
        assertEquals("v.laurent@mail.example", text(screen, R.id.Email_id123));
        // The typed 600 comes back formatted with two decimals after the currency.
        assertEquals(context().getString(R.string.total_pay) + "EUR :600.00", text(screen, R.id.Total_pay));
        assertEquals("Late check-in", text(screen, R.id.notetext));

        // A second edit must preselect the saved room and payment positions, not the original
        // ones.
        ReservationEdit again = edit(details);
        assertEquals(1, ((Spinner) again.findViewById(R.id.ROOm_Name)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) again.findViewById(R.id.paymentMoodSpinn)).getSelectedItemPosition());
    }
}
