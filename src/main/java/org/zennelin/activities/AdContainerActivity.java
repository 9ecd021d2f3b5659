package org.zennelin.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.inject.Inject;

import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.ads.AdViewWrapper;
import org.zennelin.ads.Ads;
import org.zennelin.apiclient.model.Ad;
import org.zennelin.apiclient.model.DetailItem;

import roboguice.inject.InjectView;
import roboguice.receiver.RoboBroadcastReceiver;
import roboguice.util.Ln;

/**
 * An abstract Activity class that works with Ads.
 */
public abstract class AdContainerActivity extends InAppNotificationHandlerActivity {
    @InjectView(R.id.ad_banner_container)
    private ViewGroup bannerAdContainer;

    @Inject
    private Ads ads;
    @Inject
    private DetailItemAdapter detailItemAdapter;

    private AdViewWrapper bannerAd;
    private AdViewWrapper interstitialAd;
    private BroadcastReceiver adBroadcastReceiver;

    /**
     * ads and the other injected fields are used only after super.onCreate, which therefore has to
     * come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize ads
        ads.initialize();

        // register to handle interstitial ad requests.
        adBroadcastReceiver = new RoboBroadcastReceiver() {
            @Override
            protected void handleReceive(Context context, Intent intent) {
                super.handleReceive(context, intent);
                // getAction() can be null, and a switch on a null String throws, so null actions
                // are dropped here.
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        // These action names must match the ones added to the filter below, or the
                        // case never fires.
                        case "show_interstitial_ad": {
                            showInterstitialAd();
                        }
                        break;
                        case "dismiss_interstitial_ad": {
                            // Either extra may be null if the sender omitted it; it is passed on
                            // unchanged.
                            String provider = intent.getStringExtra("provider");
                            String dataString = intent.getStringExtra("data_string");
                            onInterstitialAdDismissed(provider, dataString);
                        }
                        break;
                    }
                }
            }
        };

        // A failed registration is only logged; the activity keeps running but ignores
        // interstitial broadcasts.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("show_interstitial_ad");
            filter.addAction("dismiss_interstitial_ad");
            LocalBroadcastManager.getInstance(this).registerReceiver(adBroadcastReceiver, filter);
        } catch (Exception e) {
            Ln.d(e, "failed to register ad broadcast receiver!");
        }
    }

    /**
     * Call this with parameters for an interstitial ad
     * to get an {@link AdViewWrapper} instance and make a request for an interstitial ad.
     *
     * @param adProvider The ad provider.
     * @param adId       The ad ID.
     */
    protected void loadInterstitialAd(String adProvider, String adId) {
        // Only one interstitial per activity: while one exists, later calls are ignored. A null or
        // empty adId is skipped.
        if (!TextUtils.isEmpty(adId) && interstitialAd == null) {
            // create an interstitial ad
            interstitialAd = ads.getInterstitialAd(this, adProvider, adId);
            // load the interstitial ad (if not null)
            if (interstitialAd != null) interstitialAd.loadAd();
        }
    }

    /**
     * Called when an interstitial ad has been dismissed. Does nothing by default.
     *
     * @param adProvider The ad provider.
     * @param dataString The data string sent with the dismissal.
     */
    protected void onInterstitialAdDismissed(String adProvider, String dataString) { }

    /**
     * Call this to display a previously loaded interstitial ad.
     */
    protected void showInterstitialAd() {
        // Does nothing until an interstitial has been created.
        if (interstitialAd != null) interstitialAd.showAd();
    }

    /**
     * Call this to display a banner ad from the parameters passed in.
     *
     * @param ad The ad with parameters needed for banner ad.
     */
    protected void showBannerAd(Ad ad) {
        // Only "sticky" placements are shown, and only when the layout has the container; a null
        // placement does not match.
        if (TextUtils.equals(ad.getPlacement(), "sticky") && bannerAdContainer != null) {
            // destroy previous banner ad
            if (bannerAd != null) bannerAd.destroy();
            // create banner ad
            bannerAd = ads.getBannerAd(this, ad.getProvider(), ad.getPlacementId());
            // clear banner ad container
            bannerAdContainer.removeAllViews();
            // add new banner ad & make a request
            if (bannerAd != null) {
                // add to ad container
                bannerAdContainer.addView(bannerAd.getAdView());
                // load newly added banner
                bannerAd.loadAd();
            }
        }
    }

    /**
     * Call this to refresh ads for the ad items in the given details.
     * This method calls {@link #showBannerAd(Ad)} and {@link #loadInterstitialAd(String, String)}
     * appropriately.
     *
     * @param detailItems  The DetailItems with data.
     * @param adList       The ads with parameters needed to load ads.
     */
    protected void refreshAds(RealmList<DetailItem> detailItems, final RealmList<Ad> adList) {
        // get a list of all ads in the details
        RealmQuery<DetailItem> itemRealmQuery = detailItems.where();
        // Only detail items whose type is "ad" can point to an Ad.
        itemRealmQuery.equalTo("type", "ad");
        RealmResults<DetailItem> adItems = itemRealmQuery.findAll();
        // With no ad items or no ads, nothing changes and any current banner stays.
        if (!adItems.isEmpty() && adList != null && !adList.isEmpty()) {
            // iterate through the list, loading ads as appropriate
            for (DetailItem adDetailItem : adItems) {
                // The item's value is read as an Ad id, with -1 as the fallback; "42" looks up the
                // Ad with id 42.
                int id = (int) detailItemAdapter.textToNumber(adDetailItem.getValue(), -1L);
                RealmQuery<Ad> realmQuery = adList.where();
                realmQuery.equalTo("id", id);
                RealmResults<Ad> results = realmQuery.findAll();
                for (Ad ad : results) {
                    // test the ad and refresh as appropriate
                    if (ad != null && ad.getType() != null) {
                        String adType = ad.getType();
                        // Banners are shown at once; interstitials are only loaded and are shown
                        // later on a broadcast. Other types are ignored.
                        switch (adType) {
                            case "banner":
                                showBannerAd(ad);
                                break;
                            case "interstitial":
                                loadInterstitialAd(ad.getProvider(), ad.getPlacementId());
                                break;
                            default:
                                // do nothing
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // unregister ad broadcast
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(adBroadcastReceiver);
        } catch (Exception e) {
            Ln.d(e, "failed to unregister ad broadcast receiver");
        }
        // destroy any banner ads
        if (bannerAd != null) bannerAd.destroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(adBroadcastReceiver);
        } catch (Exception e) {
            Ln.d(e, "failed to unregister ad broadcast receiver");
        }
        // Drops the reference once it is no longer registered.
        adBroadcastReceiver = null;
        super.onDestroy();
    }
}
