/*
 * Flattens the petition's detail items into one list. Each child whose type is not excluded is
 * kept when the factory validates it, then passed back to the factory for expansion. Expanded
 * items are filtered by the same exclusions. setExcludedChildTypes must be called before expand,
 * because the exclusion list is read without a null check. A null petitionDetails gives an empty
 * list.
 */
package org.zennelin.activities.petition.detail.expanders;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemPetitionDetailsExpander extends DetailItemExpanderImpl {

    List<String> excludedChildTypes;

    public DetailItemPetitionDetailsExpander(String childType) {
        super(childType);
    }

    public DetailItemPetitionDetailsExpander setExcludedChildTypes(String... excludedChildTypes) {
        this.excludedChildTypes = Lists.newArrayList(excludedChildTypes);
        return this;
    }

    @Override
    public List<DetailItem> expand(DetailItem detailItem, PetitionDetails petitionDetails, PetitionDetailHolderFactory factory) {

        DetailItem childItem;

        List<DetailItem> expanded = new ArrayList<>();

        if (petitionDetails == null) {
            return  expanded;
        }

        for (int i = 0; i < petitionDetails.getDetails().size(); i++) {
            childItem = petitionDetails.getDetails().get(i);
            int itemType = factory.type(childItem.getType());
            if (excludedChildTypes.contains(childItem.getType())) {
                continue;
            }

            // Validation only decides whether the child itself is listed; expansion below runs
            // either way, so an item can add children without appearing itself.
            if (factory.isValid(itemType
                    , petitionDetails
                    , childItem)) {
                expanded.add(childItem);
            }

            List<DetailItem> detailExpanded = factory.expand(itemType
                    , petitionDetails
                    , childItem);
            if (detailExpanded != null) {
                for (DetailItem expandedItem : detailExpanded) {
                    // Expanded items are filtered by type but are not validated again here.
                    if (excludedChildTypes.contains(expandedItem.getType())) {
                        continue;
                    }
                    expanded.add(expandedItem);
                }
            }

        }

        return expanded;
    }
}
