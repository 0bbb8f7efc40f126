/*
 * Robolectric tests of the reservation index (drawer row 0) and the messages list (drawer row 9),
 * each logged in through mainAs as ANNA or PIERO. Rows are read and compared by their
 * res_id_dynamic column. A search opens the filter dialog from image_search, and refsAfter waits
 * until that column changes after a tap. A page load counts as running while the static
 * Url_ForAll.progressDialog is showing.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zensarix.octorate.chat.ChatActivity;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;

/** The reservation index (drawer row 0) with its pages and search, and the messages list (drawer row 9). */
public class ReservationIndexTest extends ReservationBaseTest {

    /**
     * Idling the main looper lets the click's dialog appear before dialog() fetches it.
     */
    private static Dialog search(MainActivity main) {
        main.findViewById(R.id.image_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    /**
     * Snapshots the refs, runs the action, then waits for a different list. An action that leaves
     * the refs exactly as they were never satisfies the wait.
     */
    private static List<String> refsAfter(ListView list, Runnable action) {
        List<String> before = column(list, R.id.res_id_dynamic);
        action.run();
        waitFor(() -> !column(list, R.id.res_id_dynamic).equals(before));
        return column(list, R.id.res_id_dynamic);
    }

    @Test
    public void theIndexShowsTheNewestBookingsFirstAndARowOpensThatBooking() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        drawer(main, 0);
        ListView list = shown(main, R.id.ReservationLI);
        assertEquals(context().getString(R.string.reservation_index), text(main.getWindow().getDecorView(), R.id.title_action));
        assertEquals(10, list.getCount());
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Dates are dd/MM/yyyy. Each row must not be later than the one above it, so 12/05/2024
        // above 10/05/2024 passes and the reverse fails.
        List<String> booked = column(list, R.id.Date_Time);
        for (int i = 1; i < booked.size(); i++)
            assertFalse(booked.toString(), LocalDate.parse(booked.get(i), dmy).isAfter(LocalDate.parse(booked.get(i - 1), dmy)));

        // A one-element array, because the anonymous observer can only write through an
        // effectively final reference.
        boolean[] changed = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Building row 0 with a null convertView must not fire onChanged on any registered
        // observer.
        list.getAdapter().getView(0, null, list);
        assertFalse("showing a row changed the list", changed[0]);

        tapRow(list, R.id.res_id_dynamic, "AUR-50007");
        Reservation_Details details = details(main);
        View screen = details.getWindow().getDecorView();
        assertEquals("AUR-50007", text(screen, R.id.TextResIdNumber1));
        assertEquals("Ricci Elena", text(screen, R.id.Family_name1));
    }

    /**
     * True only while the shared progress dialog exists and is on screen.
     */
    private static boolean loading() {
        return Url_ForAll.progressDialog != null && Url_ForAll.progressDialog.isShowing();
    }

    @Test
    public void scrollingLoadsEachFurtherPageOnceAndASearchThenStartsAtTheFirstPage() throws InterruptedException {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        // The index is opened after the messages list has been shown, so its list comes from
        // switching drawer rows.
        drawer(main, 9);
        shown(main, R.id.ReservationLI);
        drawer(main, 0);
        ListView list = shown(main, R.id.ReservationLI);
        // Scrolls row by row off the main thread and stops at the first row whose selection starts
        // a page load.
        inBackground(() -> {
            for (int i = 0; i < list.getCount() && !loading(); i++) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        // ListView.getCount keeps the count from the last change notification. A difference means
        // the adapter grew without telling the list.
        assertEquals("rows the list was not told of", list.getCount(), list.getAdapter().getCount());
        waitFor(() -> !loading());
        // Jumping to the last row asks for the next page. Stepping back to count-3 must not load
        // that page a second time.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(list.getCount() - 3);
        waitFor(() -> !loading());

        List<String> refs = column(list, R.id.res_id_dynamic);
        // Equal set and list sizes mean no ref appears twice. The 11 refs AUR-50001 to AUR-50011
        // need more than the first page of 10.
        assertEquals(refs.toString(), new HashSet<>(refs).size(), refs.size());
        for (int n = 50001; n <= 50011; n++) assertTrue(refs.toString(), refs.contains("AUR-" + n));

        Dialog filter = search(main);
        ((EditText) filter.findViewById(R.id.Name)).setText("Ricci");
        // After paging, the name search replaces the whole list with its single match.
        assertEquals(List.of("AUR-50007"), refsAfter(list, () -> click(filter, R.id.done1)));
    }

    @Test
    public void theSearchShowsWhatTheServerFindsForTheDayTypeAndName() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        drawer(main, 0);
        ListView list = shown(main, R.id.ReservationLI);

        Dialog tomorrow = search(main);
        assertEquals(List.of("AUR-50005"), refsAfter(list, () -> click(tomorrow, R.id.Tomorrow)));

        Dialog departures = search(main);
        ((Spinner) departures.findViewById(R.id.selectdate1)).setSelection(1);
        click(departures, R.id.Arrival);
        String today = LocalDate.now().toString();
        assertEquals(today, text(departures.getWindow().getDecorView(), R.id.Departure));
        // Compared as sets, because the order of the two departures is not checked.
        assertEquals(new HashSet<>(List.of("AUR-50002", "AUR-50009")), new HashSet<>(refsAfter(list, () -> click(departures, R.id.done1))));

        Dialog name = search(main);
        ((EditText) name.findViewById(R.id.Name)).setText("rossi");
        // A lower-case name still finds AUR-50001.
        assertEquals(List.of("AUR-50001"), refsAfter(list, () -> click(name, R.id.done1)));

        Dialog nobody = search(main);
        ((EditText) nobody.findViewById(R.id.Name)).setText("Nobody");
        click(nobody, R.id.done1);
        // With no match the list is hidden instead of being left with old rows.
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals("No Index Found", text(main.getWindow().getDecorView(), R.id.nodataFound));
    }

    @Test
    public void theMessagesListShowsTheUnreadCountsAndTheIconOpensTheChat() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        drawer(main, 9);
        ListView list = shown(main, R.id.ReservationLI);
        assertEquals(List.of("HBI-80005"), column(list, R.id.res_id_dynamic));
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.reservationindex_message_count).getVisibility());
        // The badge is visible and shows 2 unread messages for HBI-80005.
        assertEquals("2", text(row, R.id.reservationindex_message_count));

        row.findViewById(R.id.message_reservation_index).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("HBI-80005", chat.getStringExtra("refer"));
        assertEquals("Sea View Double", chat.getStringExtra("room_type"));
        // Once the chat has started, the list's adapter is expected to be empty within 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, list.getAdapter().getCount());
    }
}
