package com.zensarix.octorate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.HotelServer;

/** Base of the tests: the app runs against the replacement server, started once per test JVM on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    static {
        // Retrofit picks its platform from java.vm.name: as on a device, callbacks then run on the main looper
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("hotel.server") == null) {
            System.setProperty("hotel.server", "http://127.0.0.1:" + HotelServer.start(0).port());
        }
    }

    /** The screens' statics outlive a test: back to what a fresh start has. */
    @After
    public void resetStatics() {
        MainActivity.SetDefault = 2;
        Reservation_Details.NotifyPos = 0;
        Reservation_Details.NotifyPosForBack = 0;
        HotelServer.heal();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fills the login page and taps Log in, as a user does. */
    protected static LogInPage logIn(String email, String password) {
        LogInPage page = Robolectric.buildActivity(LogInPage.class).setup().get();
        ((EditText) page.findViewById(R.id.Email_id)).setText(email);
        ((EditText) page.findViewById(R.id.Password)).setText(password);
        page.findViewById(R.id.LogIn).performClick();
        return page;
    }

    /** The message of the check_layout dialog on screen, or "" when none shows. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.check_mgs);
        return message == null ? "" : message.getText().toString();
    }

    /** The view under root showing exactly this text. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the activity has started another one, and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds: AsyncTasks and Retrofit calls finish on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
