/*
 * Gates one fixed item type on Config rather than on a constructor argument: a null Config or
 * enabled user information lets the base type and petition check decide, and otherwise the item is
 * rejected.
 */
package org.zennelin.activities.petition.detail.validators;

import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemSignatureItemValidator extends DetailItemValidatorImpl {

    public DetailItemSignatureItemValidator() {
        super("@private_signature_item");
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        Config config = configProvider.get();
        return (config == null || config.isUserInformationEnabled())
                && super.isValid(petitionDetails, detailItem);
    }
}
