/*
 * Entry point for ad setup and for creating banner or interstitial wrappers from a provider type
 * and a placement id.
 */
package org.zennelin.ads;

import android.content.Context;

public interface Ads {

    void initialize();

    AdViewWrapper getBannerAd(final Context context, final String type, final String id);

    AdViewWrapper getInterstitialAd(final Context context, final String type, final String id);
}
