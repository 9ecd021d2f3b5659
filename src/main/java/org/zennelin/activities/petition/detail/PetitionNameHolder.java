/*
 * Shows the petition's name in one text view, using the text size and color the adapter resolves
 * for this holder's detail item, with the large text size and primary text color as fallbacks.
 */
package org.zennelin.activities.petition.detail;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;

import roboguice.inject.InjectView;

class PetitionNameHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView nameView;

    private PetitionNameHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        nameView.setText(getPetition().getName());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(detailItem, R.dimen.text_size_large));
        nameView.setTextColor(adapter.getTextColor(detailItem, R.color.textPrimary));
    }
}
