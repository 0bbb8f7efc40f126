/*
 * Robolectric tests that drive the availability calendar against the local HotelServer: log in,
 * build MainActivity, wait for the room list, then page it, filter it, pull it to refresh, tap its
 * cells and edit ranges. The helpers find a row or date cell by scrolling its RecyclerView until
 * the view holder exists, and they read the shown TextViews. Edits go through CalanderEdit: update
 * checks the server's message, confirms it and builds the MainActivity the editor starts, so a
 * test can read the saved days back with the date picker. HotelServer.fail makes a named server
 * call answer with a chosen HTTP status and body, which the error and empty-reply tests use.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.HotelServer;

/** The availability calendar (drawer row 2, the first screen after login) and its range editor, CalanderEdit. */
public class CalendarTest extends ServerTest {

    /**
     * The account used by most tests. The tap test shows that its taps open the editor.
     */
    static final String ANNA = "anna.conti@aurora-hotels.example", ANNA_PW = "Aurora#2024";
    /**
     * Two-digit day and month with a four-digit year, the form the row header uses after "From : "
     * and " To : ".
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * setup() creates, starts and resumes the activity, and visible() attaches its window. Views
     * then get a size and a place in the window, which scrolling and tap's getLocationInWindow
     * need.
     */
    static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /**
     * The activity that logIn starts next carries the intent for the calendar's MainActivity.
     */
    static MainActivity mainAs(String email, String password) {
        return main(nextStarted(logIn(email, password)));
    }

