/*
 * Common lifecycle for banner and interstitial ads: load, show, expose a view, and destroy.
 */
package org.zennelin.ads;

import android.view.View;

public interface AdViewWrapper {

    // load ad content.
    void loadAd();

    void showAd();

    View getAdView();

    void destroy();
}
