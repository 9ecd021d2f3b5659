/*
 * Shows the petition's total signature count inside the localized "latest signatures" heading,
 * formatted with the injected number format. The text is green and large unless the detail item
 * sets another color or size.
 */
package org.zennelin.activities.petition.detail;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.Format;

import org.zennelin.R;

import roboguice.inject.InjectView;

class PetitionSignatureCountHolder extends PetitionDetailHolder {

    @InjectView(R.id.textView)
    private TextView textView;

    @Inject @Named("number_format")
    private Format numberFormatter;

    protected PetitionSignatureCountHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        // Color and size are applied again on every bind, because the adapter resolves them from
        // each holder's detail item.
        textView.setTextColor(adapter.getTextColor(detailItem, R.color.textGreen));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(detailItem, R.dimen.text_size_large));

        long count = getPetition().getSignatures();
        textView.setText(context.getString(R.string.latest_signatures, numberFormatter.format(count)));
    }
}
