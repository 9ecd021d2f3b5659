/*
 * Robolectric tests of the main screen, each launched through AppHost against the shipped server
 * data. They cover the petition list on start, the new-petitions badge and the launcher badge
 * broadcast, search, deep links, the in-app web view for menu links, and how the important list's
 * viewed flags survive a refresh. The private helpers read outcomes back from Robolectric shadows
 * and from Realm: the broadcasts sent, the next activity started and the stored status rows.
 */
package org.zennelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.activities.petition.PetitionDetailActivity;
import org.zennelin.apiclient.model.PetitionStatus;
import org.zennelin.apiclient.model.PetitionStatusList;
import org.zennelin.host.AppHost;
import org.zennelin.http.HttpServiceProxy;

import roboguice.RoboGuice;

public class MainActivityTest extends AppTestCase {
    /**
     * Action of the badge broadcast; the test registers a launcher receiver for it and later looks
     * for it among the broadcasts the app sent.
     */
    private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    @Test
    public void startLoadsConfigAndShowsPetitions() {
        AppHost.launch(AppHost.launcherIntent());
        String screen = AppHost.screenText();
        assertTrue(screen, screen.contains("Free public Wi-Fi in the town square"));
    }

    @Test
    public void newPetitionsBadgeAndAppBadgeCountUnviewedUntilOpened() {
        // A home screen that takes badge counts, as ShortcutBadger's default badger looks for.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        // The receiver and its filter make a home screen that accepts this action resolvable
        // through the package manager before the app starts.
        ShadowPackageManager packageManager = shadowOf(AppHost.app().getPackageManager());
        packageManager.addReceiverIfNotPresent(launcher);
        packageManager.addIntentFilterForReceiver(launcher, new IntentFilter(BADGE_ACTION));

        MainActivity main = AppHost.launch(AppHost.launcherIntent());
        View newButton = main.findViewById(R.id.button_new_petitions);
        TextView badge = newButton.findViewById(R.id.badgeView);
        // The shipped data holds two petitions the user has not viewed, so the button badge and
        // the launcher badge both start at 2.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(2, lastAppBadge());

        newButton.performClick();
        AppHost.settle();
        // List id 2 is the list the new-petitions button shows, found by its fragment tag
        // "petitions_2".
        View card = firstCard(main, 2);
        assertEquals("Free public Wi-Fi in the town square",
                ((TextView) card.findViewById(R.id.card_summary)).getText().toString());
        card.findViewById(R.id.card_view).performClick();
        AppHost.settle();
        // Opening one card marks it viewed, so both counts drop from 2 to 1.
        assertEquals("1", badge.getText().toString());
        assertEquals(1, lastAppBadge());
    }

    @Test
    public void searchShowsMatchingPetitionsFromServer() {
        MainActivity main = AppHost.launch(AppHost.launcherIntent());
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // setQuery's second argument true submits the query instead of only typing it.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("library", true);
        AppHost.settle();
        String screen = AppHost.screenText();
        assertTrue(screen, screen.contains("Keep the Eastside library open on Sundays"));
        assertFalse(screen, screen.contains("Free public Wi-Fi in the town square"));
    }

    @Test
    public void deepLinkOpensItsPetition() {
        // The link has no id parameter, only a path ending in a slug, and the test expects it to
        // open the detail of the tree-planting petition.
        AppHost.launch(AppHost.linkIntent("http://localhost/petition/plant-1000-trees-t-101"));
        Activity detail = AppHost.follow();
        assertTrue(detail instanceof PetitionDetailActivity);
        String screen = AppHost.screenText();
        assertTrue(screen, screen.contains("Plant 1,000 trees along the river path"));
    }

    @Test
    public void menuItemOpensInInAppWebView() {
        MainActivity main = AppHost.launch(AppHost.launcherIntent());
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        MenuItem privacy = null;
        // Finds the item by its visible title; if none matches, privacy stays null.
        for (int i = 0; i < menu.size(); i++) {
            if ("Privacy policy".contentEquals(menu.getItem(i).getTitle())) {
                privacy = menu.getItem(i);
            }
        }
        // Calls the handler directly instead of clicking, then checks the URL the web view last
        // loaded.
        main.onOptionsItemSelected(privacy);
        Activity web = AppHost.follow();
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://localhost/privacy-policy.php",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void deepLinkTakesPetitionIdThenIdAndIgnoresOthers() {
        AppHost.launch(AppHost.launcherIntent());
        // petition_id wins over id, so this gives 102, not 103.
        assertEquals(102L, linkedPetition("http://localhost/p-t-104?petition_id=102&id=103"));
        // An empty petition_id falls through to id, giving 103.
        assertEquals(103L, linkedPetition("http://localhost/p-t-104?petition_id=&id=103"));
        // A non-numeric id found first stops the lookup.
        assertEquals(-1L, linkedPetition("http://localhost/p-t-104?petition_id=abc"));
        // A path-only link passed through newIntent starts nothing here, so the helper's -1 comes
        // back.
        assertEquals(-1L, linkedPetition("http://localhost/petition/105"));
    }

    @Test
    public void importantListStatusesFollowServerAndKeepViewedFlags() {
        // A stale copy of list 2 is stored first, holding only petition 104, marked viewed.
        Realm realm = RoboGuice.getInjector(AppHost.app()).getInstance(Realm.class);
        PetitionStatusList earlier = new PetitionStatusList(2);
        earlier.setStats(new RealmList<PetitionStatus>());
        earlier.getStats().add(new PetitionStatus(104, true));
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(earlier);
        realm.commitTransaction();

        AppHost.launch(AppHost.launcherIntent());
        // After launch the server's list replaces the stored one: 105 and 102, both unviewed, with
        // 104 gone.
        assertEquals("105:false 102:false ", statuses(realm));
        HttpServiceProxy httpServiceProxy = RoboGuice.getInjector(AppHost.app()).getInstance(HttpServiceProxy.class);
        httpServiceProxy.markAsViewed(105);
        // Marking 105 viewed and then fetching the list again must keep 105's flag true while 102
        // stays false.
        httpServiceProxy.getImportantPetitions();
        AppHost.settle();
        assertEquals("105:true 102:false ", statuses(realm));
    }

    /**
     * Each status becomes "id:viewed " with a trailing space, e.g. "105:true 102:false ".
     */
    private static String statuses(Realm realm) {
        StringBuilder text = new StringBuilder();
        for (PetitionStatus status : realm.where(PetitionStatusList.class).equalTo("id", 2L).findFirst().getStats()) {
            text.append(status.getId()).append(':').append(status.isViewed()).append(' ');
        }
        return text.toString();
    }

    private static long linkedPetition(String url) {
        // Hands the link to the first activity as a new intent, then reads the petition_id extra
        // of whatever the top activity started next.
        AppHost.activities.get(0).newIntent(AppHost.linkIntent(url));
        Intent next = shadowOf(AppHost.top()).getNextStartedActivity();
        // -1 both when nothing was started and when the started intent has no petition_id.
        return next == null ? -1 : next.getLongExtra("petition_id", -1);
    }

    private static int lastAppBadge() {
        List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        // Walks backwards so the most recent badge broadcast wins; -1 if none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BADGE_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    private static View firstCard(MainActivity main, long listId) {
        // Child 0 of the list's RecyclerView is the first card laid out.
        View list = main.getSupportFragmentManager().findFragmentByTag("petitions_" + listId).getView();
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0);
    }
}
