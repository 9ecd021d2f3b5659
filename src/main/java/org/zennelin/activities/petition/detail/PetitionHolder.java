/*
 * Petition list row fed by the bind overload that takes a PetitionsResponse and a Realm list. It
 * supplies the hooks of its parent holder class with the petition, the response's detail items and
 * the status for a given position.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import java.util.List;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionStatus;

public class PetitionHolder extends PetitionItemHolder {

    protected PetitionHolder(View view) {
        super(view);
    }

    @Override
    protected Petition getPetitionForLayout(int itemPosition) {
        // itemPosition indexes petitionsList directly, so it must fall within the list.
        return petitionsList.get(itemPosition);
    }

    @Override
    protected List<DetailItem> getDetailItemsForLayout() {
        return petitionsResponse.getDetails();
    }

    @Override
    protected int getPositionForPetition() {
        return getAdapterPosition();
    }

    @Override
    protected PetitionStatus getPetitionStatusForLayout(int itemPosition) {

        // Gives the status at itemPosition only when the status list exists and is non-empty, and
        // null otherwise. itemPosition must still fit within the stats list.
        if (petitionsResponse.getStatusList() != null && petitionsResponse.getStatusList().getStats() != null && !petitionsResponse.getStatusList().getStats().isEmpty()) {
            return petitionsResponse.getStatusList().getStats().get(itemPosition);
        }

        return null;
    }
}
