/*
 * Shows the "signatures of target" sentence, centered, with the current count colored and the
 * target count in bold. The adapter formats both numbers, with an empty string as the fallback.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;
import org.zennelin.apiclient.model.PetitionDetail;

import roboguice.inject.InjectView;

class PetitionSignaturesHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    protected PetitionSignaturesHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        PetitionDetail petition = getPetition();
        String signatureCount = adapter.format(petition.getSignatures(), "");
        String targetSignatures = adapter.format(petition.getTarget(), "");
        int color = adapter.getTextColor(detailItem, R.color.textGreen);

        String signaturesText = context.getString(R.string.signatures, signatureCount, targetSignatures);
        SpannableString spannableString = new SpannableString(signaturesText);
        int signatureCountIndex = signaturesText.indexOf(signatureCount);
        // The search for the target starts after the end of the count, so equal strings such as
        // "500" and "500" mark two places: the count at its first occurrence and the target at the
        // next.
        int targetSignaturesIndex = signaturesText.indexOf(targetSignatures, signatureCountIndex + signatureCount.length());
        spannableString.setSpan(new ForegroundColorSpan(color), signatureCountIndex,
                signatureCountIndex + signatureCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_INCLUSIVE lets the bold span grow over text inserted right after the target.
        // The color span uses EXCLUSIVE_EXCLUSIVE and does not grow.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), targetSignaturesIndex,
                targetSignaturesIndex + targetSignatures.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
}
