package org.zennelin.activities;

import com.google.inject.Inject;

import org.zennelin.notifications.InAppNotificationManager;
import org.zennelin.roboguice.RoboAppCompatActivity;

/**
 * An abstract Activity class that passes start and stop events to the in-app notification manager.
 */
public abstract class InAppNotificationHandlerActivity extends RoboAppCompatActivity {

    @Inject
    InAppNotificationManager notificationManager;

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are always forwarded in pairs; overriding subclasses must call super to
        // keep them paired.
        notificationManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        notificationManager.onStop();
    }

}
