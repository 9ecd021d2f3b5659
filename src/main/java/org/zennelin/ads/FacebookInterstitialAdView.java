/*
 * Wraps an Audience Network interstitial that can be asked to show before it has loaded. showAd
 * either shows at once or sets a flag that onAdLoaded consumes, so showAd and loadAd may be called
 * in either order; showAd alone never starts a load. When the user dismisses the ad, a local
 * broadcast carries the placement id and provider name.
 */
package org.zennelin.ads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import roboguice.util.Ln;

class FacebookInterstitialAdView implements AdViewWrapper, InterstitialAdListener {

    private InterstitialAd ad;
    private boolean showAfterLoad;
    private String placementId;
    private Context context;
    private String provider;

    public FacebookInterstitialAdView(final Context context, final String placementId, final String provider) {
        ad = new InterstitialAd(context, placementId);
        ad.setAdListener(this);
        this.context = context;
        this.placementId = placementId;
        this.provider = provider;
    }

    @Override
    public void loadAd() {
        if (!ad.isAdLoaded()) {
            ad.loadAd();
        }
    }

    @Override
    public void showAd() {
        if (ad.isAdLoaded()) {
            ad.show();
        } else {
            showAfterLoad = true;
        }
    }

    /**
     * Interstitials appear full-screen through show(), so there is no view to embed.
     */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void destroy() {
        // The listener is detached first so that no callback reaches this wrapper after
        // destruction.
        ad.setAdListener(null);
        ad.destroy();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent();
        intent.setAction("dismiss_interstitial_ad");
        intent.putExtra("data_string", placementId);
        intent.putExtra("provider", provider);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Ln.d("add failed to load: %s, error: %s", ad, adError);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (showAfterLoad) {
            // Cleared before showing so that a later load does not show the ad again unasked.
            showAfterLoad = false;
            this.ad.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
