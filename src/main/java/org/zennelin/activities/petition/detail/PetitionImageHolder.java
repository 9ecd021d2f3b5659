/*
 * Image row whose URL is the detail item's value. The constructor adds horizontal padding, and
 * each bind makes a tap on the image open the item's link through the activity navigator.
 */
package org.zennelin.activities.petition.detail;

import android.content.res.Resources;
import android.view.View;

import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.widget.UrlOnClickListener;

public class PetitionImageHolder extends PetitionImageViewHolder {

    @Inject
    private ActivityNavigator activityNavigator;

    protected PetitionImageHolder(View view) {
        super(view);

        final Resources resources = context.getResources();
        final int margin = resources.getDimensionPixelSize(R.dimen.margin);
        // context and container are usable here because the base constructor has already injected
        // them.
        container.setPadding(margin, 0, margin, 0);
    }

    @Override
    protected void updateViews() {
        // The parent loads the image first. The click listener is replaced on every bind, so a
        // recycled row opens the current item's link.
        super.updateViews();

        imageView.setOnClickListener(new UrlOnClickListener(detailItem.getLink(), activityNavigator));
    }

    @Override
    protected String getImageUrl(PetitionDetails petition, DetailItem detailItem) {
        return detailItem.getValue();
    }
}
