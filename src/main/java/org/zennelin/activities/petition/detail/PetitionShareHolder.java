/*
 * Binds the Facebook share button to link content built from the petition's URL, so pressing it
 * shares the petition page. A second helper opens a share dialog straight from an activity context
 * when a URL exists and the dialog can show link content.
 */
package org.zennelin.activities.petition.detail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;

import org.zennelin.R;
import org.zennelin.apiclient.model.PetitionDetail;

import roboguice.inject.InjectView;

public class PetitionShareHolder extends PetitionDetailHolder {

    @InjectView(R.id.share)
    ShareButton share;

    protected PetitionShareHolder(View container) {
        super(container);
    }


    @Override
    protected void updateViews() {
        PetitionDetail petition = getPetition();
        // With no petition, the button keeps the content from the previous bind.
        if(petition != null){
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(petition.getUrl()));
            ShareContent shareContent = builder.build();
            share.setShareContent(shareContent);
        }
    }

    private void sharePetition(Context context){
        PetitionDetail petition = getPetition();
        // Both conditions must hold; a null URL, or a device that cannot show link-sharing
        // dialogs, means nothing is shown.
        boolean canShow = petition.getUrl() != null && ShareDialog.canShow(ShareLinkContent.class);
        if (canShow) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(petition.getUrl()));
            ShareContent shareContent = builder.build();
            // The context must be an Activity, or this cast throws ClassCastException.
            ShareDialog shareDialog = new ShareDialog((Activity)context);
            shareDialog.show(shareContent);
        }
    }

}
