package org.zennelin.activities.petition.detail;

import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.text.Format;
import java.util.List;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionStatus;
import org.zennelin.http.HttpServiceProxy;
import org.zennelin.images.ImageLoader;

import roboguice.inject.InjectView;

/**
 * Card for one petition in a list. Subclasses supply the petition, the detail items that order its
 * fields and, optionally, a viewed status that picks the background color.
 */
public abstract class PetitionItemHolder extends PetitionDetailHolder {

    @InjectView(R.id.card_view)
    private CardView cardView;
    @InjectView(R.id.card_view_content)
    private ViewGroup cardViewContent;
    @InjectView(R.id.card_image)
    private ImageView image;
    @InjectView(R.id.card_summary)
    private TextView summary;
    @InjectView(R.id.card_author)
    private TextView author;
    @InjectView(R.id.card_signers)
    private TextView signers;

    @Inject
    @Named("number_format")
    private Format numberFormat;

    @Inject
    private ActivityNavigator activityNavigator;
    @Inject private HttpServiceProxy httpServiceProxy;
    @Inject private ImageLoader imageLoader;

    protected PetitionItemHolder(View container) {
        super(container);
    }

    @Override
    protected void updateViews() {
        Petition petition = getPetitionForLayout(getPositionForPetition());
        PetitionStatus petitionStatus = getPetitionStatusForLayout(getPositionForPetition());
        // A missing status counts as not viewed. The default status lookup returns null, so
        // without an override every card gets the petition_new color.
        boolean petitionViewed = (petitionStatus != null && petitionStatus.isViewed());

        // The same color goes on the content and the image background, so any uncovered image area
        // matches the card.
        int colorId = petitionViewed ? R.color.petition_old : R.color.petition_new;
        cardViewContent.setBackgroundColor(context.getResources().getColor(colorId));
        image.setBackgroundColor(context.getResources().getColor(colorId));

        // Layout the fields.
        layout(adapter.getImageSize(), getDetailItemsForLayout());

        // A view whose type was not listed keeps whatever tag it had before, or none.
        DetailItem summaryItem = (DetailItem) summary.getTag(R.id.detail_item);
        summary.setText(petition.getName());
        summary.setTextColor(adapter.getTextColor(summaryItem, R.color.textPrimary));
        summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapter.getTextSize(summaryItem, R.dimen.text_size_large));

        DetailItem authorItem = (DetailItem) author.getTag(R.id.detail_item);
        // Only the author's name inside the formatted "by" sentence gets the color, not the whole
        // sentence.
        String authorText = context.getResources().getString(R.string.by, petition.getAuthor());
        int authorColor = adapter.getTextColor(authorItem, R.color.textSecondary);
        author.setText(coloredString(authorText, petition.getAuthor(), authorColor));

        DetailItem signersItem = (DetailItem) signers.getTag(R.id.detail_item);
        // The count is formatted once and this same string is searched for in the sentence, so the
        // span covers exactly the formatted number.
        String signersValue = numberFormat.format(petition.getSignatures());
        String signersText = context.getResources().getString(R.string.signed_by, signersValue);
        int signersColor = adapter.getTextColor(signersItem, R.color.textSecondary);
        signers.setText(coloredString(signersText, signersValue, signersColor));

        imageLoader.getImage(image, petition.getPhoto());

