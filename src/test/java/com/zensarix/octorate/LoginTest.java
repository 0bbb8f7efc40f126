package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zensarix.octorate.calendar.CalendarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Logging in on LogInPage against the server. */
public class LoginTest extends ServerTest {

    private static LogInPage logIn(String email, String password) {
        LogInPage page = Robolectric.buildActivity(LogInPage.class).setup().get();
        ((EditText) page.findViewById(R.id.Email_id)).setText(email);
        ((EditText) page.findViewById(R.id.Password)).setText(password);
        page.findViewById(R.id.LogIn).performClick();
        return page;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.check_mgs);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void aSeedUserLandsOnTheMainScreenWithTheDrawerAndTheCalendar() {
        LogInPage page = logIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        Intent main = nextStarted(page);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Hotel Aurora", ((TextView) activity.findViewById(R.id.hotelName)).getText().toString());
        assertEquals(16, ((ListView) activity.findViewById(R.id.nav_list)).getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof CalendarFragment);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LogInPage page = logIn("anna.conti@aurora-hotels.example", "wrong");
        waitFor(() -> dialogMessage().length() > 0);
        assertTrue(dialogMessage().toLowerCase().contains("password"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsTheFillInDialog() {
        logIn("anna.conti@aurora-hotels.example", "");
        assertEquals(context().getString(R.string.please_fill_all_fields), dialogMessage());
    }
}
