/*
 * Closed-status row: an info text row, red by default, that shows the localized "closed" text. It
 * is enabled only when values.valueOf reports the petition as closed, with false as the fallback.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import org.zennelin.R;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

class PetitionClosedHolder extends PetitionInfoTextHolder {

    protected PetitionClosedHolder(View view) {
        super(view);
        defaultColor = R.color.textRed;
    }


    @Override
    protected void updateViews() {
        super.updateViews();
        textView.setText(context.getString(R.string.closed));
    }

    @Override
    protected boolean isEnabled(PetitionDetails response, DetailItem detailItem){
        return values.valueOf(getPetition().isClosed(), false);
    }
}
