package org.zennelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.inject.Injector;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.zennelin.AppTestCase;
import org.zennelin.R;
import org.zennelin.activities.petition.PetitionDetailActivity;
import org.zennelin.apiclient.model.FacebookProfile;
import org.zennelin.apiclient.model.User;
import org.zennelin.apiclient.model.UserSettings;
import org.zennelin.host.AppHost;
import org.zennelin.notifications.InAppNotificationManager;

import roboguice.RoboGuice;

public class SettingsActivityTest extends AppTestCase {

    private static Injector injector() {
        return RoboGuice.getInjector(AppHost.app());
    }

    private static Activity launchSettings() {
        return AppHost.launch(new Intent(AppHost.app(), SettingsActivity.class));
    }

    private static ConsentStatus consentStatus() {
        return ConsentInformation.getInstance(AppHost.app()).getConsentStatus();
    }

    /** What the server recorded for this installation's consent ("1" personalized, "0" not). */
    private static String recordedConsent() {
        String appId = injector().getInstance(SharedPreferences.class).getString("app_id", null);
        return AppHost.serverData().path("consents").path(appId).asText(null);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void notificationsSwitchIsStoredAndDisablesNotifications() {
        Activity settings = launchSettings();
        SwitchCompat notifications = settings.findViewById(R.id.notifications_switch);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        AppHost.settle();
        Realm realm = injector().getInstance(Realm.class);
        assertFalse(realm.where(UserSettings.class).findFirst().isNotificationsEnabled());
        assertFalse(injector().getInstance(InAppNotificationManager.class).isEnabled());
    }

    @Test
    public void logoutFromSettingsRemovesUserAndFacebookProfile() {
        Activity susi = SusiActivityTest.openSusi();
        susi.findViewById(R.id.login_facebook).performClick();
        AppHost.settle();
        Activity main = AppHost.returnResult();
        Realm realm = injector().getInstance(Realm.class);
        assertNotNull(realm.where(FacebookProfile.class).findFirst());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        Activity settings = AppHost.follow();
        Button susiButton = settings.findViewById(R.id.action_susi);
        assertEquals(settings.getString(R.string.logout), susiButton.getText().toString());
        susiButton.performClick();
        assertEquals(SettingsActivity.RESULT_CODE_LOGOUT, shadowOf(settings).getResultCode());
        AppHost.returnResult();
        assertNull(realm.where(User.class).findFirst());
        assertNull(realm.where(FacebookProfile.class).findFirst());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void consentFormStoresTheChoiceAndSendsIt() {
        AppHost.launch(new Intent(AppHost.app(), PetitionDetailActivity.class).putExtra("petition_id", 105L));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(form, "Personalized"));
        withText(form, "Non-personalized").performClick();
        AppHost.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, consentStatus());
        assertEquals("0", recordedConsent());
    }

    @Test
    public void personalizedAdsSwitchSendsConsent() {
        Activity settings = launchSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.personalized_ads_row).getVisibility());
        SwitchCompat personalized = settings.findViewById(R.id.personalized_ads_switch);
        assertFalse(personalized.isChecked());
        personalized.performClick();
        AppHost.settle();
        assertEquals(ConsentStatus.PERSONALIZED, consentStatus());
        assertEquals("1", recordedConsent());
    }
}
