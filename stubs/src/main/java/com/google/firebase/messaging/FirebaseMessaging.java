// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: logs the subscribed topics. No message
// arrives by itself; a host hands messages to the FirebaseMessagingService (see there).
package com.google.firebase.messaging;

import android.util.Log;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
