/*
 * Starts the app's Firebase messaging and instance-ID services under Robolectric and checks what
 * the user then sees, or what the server and the support chat client receive. Each test first
 * builds its intent with event, which also proves the manifest routes that action to the expected
 * service, and then runs the service directly. The first test follows a push through the
 * notification's content intent into Reservation_Details or ChatActivity. The second checks that a
 * refreshed token is kept in preferences and tied to the account at sign-in. The third checks that
 * a stored registration id reaches the support chat at sign-in.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zensarix.octorate.chat.ChatActivity;
import com.zensarix.octorate.notifecation.MyFirebaseIstance;
import com.zensarix.octorate.notifecation.MyFirebaseMesseging;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push messages and the push token, as the Firebase stand-in hands them to the app's services. */
public class PushTest extends ServerTest {

    /** The intent the push service delivers, resolved through the manifest as the system does. */
    static Intent event(String action, Class<?> service) {
        // setPackage limits resolution to this app's own components. If nothing matches,
        // resolveService returns null and the next line throws a NullPointerException instead of
        // failing the assertion.
        Intent intent = new Intent(action).setPackage(context().getPackageName());
        // Comparing serviceInfo.name to the class name checks the manifest's intent filter, so an
        // undeclared or renamed service fails here before the test builds the service itself.
        assertEquals(service.getName(), context().getPackageManager().resolveService(intent, 0).serviceInfo.name);
        return intent;
    }

    static Notification shown() {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // The assertion wants exactly one notification, not at least one. After the second push in
        // the first test, this means the new notification must replace the earlier one rather than
        // add to it.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aPushShowsANotificationThatOpensTheReservationOrItsChat() {
        // the PendingIntent is made with FLAG_UPDATE_CURRENT alone: from target 31 Android refuses it
        assertTrue(context().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
        // The data keys travel as plain intent extras. In this test "numero" must lead the tap to
        // Reservation_Details, while the later push carrying "refer" must lead to ChatActivity.
        Intent push = event("com.google.firebase.MESSAGING_EVENT", MyFirebaseMesseging.class)
                .putExtra("title1", "New booking").putExtra("body", "Weber, 2 nights from today").putExtra("numero", "60001");
        Robolectric.buildService(MyFirebaseMesseging.class, push).create().startCommand(0, 1);
        Notification booking = shown();
        assertEquals("New booking", booking.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Weber, 2 nights from today", booking.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it, so the
        // test can check the target and extras and then launch the activity itself.
        Intent tap = shadowOf(booking.contentIntent).getSavedIntent();
        assertEquals(Reservation_Details.class.getName(), tap.getComponent().getClassName());
        assertEquals("60001", tap.getStringExtra("numero"));
        ChatTest.workOnLakeside();
        Reservation_Details details = Robolectric.buildActivity(Reservation_Details.class, tap).setup().get();
        TextView guest = details.findViewById(R.id.Family_name1);
        // The guest's name comes after the activity starts, so the test polls for it rather than
        // reading it once.
        waitFor(() -> guest.getText().toString().contains("Weber"));

        Intent message = event("com.google.firebase.MESSAGING_EVENT", MyFirebaseMesseging.class)
                .putExtra("title1", "New message").putExtra("body", "Is there parking near the lodge?").putExtra("refer", "LKL-60004");
        // A fresh service instance handles the second push; start id 2 only keeps it apart from
        // the first command.
        Robolectric.buildService(MyFirebaseMesseging.class, message).create().startCommand(0, 2);
        tap = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());

        ChatActivity chat = ChatTest.open(tap);
        // The chat must load the pushed text from its thread for booking LKL-60004; the
        // notification alone does not prove it.
        waitFor(() -> ChatTest.thread(chat).contains("Is there parking near the lodge?"));
    }

    @Test
    public void theTokenTheServiceGetsIsSentAtTheNextLogin() throws Exception {
        // The token is set before the refresh event, so the service reads this value while it
        // handles the event.
        FirebaseInstanceId.getInstance().setToken("push-token-anna-7");
        Intent refresh = event("com.google.firebase.INSTANCE_ID_EVENT", MyFirebaseIstance.class);
        Robolectric.buildService(MyFirebaseIstance.class, refresh).create().startCommand(0, 1);
        // At this point the token is only saved in the "ID Save" preferences under "FCM". Nothing
        // is sent until the sign-in below.
        assertEquals("push-token-anna-7", context().getSharedPreferences("ID Save", 0).getString("FCM", null));

        AccountTest.signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        // The server's "devices" object maps the token to the signing-in email, which shows the
        // saved token went out with the login.
        assertEquals("anna.conti@aurora-hotels.example", AccountTest.serverState().getJSONObject("devices").getString("push-token-anna-7"));
    }

    @Test
    public void aStoredRegistrationIdIsTheOneTheSupportChatGetsAtLogin() {
        // The finally block clears preferences even when the assertion fails, so the stored id
        // does not outlast this test.
        Preferences.setGcmId(context(), "gcm-reg-anna-3");
        try {
            // Clearing the recorded calls first means only calls made by this sign-in count. The
            // message argument below lists them all if the expected "setupGCM:" entry is missing.
            Intercom.client().getCalls().clear();
            AccountTest.signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
            assertTrue(Intercom.client().getCalls().toString(), Intercom.client().getCalls().contains("setupGCM:gcm-reg-anna-3"));
        } finally {
            Preferences.clearpreferences(context());
        }
    }
}
