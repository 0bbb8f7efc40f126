/*
 * Tests the real-time planning screen, reached from drawer row 3. planning logs in through
 * CalendarTest, taps the row and waits until the progress dialog has closed and Room 101 is shown.
 * month opens the month/year picker, sets both values, taps Done and checks that the label matches
 * the month. The booking blocks are found by tag through withTag, which searches the whole view
 * tree. Some tests feed a custom or failing getRealPlanning reply through HotelServer.fail. Others
 * open a booking's details or check how the screen handles a failed details request.
 */
package com.zensarix.octorate;

import static com.zensarix.octorate.CalendarTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Month;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.HotelServer;

/** Real-time planning (drawer row 3): the hotel's rooms with the month's bookings, and a booking's details. */
public class PlanningTest extends ServerTest {

    /** Drawer row 3, once the current month has loaded. */
    static MainActivity planning() {
        MainActivity main = CalendarTest.mainAs(CalendarTest.ANNA, CalendarTest.ANNA_PW);
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, 3, 3);
        // idle, taken from CalendarTest, lets the drawer click's posted work run before the
        // planning list is looked up.
        idle();
        loaded(main);
        return main;
    }

    static View loaded(MainActivity main) {
        View list = main.findViewById(R.id.Real_ListView);
        // Both conditions are needed: the progress dialog closed and Room 101 present means the
        // month's reply has been drawn.
        waitFor(() -> !Url_ForAll.progressDialog.isShowing() && withText(list, "Room 101") != null);
        return list;
    }

    /** The action-bar calendar icon opens the month/year picker; Done loads that month. */
    static View month(MainActivity main, int year, int month) {
        // The picker is the newest dialog after the action-bar icon is tapped. Its NumberPickers
        // take the month as 1 to 12.
        main.findViewById(R.id.image_search).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(year);
        picker.findViewById(R.id.done).performClick();
        View list = loaded(main);
        TableRow label = (TableRow) ((ViewGroup) list.findViewById(R.id.table1)).getChildAt(0);
        // The first cell of the label table's first row names the month in full English, such as
        // March for month 3.
        assertEquals(Month.of(month).getDisplayName(TextStyle.FULL, Locale.ENGLISH), ((TextView) label.getChildAt(0)).getText().toString());
        return list;
    }

    /**
     * Searches depth first, with the root before its children, so matches come in layout order.
     */
    static List<View> withTag(View root, Object tag) {
        List<View> found = new ArrayList<>();
        if (tag.equals(root.getTag())) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(withTag(((ViewGroup) root).getChildAt(i), tag));
        return found;
    }

    /** The row of day numbers (1 to the month's last day) over the first room type's rooms. */
    static TableRow days(View list) {
        // Child 1 of the day table is the row of day numbers, so its child count equals the
        // month's length.
        return (TableRow) ((ViewGroup) list.findViewById(R.id.table)).getChildAt(1);
    }

    /** Booking 50007 of the seed: Elena Ricci in room 101, three days from today for two nights. */
    static TextView ricci(View list) {
        return (TextView) withTag(list, "50007").get(0);
    }

    @Test
    public void thePickedMonthShowsEachRoomWithItsBookingsAsBlocksOverTheirNights() {
        LocalDate arrival = LocalDate.now().plusDays(3);
        MainActivity main = planning();
        assertEquals(context().getString(R.string.real_planning), ((TextView) main.findViewById(R.id.title_action)).getText().toString());
        View list = month(main, arrival.getYear(), arrival.getMonthValue());
        for (String shown : new String[]{"Double Room (11)", "Room 101", "Room 102", "Room 103"})
            assertEquals(shown, withText(list, shown).getText().toString());

        // The block covers the booking's nights that fall in this month. An arrival on the 30th of
        // a 31-day month gives min(2, 2), which is 2. An arrival on the 31st gives 1.
        int span = Math.min(2, arrival.lengthOfMonth() - arrival.getDayOfMonth() + 1);
        TextView block = ricci(list);
        // The block's text is cut to two characters per night: Ricc for two nights, Ri for one.
        assertEquals("Ricci Elena".substring(0, 2 * span), block.getText().toString());
        assertEquals(Color.rgb(26, 188, 156), ((GradientDrawable) block.getBackground()).getColor().getDefaultColor());
        TableRow.LayoutParams at = (TableRow.LayoutParams) block.getLayoutParams();
        // Columns count from zero, so an arrival on the 5th puts the block in column 4.
        assertEquals(arrival.getDayOfMonth() - 1, at.column);
        assertEquals(span, at.span);
        assertEquals(arrival.lengthOfMonth(), days(list).getChildCount());
        // the labels and the days: weekday initials, day numbers, allotments, then Rooms 101 to 103, once each
        assertEquals(6, ((ViewGroup) list.findViewById(R.id.table1)).getChildCount());
        assertEquals(6, ((ViewGroup) list.findViewById(R.id.table)).getChildCount());
    }

    /** A booking of the planning reply, shown by its family name. */
    static String stay(String numero, LocalDate arrival, LocalDate departure) {
        // %3$s uses the departure date again as bookingDate, and C%1$s gives the booking number
        // with a C in front as codicepren.
        return String.format("{\"numero\":\"%s\",\"first_name\":\"Elena\",\"last_name\":\"Ricci\",\"arrival\":\"%s\",\"departurer\":\"%s\","
                + "\"bookingDate\":\"%3$s\",\"codicepren\":\"C%1$s\",\"familyName\":\"Ricci\",\"color\":\"26/188/156\"}",
                numero, arrival.format(CalendarTest.DMY), departure.format(CalendarTest.DMY));
    }

    @Test
    public void elevenRoomTypesAndStaysFromTheFirstToTheSecondOfAMonthShowWhereTheyFall() {
        LocalDate first = LocalDate.now().withDayOfMonth(1), next = first.plusMonths(1);
        // types 11 to 21; type 11 has Room 101, booked from the 1st to the 2nd of next month, and Room 102, on next month's 1st night
        StringBuilder data = new StringBuilder();
        // Room ids are 100 times (t minus 10) plus r. Type 11 gives rooms 101 and 102, and type 21
        // gives room 1101. Only type 11 carries bookings.
        for (int t = 11; t <= 21; t++) {
            StringBuilder rooms = new StringBuilder();
            for (int r = 1; r <= (t == 11 ? 2 : 1); r++) {
                String booking = t > 11 ? "" : r == 1 ? stay("90101", first, next.plusDays(1)) : stay("90102", next, next.plusDays(1));
                rooms.append(r > 1 ? "," : "").append(String.format("{\"room_id\":\"%1$d\",\"room_type\":\"Room %1$d\",\"booking\":[%2$s]}", 100 * (t - 10) + r, booking));
            }
            data.append(t > 11 ? "," : "").append(String.format("{\"room_id\":\"%1$d\",\"room_type\":\"Type %1$d\",\"child_rooms\":[%2$s]}", t, rooms));
        }
        // fail here serves a 200 reply with this custom data in place of the seed's planning.
        HotelServer.fail("getRealPlanning", 200, "{\"status\":\"1\",\"message\":\"success\",\"data\":[" + data + "]}");
        View list = planning().findViewById(R.id.Real_ListView);

        // Booking 90101 runs past the end of the month, so its block starts at column 0 and spans
        // every day.
        TableRow.LayoutParams at = (TableRow.LayoutParams) withTag(list, "90101").get(0).getLayoutParams();
        assertEquals(0, at.column);
        assertEquals(first.lengthOfMonth(), at.span);
        // Booking 90102 starts on next month's first night, so this month shows no block for it.
        assertTrue(withTag(list, "90102").isEmpty());

        ((StickyListHeadersListView) list).setSelection(10);
        // The eleventh type's header appears only after the sticky-header list scrolls to position
        // 10.
        waitFor(() -> withText(list, "Type 21 (21)") != null);
    }

    @Test
    public void aMonthTheServerCannotLoadSaysNoDataFound() {
        MainActivity main = planning();
        // The failure is set after the first month has loaded, so only the next Done meets the 503
        // HTML reply.
        HotelServer.fail("getRealPlanning", 503, "<html><body>Service unavailable</body></html>");
        main.findViewById(R.id.image_search).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        waitFor(() -> !Url_ForAll.progressDialog.isShowing());
        assertEquals("No data found", dialogMessage());
    }

    @Test
    public void aBookingThatCannotBeLoadedKeepsThePlanningOnScreenAndSaysSo() {
        LocalDate arrival = LocalDate.now().plusDays(3);
        MainActivity main = planning();
        View list = month(main, arrival.getYear(), arrival.getMonthValue());
        HotelServer.fail("ReservationNotificationUrl", 503, "<html><body>Service unavailable</body></html>");
        ricci(list).performClick();
        // The failed details request must close the progress dialog, show the something-went-wrong
        // toast and start no activity.
        waitFor(() -> !Url_ForAll.progressDialog.isShowing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void februaryOfALeapYearHasTwentyNineDays() {
        int year = LocalDate.now().getYear();
        while (!Year.isLeap(year) && year < LocalDate.now().getYear() + 2) year++;
        View list = month(planning(), year, 2);
        assertEquals(YearMonth.of(year, 2).lengthOfMonth(), days(list).getChildCount());
    }

    @Test
    public void tappingABookingOpensItsDetails() {
        LocalDate arrival = LocalDate.now().plusDays(3);
        MainActivity main = planning();
        ricci(month(main, arrival.getYear(), arrival.getMonthValue())).performClick();
        Intent details = nextStarted(main);
        assertEquals(Reservation_Details.class.getName(), details.getComponent().getClassName());

        View screen = Robolectric.buildActivity(Reservation_Details.class, details).setup().get().getWindow().getDecorView();
        // The booking's reference number shows that the details have arrived. The name, check-in
        // and check-out fields are read after it.
        waitFor(() -> "AUR-50007".equals(CalendarTest.text(screen, R.id.TextResIdNumber1)));
        assertEquals("Ricci Elena", CalendarTest.text(screen, R.id.Family_name1));
        assertEquals(arrival.format(CalendarTest.DMY), CalendarTest.text(screen, R.id.Check_in1));
        assertEquals(arrival.plusDays(2).format(CalendarTest.DMY), CalendarTest.text(screen, R.id.Check_Out1));
    }
}
