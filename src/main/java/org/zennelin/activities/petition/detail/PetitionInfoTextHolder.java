/*
 * Base for text rows. updateViews takes color and text size from the adapter, falling back to the
 * class defaults, and tints a square background with the same color. It then pads the text view
 * and hides the whole row when isEnabled returns false.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

import roboguice.inject.InjectView;

abstract class PetitionInfoTextHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    protected TextView textView;

    /**
     * Resource ids rather than resolved values; subclasses can replace them before updateViews
     * runs.
     */
    protected int defaultColor = R.color.colorPrimary;

    protected int defaultMargin = R.dimen.activity_horizontal_margin;

    protected PetitionInfoTextHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {

        final int textColor = adapter.getTextColor(detailItem, defaultColor);
        textView.setTextColor(textColor);

        textView.setBackgroundResource(R.drawable.background_square);
        // The background is set before tinting, so the multiply filter applies to the square
        // drawable in the text color.
        textView.getBackground().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

        final float textSize = adapter.getTextSize(detailItem, R.dimen.text_size_medium);

        // The adapter's size is applied as raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        final int margin = context.getResources().getDimensionPixelSize(defaultMargin);
        textView.setPadding(margin, margin, margin, margin);

        // Visibility is set on every bind because recycled rows keep the state from earlier binds;
        // hiding the container as well collapses the row.
        if (isEnabled(petition, detailItem)) {
            container.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Default hook that shows every row; subclasses override it.
     */
    protected boolean isEnabled(PetitionDetails petition, DetailItem detailItem) {
        return true;
    }
}