        // The listener is replaced on every bind, so a reused card always opens the petition it
        // currently shows.
        cardView.setClickable(true);
        cardView.setOnClickListener(new PetitionOnClickListener(petition.getId(), activityNavigator, httpServiceProxy));
    }

    /**
     * Static so it holds only the id and the two services, not the holder or its views.
     */
    private static final class PetitionOnClickListener implements View.OnClickListener {
        private long petitionId;
        private ActivityNavigator activityNavigator;
        private HttpServiceProxy httpServiceProxy;

        PetitionOnClickListener(long petitionId, ActivityNavigator activityNavigator, HttpServiceProxy httpServiceProxy) {
            this.petitionId = petitionId;
            this.activityNavigator = activityNavigator;
            this.httpServiceProxy = httpServiceProxy;
        }

        @Override
        public void onClick(View view) {
            // Marks the petition as viewed before opening it. A viewed status is what gives its
            // card the petition_old color.
            httpServiceProxy.markAsViewed(petitionId);
            activityNavigator.navigateToPetition(petitionId);
        }
    }

    /**
     * Returns the {@link org.zennelin.apiclient.model.DetailItem} instances to be laid out.
     */
    protected abstract List<DetailItem> getDetailItemsForLayout();

    /**
     * Returns the {@link org.zennelin.apiclient.model.Petition} instance at the given index to be laid out.
     */
    protected abstract Petition getPetitionForLayout(int index);

    /**
     * Returns the {@link org.zennelin.apiclient.model.PetitionStatus} instance at the given index to be laid out.
     */
    protected PetitionStatus getPetitionStatusForLayout(int index) {
        // By default there is no status, so cards render as not viewed.
        return null;
    }

    /**
     * Returns the index <em>within the list of petitions for the given detail item position</em>.
     */
    protected abstract int getPositionForPetition();

    /**
     * Lays out the elements within this view according to the given list of {@link org.zennelin.apiclient.model.DetailItem}.
     *
     * <p>Each known field has a known name in the <code>DetailItem</code>, such as <tt>"name"</tt> or <tt>"photo"</tt>:
     * each known field has an associated view (accessible by class member) that is laid out immediately underneath
     * the most recent view, ordered by the ordering of the <code>DetailItem</code>s, and is tagged with its
     * <code>DetailItem</code>.</p>
     *
     * @param imageSize the image height.
     * @param detailItems the detail items to be laid out.
     */
    public void layout(int imageSize, List<DetailItem> detailItems) {
        // The image height is set even when no "photo" item is listed.
        image.getLayoutParams().height = imageSize;

        // Lay out fields as configured.
        View lastElement = null; // Lay out all fields relative to the last view per-item.
        // With a null list nothing is moved or tagged, so views keep earlier rules and tags.
        if (detailItems != null) {
            for (DetailItem item : detailItems) {
                // Items without a type are skipped and do not become the anchor for the next
                // field.
                if (item.getType() == null) {
                    continue;
                }

                String type = item.getType();
                View newLastElement = lastElement;

                // Unknown types leave lastElement unchanged, so the next known field goes below
                // the previous known one. A repeated type moves and re-tags the same view again.
                switch (type) {
                    case "name":
                        // The first known field has no anchor and keeps its position from the
                        // layout file.
                        if (lastElement != null) {
                            layoutBelow(summary, lastElement.getId());
                        }
                        newLastElement = summary;
                        summary.setTag(R.id.detail_item, item);
                        break;
                    case "photo":
                        if (lastElement != null) {
                            layoutBelow(image, lastElement.getId());
                        }
                        newLastElement = image;
                        image.setTag(R.id.detail_item, item);
                        break;
                    case "author":
                        if (lastElement != null) {
                            layoutBelow(author, lastElement.getId());
                        }
                        newLastElement = author;
                        author.setTag(R.id.detail_item, item);
                        break;
                    case "signatures":
                        if (lastElement != null) {
                            layoutBelow(signers, lastElement.getId());
                        }
                        newLastElement = signers;
                        signers.setTag(R.id.detail_item, item);
                        break;
                    default:
                        break;
                }

                lastElement = newLastElement;
            }
        }
    }

    private void layoutBelow(View childView, int toId) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childView.getLayoutParams();
        // addRule replaces any earlier BELOW rule on this view, so a different item order
        // re-anchors it.
        layoutParams.addRule(RelativeLayout.BELOW, toId);
        // The params were changed in place, so a new layout pass must be requested for them to
        // take effect.
        childView.requestLayout();
    }

    /**
     * Assigns the given color to the first occurrence of the given substring within the
     * given string and returns a new {@link android.text.SpannableString} instance representing
     * the mutated string, or <code>null</code> if the string is null or empty.
     */
    private SpannableString coloredString(String value, String partial, int color) {
        // A null or empty value gives null, which empties the TextView. A null or empty partial
        // gives the text uncolored. Example: value "by X" with partial "X" colors characters 3 to
        // 4.
        SpannableString spannableString;
        if (Strings.isNullOrEmpty(value)) {
            spannableString = null;
        } else {
            spannableString = new SpannableString(value);

            if (!Strings.isNullOrEmpty(partial)) {
                int index = value.indexOf(partial);
                // Only the first occurrence is colored. EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge uncolored.
                spannableString.setSpan(new ForegroundColorSpan(color), index, index+partial.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }
}
