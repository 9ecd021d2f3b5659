/*
 * Supplies the HTML for the embedded YouTube player: the adapter reduces the petition's YouTube
 * field to a video id and turns that id into player markup.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;

import org.zennelin.apiclient.model.PetitionDetail;

public class PetitionYoutubeVideoPlayerHolder extends PetitionEmbedHolder {

    protected PetitionYoutubeVideoPlayerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getHtml() {

        // Stays empty when getPetition returns null, so no player markup is produced.
        String youtubeVideoPlayer = "";

        PetitionDetail petition = getPetition();

        if (petition != null) {
            String youtubeVideoId = adapter.getYoutubeVideoId(petition.getYoutube());
            youtubeVideoPlayer = adapter.getYoutubePlayer(youtubeVideoId);
        }

        return youtubeVideoPlayer;
    }

}
