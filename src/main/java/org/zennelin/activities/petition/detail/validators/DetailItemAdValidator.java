/*
 * Accepts an ad detail item only when its value names an ad in the details' ad list that has the
 * configured ad type and a non-empty placement id. The base check on item type and petitions runs
 * first; only then is the value turned into an id and looked up.
 */
package org.zennelin.activities.petition.detail.validators;

import android.text.TextUtils;

import com.google.inject.Inject;

import io.realm.RealmQuery;

import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.apiclient.model.Ad;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemAdValidator extends DetailItemValidatorImpl {

    @Inject
    private DetailItemAdapter adapter;

    /**
     * Ad type the matched ad must carry, compared with TextUtils.equals.
     */
    private final String adType;

    public DetailItemAdValidator(String type, String adType) {
        super(type);
        this.adType = adType;
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem) && isValidAd(petitionDetails, detailItem);
    }

    private boolean isValidAd(final PetitionDetails petitionDetails, final DetailItem detailItem) {
        // The value is converted with -1 as the fallback and narrowed to int; any negative id
        // fails without running a query.
        int id = (int) adapter.textToNumber(detailItem.getValue(), -1L);
        if (id >= 0) {
            RealmQuery<Ad> adQuery = petitionDetails.getAds().where();
            adQuery.equalTo("id", id);
            Ad ad = adQuery.findFirst();
            return ad != null
                    && TextUtils.equals(ad.getType(), adType)
                    && !TextUtils.isEmpty(ad.getPlacementId());
        }
        return false;
    }
}
