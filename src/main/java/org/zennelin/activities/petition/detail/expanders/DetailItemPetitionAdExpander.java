/*
 * Turns one "ad" detail item into at most one private ad item. The item's value is read as an ad
 * id and looked up among the petition's ads, and the ad's type selects a banner or interstitial
 * item that carries the same value. Items of other types, unknown ids, ads with no type, sticky
 * banners and any other ad type give an empty list. A built item the factory rejects also gives an
 * empty list.
 */
package org.zennelin.activities.petition.detail.expanders;

import android.text.TextUtils;

import com.google.inject.Inject;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.apiclient.model.Ad;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemPetitionAdExpander extends DetailItemExpanderImpl {

    @Inject
    DetailItemAdapter adapter;

    public DetailItemPetitionAdExpander(String childType) {
        super(childType);
    }

    @Override
    public List<DetailItem> expand(DetailItem detailItem, PetitionDetails petitionDetails, PetitionDetailHolderFactory factory) {

        List<DetailItem> expanded = new ArrayList<>();

        DetailItem adItem = null;

        if (TextUtils.equals(detailItem.getType(), "ad")) {
            // The id is narrowed from long to int before the Realm query on "id".
            int id = (int) adapter.textToNumber(detailItem.getValue(), -1L);

            RealmQuery<Ad> query = petitionDetails.getAds().where();
            query.equalTo("id", id);

            Ad ad = query.findFirst();

            if (ad != null && ad.getType() != null) {
                switch (ad.getType()) {
                    case "banner":
                        // Sticky banners produce no item in the list here.
                        if (!TextUtils.equals(ad.getPlacement(), "sticky")) {
                            adItem = new DetailItem.Builder()
                                .setType("@private_banner_ad")
                                .setValue(detailItem.getValue())
                                .build();
                        }
                        break;
                    case "interstitial":
                        adItem = new DetailItem.Builder()
                            .setType("@private_interstitial_ad")
                            .setValue(detailItem.getValue())
                            .build();
                        break;
                }
            }
        }

        // The built item must still pass the factory's validity check for its own mapped type
        // before it is returned.
        if (adItem != null && factory.isValid(factory.type(adItem.getType())
                , petitionDetails
                , adItem)) {
            expanded.add(adItem);
        }

        return expanded;
    }
}
