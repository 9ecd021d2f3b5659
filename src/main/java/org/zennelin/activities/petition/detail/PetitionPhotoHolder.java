/*
 * Gives the shared image-view holder the photo URL of the petition returned by getPetition(), so
 * the base class loads that petition's own photo.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class PetitionPhotoHolder extends PetitionImageViewHolder {
    protected PetitionPhotoHolder(View container) {
        super(container);
    }

    @Override
    protected String getImageUrl(PetitionDetails petition, DetailItem detailItem) {
        return getPetition().getPhoto();
    }
}
