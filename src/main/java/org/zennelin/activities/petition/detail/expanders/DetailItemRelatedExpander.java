/*
 * Builds one child item per related petition, each valued by its index in the related list, and
 * frames the run with a separator before and after it. With no related block, no petition list or
 * an empty list, it returns an empty list.
 */
package org.zennelin.activities.petition.detail.expanders;

import java.util.ArrayList;
import java.util.List;

import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemRelatedExpander extends DetailItemExpanderImpl {

    public DetailItemRelatedExpander(String childType) {
        super(childType);
    }

    @Override
    public List<DetailItem> expand(DetailItem detailItem, PetitionDetails petitionDetails, PetitionDetailHolderFactory factory) {
        List<DetailItem> detailItems = new ArrayList<>();

        if (petitionDetails.getRelated() != null
                && petitionDetails.getRelated().getPetitions() != null) {
            List<?> relatedPetitions = petitionDetails.getRelated().getPetitions();

            if (!relatedPetitions.isEmpty()) {
                detailItems.add(separator());
            }

            for (int i = 0; i < relatedPetitions.size(); i++) {
                DetailItem relatedItem = new DetailItem();
                relatedItem.setType(childType);
                // The value is the position as text, so the third related petition gets "2".
                relatedItem.setValue(String.valueOf(i));
                detailItems.add(relatedItem);
            }

            // The list is non-empty only when the leading separator and at least one petition item
            // were added, so the trailing separator pairs with it.
            if (!detailItems.isEmpty()) {
                detailItems.add(separator());
            }
        }

        return detailItems;
    }

    private DetailItem separator() {
        DetailItem separator = new DetailItem();
        separator.setType("separator");
        return separator;
    }
}
