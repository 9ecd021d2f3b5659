/*
 * Accepts an item of the configured type when the base check passes and the details hold at least
 * one petition; the null and empty checks after the base call match what the base already
 * requires, so the result equals the base result.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemPetitionSignatureCountValidator extends DetailItemValidatorImpl {

    public DetailItemPetitionSignatureCountValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && petitionDetails != null
                && petitionDetails.getPetitions() != null
                && !petitionDetails.getPetitions().isEmpty();
    }
}
