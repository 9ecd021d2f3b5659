// Stand-in for Google Mobile Ads' InterstitialAd: loadAd reports loaded (on the main Looper); show()
// opens a plain full-screen dialog labelled "Ad" whose Close button dismisses it and reports onAdClosed.
// The context must be an Activity.
package com.google.android.gms.ads;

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

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Always ends in onAdLoaded and never in onAdFailedToLoad, unlike the real SDK, whose ad
     * request can fail with an error code.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                listener.onAdLoaded();
            }
        });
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
        label.setContentDescription(adUnitId);
        content.addView(label);
        Button close = new Button(context);
        close.setText("Close");
        content.addView(close);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Nothing reports the ad as opened here, unlike the real SDK, which calls onAdOpened when
        // the ad appears.
        dialog.show();
    }
}
