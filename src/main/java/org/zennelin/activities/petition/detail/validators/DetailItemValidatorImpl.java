/*
 * Base check shared by the detail item validators: details and item must be non-null, the item's
 * type must match the type given at construction, and there must be at least one petition. Most
 * subclasses call it first with && so they can then read getPetitions().first() without their own
 * empty check.
 */
package org.zennelin.activities.petition.detail.validators;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.zennelin.activities.petition.DetailItemValidator;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.utils.Values;

public class DetailItemValidatorImpl implements DetailItemValidator {

    /**
     * Filled by field injection after construction, so neither injected field is usable from a
     * constructor.
     */
    @Inject
    protected Provider<Config> configProvider;

    @Inject
    protected Values values;

    protected String type;

    public DetailItemValidatorImpl(String type) {
        this.type = type;
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return petitionDetails != null
                && detailItem != null
                && TextUtils.equals(detailItem.getType(), type)
                && petitionDetails.getPetitions() != null
                && petitionDetails.getPetitions().size() > 0;
    }
}
