/*
 * Interstitial ad row. updateViews reads the item's value as a number, with -1 as the default, and
 * looks up the matching Ad among the petition's ads with a Realm query.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import com.google.inject.Inject;

import io.realm.RealmQuery;

import org.zennelin.activities.ActivityNavigator;
import org.zennelin.apiclient.model.Ad;

public class PetitionInterstitialAdHolder extends PetitionDetailHolder {

    @Inject
    private ActivityNavigator activityNavigator;

    protected PetitionInterstitialAdHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {
        // The long result is cast to int before it is used in the query on the ad's "id" field.
        final int id = (int) adapter.textToNumber(detailItem.getValue(), -1L);

        final RealmQuery<Ad> query = petition.getAds().where();
        query.equalTo("id", id);

        final Ad ad = query.findFirst();
    }
}
