// Stand-in for Google's Consent SDK ConsentForm: load() reports loaded (on the main Looper); show() opens
// a plain dialog with a "Personalized" and/or "Non-personalized" button (the options asked for); a press
// closes it and reports the choice. The context must be an Activity.
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;

public final class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * Always reports loaded and never calls onConsentFormError, unlike the real SDK, which fetches
     * its hosted form and reports an error when that fails.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText("May ads be personalized for you? Privacy policy: " + privacyUrl);
        content.addView(text);

        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Ads");
        dialog.setCancelable(false);
        if (personalizedOption) {
            content.addView(choice(dialog, "Personalized", ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedOption) {
            content.addView(choice(dialog, "Non-personalized", ConsentStatus.NON_PERSONALIZED));
        }
        dialog.setContentView(content);
        dialog.show();
        listener.onConsentFormOpened();
    }

    private Button choice(final Dialog dialog, String label, final ConsentStatus status) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // userPrefersAdFree is always false here, since this form offers no ad-free
                // choice; the real form passes true when the user picks its ad-free option.
                listener.onConsentFormClosed(status, false);
            }
        });
        return button;
    }

    public static final class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
