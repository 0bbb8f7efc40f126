// Stand-in for the chat-ui library (not served): the type only; the app declares a field of it and never uses it.
package co.intentservice.chatui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatView extends LinearLayout {

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
