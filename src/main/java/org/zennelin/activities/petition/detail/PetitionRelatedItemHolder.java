/*
 * Binds one related-petition card: the detail item's value is an index into the related petitions
 * list, and the related section's own detail items set the order of the card's fields.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import java.util.List;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.Petition;

public class PetitionRelatedItemHolder extends PetitionItemHolder {

    protected PetitionRelatedItemHolder(View container) {
        super(container);
    }

    @Override
    protected Petition getPetitionForLayout(int index) {
        return petition.getRelated().getPetitions().get(index);
    }

    @Override
    protected List<DetailItem> getDetailItemsForLayout() {
        return petition.getRelated().getDetails();
    }

    @Override
    protected int getPositionForPetition() {
        // A value of "2" selects the third related petition; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(detailItem.getValue());
    }
}
