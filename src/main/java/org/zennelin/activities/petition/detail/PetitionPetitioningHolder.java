/*
 * Renders the petition's "petitioning" value inside the localized petitioning sentence and colors
 * only that value, green by default. The row gets horizontal margins, and the text is large unless
 * the detail item sets another size.
 */
package org.zennelin.activities.petition.detail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;
import org.zennelin.apiclient.model.PetitionDetail;

import roboguice.inject.InjectView;

class PetitionPetitioningHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    protected PetitionPetitioningHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        // Only left and right padding come from the margin dimension; top and bottom are reset to
        // zero on each bind.
        container.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), 0,
                context.getResources().getDimensionPixelSize(R.dimen.margin), 0);

        PetitionDetail petition = getPetition();
        int color = adapter.getTextColor(detailItem, R.color.textGreen);
        String petitioning = petition.getPetitioning();
        String petitioningText = context.getString(R.string.petitioning, petitioning);
        SpannableString spannableString = new SpannableString(petitioningText);
        // The span covers the first occurrence of the value in the formatted sentence. If the
        // template text holds the same characters earlier, that earlier copy is the one colored.
        int start = petitioningText.indexOf(petitioning);
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + petitioning.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(detailItem, R.dimen.text_size_large));
    }
}
