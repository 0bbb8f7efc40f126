// Stand-in for the Intercom SDK (support-chat service, not rebuilt): records the calls made to it; nothing is shown or sent.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

/** Each call is appended to {@link #getCalls()} as "name" or "name:argument", for tests to read. */
public class Intercom {

    private static final Intercom client = new Intercom();

    private final List<String> calls = new ArrayList<>();

    public static void initialize(Application application, String apiKey, String appId) {
        client.calls.add("initialize:" + appId);
    }

    public static Intercom client() {
        return client;
    }

    public List<String> getCalls() {
        return calls;
    }

    public void registerIdentifiedUser(Registration registration) {
        calls.add("registerIdentifiedUser:" + registration.getUserId());
    }

    public void registerUnidentifiedUser() {
        calls.add("registerUnidentifiedUser");
    }

    public void setupGCM(String regId, int iconRes) {
        calls.add("setupGCM:" + regId);
    }

    public void reset() {
        calls.add("reset");
    }

    public void displayMessageComposer() {
        calls.add("displayMessageComposer");
    }

    public void displayConversationsList() {
        calls.add("displayConversationsList");
    }
}
