/*
 * Accepts an item of the configured type only for a petition marked as a victory; isVictory() goes
 * through values.valueOf with false as the default, once the base check ensures a first petition
 * exists.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemVictoryValidator extends DetailItemValidatorImpl {

    public DetailItemVictoryValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && values.valueOf(petitionDetails.getPetitions().first().isVictory(), false);
    }
}
