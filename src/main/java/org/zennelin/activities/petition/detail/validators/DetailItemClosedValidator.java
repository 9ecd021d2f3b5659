/*
 * Accepts an item of the configured type only for a closed first petition; isClosed() is passed
 * through values.valueOf with false as the default, after the base check ensures a petition
 * exists.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemClosedValidator extends DetailItemValidatorImpl {

    public DetailItemClosedValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && values.valueOf(petitionDetails.getPetitions().first().isClosed(), false);
    }
}
