/*
 * Receives Firebase push messages and routes them by the fields read from the message's data map:
 * petition id, type, title and message. A message of type petition with a positive id goes to the
 * HTTP proxy's showNotification. Every other message is broadcast through the in-app notification
 * manager, and a message of type new also triggers a fetch of important petitions. Both
 * collaborators are injected fields.
 */
package org.zennelin.notifications;

import com.google.firebase.messaging.RemoteMessage;
import com.google.inject.Inject;

import org.zennelin.http.HttpServiceProxy;
import org.zennelin.roboguice.RoboFirebaseMessagingService;

import roboguice.util.Ln;

import static org.zennelin.utils.Constants.EXTRA_NOTIFICATION_REMOTE_MESSAGE;
import static org.zennelin.utils.Constants.EXTRA_NOTIFICATION_REMOTE_TITLE;
import static org.zennelin.utils.Constants.EXTRA_NOTIFICATION_TYPE;
import static org.zennelin.utils.Constants.EXTRA_PETITION_ID;
import static org.zennelin.utils.Constants.NOTIFICATION_TYPE_NEW_PETITIONS;
import static org.zennelin.utils.Constants.NOTIFICATION_TYPE_PETITION;

public class NotificationsService extends RoboFirebaseMessagingService {

    @Inject
    HttpServiceProxy httpServiceProxy;

    @Inject
    InAppNotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);


        Ln.d("notifications: remote message: %s, data: %s", remoteMessage, remoteMessage.getData());

        long petitionId = getPetitionId(remoteMessage);
        String title = getTitle(remoteMessage);
        String message = getMessage(remoteMessage);
        String type = getType(remoteMessage);
        String imageUrl = null;

        // Both conditions must hold: a petition-type message whose id was missing or unparsable,
        // and so read as 0, falls through to the broadcast branch instead.
        if (petitionId > 0 && NOTIFICATION_TYPE_PETITION.equals(type)) {

            httpServiceProxy.showNotification(petitionId, type, title, message);

        } else {

            notificationManager.broadcastNotification(petitionId, type, title, message, imageUrl);

            // request the most important petitions
            if (NOTIFICATION_TYPE_NEW_PETITIONS.equals(type)) {
                httpServiceProxy.getImportantPetitions();
            }

        }
    }

    /**
     * Any failure leaves the id at 0, for example a missing key (parseLong(null) throws) or text
     * such as abc; "42" gives 42.
     */
    private long getPetitionId(RemoteMessage remoteMessage) {

        long id = 0;
        try {
            id = Long.parseLong(remoteMessage.getData().get(EXTRA_PETITION_ID));
        } catch (Exception ignore) {
        }
        return id;
    }

    /**
     * Returns null for a null message or data map, and null matches neither type constant in
     * onMessageReceived.
     */
    private String getType(RemoteMessage remoteMessage) {

        if (remoteMessage != null && remoteMessage.getData() != null) {
            return remoteMessage.getData().get(EXTRA_NOTIFICATION_TYPE);
        }
        return null;

    }

    private String getTitle(RemoteMessage remoteMessage) {

        String title = null;

        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getTitle();
        }

        // The returned title comes only from the data map under the title key; without that key
        // the result is null.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey(EXTRA_NOTIFICATION_REMOTE_TITLE)) {
            title = remoteMessage.getData().get(EXTRA_NOTIFICATION_REMOTE_TITLE);
        }

        return title;
    }

    private String getMessage(RemoteMessage remoteMessage) {

        String message = null;

        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getBody();
        }

        // The returned message comes only from the data map under the message key; without that
        // key the result is null.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey(EXTRA_NOTIFICATION_REMOTE_MESSAGE)) {
            message = remoteMessage.getData().get(EXTRA_NOTIFICATION_REMOTE_MESSAGE);
        }

        return message;
    }

}
