/*
 * Robolectric tests of the settings screen. They cover the notifications switch saved in Realm and
 * its effect on incoming pushes, logout clearing every trace of a Facebook login, and the login
 * and ads rows hidden when no server config was loaded. They also check that the ad consent chosen
 * in the consent form or with the switch reaches both the consent library and the server.
 */
package org.zennelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.inject.Injector;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.activities.petition.PetitionDetailActivity;
import org.zennelin.apiclient.model.FacebookProfile;
import org.zennelin.apiclient.model.User;
import org.zennelin.apiclient.model.UserSettings;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class SettingsActivityTest extends AppTestCase {

    /**
     * The application's injector, the source of the Realm and the preferences each test reads.
     */
    private static Injector injector() {
        return RoboGuice.getInjector(AppHost.app());
    }

    private static ConsentStatus consentStatus() {
        return ConsentInformation.getInstance(AppHost.app()).getConsentStatus();
    }

    /** What the server recorded for this installation's consent ("1" personalized, "0" not). */
    private static String recordedConsent() {
        // The app_id preference keys this installation's entry in the server's consents map;
        // asText(null) gives null when nothing was recorded.
        String appId = injector().getInstance(SharedPreferences.class).getString("app_id", null);
        return AppHost.serverData().path("consents").path(appId).asText(null);
    }

    @Test
    public void notificationsSwitchIsStoredAndLogoutForgetsTheUser() {
        // A user logged in with Facebook.
        Realm realm = injector().getInstance(Realm.class);
        // A logged-in user means a stored User, a FacebookProfile with a token and a current SDK
        // access token, and logout below must clear all three.
        FacebookProfile profile = new FacebookProfile();
        profile.setAccessToken("token");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new User.Builder().setName("Alex Sample").setEmail("alex.sample@example.com").build());
        realm.copyToRealmOrUpdate(profile);
        realm.commitTransaction();
        AccessToken.setCurrentAccessToken(new AccessToken("token", AccessToken.newExpiry()));
        Activity main = AppHost.launch(AppHost.launcherIntent());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = AppHost.follow();

        SwitchCompat notifications = settings.findViewById(R.id.notifications_switch);
        // The switch starts on for this user; one click turns notifications off in the stored
        // UserSettings.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        AppHost.settle();
        assertFalse(realm.where(UserSettings.class).findFirst().isNotificationsEnabled());
        // With notifications off, a push of type "new" must not put its title on screen.
        Map<String, String> push = new HashMap<>();
        push.put("notification_type", "new");
        push.put("title", "New petitions today");
        AppHost.push(push);
        assertFalse(AppHost.screenText().contains("New petitions today"));

        Button susiButton = settings.findViewById(R.id.action_susi);
        // Because a user is stored, this button reads as logout.
        assertEquals(settings.getString(R.string.logout), susiButton.getText().toString());
        susiButton.performClick();
        // The settings result goes back to the main screen, and after that the user, the profile
        // and the SDK token must all be gone.
        AppHost.returnResult();
        assertNull(realm.where(User.class).findFirst());
        assertNull(realm.where(FacebookProfile.class).findFirst());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void withoutConfigLoginAndAdsAreHidden() {
        // Stopping the server before launch leaves the app with no config.
        AppHost.stopServer();
        Activity settings = AppHost.launch(new Intent(AppHost.app(), SettingsActivity.class));
        assertEquals(View.GONE, settings.findViewById(R.id.action_susi).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.personalized_ads_row).getVisibility());
    }

    @Test
    public void consentFormAndPersonalizedAdsSwitchSendConsent() {
        // Opening a petition shows the consent form, and choosing Non-personalized closes it.
        AppHost.launch(new Intent(AppHost.app(), PetitionDetailActivity.class).putExtra("petition_id", 105L));
        AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "Non-personalized".contentEquals(((TextView) v).getText())).performClick();
        AppHost.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, consentStatus());
        // Both the consent library and the server hold the non-personalized choice.
        assertEquals("0", recordedConsent());

        Activity settings = AppHost.launch(new Intent(AppHost.app(), SettingsActivity.class));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.personalized_ads_row).getVisibility());
        SwitchCompat personalized = settings.findViewById(R.id.personalized_ads_switch);
        // The switch reflects the stored non-personalized status, and one click moves both records
        // to personalized, "1" on the server.
        assertFalse(personalized.isChecked());
        personalized.performClick();
        AppHost.settle();
        assertEquals(ConsentStatus.PERSONALIZED, consentStatus());
        assertEquals("1", recordedConsent());
    }
}
