/*
 * Shows a detail item's value as plain italic text after the parent's binding, decoding it from
 * Base64 through the adapter and clearing the view's background.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.Typeface;
import android.view.View;

import org.zennelin.R;

public class PetitionTextHolder extends PetitionInfoTextHolder {

    protected PetitionTextHolder(View itemView) {
        super(itemView);
        // Replaces the parent's default margin with the null margin dimension.
        defaultMargin = R.dimen.margin_null;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        textView.setBackgroundDrawable(null);

        String text = adapter.decodeBase64String(detailItem.getValue());

        textView.setTypeface(null, Typeface.ITALIC);
        textView.setText(text);
    }
}
