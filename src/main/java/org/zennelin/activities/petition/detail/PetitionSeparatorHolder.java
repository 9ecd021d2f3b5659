/*
 * Draws a horizontal separator by filling the row container with the detail item's text color,
 * secondary by default, and taking its height from the adapter's separator size, small by default.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;
import android.view.ViewGroup;

import org.zennelin.R;

public class PetitionSeparatorHolder extends PetitionDetailHolder {

    protected PetitionSeparatorHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        container.setBackgroundColor(adapter.getTextColor(detailItem, R.color.textSecondary));

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Setting the params back with setLayoutParams makes the view lay out again with the new
        // height.
        lp.height = adapter.getSeparatorSize(detailItem, R.dimen.separator_size_small);
        container.setLayoutParams(lp);
    }
}
