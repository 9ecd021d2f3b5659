package org.zennelin.apiclient.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Local settings of the app's user, kept in a single row. Never read from JSON.
 */
public class UserSettings extends RealmObject {
    @PrimaryKey
    private long id;
    private boolean notificationsEnabled;

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }
}
