/*
 * Wraps an Audience Network banner of the height-50 size and acts as its own listener, logging
 * load results and errors. loadAd and destroy forward to the wrapped view, and the banner appears
 * through the view from getAdView(), so showAd does nothing.
 */
package org.zennelin.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import roboguice.util.Ln;

class FacebookBannerAdView implements AdViewWrapper, AdListener {

    private AdView adView;

    public FacebookBannerAdView(final Context context, final String placementId) {
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        // Registered before any load so that the load callbacks below are received.
        adView.setAdListener(this);
    }

    @Override
    public void loadAd() {
        adView.loadAd();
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
    public void onError(Ad ad, AdError adError) {
        Ln.d("banner ad failed to load: %s, error: %d - %s", ad, adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Ln.d("banner ad loaded: %s", ad);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
