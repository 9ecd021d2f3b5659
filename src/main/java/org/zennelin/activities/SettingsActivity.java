/*
 * Shows the settings screen with a notifications toggle, a personalized-ads toggle and a
 * login/logout button. Three async Realm queries drive the UI: the stored default user sets the
 * button label, the first UserSettings row sets the notifications switch, and Config shows or
 * hides the ads row and the button and starts an ads consent lookup. Toggle changes are written
 * back, notifications into UserSettings inside a Realm transaction and ads consent to the server
 * and to GoogleAdsConsent. The button finishes the activity with a login or logout result code for
 * the caller to act on, and onDestroy removes every listener before closing Realm.
 */
package org.zennelin.activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;
import com.google.inject.Inject;
import com.google.inject.Provider;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.ads.GoogleAdsConsent;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.User;
import org.zennelin.apiclient.model.UserSettings;
import org.zennelin.facebook.FacebookProxy;
import org.zennelin.http.HttpServiceProxy;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_settings)
public class SettingsActivity extends InAppNotificationHandlerActivity implements View.OnClickListener {

    /**
     * Result codes returned by onClick: LOGOUT when the default user is stored, LOGIN when it is
     * not.
     */
    public static final int RESULT_CODE_LOGOUT = 201;
    public static final int RESULT_CODE_LOGIN = 202;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.notifications_switch)
    SwitchCompat notificationsSwitch;

    @InjectView(R.id.personalized_ads_switch)
    SwitchCompat personalizedAdsSwitch;

    @InjectView(R.id.personalized_ads)
    TextView personalizedAdsText;

    @InjectView(R.id.personalized_ads_row)
    View personalizedAdsRow;

    @InjectView(R.id.notifications)
    TextView notificationsText;

    @InjectView(R.id.action_susi)
    Button susiButton;

    @Inject
    FacebookProxy facebookProxy;

    @Inject
    HttpServiceProxy httpServiceProxy;

    @Inject
    Provider<Realm> realmProvider;

    private GoogleAdsConsent googleAdsConsent;

    /**
     * Set by updateSwitchStatus just before a programmatic setChecked that flips the switch, so
     * the callback that follows is swallowed once instead of sending consent to the server; that
     * callback clears it again.
     */
    private boolean ignoreConsentCheckChanged;

    /**
     * Async results are kept in fields so their change listeners stay registered until onDestroy
     * removes them.
     */
    private RealmResults<User> users;
    private RealmResults<UserSettings> settings;
    private RealmResults<Config> config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable background = susiButton.getBackground();
        // MULTIPLY blends the gray into the existing background instead of replacing it.
        background.setColorFilter(getResources().getColor(R.color.textGray), PorterDuff.Mode.MULTIPLY);
        susiButton.setOnClickListener(this);

        googleAdsConsent = new GoogleAdsConsent(this);

        // The initial state is set before the listener is attached, so it triggers no server call.
        personalizedAdsSwitch.setChecked(googleAdsConsent.isPersonalized());
        personalizedAdsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreConsentCheckChanged) {
                    ignoreConsentCheckChanged = false;
                } else {
                    // A user toggle both reports consent to the server and stores it locally.
                    httpServiceProxy.sendAdsConsent(isChecked);
                    googleAdsConsent.setPersonalized(isChecked);
                }
            }
        });

        Realm realm = realmProvider.get();

        RealmQuery<User> usersQuery = realm.where(User.class);
        // Only the default user counts as logged in, so with no such row the button reads login.
        usersQuery.equalTo("id", User.USER_DEFAULT_ID);
        users = usersQuery.findAllAsync();

        users.addChangeListener(new RealmChangeListener<RealmResults<User>>() {
            @Override
            public void onChange(RealmResults<User> results) {
                // Async results start out empty, so the label is only set once the query delivers
                // its first change.
                if (users.isEmpty()) {
                    susiButton.setText(R.string.login);
                } else {
                    susiButton.setText(R.string.logout);
                }
            }
        });

        settings = realm.where(UserSettings.class).findAllAsync();
        settings.addChangeListener(new RealmChangeListener<RealmResults<UserSettings>>() {
            @Override
            public void onChange(RealmResults<UserSettings> results) {
                // Only the first UserSettings row is used; with none the switch keeps its current
                // state.
                if (!settings.isEmpty()) {
                    UserSettings userSettings = settings.first();
                    notificationsSwitch.setChecked(userSettings.isNotificationsEnabled());
                }
            }
        });

        config = realm.where(Config.class).findAllAsync();
        config.addChangeListener(new ConfigChangeListener());

        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Ln.d("notifications switch: %s", isChecked);

                Realm realm = realmProvider.get();

                // With no settings row loaded the toggle is shown but nothing is persisted.
                if (!settings.isEmpty()) {
                    UserSettings userSettings = settings.first();

                    // Realm objects may only be modified inside a write transaction.
                    realm.beginTransaction();
                    userSettings.setNotificationsEnabled(isChecked);
                    realm.commitTransaction();
                }
            }
        });
    }

    /**
     * The status arrives through a callback and is applied by updateSwitchStatus.
     */
    private void checkAdsConsent(String publisherId) {
        googleAdsConsent.getConsentStatus(publisherId, new org.zennelin.ads.Callback<ConsentStatus>() {
            @Override
            public void call(ConsentStatus status) {
                updateSwitchStatus(status);
            }
        });
    }

    private void updateSwitchStatus(ConsentStatus status) {
        // Any status other than PERSONALIZED turns the switch off. Example: switch on, status
        // non-personalized, so the flag becomes true, setChecked(false) fires the listener, and
        // the listener clears the flag without calling the server.
        boolean personalized = status == ConsentStatus.PERSONALIZED;

        // Skip the listener only when setChecked will actually change the state
        ignoreConsentCheckChanged = personalizedAdsSwitch.isChecked() != personalized;

        personalizedAdsSwitch.setChecked(personalized);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before the Realm they belong to is closed.
        users.removeAllChangeListeners();
        settings.removeAllChangeListeners();
        config.removeAllChangeListeners();
        realmProvider.get().close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, but the item is still passed to super and its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_susi) {
            // The result depends on whether the default user is stored at the moment of the click.
            if (users.isEmpty()) {
                setResult(RESULT_CODE_LOGIN);
            } else {
                setResult(RESULT_CODE_LOGOUT);
            }
            finish();
        }
    }

    /**
     * Hides the login/logout button entirely when Config disables user information.
     */
    private void onUserInformationStateChanged(boolean userInformationEnabled) {
        susiButton.setVisibility(userInformationEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on each Config change; a missing Config row is treated as both features disabled.
     */
    private class ConfigChangeListener implements RealmChangeListener<RealmResults<Config>> {
        @Override
        public void onChange(RealmResults<Config> results) {
            // first(null) returns null instead of throwing when no Config row exists.
            Config config = SettingsActivity.this.config.first(null);
            boolean userInformationEnabled = config != null && config.isUserInformationEnabled();
            boolean adsEnabled = config != null && config.isStoreConsentEnabled();
            onUserInformationStateChanged(userInformationEnabled);
            if (adsEnabled) {
                personalizedAdsRow.setVisibility(View.VISIBLE);
                // config is non-null here because adsEnabled can only be true when it is.
                checkAdsConsent(config.getGooglePublisherId());
            } else {
                personalizedAdsRow.setVisibility(View.GONE);
            }
        }
    }
}
