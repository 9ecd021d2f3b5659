/*
 * Entry point for notifications: one-time setup, an enabled check, posting a notification, and
 * counting started screens through onStart and onStop.
 */
package org.zennelin.notifications;

public interface InAppNotificationManager {
    void init();
    boolean isEnabled();
    void broadcastNotification(long id, final String type, String title, String message, String imageUrl);
    void onStart();
    void onStop();
}
