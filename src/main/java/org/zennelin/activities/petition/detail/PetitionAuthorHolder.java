/*
 * Shows a "started by" line for the petition author with padding on both sides. Only the author's
 * name is underlined and colored inside the localized string, in green unless the item style sets
 * a color, and the text is sized from the style with large as the default.
 */
package org.zennelin.activities.petition.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.zennelin.R;
import org.zennelin.apiclient.model.PetitionDetail;

import roboguice.inject.InjectView;

class PetitionAuthorHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    protected PetitionAuthorHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.margin);
        container.setPadding(padding, 0, padding, 0);

        final PetitionDetail petition = getPetition();
        final int textColor = adapter.getTextColor(detailItem, R.color.textGreen);

        final String author = petition.getAuthor();
        final String text = context.getString(R.string.started_by, author);

        final SpannableString spannable = new SpannableString(text);
        // Finding the name inside the formatted string lets a translation place it anywhere. If it
        // is not found, from is -1 and no span is set.
        final int from = text.indexOf(author);
        final int to = text.indexOf(author) + author.length();

        if (from != -1) {
            spannable.setSpan(new UnderlineSpan(), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(textColor), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(detailItem, R.dimen.text_size_large));
    }
}
