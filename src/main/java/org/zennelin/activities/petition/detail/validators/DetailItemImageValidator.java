/*
 * Accepts an image item when the base check passes and its value is a non-empty string that
 * Uri.parse handles.
 */
package org.zennelin.activities.petition.detail.validators;

import android.net.Uri;
import android.text.TextUtils;

import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

public class DetailItemImageValidator extends DetailItemValidatorImpl {

    public DetailItemImageValidator(String type) {
        super(type);
    }

    @Override
    public boolean isValid(PetitionDetails petitionDetails, DetailItem detailItem) {
        return super.isValid(petitionDetails, detailItem)
                && !TextUtils.isEmpty(detailItem.getValue())
                && isUrlValid(detailItem.getValue());
    }

    /**
     * Any exception thrown by Uri.parse is caught and reported as false instead of reaching the
     * caller.
     */
    boolean isUrlValid(final String url) {
        try {
            return Uri.parse(url) != null;
        } catch (Exception ignored) {
            return false;
        }
    }
}
