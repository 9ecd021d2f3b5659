/*
 * Base for AdMob wrappers: it serves as the AdListener for its subclass and builds the network
 * extras bundle sent with each ad request.
 */
package org.zennelin.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;

public abstract class GoogleAd extends AdListener implements AdViewWrapper {

    Context context;
    String placementId;

    public GoogleAd(final Context context, final String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    private boolean isNotPersonalized() {
        return ConsentInformation.getInstance(context.getApplicationContext())
                .getConsentStatus() == ConsentStatus.NON_PERSONALIZED;
    }

    protected Bundle getAdRequestExtras() {
        Bundle extras = new Bundle();
        // Consent is read from the SDK store on every request, so a status change applies to the
        // next load; "npa" set to "1" asks AdMob for non-personalized ads.
        if (isNotPersonalized()) {
            extras.putString("npa", "1");
        }
        return extras;
    }
}
