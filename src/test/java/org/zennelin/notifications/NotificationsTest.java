/*
 * Drives the app's push handling through AppHost.push, which hands a data map to the messaging
 * service and then settles the app. With no activity resumed, a message becomes a system
 * notification, checked through Robolectric's notification manager shadow. While an activity is
 * resumed, a message becomes an in-app banner view on the window manager, found by its
 * notification tag. The second test opens targets by launching a notification's saved content
 * intent or by clicking a banner, then follows the activities the app starts.
 */
package org.zennelin.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.activities.MainActivity;
import org.zennelin.activities.petition.PetitionDetailActivity;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class NotificationsTest extends AppTestCase {

    @Test
    public void pushMessagesShowInAppBannerWhileOnScreenElseSystemNotification() {
        // With no activity, a web_view message is posted under notification id 0, and no
        // PetitionsResponse with id 2 is stored yet.
        AppHost.push(message("web_view", null, "Our annual report"));
        assertEquals("Our annual report", notificationTitle(0));
        assertNull(importantList());
        // A "new" message also uses id 0, and afterwards the PetitionsResponse with id 2 is
        // present in Realm.
        AppHost.push(message("new", null, "New petitions today"));
        assertEquals("New petitions today", notificationTitle(0));
        assertNotNull(importantList());

        // Once the launcher activity is resumed, a petition message shows as a banner and nothing
        // is posted under its petition id 102.
        AppHost.launch(AppHost.launcherIntent());
        AppHost.push(message("petition", "102", "Library on Sundays"));
        assertEquals("Library on Sundays", ((TextView) banner().findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(notificationManager()).getNotification(102));
        // After the launcher activity is paused and stopped, the next message becomes a
        // notification again, posted under its petition id 101.
        AppHost.activities.get(0).pause().stop();
        AppHost.push(message("petition", "101", "Trees need you"));
        assertEquals("Trees need you", notificationTitle(101));
    }

    @Test
    @Config(qualifiers = "w360dp-h5000dp") // tall enough for every card of a list
    public void tappingNotificationsOpensTheirTargets() {
        AppHost.push(message("petition", "102", "Library on Sundays"));
        Notification notification = shadowOf(notificationManager()).getNotification(102);
        // The saved intent is the one the notification's PendingIntent wraps; launching it and
        // following ends on the petition detail screen.
        AppHost.launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(AppHost.followAll() instanceof PetitionDetailActivity);
        assertTrue(AppHost.screenText(), AppHost.screenText().contains("Started by Samir Haddad"));

        // Tapping a "new" banner opens a list that shows the library petition but not the trees
        // petition.
        tapBanner(message("new", null, "New petitions today"));
        String screen = AppHost.screenText();
        assertTrue(screen, screen.contains("Keep the Eastside library open on Sundays"));
        assertFalse(screen, screen.contains("Plant 1,000 trees along the river path"));
        // No petition id: shown as it is, and a tap opens no petition.
        tapBanner(message("petition", "abc", "Read this"));
        assertTrue(AppHost.top() instanceof MainActivity);
    }

    private static Map<String, String> message(String type, String petitionId, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("notification_type", type);
        if (petitionId != null) {
            data.put("petition_id", petitionId);
        }
        data.put("title", title);
        data.put("message", "Tap to read more");
        return data;
    }

    /**
     * After the click the app is settled and followed, so the activity the banner opens is on top.
     */
    private static void tapBanner(Map<String, String> message) {
        AppHost.push(message);
        banner().performClick();
        AppHost.settle();
        AppHost.followAll();
    }

    /** The latest in-app banner on the window manager. */
    private static View banner() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(AppHost.app().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        // Searching from the end returns the most recently added banner.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getTag(R.id.notification) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no banner in " + views);
    }

    private static String notificationTitle(int id) {
        Notification notification = shadowOf(notificationManager()).getNotification(id);
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static PetitionsResponse importantList() {
        Realm realm = RoboGuice.getInjector(AppHost.app()).getInstance(Realm.class);
        // This returns null when no PetitionsResponse with id 2 has been stored.
        return realm.where(PetitionsResponse.class).equalTo("id", 2L).findFirst();
    }
}
