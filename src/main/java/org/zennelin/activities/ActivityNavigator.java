package org.zennelin.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A class that is used to direct the navigation of the application.
 */
public interface ActivityNavigator {

    /**
     * Navigate to the signatures ListFragment of the specified petition.
     *
     * @param petitionId The id of the petition.
     */
    void navigateToSignatures(long petitionId);

    /**
     * Navigate to the show petition screen.
     *
     * @param petitionId The id of the petition.
     */
    void navigateToShowPetition(long petitionId);

    /**
     * Navigate to the sign petition screen.
     *
     * @param petitionId   The id of the petition.
     * @param email        The email address of the signer.
     * @param name         The name of the signer.
     * @param comment      The signer's comment.
     */
    void navigateToSignPetition(long petitionId, String email, String name, String comment);

    /**
     * Navigate to show the petition's details.
     */
    void navigateToPetition(long petitionId);

    /**
     * Navigate to & show a specific part of the app.
     */
    void navigateToYouSignMenuItem(String url);

    /**
     * Navigate to Settings activity
     */
    void navigateToSettings(Activity activity, int requestCode);

    /**
     * Navigate to Login Error.
     */
    void navigateToLoginError(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Navigate to new petitions.
     */
    void navigateToNewPetitions();

    /**
     * Navigate deep-link url.
     */
    void navigateToUrl(String url);

    /**
     * Handle the display of in-app notifications.
     *
     * @param petitionId The petition ID.
     * @param title The notification title.
     * @param message The notification message.
     */
    void navigateToNotification(long petitionId, String notificationType, String title, String message);

    /**
     * Create an intent that can be used as notification intent.
     *
     * @param petitionId The petition ID.
     * @return The notification intent.
     */
    Intent notificationIntent(long petitionId, String notificationType, String title, String message);

    /**
     * Navigate to show Interstitial Ad
     *
     * @param provider The ad provider.
     * @param placementId The ad placement id.
     */
    void navigateToInterstitialAd(String provider, String placementId);

    /**
     * Navigate to Susi.
     *
     * @param activity The activity which starts susi.
     * @param startArgs The start arguments for susi.
     * @param requestCode The request code for susi intent result request.
     */
    void navigateToSusi(Activity activity, Bundle startArgs, int requestCode);

    /**
     * Navigate to Confirm Sign User screen
     *
     * @param activity The activity which starts ConfirmSignUserActivity.
     * @param startArgs The start arguments for ConfirmSignUserActivity.
     * @param requestCode The request code for ConfirmSignUser intent result request.
     */
    void navigateToConfirmSignUser(Activity activity, Bundle startArgs, int requestCode);

    /**
     * Navigate to an in-app url.
     *
     * @param url The url to show.
     * @param title The title of this url page.
     */
    void navigateToInAppUrl(String url, String title);
}
