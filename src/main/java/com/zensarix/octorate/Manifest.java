/*
 * Declares string constants holding the package's C2D message permission name and the platform's
 * cross-user interaction permission name.
 */
package com.zensarix.octorate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zensarix.octorate.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
