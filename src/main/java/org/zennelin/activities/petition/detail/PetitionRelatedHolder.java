/*
 * Shows the fixed "related petitions" heading in bold, colored and sized from the detail item,
 * with green and large text as fallbacks.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;

import roboguice.inject.InjectView;

class PetitionRelatedHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    protected PetitionRelatedHolder(View container) {
        super(container);

        // Padding is set once here, on the left, top and right only, from the margin dimension;
        // updateViews does not change it again.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin);
        container.setPadding(padding, padding, padding, 0);
    }

    @Override
    protected void updateViews() {
        int color = adapter.getTextColor(detailItem, R.color.textGreen);
        float size = adapter.getTextSize(detailItem, R.dimen.text_size_large);

        textView.setText(R.string.related_petitions);
        textView.setTextColor(color);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
