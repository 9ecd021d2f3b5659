/*
 * Binds the signature-progress row of a petition detail list by computing the signed fraction from
 * the petition's signatures and target, showing it as text and animating the progress bar from
 * zero up to it. The bar and the button share one colour from the adapter, with green as the
 * fallback. Each updateViews call cancels the animation kept in the field before starting a new
 * one, so a rebound row does not leave an earlier animation running. The button opens the
 * signature list for this petition and is shown only when config enables user information.
 */
package org.zennelin.activities.petition.detail;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.Format;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.apiclient.model.PetitionDetail;
import org.zennelin.widget.ProgressBarAnimation;

import roboguice.inject.InjectView;

class PetitionSignaturesListHolder extends PetitionDetailHolder {

    /**
     * Holds the animation started by the last updateViews call, so the next call can cancel it
     * first.
     */
    private ProgressBarAnimation animation;
    @Inject
    @Named("format_percent")
    private Format percentFormat;

    @InjectView(R.id.signatures_progress)
    private ProgressBar signatureProgress;

    @InjectView(R.id.view_latest_signatures)
    private Button viewLatestSignatures;

    @InjectView(R.id.textView)
    private TextView textView;

    @Inject
    private ActivityNavigator activityNavigator;


    protected PetitionSignaturesListHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateViews() {
        final PetitionDetail petition = getPetition();

        long signatures = petition.getSignatures();
        long target = petition.getTarget();

        // A target of zero or less leaves the fraction at 0 and avoids an infinite or NaN value
        // from the division; 150 signatures of a 200 target give 0.75.
        float percentSigned = 0;
        if (target > 0) {
            percentSigned = signatures / (float) target;
        }

        textView.setText(context.getResources().getString(R.string.number_percent, percentFormat.format(percentSigned)));

        int color = adapter.getTextColor(detailItem, R.color.textGreen);

        // setProgressTintList exists only from API 21, so older versions tint the progress
        // drawable with a multiply colour filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            signatureProgress.setProgressTintList(ColorStateList.valueOf(color));
        } else {
            signatureProgress.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        viewLatestSignatures.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        if (animation != null) {
            animation.cancel();
        }

        // The end value is the percentage rounded up, so a fraction of 0.751 ends at 76; more
        // signatures than the target give an end value above 100.
        animation = new ProgressBarAnimation(signatureProgress, 0, (float) Math.ceil(percentSigned * 100));
        animation.setDuration(2000);
        signatureProgress.startAnimation(animation);

        viewLatestSignatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityNavigator.navigateToSignatures(petition.getId());
            }
        });

        // A null config counts as disabled and hides the button.
        boolean isUserInformationEnabled = config != null && config.isUserInformationEnabled();

        if (isUserInformationEnabled) {
            viewLatestSignatures.setVisibility(View.VISIBLE);
        } else {
            viewLatestSignatures.setVisibility(View.GONE);
        }
    }

}
