/*
 * Accepts an embed item when the base check passes and the item's own value is neither null nor
 * empty; the content of the value is not checked beyond that.
 */
package org.zennelin.activities.petition.detail.validators;

import android.text.TextUtils;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemEmbedValidator extends DetailItemValidatorImpl {

    public DetailItemEmbedValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && !TextUtils.isEmpty(detailItem.getValue());
    }
}
