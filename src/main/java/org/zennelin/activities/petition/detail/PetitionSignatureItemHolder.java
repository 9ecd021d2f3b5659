/*
 * Binds one row of the signatures list. The detail item's value is the index of a signature in the
 * loaded list, and the row shows a descending ordinal, the signer's name, a formatted date, an
 * optional decoded comment and a country flag. Flags load asynchronously, and the callback changes
 * the flag's visibility only if the holder still shows the same country.
 */
package org.zennelin.activities.petition.detail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.Format;

import org.zennelin.R;
import org.zennelin.apiclient.model.Signature;
import org.zennelin.images.ImageLoader;
import org.zennelin.images.LoaderCallback;

import roboguice.inject.InjectView;

class PetitionSignatureItemHolder extends PetitionDetailHolder {

    @InjectView(R.id.signature_index)
    private TextView indexView;
    @InjectView(R.id.signature_name)
    private TextView nameView;
    @InjectView(R.id.signature_date)
    private TextView dateView;
    @InjectView(R.id.textView)
    private TextView textView;
    @InjectView(R.id.signature_flag)
    private ImageView flagView;

    @Inject @Named("date_format_pretty")
    Format dateFormat;
    @Inject private ImageLoader imageLoader;

    /**
     * Holds the signature currently bound, so a flag callback that arrives after rebinding can
     * tell that it is stale.
     */
    private Signature signature;

    protected PetitionSignatureItemHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        // The total comes from the first petition in the petitions collection, not from the size
        // of the signature list.
        long numSignatures = petition.getPetitions().first().getSignatures();
        // The detail item's value is converted to a number, with 0L supplied as the default.
        long index = adapter.textToNumber(detailItem.getValue(), 0L);
        signature = petition.getSignatures().getSignatures().get((int) index);

        // The ordinal counts down from the total: with 250 signatures, index 0 shows 250 and index
        // 4 shows 246.
        indexView.setText(context.getString(R.string.signature_index, (numSignatures - index)));
        nameView.setText(signature.getName());
        dateView.setText(dateFormat.format(signature.getDate()));
        textView.setText(adapter.decodeBase64String(signature.getComment()));
        // Rows with an empty decoded comment hide the comment view, so they collapse.
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        String code = signature.getCountry();
        // "int" marks an international signature, which has no flag.
        if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "int")) {
            // The flag is made visible before loading starts; the callback hides it again if
            // loading fails.
            flagView.setVisibility(View.VISIBLE);
            imageLoader.getImage(flagView, adapter.getCountryFlagUrl(code), new CountryFlagLoaderCallback(code));
        } else {
            flagView.setVisibility(View.GONE);
        }
    }

    private class CountryFlagLoaderCallback implements LoaderCallback<Drawable> {
        private String country;

        CountryFlagLoaderCallback(String country) {
            this.country = country;
        }

        /**
         * Compares the country this callback was created for with the signature bound now, so a
         * recycled row that now shows another country ignores the late result.
         */
        private boolean isSameCountryCode() {
            return signature != null && TextUtils.equals(signature.getCountry(), country);
        }

        @Override
        public void onLoadComplete(Drawable data) {
            if (isSameCountryCode()) {
                flagView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFailed(Exception exception) {
            if (isSameCountryCode()) {
                flagView.setVisibility(View.GONE);
            }
        }
    }
}
