/*
 * Obtains and stores the user's ad consent through the Google consent SDK. getConsentStatus
 * answers from the consent field when it is set, and otherwise asks the SDK for an update.
 * requestAdsConsent loads and shows a consent form with personalized and non-personalized options,
 * and the form's close callback stores the choice and reports it. The form field doubles as an
 * in-progress marker, so only one form is requested at a time.
 */
package org.zennelin.ads;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.URL;

import okhttp3.HttpUrl;

import org.zennelin.R;

import roboguice.util.Ln;

public class GoogleAdsConsent {

    private Context context;
    /**
     * Non-null from build until the form errors or closes; while it is non-null, requestAdsConsent
     * returns at once.
     */
    private ConsentForm form = null;
    /**
     * Last status received from a consent info update or set here; later lookups answer with it.
     */
    ConsentStatus consent;

    public GoogleAdsConsent(final Context context) {
        this.context = context;
    }

    public void getConsentStatus(final String publisherId, final Callback<ConsentStatus> callback) {
        if (consent != null) {
            callback.call(consent);
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(context.getApplicationContext());
        // On failure the error is only logged: the callback is never called and nothing is cached,
        // so a later call asks again.
        consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Ln.d("received consent information status: %s", consentStatus);
                consent = consentStatus;
                callback.call(consentStatus);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Ln.e("failed to get consent information: %s", errorDescription);
            }
        });
    }

    /**
     * This check and isPersonalized read the SDK's stored status, not the consent field, so they
     * can differ from what getConsentStatus answered.
     */
    public boolean isUnknown() {
        return ConsentInformation.getInstance(context.getApplicationContext()).getConsentStatus() == ConsentStatus.UNKNOWN;
    }

    public boolean isPersonalized() {
        return ConsentInformation.getInstance(context.getApplicationContext()).getConsentStatus() == ConsentStatus.PERSONALIZED;
    }

    public void setPersonalized(final boolean isPersonalized) {
        ConsentStatus status = isPersonalized ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
        // Updates the cache and the SDK store together so that both lookups agree afterwards.
        consent = status;
        ConsentInformation.getInstance(context.getApplicationContext())
                .setConsentStatus(status);
    }

    public void requestAdsConsent(final Callback<ConsentStatus> callback) {
        // While a form is loading or open, further requests are dropped and their callbacks are
        // never called.
        if (form != null) {
            return;
        }
        URL url = url("privacy-policy.php");
        ConsentForm.Builder builder = new ConsentForm.Builder(context, url);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                super.onConsentFormLoaded();
                // form is assigned before load() starts, so the loaded form is the one shown here.
                if (form != null) {
                    form.show();
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                super.onConsentFormError(errorDescription);
                // Cleared so the form can be requested again.
                form = null;
            }

            @Override
            public void onConsentFormOpened() {
                super.onConsentFormOpened();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                // Only the SDK store is updated here; the consent field keeps its earlier value.
                ConsentInformation.getInstance(context.getApplicationContext())
                        .setConsentStatus(consentStatus);
                callback.call(consentStatus);
                form = null;
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();

        form = builder.build();
        form.load();
    }

    /**
     * Builds the policy address from the scheme and host string resources, with the given path
     * added as a single encoded segment.
     */
    private URL url(final String path) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(context.getString(R.string.petitions_protocol));
        builder.host(context.getString(R.string.petitions_host));
        builder.addPathSegment(path);
        return builder.build().url();
    }
}
