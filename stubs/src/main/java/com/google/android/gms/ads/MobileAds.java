// Stand-in for Google Mobile Ads' MobileAds: nothing to set up for the stand-in ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
