/*
 * Robolectric tests that drive the account screens as a user would, against a local HotelServer
 * whose replies a test can force to fail and then heal. Helpers sign in through the login page,
 * open drawer rows by position, press OK in the check_layout dialog and fetch server pages over
 * HTTP. Each test then checks what the screen shows, which activity starts next, and what the
 * session or the server kept. The drawer rows used are 0 bookings, 1 web calendar, 8 hotel change,
 * 10 logout, 13 web calendar login, 14 help and 15 feedback.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.intercom.android.sdk.Intercom;

import server.HotelServer;

/** The account and the shell around it: change hotel, log out, forgotten password, auto-login, web calendar, help, feedback. */
public class AccountTest extends ServerTest {

    /** Logs in on the login page as a user does and opens the main screen it leads to. */
    static MainActivity signIn(String email, String password) {
        // setup() takes the main screen through create, start and resume, so the drawer and its
        // first content are ready on return.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(logIn(email, password))).setup().get();
    }

    /**
     * performItemClick on the position acts as a tap on that row; idling the main looper then runs
     * the work that the tap posted.
     */
    static void openRow(MainActivity main, int row) {
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses OK in the most recent dialog, which dismisses it and runs any navigation tied to the
     * button.
     */
    static void dialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.check_ok).performClick();
    }

    /**
     * Reads the whole body as UTF-8; an HTTP error or a refused connection throws and fails the
     * test.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the server holds that no reply to the app shows: its push devices and the feedback. */
    static JSONObject serverState() throws Exception {
        // Fetched straight from the test server's state page, not from any screen.
        return new JSONObject(get(Url_ForAll.ServerUrl + "/server/state"));
    }

    @Test
    public void changeHotelSwitchesTheSessionAndOpensTheMainScreenOnTheChosenHotel() {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        openRow(main, 8);
        Spinner hotels = main.findViewById(R.id.selecthotel);
        // The hotel list loads asynchronously, so the test waits for the adapter; this user has 2
        // hotels, and the current one is selected.
        waitFor(() -> hotels.getAdapter() != null);
        assertEquals(2, hotels.getAdapter().getCount());
        TextView chosen = hotels.getSelectedView().findViewById(R.id.room_no_drop);
        assertEquals("Hotel Aurora", chosen.getText().toString());

        // Choosing the second hotel and pressing set switches the shared HotelName and shows the
        // success message.
        hotels.setSelection(1);
        main.findViewById(R.id.set).performClick();
        assertEquals("Lakeside Lodge", Url_ForAll.HotelName);
        assertEquals(context().getString(R.string.updated_sucessfully), dialogMessage());
        dialogOk();
        // After OK the main screen is started again; building it from that intent shows the new
        // hotel's name.
        Intent next = nextStarted(main);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity lodge = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Lakeside Lodge", ((TextView) lodge.findViewById(R.id.hotelName)).getText().toString());
        openRow(lodge, 0);
        ListView bookings = lodge.findViewById(R.id.ReservationLI);
        waitFor(() -> bookings.getAdapter() != null && bookings.getAdapter().getCount() > 0);
        List<String> guests = new ArrayList<>();
        for (int i = 0; i < bookings.getAdapter().getCount(); i++)
            guests.add(((TextView) bookings.getAdapter().getView(i, null, bookings).findViewById(R.id.Family_name)).getText().toString());
        // The bookings list must show a guest of the new hotel and none of the old one, proving
        // the session really switched.
        assertTrue(guests.toString(), guests.contains("Weber Lukas") && !guests.contains("Smith John"));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLaunchShowsTheLoginPage() throws Exception {
        // The app is marked as installed and a push device id is stored, so signing in registers
        // that device on the server.
        new SessionManager(context()).SetInstalledStatus(true);
        context().getSharedPreferences("ID Save", 0).edit().putString("FCM", "device-logout-1").commit();
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        assertTrue(serverState().getJSONObject("devices").has("device-logout-1"));
        // Cleared so that only calls made by the logout are checked below.
        Intercom.client().getCalls().clear();
        openRow(main, 10);
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("You have been logged out", dialogMessage());
        assertTrue(Intercom.client().getCalls().contains("reset"));
        dialogOk();
        assertEquals(LogInPage.class.getName(), nextStarted(main).getComponent().getClassName());
        // Logout removes the device from the server and clears the saved password.
        assertFalse(serverState().getJSONObject("devices").has("device-logout-1"));
        assertEquals(null, new SessionManager(context()).getUserDetails().get(SessionManager.KEY_PASSWORD));

        // A new launch waits SPLASH_TIME_OUT and, with no session left, goes to the login page.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME_OUT));
        assertEquals(LogInPage.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aLogoutTheServerDoesNotAnswerShowsTheErrorAndKeepsTheSession() {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        // The server is made to fail GetLogOutUrl with status 0 and an empty body.
        HotelServer.fail("GetLogOutUrl", 0, "");
        openRow(main, 10);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.check_img) != null);
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.check_img);
        assertEquals(R.drawable.icon_error, shadowOf(icon.getDrawable()).getCreatedFromResId());
        dialogOk();
        // A failed logout shows the error icon, starts no screen and keeps the session.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(new SessionManager(context()).isLoggedIn());
    }

    @Test
    public void forgottenPasswordShowsTheServersErrorForAnUnknownAddressAndItsAnswerForAKnownOne() {
        LogInPage page = Robolectric.buildActivity(LogInPage.class).setup().get();
        page.findViewById(R.id.Forget_password).performClick();
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class, nextStarted(page)).setup().get();
        EditText email = forget.findViewById(R.id.Email_id_Reset);

        // For an unknown address the server's own message is shown, the field is cleared and the
        // screen stays open.
        email.setText("nobody@aurora-hotels.example");
        forget.findViewById(R.id.Reset).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("No account found for nobody@aurora-hotels.example", dialogMessage());
        dialogOk();
        assertEquals("", email.getText().toString());
        assertFalse(forget.isFinishing());

        // For a known address the confirmation is shown and OK closes the screen.
        email.setText("sara.verdi@aurora-hotels.example");
        forget.findViewById(R.id.Reset).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("We have sent the instructions to reset your password to sara.verdi@aurora-hotels.example", dialogMessage());
        dialogOk();
        assertTrue(forget.isFinishing());
    }

    @Test
    public void autoLoginWithAPasswordTheServerRefusesLeadsToTheLoginPage() {
        SessionManager session = new SessionManager(context());
        session.SetInstalledStatus(true);
        session.saveClientId("1001");
        // A saved session whose password, Base64-encoded with NO_WRAP as the session stores it,
        // the server no longer accepts.
        session.createLoginSession("anna.conti@aurora-hotels.example", Base64.encodeToString("Old#2023".getBytes(), Base64.NO_WRAP));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With a session saved, the splash leads to AutoLogin instead of the login page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME_OUT));
        AutoLogin auto = Robolectric.buildActivity(AutoLogin.class, nextStarted(splash)).setup().get();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Invalid e-mail or password", dialogMessage());
        dialogOk();
        assertEquals(LogInPage.class.getName(), nextStarted(auto).getComponent().getClassName());
    }

    @Test
    public void autoLoginWithAReplyLackingItsDataShowsTheMessageAndLeadsToTheLoginPage() {
        // The reply says status "1" but carries only a message, so the login cannot be completed.
        HotelServer.fail("GetLogInUrl", 200, "{\"status\":\"1\",\"message\":\"Try again later\"}");
        // AutoLogin is built directly, without the splash or a saved session.
        AutoLogin auto = Robolectric.buildActivity(AutoLogin.class).setup().get();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Try again later", dialogMessage());
        dialogOk();
        assertEquals(LogInPage.class.getName(), nextStarted(auto).getComponent().getClassName());
    }

    @Test
    public void webCalendarShowsTheServersPageForTheSessionToken() throws Exception {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        openRow(main, 1);
        String url = shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl();
        // The calendar page is loaded with the session token at the end of its address, and the
        // server answers that address with the hotel's calendar.
        assertTrue(url, url.endsWith("token=aur-5c1e9a7b"));
        assertTrue(get(url).contains("Hotel Aurora - calendar"));
    }

    @Test
    public void webCalendarLoginShowsTheServersRefusalOrStoresTheTokenAndShowsTheCalendar() {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        // Clearing the token makes row 13 show the web login form instead of the calendar.
        new SessionManager(context()).SetToken("");
        openRow(main, 13);
        EditText email = main.findViewById(R.id.webEmail_id), password = main.findViewById(R.id.webPassword);
        email.setText("anna.conti@aurora-hotels.example");
        password.setText("Aurora#2023");
        main.findViewById(R.id.webLogIn).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        // A refused password shows the server's message, and no web view appears.
        assertEquals("Invalid e-mail or password", dialogMessage());
        dialogOk();
        assertEquals(null, main.findViewById(R.id.web));

        email.setText("anna.conti@aurora-hotels.example");
        password.setText("Aurora#2024");
        main.findViewById(R.id.webLogIn).performClick();
        waitFor(() -> main.findViewById(R.id.web) != null);
        // An accepted login stores the token in the session and loads the calendar with it.
        assertEquals("aur-5c1e9a7b", new SessionManager(context()).getToken(context()));
        String url = shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("token=aur-5c1e9a7b"));
    }

    @Test
    public void webCalendarLoginThatEndsAfterTheScreenWasRecreatedOrLeftDoesNotCrash() {
        // Runs twice: once the screen is recreated, once it is paused and stopped, in each case
        // before the login reply arrives.
        for (boolean recreate : new boolean[]{true, false}) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(logIn("anna.conti@aurora-hotels.example", "Aurora#2024"))).setup();
            openRow(main.get(), 13);
            ((EditText) main.get().findViewById(R.id.webEmail_id)).setText("anna.conti@aurora-hotels.example");
            ((EditText) main.get().findViewById(R.id.webPassword)).setText("Aurora#2024");
            List<Runnable> request = new ArrayList<>();
            // The AsyncTask's background work is captured instead of run, then the normal executor
            // is restored for the rest of the test.
            ShadowPausedAsyncTask.overrideExecutor(request::add);
            main.get().findViewById(R.id.webLogIn).performClick();
            ShadowPausedAsyncTask.overrideExecutor(null);
            if (recreate) main.recreate();
            else main.pause().stop();
            // Running the captured request now delivers the reply to a screen that was recreated
            // or left.
            request.forEach(Runnable::run);
            shadowOf(Looper.getMainLooper()).idle();
            // In the stopped case, returning to the screen must show the calendar; in the
            // recreated case the test only needs no crash.
            if (!recreate) assertTrue(main.start().resume().get().findViewById(R.id.web) != null);
        }
    }

    @Test
    public void helpOpensTheSupportComposerAndConversations() {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        Intercom.client().getCalls().clear();
        openRow(main, 14);
        // Row 14 opens both the Intercom message composer and the conversation list, and the
        // shared title shows the help text.
        assertTrue(Intercom.client().getCalls().contains("displayMessageComposer"));
        assertTrue(Intercom.client().getCalls().contains("displayConversationsList"));
        assertEquals(context().getString(R.string.help_support), MainActivity.calender.getText().toString());
    }

    @Test
    public void helpDoesNotReopenTheSupportWindowsWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(logIn("anna.conti@aurora-hotels.example", "Aurora#2024"))).setup();
        openRow(main.get(), 14);
        Intercom.client().getCalls().clear();
        main.recreate();
        // Recreating the screen must not replay the help action; only a new tap on row 14 opens
        // the composer again.
        assertFalse(Intercom.client().getCalls().contains("displayMessageComposer"));
        openRow(main.get(), 14);
        assertTrue(Intercom.client().getCalls().contains("displayMessageComposer"));
    }

    @Test
    public void feedbackGoesToTheServerAndLeadsBackToTheMainScreen() throws Exception {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        openRow(main, 15);
        assertEquals(context().getString(R.string.feedback), MainActivity.calender.getText().toString());
        EditText text = main.findViewById(R.id.MiReservation_Edit);
        // With the field still empty the prompt appears at once, without waiting for a reply.
        main.findViewById(R.id.Contact_update).performClick();
        assertEquals(context().getString(R.string.please_give_feedback_or_ask_for_help), dialogMessage());
        dialogOk();
        // Only blanks: the reply arrives asynchronously with its own message, and no screen is
        // started.
        text.setText("   ");
        main.findViewById(R.id.Contact_update).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Please write your feedback", dialogMessage());
        dialogOk();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        text.setText("The arrivals list could show the flight number.");
        main.findViewById(R.id.Contact_update).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Thank you for your feedback", dialogMessage());
        dialogOk();
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // After the thank-you, OK restarts the main screen, and the server's feedback list holds
        // the text.
        assertTrue(serverState().getJSONArray("feedback").toString().contains("The arrivals list could show the flight number."));
    }

    @Test
    public void feedbackTheServerDidNotTakeShowsAnErrorAndNeverAnEarlierSuccess() {
        MainActivity main = signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        openRow(main, 15);
        EditText text = main.findViewById(R.id.MiReservation_Edit);
        String error = context().getString(R.string.something_went_wrong);
        // An HTML page with status 500 must lead to the generic error text.
        server.HotelServer.fail("SendFeedBackUrl", 500, "<html><body>Internal Server Error</body></html>");
        text.setText("Breakfast could start at 6.");
        main.findViewById(R.id.Contact_update).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals(error, dialogMessage());
        dialogOk();

        server.HotelServer.heal();
        text.setText("Breakfast could start at 6.");
        main.findViewById(R.id.Contact_update).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals("Thank you for your feedback", dialogMessage());
        dialogOk();
        // Takes the started screen so that the null check at the end only sees starts made after
        // this point.
        nextStarted(main);

        // The same feedback after a success must fail with status 0, show the error text and not
        // repeat the earlier thank-you or navigation.
        server.HotelServer.fail("SendFeedBackUrl", 0, "");
        text.setText("And the coffee too.");
        main.findViewById(R.id.Contact_update).performClick();
        waitFor(() -> dialogMessage().length() > 0);
        assertEquals(error, dialogMessage());
        dialogOk();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