    /**
     * The main looper is paused under Robolectric, so posted work such as adapter binds and click
     * handling runs only when it is drained here.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calendar's room list once it shows rows starting on this day. */
    static RecyclerView roomsFrom(MainActivity main, LocalDate from) {
        // Any rows are not enough: the wait holds until the first row's header starts with the
        // wanted day. Rows left over from the previous load therefore never satisfy it.
        RecyclerView list = main.findViewById(R.id.recyclerViewCalenedr);
        waitFor(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.name_two).startsWith("From : " + from.format(DMY)));
        return list;
    }

    static List<String> roomTypes(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Loops over the adapter's item count, not the list's child count. Only bound rows are
        // children, and item scrolls each row into view before reading it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(item(list, i), R.id.name_one));
        return names;
    }

    /** The view of one row (or date cell), scrolled into sight. */
    static View item(RecyclerView list, int position) {
        // The view holder exists only after a scroll and a layout pass. Without the idle,
        // findViewHolderForAdapterPosition returns null and the next line throws.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View cell(View row, int day) {
        // Each row holds its own nested list of day cells. Position 0 is the row's From day, so
        // cell(row, 2) is From plus two days.
        return item(row.findViewById(R.id.child_recyclerView), day);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Weekday initial, rooms left, minimum stay and price of a date cell, as shown. */
    static String shown(View cell) {
        // Joined with spaces, this gives the form the tests expect, such as a weekday letter and
        // day number, then "R :0 M :1 80.00" for zero rooms left, a one-night minimum stay and the
        // price.
        return text(cell, R.id.textView1) + " " + text(cell, R.id.textView2) + " " + text(cell, R.id.textView3) + " " + text(cell, R.id.textView4);
    }

    static String day(LocalDate d) {
        // Builds the first letter of the weekday name in the default locale, then " : " and the
        // two-digit day of the month. The weekday cell's text uses the same form.
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()).charAt(0) + " : " + d.format(DateTimeFormatter.ofPattern("dd"));
    }

    static int background(View cell) {
        // Only a background that is a plain ColorDrawable can be read. Any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /** A finger's tap: touch events go through the parents, as the row's touch listener needs. */
    static void tap(View v) {
        // Finds the view's centre in window coordinates, since the events are sent to the root
        // view and must land on this view.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sending the events to the root lets every parent's intercept and the row's touch
        // listener see them, which performClick would skip. The up event comes 40 ms after the
        // down, so it counts as a short tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Action-bar calendar icon, then the date picker's OK. */
    static RecyclerView jumpTo(MainActivity main, LocalDate date) {
        main.findViewById(R.id.image_search).performClick();
        idle();
        // The picker is the newest dialog. DatePicker counts months from 0, so the month is passed
        // minus one, and OK then reloads from the picked day.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.calenderDialog)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return roomsFrom(main, date);
    }

    static CalanderEdit editor(String roomType, String roomId, LocalDate from, LocalDate to) {
        // The extras the editor reads: dates in ISO form from LocalDate.toString, then the room
        // type, the room id and a fixed client id.
        Intent intent = new Intent(context(), CalanderEdit.class).putExtra("fromDate", from.toString()).putExtra("toDate", to.toString())
                .putExtra("room_Type", roomType).putExtra("room_id", roomId).putExtra("mclient_id", "1001");
        return Robolectric.buildActivity(CalanderEdit.class, intent).setup().get();
    }

    /** Update, the server's message, then OK: the editor closes and opens a new MainActivity. */
    static MainActivity update(CalanderEdit edit, String expectedMessage) {
        edit.findViewById(R.id.calendar_update).performClick();
        // The server replies asynchronously, so the wait lasts until a dialog shows a message.
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals(expectedMessage, dialogMessage());
        // OK on the custom result dialog is what finishes the editor and starts the next screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.check_ok).performClick();
        assertTrue(edit.isFinishing());
        // The editor must start the calendar's MainActivity, which is then built so the saved days
        // can be checked.
        Intent next = nextStarted(edit);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return main(next);
    }

    @Test
    public void theFirstScreenShowsEachRoomTypeWithItsDatesAndPagesByMonth() {
        LocalDate today = LocalDate.now();
        MainActivity main = mainAs(ANNA, ANNA_PW);
        assertEquals(context().getString(R.string.calendar), ((TextView) main.findViewById(R.id.title_action)).getText().toString());
        RecyclerView list = roomsFrom(main, today);
        // Room types appear in the order the server lists them, one row each.
        assertEquals(List.of("Double Room", "Single Room", "Suite"), roomTypes(list));

        View dbl = item(list, 0);
        // One page covers 30 days, today through today plus 29.
        assertEquals("From : " + today.format(DMY) + " To : " + today.plusDays(29).format(DMY), text(dbl, R.id.name_two));
        // The first page starts today, so the back arrow is hidden there.
        assertEquals(View.GONE, dbl.findViewById(R.id.prevouss_date).getVisibility());
        View third = cell(dbl, 2);
        assertEquals(day(today.plusDays(2)), text(third, R.id.textView1));
        assertEquals("140.00", text(third, R.id.textView4));
        // Day 4 of the single-room row has no rooms left, so it shows R :0 and the grey closed
        // colour.
        View closed = cell(item(list, 1), 4);
        assertEquals(day(today.plusDays(4)) + " R :0 M :1 80.00", shown(closed));
        assertEquals(context().getColor(R.color.color_calander3), background(closed));
        assertEquals("M :3", text(cell(item(list, 2), 6), R.id.textView3));

        // The arrow pages by one calendar month from the current first day.
        item(list, 0).findViewById(R.id.next_date).performClick();
        list = roomsFrom(main, today.plusMonths(1));
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.prevouss_date).getVisibility());
        item(list, 0).findViewById(R.id.prevouss_date).performClick();
        // Written as plus one month then minus one because the result is not always today. From a
        // 31st, plusMonths clamps to the end of the next month, and minusMonths keeps that day,
        // for example the 28th.
        roomsFrom(main, today.plusMonths(1).minusMonths(1));
    }

    @Test
    public void pullingTheListDownReloadsItFromToday() throws Exception {
        LocalDate today = LocalDate.now();
        MainActivity main = mainAs(ANNA, ANNA_PW);
        // The calendar first jumps nine days ahead, so a reload back to today can be told apart
        // from the page already shown.
        View list = jumpTo(main, today.plusDays(9));
        ViewGroup swipe = main.findViewById(R.id.calender_swipe_refresh);
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        // The drag starts near the top of the layout and moves down 40 px in each of ten steps,
        // 400 px in all, then lifts to trigger the refresh.
        float x = at[0] + 100, y = at[1] + 20;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 400, 0));
        // Robolectric draws no frames, so the spinner's animation never reports its end: end it as a frame would
        View spinner = swipe.getChildAt(swipe.getChildAt(0) == list ? 1 : 0);
        // Calls the spinner view's private onAnimationEnd by reflection, as the comment above
        // explains.
        Method end = spinner.getClass().getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
        // The refresh listener reloads from today, not from the picked day.
        roomsFrom(main, today);
    }

    @Test
    public void theDatePickerReloadsTheCalendarFromThePickedDay() {
        LocalDate picked = LocalDate.now().plusDays(45);
        RecyclerView list = jumpTo(mainAs(ANNA, ANNA_PW), picked);
        // The first cell of the first row is the picked day itself.
        assertEquals(day(picked), text(cell(item(list, 0), 0), R.id.textView1));
        // Every row is reloaded, not only the first: the third row's header spans the picked day
        // through the picked day plus 29.
        assertEquals("From : " + picked.format(DMY) + " To : " + picked.plusDays(29).format(DMY), text(item(list, 2), R.id.name_two));
    }

    @Test
    public void theArrowsMoveByWholeMonthsAlsoFromTheEndOfAMonth() {
        // Both jumps use next year's dates, which keeps them after today.
        int year = LocalDate.now().getYear() + 1;
        MainActivity main = mainAs(ANNA, ANNA_PW);
        RecyclerView list = jumpTo(main, LocalDate.of(year, 1, 31));
        // Row 1's arrow is used, showing that any row's arrows page the whole list. From January
        // 31, plusMonths(1) clamps to February's last day.
        item(list, 1).findViewById(R.id.next_date).performClick();
        roomsFrom(main, LocalDate.of(year, 1, 31).plusMonths(1));

        // From March 31, minusMonths(1) also clamps to February's last day, so the back arrow is
        // checked at a month's end too.
        list = jumpTo(main, LocalDate.of(year, 3, 31));
        item(list, 0).findViewById(R.id.prevouss_date).performClick();
        roomsFrom(main, LocalDate.of(year, 3, 31).minusMonths(1));
    }

    /** Action-bar room icon, the spinner's choice, then Set. */
    static void filter(MainActivity main, String type) {
        main.findViewById(R.id.image_search0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.selectRoom_type);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) choices.add(spinner.getItemAtPosition(i).toString());
        // "All" comes first, then the room types in the calendar's order.
        assertEquals(List.of("All", "Double Room", "Single Room", "Suite"), choices);
        spinner.setSelection(choices.indexOf(type));
        dialog.findViewById(R.id.room_type_set).performClick();
        idle();
    }

    @Test
    public void theRoomTypeFilterShowsOneTypeAndAllShowsEveryType() {
        LocalDate today = LocalDate.now();
        MainActivity main = mainAs(ANNA, ANNA_PW);
        RecyclerView list = roomsFrom(main, today);
        filter(main, "Suite");
        assertEquals(List.of("Suite"), roomTypes(list));
        filter(main, "All");
        assertEquals(List.of("Double Room", "Single Room", "Suite"), roomTypes(list));
    }

    @Test
    public void afterAFilterTheArrowsStillPageTheShownType() {
        LocalDate today = LocalDate.now();
        MainActivity main = mainAs(ANNA, ANNA_PW);
        RecyclerView list = roomsFrom(main, today);
        filter(main, "Single Room");
        item(list, 0).findViewById(R.id.next_date).performClick();
        list = roomsFrom(main, today.plusMonths(1));
        assertEquals(List.of("Single Room"), roomTypes(list));
    }

    @Test
    public void anErrorReplyStopsTheSpinnerAndShowsTheFailure() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        RecyclerView list = roomsFrom(main, LocalDate.now());
        SwipeRefreshLayout swipe = main.findViewById(R.id.calender_swipe_refresh);
        String failed = context().getString(R.string.something_went_wrong);
        // An HTTP 500 reply must close the refresh spinner and show the generic failure dialog.
        HotelServer.fail("getAllRoomsAvailability", 500, "Internal Server Error");
        item(list, 0).findViewById(R.id.next_date).performClick();
        waitFor(() -> dialogMessage().equals(failed));
        assertFalse(swipe.isRefreshing());

        // Closes the first failure's dialog before the second case runs.
        ShadowDialog.getLatestDialog().dismiss();
        // A reply with HTTP 200 but a body with status "0" counts as a failure too.
        HotelServer.fail("getAllRoomsAvailability", 200, "{\"status\":\"0\"}");
        item(list, 0).findViewById(R.id.next_date).performClick();
        waitFor(() -> dialogMessage().equals(failed));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void theDateAndRoomDialogsCloseWhenTheScreenIsRebuiltAndOpenAgain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, nextStarted(logIn(ANNA, ANNA_PW))).setup().visible();
        roomsFrom(screen.get(), LocalDate.now());
        for (int icon : new int[]{R.id.image_search, R.id.image_search0}) {
            screen.get().findViewById(icon).performClick();
            idle();
            screen.recreate();
            idle();
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) assertFalse(f instanceof DialogFragment);
        }
        jumpTo(screen.get(), LocalDate.now().plusDays(3));
        filter(screen.get(), "Suite");
    }

    /** NewHome, the month grid calendar, put in the main screen's place, once it shows its rooms. */
    static ExpandableListView monthGrids(MainActivity main, int rooms) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new NewHome()).commitNow();
        ExpandableListView list = main.findViewById(R.id.Home_ListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == rooms);
        idle();
        return list;
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void theMonthGridHighlightsTheTappedGridAndAReloadWithoutTheFilteredRoomSaysSo() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        ExpandableListView list = monthGrids(main, 3);
        // rows: room 0's header, its grid, room 1's header, ...: the grid bound last is a later room's
        GridView first = list.getChildAt(1).findViewById(R.id.girdView1);
        assertTrue(list.getChildCount() > 3);
        // Clicks the third cell of room 0's grid, the grid just below room 0's header.
        first.performItemClick(first.getChildAt(2), 2, 2);
        idle();
        assertEquals(Color.parseColor("#00757b"), ((ColorDrawable) first.getChildAt(2).findViewById(R.id.Li_Row).getBackground()).getColor());

        main.findViewById(R.id.image_search0).performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        ((Spinner) rooms.findViewById(R.id.selectRoom_type)).setSelection(3);
        rooms.findViewById(R.id.room_type_set).performClick();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // The next availability reply holds only a Double Room, so the reload can't show the Suite
        // that is still filtered.
        HotelServer.fail("getAllRoomsAvailability", 200, "{\"status\":\"1\",\"message\":\"success\",\"totalMessages\":\"0\",\"rooms\":[{\"status\":\"1\","
                + "\"message\":\"success\",\"client_id\":\"1001\",\"room_id\":\"11\",\"room_type\":\"Double Room\",\"from\":\"01/01/2030\",\"to\":\"01/01/2030\","
                + "\"dates\":[{\"day\":\"2030-01-01\",\"alot\":\"2\",\"min\":\"1\",\"price\":\"120.00\",\"cta\":\"0\"}]}]}");
        main.findViewById(R.id.image_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        // Done in the date dialog reloads, and the missing filtered room gives the "no record
        // found" toast.
        waitFor(() -> context().getString(R.string.no_record_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void twoTapsOnARoomsDatesOpenTheEditorForThatRoomAndRange() {
        LocalDate today = LocalDate.now();
        MainActivity main = mainAs(ANNA, ANNA_PW);
        View suite = item(roomsFrom(main, today), 2);
        tap(cell(suite, 1));
        tap(cell(suite, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CalanderEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(today.plusDays(1).toString(), edit.getStringExtra("fromDate"));
        assertEquals(today.plusDays(3).toString(), edit.getStringExtra("toDate"));
        assertEquals("Suite", edit.getStringExtra("room_Type"));
        // Room ids in these tests are 11 for Double Room, 12 for Single Room and 13 for Suite.
        assertEquals("13", edit.getStringExtra("room_id"));
        assertEquals("1001", edit.getStringExtra("mclient_id"));
    }

    @Test
    public void withoutTheAvailabilityPermissionTheTapsShowTheRefusal() {
        MainActivity main = mainAs("sara.verdi@aurora-hotels.example", "Front#2024");
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, 2, 2);
        idle();
        View dbl = item(roomsFrom(main, LocalDate.now()), 0);
        tap(cell(dbl, 0));
        tap(cell(dbl, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("You are not allowed to edit .", dialogMessage());
        // Reads every started intent until none is left, and none of them may be the editor.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(started.getComponent()).contains("CalanderEdit"));
    }

    @Test
    public void theEditorSavesPriceRoomsAndMinimumStayForEveryDayOfTheRange() {
        nextStarted(logIn(ANNA, ANNA_PW));
        // A day 333 days ahead lies beyond the first 30-day page, so jumpTo is needed to read the
        // range back.
        LocalDate from = LocalDate.now().plusDays(333);
        CalanderEdit edit = editor("Double Room", "11", from, from.plusDays(2));
        assertEquals("Double Room", text(edit.getWindow().getDecorView(), R.id.Text_Room));
        assertEquals(from + "  -To-  " + from.plusDays(2), text(edit.getWindow().getDecorView(), R.id.Text_date));
        assertEquals("EUR", text(edit.getWindow().getDecorView(), R.id.Doller));
        // With every field empty, Update is refused with a prompt and nothing is sent.
        edit.findViewById(R.id.calendar_update).performClick();
        assertEquals(context().getString(R.string.please_enter_any_information), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) edit.findViewById(R.id.Price)).setText("150");
        ((EditText) edit.findViewById(R.id.Price_Point)).setText("50");
        ((EditText) edit.findViewById(R.id.Enter_Price_Existing_Room_Edit)).setText("2");
        ((EditText) edit.findViewById(R.id.Minimum_stay_Edit)).setText("4");
        ((EditText) edit.findViewById(R.id.MiReservation_Edit)).setText("Group block");
        // The whole part 150 and the decimal part 50 are saved as 150.50. From through from plus
        // two inclusive makes 3 days.
        MainActivity main = update(edit, "Calendar updated for 3 days");

        View dbl = item(jumpTo(main, from), 0);
        for (int i = 0; i < 3; i++) assertEquals(day(from.plusDays(i)) + " R :2 M :4 150.50", shown(cell(dbl, i)));
        // The day after the range keeps its earlier values: 3 rooms, a one-night minimum and
        // 120.00.
        assertEquals(day(from.plusDays(3)) + " R :3 M :1 120.00", shown(cell(dbl, 3)));
    }

    @Test
    public void stopSalesAloneClosesTheRangeAndOpenSalesReopensIt() {
        nextStarted(logIn(ANNA, ANNA_PW));
        LocalDate from = LocalDate.now().plusDays(340);
        int grey = context().getColor(R.color.color_calander3);
        CalanderEdit edit = editor("Single Room", "12", from, from.plusDays(1));
        // Stop sales with no other field is enough for an update, and the closed days then show
        // the grey colour.
        edit.findViewById(R.id.Negative).performClick();
        View single = item(jumpTo(update(edit, "Calendar updated for 2 days"), from), 1);
        assertEquals(grey, background(cell(single, 0)));
        assertEquals(grey, background(cell(single, 1)));
        // Only the two edited days close; the third day keeps its colour.
        assertFalse(grey == background(cell(single, 2)));

        edit = editor("Single Room", "12", from, from);
        edit.findViewById(R.id.Posetive).performClick();
        // Reopens the first day alone, and the message uses the singular "day".
        single = item(jumpTo(update(edit, "Calendar updated for 1 day"), from), 1);
        assertFalse(grey == background(cell(single, 0)));
        assertEquals(grey, background(cell(single, 1)));
    }

    @Test
    public void aStoredSessionWhoseUserHasNoReservationRightsSeesNoPricesAndIsLoggedOut() {
        // a session kept from an earlier login: AutoLogin opens the calendar without asking the rights again
        SessionManager session = new SessionManager(context());
        // The session allows availability ("1") but not prices ("0"). The password is stored
        // Base64-encoded without line wraps.
        session.saveClientId("1001");
        session.SetPERM_AVAIL("1");
        session.SetPERM_PRICE("0");
        session.createLoginSession("luca.bianchi@aurora-hotels.example", Base64.encodeToString("Desk#2024".getBytes(), Base64.NO_WRAP));
        // AutoLogin starts MainActivity from the stored session alone.
        MainActivity main = main(nextStarted(Robolectric.buildActivity(AutoLogin.class).setup().get()));

        // Without the price permission, the price cell is blank and disabled.
        View price = cell(item(roomsFrom(main, LocalDate.now()), 0), 0).findViewById(R.id.textView4);
        assertEquals("", ((TextView) price).getText().toString());
        assertFalse(price.isEnabled());
        // The session is then ended: the dialog's OK clears the login and starts LogInPage.
        waitFor(() -> dialogMessage().equals("You have been logged out"));
        ShadowDialog.getLatestDialog().findViewById(R.id.check_ok).performClick();
        assertFalse(session.isLoggedIn());
        assertEquals(LogInPage.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
