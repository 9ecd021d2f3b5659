/*
 * Builds the rows of the signature list screen. When petitionDetails has petitions, it first adds
 * a signed-confirmation item if the petition is signed. It then adds the detail items whose types
 * appear in detailTypes, each validated and expanded through the factory, with expanded items
 * filtered by the same type list. Header, separator and share items are always appended, followed
 * by one item per loaded signature valued by its index and kept when the factory validates it.
 * setDetailTypes must be called before expand whenever petitions are present.
 */
package org.zennelin.activities.petition.detail.expanders;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetail;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemSignatureListExpander extends DetailItemExpanderImpl {

    List<String> detailTypes;

    public DetailItemSignatureListExpander(String childType) {
        super(childType);
    }

    public DetailItemSignatureListExpander setDetailTypes(String... detailTypes) {
        this.detailTypes = Lists.newArrayList(detailTypes);
        return this;
    }

    @Override
    public List<DetailItem> expand(DetailItem detailItem, PetitionDetails petitionDetails, PetitionDetailHolderFactory factory) {

        List<DetailItem> expanded = new ArrayList<>();

        PetitionDetail petition = null;
        if (petitionDetails != null && petitionDetails.getPetitions() != null && !petitionDetails.getPetitions().isEmpty()) {
            petition = petitionDetails.getPetitions().first();

            // The confirmation item comes before every detail item.
            if (petitionDetails.isPetitionSigned()) {
                expanded.add(new DetailItem.Builder().setType("@private_sign_ok").build());
            }

            for (int i = 0; i < petitionDetails.getDetails().size(); i++) {
                DetailItem childItem = petitionDetails.getDetails().get(i);
                int itemType = factory.type(childItem.getType());

                // Unlike the exclusion list in the details expander, this is an allow-list: only
                // the listed types pass.
                if (!detailTypes.contains(childItem.getType())) {
                    continue;
                }

                if (factory.isValid(itemType
                        , petitionDetails
                        , childItem)) {
                    expanded.add(childItem);
                }

                // Expansion runs even when the child failed validation, and its results face only
                // the type filter.
                List<DetailItem> detailExpanded = factory.expand(itemType
                        , petitionDetails
                        , childItem);
                if (detailExpanded != null) {
                    for (DetailItem expandedItem : detailExpanded) {
                        if (!detailTypes.contains(expandedItem.getType())) {
                            continue;
                        }

                        expanded.add(expandedItem);
                    }
                }
            }
        }

        //
        // Always add the header items
        //
        expanded.add(new DetailItem.Builder().setType("name").build());
        // The headers follow the detail items, and they are added even when petitionDetails is
        // null.
        expanded.add(new DetailItem.Builder().setType("@private_signatures_count_header").build());

        expanded.add(new DetailItem.Builder().setType("separator").build());

        expanded.add(new DetailItem.Builder().setType("@private_share_petition").build());

        // Only signatures already loaded into petitionDetails become rows, and none are added when
        // the list is missing or empty.
        if (petitionDetails != null
                && petitionDetails.getSignatures() != null
                && petitionDetails.getSignatures().getSignatures() != null
                && !petitionDetails.getSignatures().getSignatures().isEmpty()) {

            List<?> signatures = petitionDetails.getSignatures().getSignatures();

            for (int i = 0; i < signatures.size(); i++) {
                // The value is the signature's position as text: "0" for the first signature, "1"
                // for the second.
                DetailItem signatureItem = new DetailItem.Builder().setType(childType).setValue(String.valueOf(i)).build();
                if (factory.isValid(factory.type(signatureItem.getType())
                        , petitionDetails
                        , signatureItem)) {
                    expanded.add(signatureItem);
                }
            }
        }

        return expanded;
    }
}
