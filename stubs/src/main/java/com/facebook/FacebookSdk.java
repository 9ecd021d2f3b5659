// Stand-in for the Facebook SDK's FacebookSdk: keeps whether the SDK was initialized.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    /** The local account needs no application id. */
    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
