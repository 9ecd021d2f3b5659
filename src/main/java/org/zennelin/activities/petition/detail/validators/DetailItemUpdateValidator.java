/*
 * Accepts an update item only if its value, read as an integer id, matches an update in the
 * petition details; the base check and a non-null update list must both hold before the query
 * runs.
 */
package org.zennelin.activities.petition.detail.validators;

import io.realm.RealmQuery;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.Update;

public class DetailItemUpdateValidator extends DetailItemValidatorImpl {

    public DetailItemUpdateValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        if (super.isValid(petitionDetails, detailItem)
                && petitionDetails.getUpdates() != null) {
            RealmQuery<Update> updateQuery = petitionDetails.getUpdates().where();
            updateQuery.equalTo("id", getUpdateId(detailItem));
            return updateQuery.findFirst() != null;
        }
        return false;
    }

    //update detail item is structured such that its value is the update id.
    private int getUpdateId(final DetailItem detailItem) {
        String id = detailItem.getValue();
        // Unparseable or null values fall back to 0: "42" gives 42, but "abc" or null gives 0, so
        // such items are looked up as update id 0.
        int updateId = 0;
        try {
            updateId = Integer.parseInt(id);
        } catch (Exception ignored) {
        }
        return updateId;
    }
}
