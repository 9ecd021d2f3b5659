// Stand-in for Facebook Audience Network's InterstitialAd: loadAd reports loaded (on the main Looper);
// show() opens a plain full-screen dialog labelled "Ad" whose Close button dismisses it and reports
// onInterstitialDismissed. The context must be an Activity.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always ends in onAdLoaded and never in onError, unlike the real SDK, whose network fetch for
     * an ad can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, once. */
    public void show() {
        loaded = false;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextSize(32);
        label.setTextColor(Color.DKGRAY);
        label.setContentDescription(placementId);
        content.addView(label);
        Button close = new Button(context);
        close.setText("Close");
        content.addView(close);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Only displayed is reported here, never onLoggingImpression, which the real SDK reports
        // once the ad is shown.
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }

    /** The loaded ad can't be shown after this. */
    public void destroy() {
        loaded = false;
    }
}
