/*
 * Implements the request interface by forwarding each call to the static HttpService method of the
 * same name, with the injected Context placed before the caller's arguments. The four methods that
 * take a User first serialize it to a JSON string with Jackson and pass that string on instead of
 * the object. No method waits for or returns a result.
 */
package org.zennelin.http;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Provider;

import org.zennelin.apiclient.model.User;

import roboguice.util.Ln;

class HttpServiceProxyImpl implements HttpServiceProxy {
    /**
     * A new get() per call leaves sharing of the mapper to the injector; only login, register,
     * resetPass and confirmSignUser use it.
     */
    @Inject
    Provider<ObjectMapper> objectMapperProvider;

    /**
     * Handed as the first argument to every HttpService call.
     */
    @Inject
    Context context;

    @Override
    public void getPetitions() {
        HttpService.getPetitions(context);
    }

    @Override
    public void getImportantPetitions() {
        HttpService.getImportantPetitions(context);
    }

    @Override
    public void getConfig() {
        HttpService.getConfig(context);
    }

    @Override
    public void search(String query) {
        HttpService.search(context, query);
    }

    @Override
    public void getPetition(long petitionId) {
        HttpService.getPetition(context, petitionId);
    }

    @Override
    public void getRelated(long petitionId) {
        HttpService.getRelated(context, petitionId);
    }

    @Override
    public void getSignatures(long petitionId) {
        HttpService.getSignatures(context, petitionId);
    }

    @Override
    public void getMenu() {
        HttpService.getMenu(context);
    }

    @Override
    public void sign(long petitionId, String email, String name, String oauthUid, String comment) {
        // The five values go through in the same order and nothing is checked here, so a null name
        // or comment reaches HttpService unchanged.
        HttpService.sign(context, petitionId, email, name, oauthUid, comment);
    }

    @Override
    public void login(User user) {
        // If Jackson can't serialize the user, the error and the user's toString are logged and no
        // request is started; the caller gets no signal, since the method returns void.
        try {
            String json = objectMapperProvider.get().writeValueAsString(user);
            HttpService.login(context, json);
        } catch (JsonProcessingException e) {
            Ln.e(e, "failed to serialize user: %s", user);
        }
    }

    @Override
    public void register(User user) {
        try {
            // Serialization must succeed before HttpService.register runs, because the JSON
            // string, not the User, is what gets sent on.
            String json = objectMapperProvider.get().writeValueAsString(user);
            HttpService.register(context, json);
        } catch (JsonProcessingException e) {
            Ln.e(e, "failed to serialize user: %s", user);
        }
    }

    @Override
    public void resetPass(User user) {
        try {
            String json = objectMapperProvider.get().writeValueAsString(user);
            HttpService.resetPass(context, json);
        } catch (JsonProcessingException e) {
            Ln.e(e, "failed to serialize user: %s", user);
        }
    }

    /**
     * Same pattern as login: serialize, forward, or log and drop on failure.
     */
    @Override
    public void confirmSignUser(User user) {
        try {
            String json = objectMapperProvider.get().writeValueAsString(user);
            HttpService.confirmSignUser(context, json);
        } catch (JsonProcessingException e) {
            Ln.e(e, "failed to serialize user: %s", user);
        }
    }

    @Override
    public void markAsViewed(long petitionId) {
        HttpService.markAsViewed(context, petitionId);
    }

    @Override
    public void sendAdsConsent(boolean consent) {
        HttpService.sendAdsConsent(context, consent);
    }

    @Override
    public void logout() {
        HttpService.logout(context);
    }

    @Override
    public void facebookLogin() {
        HttpService.facebookLogin(context);
    }

    @Override
    public void showNotification(long petitionId, String type, String title, String message) {
        HttpService.showNotification(context, petitionId, type, title, message);
    }
}
