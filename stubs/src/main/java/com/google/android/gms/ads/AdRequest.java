// Stand-in for Google Mobile Ads' AdRequest. The stand-in ads serve the same plain ad for every request,
// so the network extras (e.g. AdMobAdapter's "npa" = "1" for non-personalized ads) are taken and not kept.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
