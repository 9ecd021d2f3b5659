/*
 * Replaces the inherited text binding with a victory message giving the victory signature count
 * and, when a victory date is known, the date. isEnabled uses the same victory check, so the row
 * is present only for petitions marked as victories. The constructor makes green the default text
 * colour.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.Format;
import java.util.Date;

import org.zennelin.R;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetail;
import org.zennelin.apiclient.model.PetitionDetails;

/**
 * Shows the victory text; enabled only when the petition is marked as a victory.
 */
class PetitionVictoryHolder extends PetitionInfoTextHolder {

    @Inject
    @Named("date_format_medium")
    Format dateFormat;

    @Inject
    @Named("number_format")
    Format numberFormat;

    protected PetitionVictoryHolder(View itemView) {
        super(itemView);
        this.defaultColor = R.color.textGreen;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        final PetitionDetail petition = getPetition();

        // Uses the same check as isEnabled, so for an enabled row this branch is taken.
        if (values.valueOf(petition.isVictory(), false)) {
            long victorySignatures = petition.getVictorySignatures();
            Date victoryDate = petition.getVictoryDate();
            // Without a date, a shorter string holding only the formatted count is used.
            if (victoryDate != null) {
                textView.setText(context.getString(R.string.victory, numberFormat.format(victorySignatures), dateFormat.format(victoryDate)));
            } else {
                textView.setText(context.getString(R.string.victory_no_date, numberFormat.format(victorySignatures)));
            }
        }
    }

    @Override
    protected boolean isEnabled(PetitionDetails petitionDetails, DetailItem detailItem) {
        // Reads the holder's own petition; the passed petitionDetails and detailItem are not
        // consulted.
        return values.valueOf(getPetition().isVictory(), false);
    }
}
