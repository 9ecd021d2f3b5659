/*
 * Accepts a related-petitions item when the base check passes and the details carry a related
 * block with a non-null, non-empty petition list; each step is null-checked before it is
 * dereferenced.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemRelatedValidator extends DetailItemValidatorImpl {

    public DetailItemRelatedValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && petitionDetails.getRelated() != null
                && petitionDetails.getRelated().getPetitions() != null
                && !petitionDetails.getRelated().getPetitions().isEmpty();
    }
}
