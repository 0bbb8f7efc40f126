/*
 * Drives ChatActivity under Robolectric through a ServerTest subclass. workOnLakeside leaves a
 * signed-in session with a client id, open builds and shows the activity from an intent, and
 * thread reads the bubbles back as plain strings. Each test sets up the session before opening the
 * chat. The first test checks the loading order, the title from the room_type extra, trimming and
 * clearing on send, and that a newly opened chat still holds the sent message. The second test
 * checks the toast shown for an empty send.
 */
package com.zensarix.octorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensarix.octorate.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The chat with a booking's guest (ChatActivity), opened as a reservation's message icon opens it. */
public class ChatTest extends ServerTest {

    /** The session of a user working on Lakeside Lodge, as the login page and the hotel switch leave it. */
    static void workOnLakeside() {
        AccountTest.signIn("anna.conti@aurora-hotels.example", "Aurora#2024");
        new SessionManager(context()).saveClientId("1002");
    }

    /**
     * setup() runs create, start and resume, and visible() attaches the window, so the
     * RecyclerView lays out its rows and thread can count them as children.
     */
    static ChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
    }

    /** The messages on screen, top to bottom. */
    static List<String> thread(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_RecyclerView);
        List<String> texts = new ArrayList<>();
        // Only the rows the RecyclerView has laid out as children are read, so the result is the
        // rows on screen, not the adapter's full data.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row holds either the sender bubble or the chat_recever bubble, and the text is
            // read from whichever one is present, so both sides of the thread come back the same
            // way.
            TextView body = row.findViewById(R.id.chat_sender) != null ? row.findViewById(R.id.chat_sender) : row.findViewById(R.id.chat_recever);
            texts.add(body.getText().toString());
        }
        return texts;
    }

    @Test
    public void theThreadShowsOldestFirstAndASentMessageIsStoredAndShown() {
        workOnLakeside();
        Intent intent = new Intent(context(), ChatActivity.class).putExtra("refer", "LKL-60004").putExtra("room_type", "Standard Room");
        ChatActivity chat = open(intent);
        // The thread loads asynchronously, so the test waits until both stored messages are on
        // screen before it checks their order.
        waitFor(() -> thread(chat).size() == 2);
        assertEquals(List.of("Is there parking near the lodge?", "Yes, free parking behind the building."), thread(chat));
        assertEquals("Standard Room", chat.getSupportActionBar().getTitle().toString());

        EditText text = chat.findViewById(R.id.write_text);
        shadowOf(chat).setCurrentFocus(text);
        // The padding spaces show that sending trims the text: the third bubble reads without
        // them.
        text.setText("  We also have a charger for electric cars. ");
        chat.findViewById(R.id.message_send).performClick();
        waitFor(() -> thread(chat).size() == 3);
        assertEquals("We also have a charger for electric cars.", thread(chat).get(2));
        // A successful send leaves the input empty.
        assertEquals("", text.getText().toString());

        // A second activity opened with the same intent loads the thread again, so three rows
        // there mean the message was stored and not only added on screen.
        ChatActivity again = open(intent);
        waitFor(() -> thread(again).size() == 3);
        assertEquals("We also have a charger for electric cars.", thread(again).get(2));
    }

    @Test
    public void anEmptyMessageIsNotSentAndShowsTheToast() {
        workOnLakeside();
        ChatActivity chat = open(new Intent(context(), ChatActivity.class).putExtra("refer", "LKL-60004"));
        waitFor(() -> thread(chat).size() >= 2);
        // Nothing has been typed, so the click goes no further than the toast.
        chat.findViewById(R.id.message_send).performClick();
        assertEquals("Please Type Some Text", ShadowToast.getTextOfLatestToast());
    }
}
