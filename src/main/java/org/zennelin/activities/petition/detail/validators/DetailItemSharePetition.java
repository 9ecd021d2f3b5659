/*
 * Accepts an item of the configured type only while user information is enabled in the current
 * Config; a null Config counts as enabled, and the config check runs before the base check.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemSharePetition extends DetailItemValidatorImpl {

    public DetailItemSharePetition(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        Config config = configProvider.get();
        return (config == null || config.isUserInformationEnabled())
                && super.isValid(petitionDetails, detailItem);
    }
}
