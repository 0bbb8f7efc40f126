// Stand-in for the Intercom SDK (support-chat service, not rebuilt): the identity of a registered user.
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
