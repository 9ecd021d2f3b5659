/*
 * Accepts an item of the configured type when the first petition has a non-empty petitioning text;
 * the base check runs first, so first() always has a petition to read.
 */
package org.zennelin.activities.petition.detail.validators;

import android.text.TextUtils;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemPetitioningValidator extends DetailItemValidatorImpl {

    public DetailItemPetitioningValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && !TextUtils.isEmpty(petitionDetails.getPetitions().first().getPetitioning());
    }
}
