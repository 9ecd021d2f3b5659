/*
 * Wraps one Google Mobile Ads interstitial for a single ad unit, and the constructor registers
 * this object as its listener. loadAd sends a request only when no ad is loaded or loading. showAd
 * shows a ready ad at once; otherwise it sets showAfterLoad, which onAdLoaded clears before
 * showing, so a show requested too early happens when the ad arrives. Closing the ad sends an
 * in-app local broadcast carrying the placement id and provider.
 */
package org.zennelin.ads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import roboguice.util.Ln;

class GoogleInterstitialAd extends GoogleAd {
    private InterstitialAd interstitialAd;
    private Context context;
    private String placementId;
    /**
     * Set by showAd when no ad is ready and reset in onAdLoaded, so one early request gives one
     * show.
     */
    private boolean showAfterLoad;
    private String provider;

    public GoogleInterstitialAd(final Context context, String placementId, final String provider) {
        super(context, placementId);
        this.context = context;
        this.placementId = placementId;
        this.provider = provider;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(placementId);
        // Without this the load, failure and close overrides below would never be called.
        interstitialAd.setAdListener(this);
    }

    @Override
    public void destroy() {

    }

    @Override
    public View getAdView() {
        // An interstitial has no view to embed, so callers get null.
        return null;
    }

    @Override
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showAfterLoad = true;
        }
    }

    @Override
    public void loadAd() {
        // Prevents repeated loadAd calls from starting duplicate requests.
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, getAdRequestExtras());
            AdRequest request = builder.build();
            interstitialAd.loadAd(request);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (showAfterLoad) {
            // Reset before showing so a later load does not show the ad again.
            showAfterLoad = false;
            interstitialAd.show();
        }
        Ln.d("loaded interstitial ad: %s", interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Ln.d("failed to load interstitial ad: %s", interstitialAd);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Intent intent = new Intent();
        intent.setAction("dismiss_interstitial_ad");
        intent.putExtra("data_string", placementId);
        intent.putExtra("provider", provider);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
