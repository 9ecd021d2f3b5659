/*
 * Initializes the Google Mobile Ads SDK once a Config row is available, and builds ad wrappers by
 * provider name. initialize() starts an async Config query whose change listener retries setup on
 * every change until it succeeds once. The getters map "facebook" and "adMob" to concrete wrappers
 * and return null for anything else.
 */
package org.zennelin.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.zennelin.apiclient.model.Config;

import roboguice.util.Ln;

@Singleton
class AdsImpl implements Ads {

    @Inject
    Context context;
    @Inject
    Provider<Realm> realmProvider;

    /**
     * Kept in a field so the async results, and the listener attached to them, stay reachable
     * after initialize() returns.
     */
    private RealmResults<Config> config;
    private boolean isInitialized;

    @Override
    public void initialize() {
        config = realmProvider.get().where(Config.class).findAllAsync();
        config.addChangeListener(new RealmChangeListener<RealmResults<Config>>() {
            @Override
            public void onChange(RealmResults<Config> results) {
                initializeAds();
            }
        });
    }

    private void initializeAds() {
        // Config changes after the first successful setup do nothing, so a later change to the app
        // id is not applied.
        if (isInitialized) {
            Ln.d("ads already initialized. skipping ads initialization");
            return;
        }
        // The async query may report with no rows; setup is then deferred to a later change.
        Config cfg = config.size() > 0 ? config.first() : null;
        if (cfg == null) {
            Ln.d("config is null. skipping ads initialization");
            return;
        }
        MobileAds.initialize(context, cfg.getGoogleAdMobAppId());
        isInitialized = true;
    }

    @Override
    public AdViewWrapper getBannerAd(final Context context, final String type, final String id) {
        if (!TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(type)) {
            // Type matching is exact and case-sensitive: "adMob" builds a Google banner, while
            // "AdMob", an unknown type, or an empty type or id returns null.
            if (TextUtils.equals("facebook", type)) {
                return new FacebookBannerAdView(context, id);
            } else if (TextUtils.equals("adMob", type)) {
                return new GoogleBannerAd(context, id);
            }
        }
        return null;
    }

    @Override
    public AdViewWrapper getInterstitialAd(final Context context, final String type, final String id) {
        if (!TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(type)) {
            if (TextUtils.equals("facebook", type)) {
                return new FacebookInterstitialAdView(context, id, type);
            } else if (TextUtils.equals("adMob", type)) {
                return new GoogleInterstitialAd(context, id, type);
            }
        }
        return null;
    }
}
