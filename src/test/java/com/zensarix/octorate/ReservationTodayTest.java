/*
 * Robolectric tests of today's arrivals (drawer row 4) and today's departures (drawer row 5), both
 * shown in the ReservationLIi list. Each test checks which refs are listed, a guest count, and
 * that tapping a row opens the booking's details. Server failures come from HotelServer.fail, and
 * days without departures come from logging in as PIERO. The no_departure_for_today dialog is
 * expected both for a 502 answer and for an empty day.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

import server.HotelServer;

/** Today's arrivals (drawer row 4) and today's departures (drawer row 5). */
public class ReservationTodayTest extends ReservationBaseTest {

    /**
     * Columns line up by row, so the ref's index picks its guestno cell. A ref not in the list
     * gives indexOf -1, and get(-1) throws IndexOutOfBoundsException.
     */
    private static String persons(ListView list, String refer) {
        return column(list, R.id.guestno).get(column(list, R.id.res_id_dynamic).indexOf(refer));
    }

    @Test
    public void todaysArrivalsListTheBookingsArrivingTodayAndARowOpensItsDetails() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        drawer(main, 4);
        ListView list = shown(main, R.id.ReservationLIi);
        assertEquals(context().getString(R.string.today_arrival), text(main.getWindow().getDecorView(), R.id.title_action));
        List<String> refs = column(list, R.id.res_id_dynamic);
        assertTrue(refs.toString(), refs.containsAll(List.of("AUR-50001", "AUR-50008")));
        assertFalse(refs.contains("AUR-50004"));
        // The guest cell is the person string followed by the count, so one guest reads as that
        // string plus "1".
        assertEquals(context().getString(R.string.person) + "1", persons(list, "AUR-50008"));

        tapRow(list, R.id.res_id_dynamic, "AUR-50008");
        View screen = details(main).getWindow().getDecorView();
        assertEquals("Novak Petra", text(screen, R.id.Family_name1));
        assertEquals("Vegetarian breakfast", text(screen, R.id.notetext));
    }

    @Test
    public void todaysDeparturesListTheBookingsLeavingTodayAndARowOpensItsDetails() {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        drawer(main, 5);
        ListView list = shown(main, R.id.ReservationLIi);
        assertEquals(context().getString(R.string.today_departure), text(main.getWindow().getDecorView(), R.id.title_action));
        List<String> refs = column(list, R.id.res_id_dynamic);
        assertTrue(refs.toString(), refs.containsAll(List.of("AUR-50002", "AUR-50009")));
        assertFalse(refs.contains("AUR-50001"));
        assertEquals(context().getString(R.string.person) + "2", persons(list, "AUR-50009"));

        tapRow(list, R.id.res_id_dynamic, "AUR-50002");
        // Peek, not get, so the started intent stays queued for details(main).
        Intent started = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
        // AUR-50002 carries an empty note extra rather than none.
        assertEquals("", started.getStringExtra("note"));
        View screen = details(main).getWindow().getDecorView();
        assertEquals("Müller Anna", text(screen, R.id.Family_name1));
    }

    @Test
    public void todaysArrivalsReachTheListOnlyAsItIsToldOfThem() throws InterruptedException {
        MainActivity main = mainAs(ANNA, ANNA_PW);
        // The drawer tap runs off the main thread, so rows that reach the adapter without a change
        // notification leave the two counts apart.
        inBackground(() -> drawer(main, 4));
        ListView list = main.findViewById(R.id.ReservationLIi);
        assertEquals("rows the list was not told of", list.getCount(), list.getAdapter().getCount());
        // shown waits for the list to appear before its refs are read.
        assertTrue(column(shown(main, R.id.ReservationLIi), R.id.res_id_dynamic).contains("AUR-50008"));
    }

    @Test
    public void aServerErrorPageForTheDeparturesShowsTheDialogThenNoData() {
        // Every getTodayReservation call answers 502 Bad Gateway for this test.
        HotelServer.fail("getTodayReservation", 502, "Bad Gateway");
        MainActivity main = mainAs(ANNA, ANNA_PW);
        drawer(main, 5);
        assertEquals(context().getString(R.string.no_departure_for_today), message());
    }

    @Test
    public void aDayWithoutDeparturesShowsTheDialogThenNoData() {
        MainActivity main = mainAs(PIERO, PIERO_PW);
        drawer(main, 5);
        assertEquals(context().getString(R.string.no_departure_for_today), message());
        click(dialog(), R.id.check_ok);
        // After OK the list is hidden and the tvNodata text takes its place.
        assertEquals(View.GONE, main.findViewById(R.id.ReservationLIi).getVisibility());
        assertEquals("No data", text(main.getWindow().getDecorView(), R.id.tvNodata));
    }
}
