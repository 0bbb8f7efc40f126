package com.zensarix.octorate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the reservation tests: log in, open a drawer row, read list rows and dialogs. */
public abstract class ReservationBaseTest extends ServerTest {
    static final String ANNA = "anna.conti@aurora-hotels.example", ANNA_PW = "Aurora#2024";
    /** The manager of hotel 1004 "Harbour Inn", whose bookings only these tests use. */
    static final String PIERO = "piero.galli@harbour-inn.example", PIERO_PW = "Harbour#2024";

    static MainActivity mainAs(String email, String password) {
        return start(MainActivity.class, nextStarted(logIn(email, password)));
    }

    /** The next activity the screen starts, past its requests for permissions. */
    static Intent next(Activity from) {
        Intent started;
        do started = nextStarted(from); while (started.getComponent() == null && started.getAction().endsWith("REQUEST_PERMISSIONS"));
        return started;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static void drawer(MainActivity main, int row) {
        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list with this id once it shows rows. */
    static ListView shown(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getCount() > 0);
        return activity.findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** One text of every row of the list: the view with this id in the row the adapter makes. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), id));
        return out;
    }

    /** Taps the row whose view with this id shows the text. */
    static void tapRow(ListView list, int id, String value) {
        int pos = column(list, id).indexOf(value);
        if (pos < 0) throw new AssertionError(value + " not in " + column(list, id));
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Reservation_Details as started by the activity, once it shows its booking. */
    static Reservation_Details details(Activity from) {
        Reservation_Details details = start(Reservation_Details.class, next(from));
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.TextResIdNumber1).length() > 0);
        return details;
    }

    /** The booking's details opened from its row in the index (drawer row 0). */
    static Reservation_Details fromIndex(MainActivity main, String refer) {
        drawer(main, 0);
        tapRow(shown(main, R.id.ReservationLI), R.id.res_id_dynamic, refer);
        return details(main);
    }

    static View tagged(View root, Object tag) {
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) return found;
            }
        return null;
    }

    /** Does what the user does; the AsyncTasks that starts then run to their end on a thread of their own, the main looper still. */
    static void inBackground(Runnable user) throws InterruptedException {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        user.run();
        ShadowPausedAsyncTask.overrideExecutor(null);
        Thread background = new Thread(() -> tasks.forEach(Runnable::run));
        background.start();
        background.join();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The check_layout dialog's message, once one shows. */
    static String message() {
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.check_mgs) != null);
        return ((TextView) dialog().findViewById(R.id.check_mgs)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        View v = dialog.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
