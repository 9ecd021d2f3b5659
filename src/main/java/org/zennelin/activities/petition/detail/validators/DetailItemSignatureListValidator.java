/*
 * Accepts an item of the configured type whenever the base check passes; the trailing null check
 * on the details is already implied by the base check, so it does not change the result.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemSignatureListValidator extends DetailItemValidatorImpl {

    public DetailItemSignatureListValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem) && petitionDetails != null;
    }
}
