/*
 * Tests the housekeeping room list reached from drawer row 6 of MainActivity. housekeeping logs
 * in, builds MainActivity, taps row 6 and waits until the list has an adapter with laid-out rows.
 * The other helpers read rows by scrolling to them, find dialogs by a contained view id and detect
 * reloads by a change of adapter object. Each test changes state through the row icons, the filter
 * dialog, a pull-down or a direct POST to the JSON API. It then reads the result from the reloaded
 * rows. HotelServer.fail makes chosen server requests fail so the error paths can be checked.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Housekeeping (drawer row 6): the room list of Hillside Rooms (hotel 1003, seed user marta.neri), its filter, cleaning state and comments. */
public class HouseKeepingTest extends ServerTest {

    /**
     * The seed housekeeping account that most tests log in with.
     */
    static final String MARTA = "marta.neri@hillside-rooms.example", MARTA_PASSWORD = "House#2024";

    static MainActivity housekeepingAs(String email, String password) {
        return housekeeping(email, password).get();
    }

    /** Logs in on LogInPage, opens drawer row 6 and waits for the list. */
    static ActivityController<MainActivity> housekeeping(String email, String password) {
        // The login page's started intent carries what MainActivity needs, so it is reused to
        // build MainActivity.
        Intent main = nextStarted(logIn(email, password));
        // Storage permissions are granted before MainActivity is built, so the photo paths reached
        // from the list find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup().visible();
        ((ListView) controller.get().findViewById(R.id.nav_list)).performItemClick(null, 6, 6);
        // Idling the main looper runs the work the drawer click posted, such as switching to the
        // housekeeping fragment, before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(controller.get());
        // An adapter alone is not enough: the rows must also be laid out for row() and text() to
        // read them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        return controller;
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.houseKeepingLV);
    }

    /** Row i as laid out on screen (scrolled to). */
    static View row(ListView list, int i) {
        // setSelection scrolls the row into view, and idling lays it out. The child index is
        // relative to the first visible row. For example, row 5 with row 3 first visible is child
        // 2.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The guest names of the rows on the list. */
    static List<String> guests(ListView list) {
        List<String> names = new ArrayList<>();
        // The count comes from the adapter, and row() scrolls to each row in turn, so rows off
        // screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(text(row(list, i), R.id.tvTextfamily));
        return names;
    }

    /** Waits until the fragment has put a new adapter (a reply of the list request) on the list. */
    static void reloaded(ListView list, ListAdapter before) {
        // A reply to the list request installs a new adapter, so comparing object identity with
        // the earlier adapter detects it.
        waitFor(() -> list.getAdapter() != before);
    }

    /** The last shown dialog holding a view with this id. */
    static Dialog dialogWith(int id) {
        // The search runs from the newest dialog back to the oldest, so an older dialog with the
        // same view id is passed over. It returns null when no shown dialog holds the id.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    static String dayMonth(int days) {
        // Formats a day relative to today as the rows show it. For example, dayMonth(2) gives the
        // date two days ahead as dd/MM.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM"));
    }

    @Test
    public void theListShowsEachCurrentStayAndPullingDownReloadsIt() throws Exception {
        MainActivity main = housekeepingAs(MARTA, MARTA_PASSWORD);
        ListView list = list(main);
        // Each stay yields one row, and the order is the one the server's reply gives.
        assertEquals(List.of("Marino Sofia", "Baker Tom", "Lopez Ines"), guests(list));

        View sofia = row(list, 0);
        assertEquals("Garden 1", text(sofia, R.id.tvroomnmber));
        assertEquals("Garden Room", text(sofia, R.id.tvTextroom));
        assertEquals(dayMonth(0), text(sofia, R.id.tvcheckinn));
        assertEquals(dayMonth(2), text(sofia, R.id.tvcheckoutt));
        // The count reads 2, matching check-in today and check-out two days on.
        assertEquals("2", text(sofia, R.id.tvmooncount));
        assertEquals(2, ((RecyclerView) sofia.findViewById(R.id.adultRv)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) sofia.findViewById(R.id.childRv)).getAdapter().getItemCount());
        // drawable() compares the resource id each icon was created from. The grey check-in icon
        // marks the guest arriving today, and Tom's green one marks a stay already checked in.
        assertEquals(R.drawable.gray_checkin, drawable(sofia, R.id.checkinimg));
        assertEquals("15:00 - 16:00", text(sofia, R.id.tvArrivalhour));
        assertEquals(View.VISIBLE, sofia.findViewById(R.id.tvArrivalhour).getVisibility());
        assertEquals("REFRESH", text(sofia, R.id.tvStatus));
        assertEquals(R.drawable.tool_greenkk, drawable(sofia, R.id.ivtool));

        View tom = row(list, 1);
        assertEquals(R.drawable.checkingreen, drawable(tom, R.id.checkinimg));
        assertEquals(View.INVISIBLE, tom.findViewById(R.id.tvArrivalhour).getVisibility());
        assertEquals("Checkout / Check in", text(tom, R.id.tvStatus));

        // another device marks Garden 3 clean; pulling the list down shows it
        assertEquals("REFRESH", text(row(list, 2), R.id.tvStatus));
        // The cleaning state is changed on the server from outside the app, so the list shows the
        // change only after a reload.
        post("UpdateRoomsStatus&client_id=1003&room_id=403&HK_clean=1");
        ListAdapter before = list.getAdapter();
        // Scrolling back to row 0 puts the list at its top, because SwipeRefreshLayout starts a
        // refresh only when its child cannot scroll further up.
        row(list, 0);
        pullDown(main.findViewById(R.id.house_keeping_swipe_refresh_layout));
        reloaded(list, before);
        assertEquals("Checkout / Check in", text(row(list, 2), R.id.tvStatus));
    }

    @Test
    public void theFilterDialogNarrowsTheListByDayDateRangeAndName() {
        MainActivity main = housekeepingAs(MARTA, MARTA_PASSWORD);
        ListView list = list(main);
        // image_search1 is a static view on MainActivity, the action-bar icon that opens the
        // filter dialog.
        assertEquals(View.VISIBLE, MainActivity.image_search1.getVisibility());

        // Each filter call picks a search type and a day and waits for the new adapter. Departure
        // today, Arrival today and Arrival tomorrow each leave one guest.
        filter(list, "Departure", R.id.Today);
        assertEquals(List.of("Lopez Ines"), guests(list));
        filter(list, "Arrival", R.id.Today);
        assertEquals(List.of("Marino Sofia"), guests(list));
        filter(list, "Arrival", R.id.Tomorrow);
        assertEquals(List.of("Berger Karl"), guests(list));

        // arrivals from today (first tap on Arrival) to tomorrow (picked for Departure)
        MainActivity.image_search1.performClick();
        // The first tap on Arrival sets the range's start to today. The tap on Departure opens a
        // DatePickerDialog for its end, which idle lets appear.
        Dialog dialog = dialogWith(R.id.done1);
        dialog.findViewById(R.id.Arrival).performClick();
        dialog.findViewById(R.id.Departure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePickerDialog takes a zero-based month, so a date in March is passed as 2.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen date is written back into the Departure field as dd-MM-yyyy before Done is
        // tapped.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(dialog.getWindow().getDecorView(), R.id.Departure));
        ListAdapter before = list.getAdapter();
        dialog.findViewById(R.id.done1).performClick();
        reloaded(list, before);
        assertEquals(List.of("Marino Sofia", "Berger Karl"), guests(list));

        // The name search matches regardless of case, since lowercase lopez finds Lopez Ines.
        search(list, "lopez");
        assertEquals(List.of("Lopez Ines"), guests(list));
        search(list, "Nobody");
        // A name with no match hides the list (GONE) instead of giving it a new adapter. This is
        // why search waits for either change.
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void theBucketTogglesTheRoomsCleaningStateOnTheServer() {
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        assertEquals("REFRESH", text(row(list, 0), R.id.tvStatus));

        ListAdapter before = list.getAdapter();
        // Each tap on the bucket flips the room's cleaning state on the server, and the list
        // reloads. Two taps return it to REFRESH.
        row(list, 0).findViewById(R.id.ivbucket).performClick();
        reloaded(list, before);
        assertEquals("Checkout / Check in", text(row(list, 0), R.id.tvStatus));
        assertEquals(R.drawable.bucket_greenkk, drawable(row(list, 0), R.id.ivbucket));

        before = list.getAdapter();
        row(list, 0).findViewById(R.id.ivbucket).performClick();
        reloaded(list, before);
        assertEquals("REFRESH", text(row(list, 0), R.id.tvStatus));
    }

    @Test
    public void aCleaningStateUpdateTheServerRefusesClosesTheSpinnerAndLeavesTheRowAsItWas() {
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        // UpdateRoomsStatus now answers 500 with an empty body. The progress dialog must still
        // close, and the row keeps its status.
        server.HotelServer.fail("UpdateRoomsStatus", 500, "");
        row(list, 0).findViewById(R.id.ivbucket).performClick();
        // progressDialog is a static field of Url_ForAll that the app shows during requests.
        waitFor(() -> !Url_ForAll.progressDialog.isShowing());
        assertEquals("REFRESH", text(row(list, 0), R.id.tvStatus));
    }

    @Test
    public void aContractDocumentTheServerRefusesIsReportedAndTheSignDialogStaysOpen() {
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        // Only the contract documents request for rental contract 70002 fails. Its status line
        // reaches the user as a toast, and the signature dialog stays open with an empty comment.
        server.HotelServer.fail("/connect/rest/internal/rentalContracts/70002/documents", 500, "");
        row(list, 1).findViewById(R.id.btnsign).performClick();
        Dialog sign = dialogWith(R.id.signaturePad);
        waitFor(() -> "500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sign.isShowing());
        assertEquals("", text(sign.getWindow().getDecorView(), R.id.tvsigncommentText));
    }

    @Test
    public void theToolIconSavesTheRoomsCommentAndShowsTheServersMessage() {
        ListView list = list(housekeepingAs(MARTA, MARTA_PASSWORD));
        View tom = row(list, 1);
        // A grey tool icon marks a room with no comment. A saved comment turns it green after the
        // reload.
        assertEquals(R.drawable.tool_graykk, drawable(tom, R.id.ivtool));

        tom.findViewById(R.id.ivtool).performClick();
        Dialog edit = dialogWith(R.id.tvcommentText);
        assertEquals("", text(edit.getWindow().getDecorView(), R.id.tvcommentText));
        ((EditText) edit.findViewById(R.id.tvcommentText)).setText("Bring a second pillow");
        edit.findViewById(R.id.btntoolSend).performClick();
        // The server's reply is shown in a second dialog holding check_mgs. Its OK button triggers
        // the list reload.
        waitFor(() -> dialogWith(R.id.check_mgs) != null);
        Dialog done = dialogWith(R.id.check_mgs);
        assertEquals("Comment saved for Garden 2", text(done.getWindow().getDecorView(), R.id.check_mgs));

        ListAdapter before = list.getAdapter();
        done.findViewById(R.id.check_ok).performClick();
        reloaded(list, before);
        assertEquals(R.drawable.tool_greenkk, drawable(row(list, 1), R.id.ivtool));
        row(list, 1).findViewById(R.id.ivtool).performClick();
        // Reopening the tool dialog shows the saved comment, so it came back with the reloaded
        // list.
        assertEquals("Bring a second pillow", text(dialogWith(R.id.tvcommentText).getWindow().getDecorView(), R.id.tvcommentText));
    }

    @Test
    public void withoutTheHousekeepingPermissionTheRowsToolsOnlySayNotAllowed() {
        // A seed user of another hotel, lacking the housekeeping permission, still sees the list.
        MainActivity main = housekeepingAs("sara.verdi@aurora-hotels.example", "Front#2024");
        ListView list = list(main);
        ListAdapter before = list.getAdapter();
        String status = text(row(list, 0), R.id.tvStatus);

        // Each of the four row controls shows the same not-allowed dialog, which is closed through
        // check_ok before the next tap.
        for (int id : new int[]{R.id.ivbucket, R.id.ivtool, R.id.ivphoto, R.id.lvroomnumber}) {
            row(list, 0).findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("You are not allowed to edit .", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.check_mgs));
            ShadowDialog.getLatestDialog().findViewById(R.id.check_ok).performClick();
        }
        // Nothing was started, the adapter is the same object and the status is unchanged, so no
        // request or reload happened.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        assertEquals(before, list.getAdapter());
        assertEquals(status, text(row(list, 0), R.id.tvStatus));
    }

    private static int drawable(View row, int id) {
        // Robolectric's shadow drawable records the resource id it was loaded from. An icon set
        // from a different resource therefore fails the comparison.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the filter dialog, picks the search type and taps Today or Tomorrow. */
    private static void filter(ListView list, String type, int button) {
        MainActivity.image_search1.performClick();
        Dialog dialog = dialogWith(R.id.done1);
        Spinner types = dialog.findViewById(R.id.selectdate1);
        // The type's index in this list selects the spinner item. For example, Departure gives 1,
        // and the next assertion checks that the spinner holds that label there.
        types.setSelection(List.of("Arrival", "Departure", "Booking").indexOf(type));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(type, types.getSelectedItem());
        ListAdapter before = list.getAdapter();
        dialog.findViewById(button).performClick();
        reloaded(list, before);
    }

    /** Opens the filter dialog, types a name and taps Search. */
    private static void search(ListView list, String name) {
        MainActivity.image_search1.performClick();
        Dialog dialog = dialogWith(R.id.done1);
        ((EditText) dialog.findViewById(R.id.Name)).setText(name);
        ListAdapter before = list.getAdapter();
        // The visibility is recorded as well as the adapter, because a search with no match
        // changes only the visibility.
        int visibility = list.getVisibility();
        dialog.findViewById(R.id.done1).performClick();
        waitFor(() -> list.getAdapter() != before || list.getVisibility() != visibility);
    }

    /**
     * A finger drag from the top of the list down. Robolectric runs the spinner's animation but never calls
     * View.onAnimationEnd, where the layout calls its refresh listener; that last step is done here.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The finger goes down at y 10 and then moves from 40 to 400 in steps of 40, which makes
        // ten moves. Each event's time is t plus its y, and the finger lifts at t plus 450, so the
        // drag passes the refresh threshold.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 40) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(layout.isRefreshing());
        // mListener is private, so it is read through reflection and called directly once
        // isRefreshing shows the drag was accepted.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A request of another client of the server (query of the JSON API). */
    static void post(String query) throws Exception {
        // Sends the request as another client would, with no app screen involved. The query is
        // appended after request= on the server's JSON API path.
        HttpURLConnection c = (HttpURLConnection) new URL(Url_ForAll.ServerUrl + "/apiJSON/stayhubJSONAPI.php?request=" + query).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The empty output stream makes the POST carry an empty body. The 200 check stops the test
        // when the server rejects the query.
        c.getOutputStream().close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
