/*
 * Walks the new-booking flow: drawer row 7, the check-in and check-out date pickers, the free-room
 * list, and the confirmation screen, ending with the new row at the top of the reservation index.
 * It also checks what accounts without the needed rights get instead. pick confirms one date
 * through the real DatePickerDialog, and rooms chains two picks and a search, then starts
 * AddReservationListView with the intent MainActivity produced. Rows are read through the list
 * adapter via column and row, and dialog text through message, which waits for the check_layout
 * dialog.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

/** New bookings: AddReservation (drawer row 7), AddReservationListView, ConfirmReservation; and what a user without the permissions sees. */
public class ReservationAddTest extends ReservationBaseTest {

    /**
     * Idling the main looper after the click lets the dialog appear. Idling again after the
     * positive button lets the date listener write the field before the next step runs.
     */
    private static void pick(MainActivity main, int field, LocalDate day) {
        main.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog months count from zero, hence getMonthValue() - 1. For a day in March,
        // updateDate gets month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rooms AddReservationListView lists for the dates picked on AddReservation. */
    private static AddReservationListView rooms(MainActivity main, LocalDate from, LocalDate to) {
        drawer(main, 7);
        pick(main, R.id.CheckInLay, from);
        pick(main, R.id.CheckOutLay, to);
        main.findViewById(R.id.search).performClick();
        Intent search = next(main);
        // The search intent carries dates in the ISO yyyy-MM-dd form that LocalDate.toString
        // writes, not the form shown on screen.
        assertEquals(from.toString(), search.getStringExtra("startDate"));
        assertEquals(to.toString(), search.getStringExtra("endDate"));
        AddReservationListView rooms = start(AddReservationListView.class, search);
        // Waiting until the list has rows means callers always read a loaded list.
        shown(rooms, R.id.list);
        return rooms;
    }

    private static View row(ListView list, String roomType) {
        // indexOf gives -1 for a room type that is not listed, and getChildAt(-1) returns null. A
        // missing room therefore shows up as a NullPointerException at the caller.
        int pos = column(list, R.id.Room_Text1).indexOf(roomType);
        // column counts adapter positions but getChildAt counts laid-out children. The two match
        // only while the list starts at position 0 and every row is on screen.
        return list.getChildAt(pos);
    }

    @Test
    public void theFreeRoomsForTheDatesAreListedAndBookingOneAddsItToTheIndex() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        // The stay runs ten days ahead for three nights, so the free rooms and prices below are
        // those of these dates.
        LocalDate from = LocalDate.now().plusDays(10), to = from.plusDays(3);
        AddReservationListView rooms = rooms(main, from, to);
        ListView list = rooms.findViewById(R.id.list);
        // Exactly these two types must be free, and in this order.
        assertEquals(List.of("Sea View Double", "Harbour Suite"), column(list, R.id.Room_Text1));
        View suite = row(list, "Harbour Suite");
        assertEquals("4", text(suite, R.id.Gestcount));
        assertEquals("Offer 10% OFF", text(suite, R.id.total_offer1));
        assertEquals("EUR 594.00", text(suite, R.id.Amount));
        assertEquals("594.00", text(suite, R.id.Sum1));
        assertEquals("for 3 nights", text(suite, R.id.total_night1));
        // availabledays lists the day of month of each night, not the check-out day. Replacing "
        // 0" with " " drops leading zeros, so " 05 06 07" becomes " 5 6 7", matching
        // getDayOfMonth.
        assertEquals(" " + from.getDayOfMonth() + " " + from.plusDays(1).getDayOfMonth() + " " + from.plusDays(2).getDayOfMonth(),
                text(suite, R.id.availabledays).replace(" 0", " "));

        suite.findViewById(R.id.reserveLayout).performClick();
        ConfirmReservation confirm = start(ConfirmReservation.class, next(rooms));
        View screen = confirm.getWindow().getDecorView();
        assertEquals("Harbour Suite", text(screen, R.id.confirm_room_type));
        // The confirmation screen shows the dates in ISO form, unlike the index, which uses
        // dd/MM/yyyy.
        assertEquals(context().getString(R.string.confirm_reservation_dates, from.toString(), to.toString()), text(screen, R.id.confirm_dates));
        assertEquals(context().getString(R.string.confirm_reservation_members, "4"), text(screen, R.id.confirm_members));
        assertEquals(context().getString(R.string.confirm_reservation_total, "EUR", "594.00"), text(screen, R.id.confirm_total));

        // Booking with no guest name must only show the warning: after OK no activity may start.
        confirm.findViewById(R.id.confirm_book).performClick();
        assertEquals("Please enter the guest's name", message());
        click(dialog(), R.id.check_ok);
        assertNull(shadowOf(confirm).getNextStartedActivity());

        ((EditText) confirm.findViewById(R.id.confirm_family_name)).setText("Lindgren Eva");
        ((EditText) confirm.findViewById(R.id.confirm_email)).setText("eva.lindgren@mail.example");
        confirm.findViewById(R.id.confirm_book).performClick();
        String booked = message();
        // The new reservation number is unknown beforehand, so only the message's shape is
        // checked.
        assertTrue(booked, booked.matches("Reservation \\d+ confirmed"));
        click(dialog(), R.id.check_ok);

        // After OK the confirmation starts MainActivity. The new booking must then be the first
        // row of the index.
        MainActivity index = start(MainActivity.class, next(confirm));
        ListView reservations = shown(index, R.id.ReservationLI);
        assertEquals("Lindgren Eva", column(reservations, R.id.Family_name).get(0));
        assertEquals("Harbour Suite", column(reservations, R.id.ROOM_name).get(0));
        assertEquals(from.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")), column(reservations, R.id.Check_in).get(0));
    }

    /**
     * The "fi" qualifier runs the screen in Finnish, so month names on screen differ from English.
     * The test checks only the year on screen and that the search still sends today and tomorrow
     * as ISO dates.
     */
    @Test
    @Config(qualifiers = "fi")
    public void theDefaultDatesAreTodayAndTomorrowWhateverTheLanguageWritesTheMonth() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        drawer(main, 7);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Only the trailing " " plus year is compared, since the rest of the label holds the
        // localized month.
        assertTrue(text(main.getWindow().getDecorView(), R.id.Checkout_year).endsWith(" " + tomorrow.getYear()));
        main.findViewById(R.id.search).performClick();
        Intent search = next(main);
        assertEquals(LocalDate.now().toString(), search.getStringExtra("startDate"));
        assertEquals(tomorrow.toString(), search.getStringExtra("endDate"));
        assertTrue(column(shown(start(AddReservationListView.class, search), R.id.list), R.id.Room_Text1).contains("Harbour Suite"));
    }

