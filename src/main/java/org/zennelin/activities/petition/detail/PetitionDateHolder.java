/*
 * Shows "published on" with the petition's date formatted by the injected medium date format. The
 * whole text is italic, and its color and size come from the item style, with the primary color
 * and large size as defaults.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.Format;

import org.zennelin.R;
import org.zennelin.apiclient.model.PetitionDetail;

import roboguice.inject.InjectView;

public class PetitionDateHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    @Inject
    @Named("date_format_medium")
    private Format dateFormat;

    protected PetitionDateHolder(View view) {
        super(view);
    }

    @Override
    protected void updateViews() {
        final PetitionDetail petition = getPetition();
        final String date = dateFormat.format(petition.getDateTime());
        final String text = context.getString(R.string.published_on, date);

        final SpannableString spannable = new SpannableString(text);
        // The span runs from 0 to the string's length, so every character, including the formatted
        // date, is italic.
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
        final int textColor = adapter.getTextColor(detailItem, R.color.textPrimary);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(detailItem, R.dimen.text_size_large));
    }
}
