/*
 * Shows one banner ad chosen by the item's value, which is an ad id looked up among the petition's
 * ads. The wrapper is created once per holder and reused on later binds, and onDestroy destroys
 * it.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import io.realm.RealmQuery;

import org.zennelin.ads.AdViewWrapper;
import org.zennelin.apiclient.model.Ad;

public class PetitionBannerAdHolder extends PetitionDetailHolder {

    private AdViewWrapper adViewWrapper;


    protected PetitionBannerAdHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {

        if(adViewWrapper == null) {
            // A value that cannot be parsed becomes -1 and is then queried like any other id.
            int id = (int) adapter.textToNumber(detailItem.getValue(), -1);
            RealmQuery<Ad> query = petition.getAds().where();
            query.equalTo("id", id);
            Ad ad = query.findFirst();
            // The rows are rebuilt a moment after the petition changes; an ad gone meanwhile is
            // not shown.
            if (ad == null) {
                return;
            }

            // Clears whatever the container held before the new ad view is added.
            container.removeAllViews();

            adViewWrapper = ads.getBannerAd(context, ad.getProvider(), ad.getPlacementId());
            if (adViewWrapper != null) {
                container.addView(adViewWrapper.getAdView());
                adViewWrapper.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adViewWrapper != null){
            adViewWrapper.destroy();
            adViewWrapper = null;
        }
    }
}
