/*
 * Accepts an item of the configured type only when the first petition has a non-null date-time;
 * the short-circuit order lets the base check guarantee that a first petition exists.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemDateTimeValidator extends DetailItemValidatorImpl {

    public DetailItemDateTimeValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && petitionDetails.getPetitions().first().getDateTime() != null;
    }
}