    @Test
    public void aMotherAccountGetsTheDialogInsteadOfTheNewBookingScreen() {
        // This group account may not add bookings. Row 7 must show the dialog, and main_content
        // must not become AddReservation.
        MainActivity main = mainAs("group@aurora-hotels.example", "Group#2024");
        drawer(main, 7);
        assertEquals(context().getString(R.string.you_can_add_reservations_from_son_account), message());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof AddReservation);
    }

    @Test
    public void aUserWithoutPermResaSeesTheReservationRowsOfTheDrawerGreyed() {
        // Logging in with this account shows "Wrong Password". MainActivity is then reached by
        // building AutoLogin and following the activity it starts.
        logIn("luca.bianchi@aurora-hotels.example", "Desk#2024");
        assertEquals("Wrong Password", message());
        MainActivity main = start(MainActivity.class, next(Robolectric.buildActivity(AutoLogin.class).setup().get()));
        ViewGroup drawer = main.findViewById(R.id.drawer_layout);
        // The navigation drawer is the drawer layout's last child, and nav_list is looked up
        // inside it.
        ListView nav = drawer.getChildAt(drawer.getChildCount() - 1).findViewById(R.id.nav_list);
        // Each listed row is built fresh through the adapter with no view to recycle. Row 8 must
        // be white; every other listed row must be grey.
        for (int row : new int[]{0, 3, 4, 5, 7, 8, 9}) {
            int color = ((TextView) nav.getAdapter().getView(row, null, nav).findViewById(R.id.title)).getCurrentTextColor();
            assertEquals("row " + row, context().getColor(row == 8 ? R.color.white : R.color.grey), color);
        }
    }

    @Test
    public void aUserWithPermResa2AndNoPermPriceSeesNoTotalAndMayNeitherEditNorBook() {
        MainActivity main = mainAs("desk@harbour-inn.example", "Porto#2024");
        Reservation_Details details = fromIndex(main, "HBI-80005");
        // Without the price right, the total is hidden entirely, not just left empty.
        assertEquals(View.GONE, details.findViewById(R.id.Total_pay).getVisibility());
        details.findViewById(R.id.image_search).performClick();
        assertEquals("You are not allowed to edit .", message());
        // The loop drains every started intent. Each must lack a component, so no screen opened
        // after the refusal.
        for (Intent started; (started = shadowOf(details).getNextStartedActivity()) != null; )
            assertNull(started.getComponent());

        // The stay is thirty days ahead for one night, and the first room row's reserve tap must
        // be refused the same way as the edit.
        AddReservationListView rooms = rooms(main, LocalDate.now().plusDays(30), LocalDate.now().plusDays(31));
        ((ListView) rooms.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.reserveLayout).performClick();
        assertEquals("You are not allowed to edit .", message());
        assertNull(shadowOf(rooms).getNextStartedActivity());
    }
}
