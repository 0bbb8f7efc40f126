/*
 * Sets MainActivity's shared header to the help title and hides its two search icons. It then
 * initializes Intercom and, when not restoring, opens Intercom's message composer and conversation
 * list.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.intercom.android.sdk.Intercom;

public class HelpAndSupport extends Fragment {

    ImageView Image_search0, img;
    Context con;
    TextView Header_text;
    Context getcon;

    /**
     * Keeps this instance across configuration changes; onCreateView repeats the call.
     */
    public HelpAndSupport() {
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), Url_ForAll.fontPath);
        new Vibration(getActivity());
        MainActivity.image_search1.setVisibility(View.INVISIBLE);
        MainActivity.image_search2.setVisibility(View.INVISIBLE);
        // calender is a static TextView of MainActivity used as the title, so its text and
        // typeface stay changed after leaving this screen.
        MainActivity.calender.setText(R.string.help_support);
        MainActivity.calender.setTypeface(tf);

        // Intercom is initialized on every view creation, before the client is asked to display
        // anything. The windows open only when the screen is opened, not when it is restored.
        Intercom.initialize(getActivity().getApplication(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
        if (savedInstanceState == null) {
            Intercom.client().displayMessageComposer();
            Intercom.client().displayConversationsList();
        }
        // The fragment was built with no layout, so the default onCreateView returns null and the
        // fragment has no view of its own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
