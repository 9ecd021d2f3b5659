/*
 * Binds one petition update row, using the item value as the update's id. It finds that update in
 * the petition's Realm update list and shows its Base64-decoded text and its image under a
 * numbered heading. Colour and text size come from the adapter for this item, with fallbacks. When
 * the update's link parses to a URI with a host, the text gets a launch icon, becomes clickable
 * and is linkified as one link; otherwise the icon and clickability stay cleared.
 */
package org.zennelin.activities.petition.detail;

import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.inject.Inject;

import io.realm.RealmQuery;

import java.util.regex.Pattern;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.apiclient.model.Update;
import org.zennelin.images.ImageLoader;
import org.zennelin.widget.UrlOnClickListener;

import roboguice.inject.InjectView;

public class PetitionUpdateHolder extends PetitionDetailHolder {

    private Pattern linkPattern;

    @InjectView(R.id.textView)
    private TextView textView;

    @InjectView(R.id.headingView)
    private TextView headingView;

    @InjectView(R.id.imageView)
    private ImageView imageView;

    @Inject
    private ImageLoader imageLoader;

    @Inject
    private DetailItemAdapter adapter;

    @Inject
    private ActivityNavigator activityNavigator;


    protected PetitionUpdateHolder(View itemView) {
        super(itemView);

        imageView.getLayoutParams();

        // Matches the whole text, so Linkify turns all of it into a single link.
        linkPattern = Pattern.compile(".*");

    }

    @Override
    protected void updateViews() {
        String value = detailItem.getValue();
        // A value that is not a decimal int throws NumberFormatException here, before any view is
        // touched.
        int id = Integer.parseInt(value);
        headingView.setText(context.getString(R.string.update, value));

        int color = adapter.getTextColor(detailItem, R.color.textPrimary);
        headingView.setTextColor(color);
        textView.setTextColor(color);

        float textSize = adapter.getTextSize(detailItem, R.dimen.text_size_medium);
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        RealmQuery<Update> query = petition.getUpdates().where();
        query.equalTo("id", id);

        final Update update = query.findFirst();
        // The rows are rebuilt a moment after the petition changes; an update gone meanwhile is
        // not shown.
        if (update == null) {
            return;
        }

        headingView.setText(context.getString(R.string.update, value));

        CharSequence text = adapter.decodeBase64Text(update.getContent().getText());
        textView.setText(text);

        UrlOnClickListener listener = new UrlOnClickListener(update.getContent().getLink(), activityNavigator);
        textView.setOnClickListener(listener);

        // Resets the icon and clickability after setting the listener (which makes the view
        // clickable), so link state from an earlier updateViews call does not carry over.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        textView.setClickable(false);

        imageLoader.getImage(imageView, update.getContent().getImage());

        // Only links whose parsed URI has a host get the icon and click; for example, a bare
        // relative path parses without a host and stays plain text.
        if (!TextUtils.isEmpty(update.getContent().getLink())) {
            Uri linkUri = adapter.parse(update.getContent().getLink());
            if (linkUri != null && !Strings.isNullOrEmpty(linkUri.getHost())) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launch_black_24dp, 0,0,0);
                textView.setClickable(true);

                // Empty text has nothing to link; the empty scheme leaves the matched text
                // unprefixed.
                if (!TextUtils.isEmpty(text)) {
                    // linkify the whole text with an empty scheme
                    Linkify.addLinks(textView, linkPattern, "");
                }
            }
        }
    }

}
