/*
 * Maps a notification Intent to a screen change by its notification_type extra. Any exception
 * during handling is caught and logged at debug level, and the intent then counts as not handled.
 */
package org.zennelin.notifications;

import android.content.Intent;

import com.google.common.base.Strings;
import com.google.inject.Inject;

import org.zennelin.activities.ActivityNavigator;

import roboguice.util.Ln;

class InAppNotificationHandlerImpl implements InAppNotificationHandler {
    @Inject
    ActivityNavigator activityNavigator;

    @Override
    public boolean handleNotification(Intent intent) {
        try {
            return unsafeHandleNotification(intent);
        } catch (Exception e) {
            Ln.d("failed to handle intent: %s", intent);
        }

        return false;
    }

    private boolean unsafeHandleNotification(Intent intent) {
        String type = intent.getStringExtra("notification_type");
        // A missing or empty type returns false without navigating.
        if (Strings.isNullOrEmpty(type)) {
            return false;
        }

        switch (type) {
            case "petition":
                // the id may arrive either as a long or as a string extra
                long petitionId = intent.getLongExtra("petition_id", -1);
                // -1 marks an absent long extra, and the string form is parsed instead. Example:
                // "42" gives 42 and opens petition 42, while a missing or non-numeric string makes
                // parseLong throw, which handleNotification turns into false.
                if (petitionId == -1) {
                    petitionId = Long.parseLong(intent.getStringExtra("petition_id"));
                }
                // Zero or negative ids don't navigate and fall through to false.
                if (petitionId > 0) {
                    activityNavigator.navigateToShowPetition(petitionId);
                    return true;
                }
                break;
            case "new":
                activityNavigator.navigateToNewPetitions();
                return true;
            case "web_view":
                String url = intent.getStringExtra("item");
                activityNavigator.navigateToYouSignMenuItem(url);
                return true;
        }

        return false;
    }
}
