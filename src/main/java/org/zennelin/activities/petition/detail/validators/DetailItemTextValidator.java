/*
 * Accepts a text item when the base check passes and the item's value is neither null nor empty;
 * the value is not checked further.
 */
package org.zennelin.activities.petition.detail.validators;

import android.text.TextUtils;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemTextValidator extends DetailItemValidatorImpl {

    public DetailItemTextValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && !TextUtils.isEmpty(detailItem.getValue());
    }
}
