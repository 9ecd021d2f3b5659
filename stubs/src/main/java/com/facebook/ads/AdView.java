// Stand-in for Facebook Audience Network's banner AdView: a plain view labelled "Ad" on a light
// background that reports loaded (on the main Looper) when loadAd is called.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        setMinHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
        setContentDescription(placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    /** Nothing is reported after this. */
    public void destroy() {
        listener = null;
    }
}
