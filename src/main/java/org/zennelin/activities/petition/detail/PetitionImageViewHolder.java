/*
 * Base for rows that show one image. The constructor fixes the image height to the adapter's image
 * size, and each updateViews loads the URL supplied by the subclass's getImageUrl into the view.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.images.ImageLoader;

import roboguice.inject.InjectView;

public abstract class PetitionImageViewHolder extends PetitionDetailHolder {

    @Inject
    private ImageLoader imageLoader;

    @InjectView(R.id.imageView)
    protected ImageView imageView;

    public PetitionImageViewHolder(View view) {
        super(view);

        // Runs after the base constructor, so imageView and adapter are already injected; only the
        // height is changed.
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = adapter.getImageSize();
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void updateViews() {
        imageLoader.getImage(imageView, getImageUrl(petition, detailItem));
    }

    protected abstract String getImageUrl(PetitionDetails petition, DetailItem detailItem);
}
