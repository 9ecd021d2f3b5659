package org.zennelin.notifications;

/**
 * A notification to show, posted on the default event bus by
 * InAppNotificationManagerImpl.broadcastNotification.
 */
public class NotificationEvent {
    /**
     * The petition id.
     */
    public final long id;
    public final String type;
    public final String title;
    public final String message;
    public final String imageUrl;

    public NotificationEvent(long id, String type, String title, String message, String imageUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
    }
}
