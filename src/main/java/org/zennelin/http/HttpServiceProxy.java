/*
 * Declares the backend requests the app can start, from petition lists, search and signing to
 * account actions, view marking, ad consent and notifications. Every method returns void, so
 * results must reach callers some other way.
 */
package org.zennelin.http;

import org.zennelin.apiclient.model.User;

public interface HttpServiceProxy {
    void getPetitions();

    void getImportantPetitions();

    void getConfig();

    void search(String query);

    void getPetition(long petitionId);

    void getRelated(long petitionId);

    void getSignatures(long petitionId);

    void getMenu();

    void sign(long petitionId, String email, String name, String oauthUid, String comment);

    void login(User user);

    void register(User user);

    void resetPass(User user);

    void confirmSignUser(User user);

    void markAsViewed(long petitionId);

    void sendAdsConsent(boolean consent);

    void logout();

    void facebookLogin();

    void showNotification(long petitionId, String type, String title, String message);
}
