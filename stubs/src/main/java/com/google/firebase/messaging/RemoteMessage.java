// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message (a String map). It carries no
// notification part, so getNotification() is null.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private Map<String, String> data = Collections.emptyMap();

        /** The recipient is not kept: a host hands the message to the service itself. */
        public Builder(String to) {
        }

        public Builder setData(Map<String, String> data) {
            this.data = data;
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
