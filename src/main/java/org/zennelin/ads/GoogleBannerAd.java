/*
 * Standard-size AdMob banner that listens to itself through the GoogleAd base and logs load
 * results. Each loadAd builds a fresh request carrying the consent extras, so a consent change
 * applies to the next load; showAd does nothing because the banner appears through getAdView().
 */
package org.zennelin.ads;

import android.content.Context;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import roboguice.util.Ln;

class GoogleBannerAd extends GoogleAd {

    private AdView adView;

    GoogleBannerAd(final Context context, final String placementId) {
        super(context, placementId);
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(placementId);
        // Set before any load so that onAdLoaded and onAdFailedToLoad below receive this view's
        // events.
        adView.setAdListener(this);
    }

    @Override
    public void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, getAdRequestExtras());
        AdRequest request = builder.build();
        adView.loadAd(request);
    }

    @Override
    public void showAd() {

    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Ln.d("loaded banner ad: %s", adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Ln.d("failed to load banner ad: %s, error code: %d", adView, errorCode);
    }
}
