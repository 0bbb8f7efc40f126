/*
 * Drives a booking through official check-in to its guest list and checks that list. logIn grants
 * camera, storage and phone permissions, then returns the intent the login page started.
 * officialCheckIn builds Reservation_Details for a booking number and waits until its family name
 * is filled before tapping check-in. It then checks that the started intent targets UserListView
 * and builds that screen through open. rows reads the guest names from the list's laid-out row
 * views.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Official check-in from a booking (Reservation_Details) to its guest list (UserListView), and deleting a guest. */
public class GuestListTest extends ServerTest {

    /** Logs in as the desk of Pine Court Hotel (the guest-registration bookings 900xx), camera and phone allowed. */
    static Intent logIn() {
        // The permissions are granted before logging in, so the screens reached afterwards find
        // them already held.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        return nextStarted(logIn("desk@pine-court.example", "Pine#2024"));
    }

    /** The booking's details, opened as the reservation list opens them, then its official check-in. */
    static UserListView officialCheckIn(String numero) {
        // NotifyPos is a static field, so it is set here before each build and does not carry a
        // value left by an earlier test.
        Reservation_Details.NotifyPos = 0;
        Reservation_Details details = Robolectric.buildActivity(Reservation_Details.class,
                new Intent(context(), Reservation_Details.class).putExtra("numero", numero)).setup().get();
        // Check-in is tapped only once Family_name1 holds text, which shows that the booking's
        // details have been loaded into the screen.
        waitFor(() -> ((TextView) details.findViewById(R.id.Family_name1)).getText().length() > 0);
        details.findViewById(R.id.btn_official_checkin).performClick();
        Intent next = nextStarted(details);
        assertEquals(UserListView.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * visible() lets the ListView lay out its rows, which rows() reads with getChildAt.
     */
    static UserListView open(Intent list) {
        return Robolectric.buildActivity(UserListView.class, list).setup().visible().get();
    }

    /** The names the rows show. */
    static List<String> rows(UserListView list) {
        ListView view = list.findViewById(R.id.UserListView);
        List<String> names = new ArrayList<>();
        // getChildCount counts only the row views laid out on screen, not the adapter's items, so
        // very long lists would be cut short.
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void officialCheckInShowsTheGuestsRegisteredSoFar() {
        logIn();
        UserListView list = officialCheckIn("90001");
        assertEquals(List.of("LUCA FERRI", "SARA FERRI"), rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.toolbar_Add).getVisibility());
    }

    @Test
    public void swipingARowAndTappingDeleteRemovesThatGuest() {
        logIn();
        UserListView list = officialCheckIn("90002");
        assertEquals(List.of("PAOLA GRECO", "DARIO GRECO"), rows(list));

        ListView view = list.findViewById(R.id.UserListView);
        View row = view.getChildAt(1);
        // The touch events run at the vertical centre of the second row, from right to left over
        // 100 ms. With a 480 px wide list, x goes 460, then 240, then 20.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() - 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 20, y, 0));
        // The swipe exposes a Delete text in that row, found by its string resource. The list
        // answers by starting a new UserListView, which open builds.
        withText(view.getChildAt(1), context().getString(R.string.delete)).performClick();

        // the list comes back from the server's reply
        assertEquals(List.of("PAOLA GRECO"), rows(open(nextStarted(list))));
    }
}
