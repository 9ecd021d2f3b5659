/*
 * Turns a notification Intent into navigation and reports whether it acted on it.
 */
package org.zennelin.notifications;

import android.content.Intent;

public interface InAppNotificationHandler {
    boolean handleNotification(Intent intent);
}
