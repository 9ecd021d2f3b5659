// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: records the subscribed topics. No message
// arrives by itself; a host hands messages to the FirebaseMessagingService (see there).
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        if (topics.add(topic)) {
            Log.d("FirebaseMessaging", "subscribed to topic " + topic);
        }
    }
}
