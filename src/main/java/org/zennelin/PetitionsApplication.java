package org.zennelin;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.inject.Inject;
import com.google.inject.Provider;

import io.realm.Realm;

import org.zennelin.ads.AdsModule;
import org.zennelin.analytics.Analytics;
import org.zennelin.analytics.AnalyticsModule;
import org.zennelin.apiclient.model.UserSettings;
import org.zennelin.config.MainModule;
import org.zennelin.facebook.FacebookProxy;
import org.zennelin.http.HttpModule;
import org.zennelin.http.HttpServiceProxy;
import org.zennelin.notifications.InAppNotificationManager;
import org.zennelin.notifications.NotificationsModule;

import roboguice.RoboGuice;
import roboguice.util.RoboAsyncTask;

public class PetitionsApplication extends Application {
    static
    {
        // Injection relies on reflection rather than generated annotation databases
        RoboGuice.setUseAnnotationDatabases(false);
    }

    @Inject private Provider<Realm> realmProvider;
    @Inject private HttpServiceProxy serviceProxy;
    @Inject private InAppNotificationManager notificationManager;
    @Inject private FacebookProxy facebookProxy;
    @Inject private Analytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm must be initialized before any Realm provider hands out an instance, including the
        // one used by the background task in initSettings.
        Realm.init(this);
        ViewTarget.setTagId(R.id.glide_tag);
        RoboGuice.overrideApplicationInjector(this, RoboGuice.newDefaultRoboModule(this), new MainModule(),
                new HttpModule(), new AnalyticsModule(), new NotificationsModule(), new AdsModule());
        // The injector is overridden first so that the custom modules' bindings are in place when
        // this object's fields are filled.
        RoboGuice.getInjector(this).injectMembers(this);

        serviceProxy.getConfig();
        facebookProxy.initialize();
        initSettings();

        FirebaseMessaging.getInstance().subscribeToTopic("petitions");
        notificationManager.init();
    }

    private UserSettings defaultSettings() {
        UserSettings settings = new UserSettings();
        settings.setNotificationsEnabled(true);
        return settings;
    }

    private void initSettings() {
        new RoboAsyncTask<Void>(this) {
            @Inject Provider<Realm> realmProvider;

            @Override
            public Void call() throws Exception {
                Realm realm = realmProvider.get();
                // Defaults are written only when no settings row exists, so a stored choice is not
                // overwritten on later launches.
                if(realm.where(UserSettings.class).findAll().isEmpty()) {
                    UserSettings settings = defaultSettings();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(settings);
                    realm.commitTransaction();
                }
                // The instance is closed on the same background thread that obtained it from the
                // provider.
                realm.close();
                return null;
            }
        }.execute();
    }
}
