/*
 * Keeps the info-text holder's styling with green as the default color, then sets the signed
 * confirmation as the text.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import org.zennelin.R;

public class PetitionSignOkHolder extends PetitionInfoTextHolder {

    protected PetitionSignOkHolder(View container) {
        super(container);
        defaultColor = R.color.textGreen;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Runs after super.updateViews, so this message replaces any text the parent set.
        textView.setText(R.string.sign_ok);
    }
}
