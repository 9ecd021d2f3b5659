/*
 * Accepts an item of the configured type only when the first petition has a non-empty author; the
 * base check runs first and guarantees that first() has a petition to return.
 */
package org.zennelin.activities.petition.detail.validators;

import android.text.TextUtils;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemAuthorValidator extends DetailItemValidatorImpl {

    public DetailItemAuthorValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && !TextUtils.isEmpty(petitionDetails.getPetitions().first().getAuthor());
    }
}
