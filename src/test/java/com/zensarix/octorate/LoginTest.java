/*
 * Tests LogInPage against the test server. Each test calls logIn with seed credentials and then
 * checks one of several outcomes. A correct login must start MainActivity, showing the hotel name,
 * 16 drawer rows and the calendar fragment. A wrong password, a reply lacking data or an empty
 * field must show a dialog message and start nothing. NotifyPos is a static on LogInPage, so the
 * test that sets it restores it in a finally block. HotelServer.fail injects replies for single
 * requests.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zensarix.octorate.calendar.CalendarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.HotelServer;

/** Logging in on LogInPage against the server. */
public class LoginTest extends ServerTest {

    @Test
    public void aSeedUserLandsOnTheMainScreenWithTheDrawerAndTheCalendar() {
        LogInPage page = logIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        Intent main = nextStarted(page);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Hotel Aurora", ((TextView) activity.findViewById(R.id.hotelName)).getText().toString());
        // The drawer of this seed user lists 16 rows.
        assertEquals(16, ((ListView) activity.findViewById(R.id.nav_list)).getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof CalendarFragment);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LogInPage page = logIn("anna.conti@aurora-hotels.example", "wrong");
        // The check on the message looks only for the word password, ignoring case, so the test
        // does not depend on the exact wording.
        waitFor(() -> dialogMessage().length() > 0);
        assertTrue(dialogMessage().toLowerCase().contains("password"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void aWrongPasswordOnAPageOpenedFromANotificationStaysOnTheLoginPage() {
        // NotifyPos 1 stands for a login page opened from a notification. It is reset in finally
        // so later tests start at 0 even when an assertion fails.
        LogInPage.NotifyPos = 1;
        try {
            LogInPage page = logIn("anna.conti@aurora-hotels.example", "wrong");
            waitFor(() -> dialogMessage().length() > 0);
            assertEquals("Invalid e-mail or password", dialogMessage());
            assertEquals(null, shadowOf(page).peekNextStartedActivity());
        } finally {
            LogInPage.NotifyPos = 0;
        }
    }

    @Test
    public void aReplyLackingItsDataShowsTheMessageAndStaysOnTheLoginPage() {
        // The login reply keeps status 1 and a message but carries no data. The page must show the
        // message and not move on.
        HotelServer.fail("GetLogInUrl", 200, "{\"status\":\"1\",\"message\":\"Try again later\"}");
        LogInPage page = logIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Try again later", dialogMessage());
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void aRoomListTheServerFailsStillLeadsToTheMainScreen() {
        // Only the room list request fails. The login itself succeeds, and MainActivity is still
        // started.
        HotelServer.fail("getRoomByClientID", 500, "");
        LogInPage page = logIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // The test runs on for two seconds of wall time, so the failed room list reply arrives
        // while the page is still alive.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end); // the room list's reply reaches the page meanwhile
    }

    @Test
    public void anEmptyFieldShowsTheFillInDialog() {
        // An empty password is caught before any request, and the fill-in dialog shows at once.
        logIn("anna.conti@aurora-hotels.example", "");
        assertEquals(context().getString(R.string.please_fill_all_fields), dialogMessage());
    }
}
