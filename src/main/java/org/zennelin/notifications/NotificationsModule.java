/*
 * Guice bindings: injecting InAppNotificationManager or InAppNotificationHandler yields these
 * implementations, and the manager's @Singleton gives one shared instance.
 */
package org.zennelin.notifications;

import com.google.inject.AbstractModule;

public class NotificationsModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(InAppNotificationManager.class).to(InAppNotificationManagerImpl.class);
        bind(InAppNotificationHandler.class).to(InAppNotificationHandlerImpl.class);
    }
}
