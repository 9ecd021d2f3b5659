/*
 * A singleton bridge to the Facebook SDK. initialize starts an asynchronous watch on the stored
 * Config and starts the SDK with its app id once a Config exists. Each pass through onInitialized
 * creates a fresh callback manager, registers login callbacks, fetches the profile for any current
 * token and notifies listeners. Login outcomes are posted on the default event bus, and each
 * fetched profile is upserted into Realm as a FacebookProfile carrying the current token.
 * initialize must run before configureProfilePictureView, which reads the users query that
 * initialize sets up.
 */
package org.zennelin.facebook.impl;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.FacebookProfile;
import org.zennelin.apiclient.model.User;
import org.zennelin.facebook.FacebookProxy;
import org.zennelin.facebook.events.FacebookLoginCancelEvent;
import org.zennelin.facebook.events.FacebookLoginFailedEvent;
import org.zennelin.facebook.events.FacebookLoginSuccessEvent;

import roboguice.util.Ln;

@Singleton
public class FacebookProxyImpl implements FacebookProxy {
    @Inject Application context;
    @Inject Provider<Realm> realmProvider;
    @Inject Provider<ObjectMapper> objectMapperProvider;
    @Inject @Named("default") EventBus eventBus;
    private CallbackManager callbackManager;
    private AccessToken accessToken;
    /**
     * Filled asynchronously, and also read by initializeFB to take the first Config.
     */
    private RealmResults<Config> config;
    private RealmResults<User> users;
    /**
     * A synchronized set, so adding the same listener twice keeps one entry and add or remove can
     * come from several threads.
     */
    private Set<Listener> listeners = Collections.synchronizedSet(new HashSet<Listener>());

    @Override
    public void initialize() {
        // Order matters here: getConfig must assign the config field before initializeFB reads its
        // size.
        getConfig();
        getUsers();
        initializeFB();
    }

    private void getConfig() {
        // findAllAsync returns at once, and the result may still be empty. The listener reruns
        // initializeFB each time the results load or change, so the SDK starts as soon as a Config
        // arrives.
        config = realmProvider.get().where(Config.class).findAllAsync();
        config.addChangeListener(new RealmChangeListener<RealmResults<Config>>() {
            @Override
            public void onChange(RealmResults<Config> results) {
                initializeFB();
            }
        });
    }

    private void getUsers() {
        RealmQuery<User> query = realmProvider.get().where(User.class);
        // Sorted ascending by id, so first() in configureProfilePictureView is the user with the
        // lowest id.
        query.sort("id");
        users = query.findAll();
    }

    private void initializeFB() {
        Config config = null;
        // With no Config yet and the SDK not started, nothing happens until the change listener
        // calls again.
        if (this.config.size() > 0)
            config = this.config.first();

        // If the SDK is already running, for example on a later Config change, only the callback,
        // token and listener work in onInitialized repeats.
        if (FacebookSdk.isInitialized()) {
            onInitialized();
        }

        // The app id comes from the stored Config and is set before the SDK starts.
        if (config != null && !FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(config.getFbAppId());
            FacebookSdk.sdkInitialize(context);
            onInitialized();
        }
    }

    private void notifyInitialized() {
        for (Listener l : listeners) {
            l.onSdkInitialized();
        }
    }

    private void onInitialized() {
        // A new manager replaces any earlier one. onActivityResult and buttons configured
        // afterwards use it, while buttons configured before keep the old one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onLoginSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                onLoginError(error);
            }
        });

        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            // A valid token fetches the profile silently. An expired one is refreshed first, and
            // if the refresh fails the profile is not fetched and only a debug log is written.
            if (!accessToken.isExpired()) {
                getFacebookProfile(accessToken, null);
            } else {
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken accessToken) {
                        FacebookProxyImpl.this.accessToken = accessToken;
                        getFacebookProfile(FacebookProxyImpl.this.accessToken, null);
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException exception) {
                        Ln.d(exception, "access token refresh failed");
                    }
                });
            }
        }
        // Listeners are notified at once, without waiting for the profile request or the token
        // refresh.
        notifyInitialized();
    }

    /**
     * When completionEvent is not null, it is posted on the bus after the profile has been saved.
     * A null value makes the fetch silent.
     */
    private void getFacebookProfile(AccessToken accessToken, final Object completionEvent) {

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject profile, GraphResponse response) {
                        Ln.d("facebook response: %s, \nprofile: %s", response, profile);
                        updateFacebookProfile(profile);
                        if (completionEvent != null)
                            eventBus.post(completionEvent);
                    }
                });
        Bundle parameters = new Bundle();
        // These field names become the keys of the JSON object handed to updateFacebookProfile.
        parameters.putString("fields", "id,name,email,first_name,last_name,timezone,gender");
        request.setParameters(parameters);
        // The single request is wrapped in a batch so that a completion log can be attached. The
        // request runs asynchronously, and its callback is where the profile is saved.
        GraphRequestBatch batch = new GraphRequestBatch(request);
        batch.addCallback(new GraphRequestBatch.Callback() {
            @Override
            public void onBatchCompleted(GraphRequestBatch graphRequests) {
                Ln.d("facebook batch request completed");
            }
        });
        batch.executeAsync();
    }

    /**
     * Maps the Graph JSON to a FacebookProfile with Jackson, stamps it with the current token and
     * upserts it by primary key. Any exception, including one from a null profile object, is
     * logged and swallowed, so callers are never told of a failure.
     */
    private void updateFacebookProfile(JSONObject profileObj) {

        ObjectMapper mapper = objectMapperProvider.get();
        Realm realm = realmProvider.get();
        try {
            FacebookProfile profile = mapper.readValue(profileObj.toString(), FacebookProfile.class);
            // Reads the accessToken field, which onLoginSuccess, onInitialized or the refresh
            // callback set before the request was sent.
            profile.setAccessToken(accessToken.getToken());
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(profile);
            realm.commitTransaction();
        } catch (Exception e) {
            Ln.d(e, "failed to update facebook profile: %s", profileObj);
        }
    }

    private void onLoginSuccess(LoginResult loginResult) {
        Ln.d("login success: " + loginResult);
        // The token is stored before the request so that the saved profile gets the new one. The
        // success event goes out only after the profile callback runs.
        accessToken =  loginResult.getAccessToken();
        getFacebookProfile(accessToken, new FacebookLoginSuccessEvent(loginResult.getAccessToken().getToken()));
    }

    private void onLoginCancel() {
        Ln.d("login cancel");
        eventBus.post(new FacebookLoginCancelEvent());
    }

    private void onLoginError(FacebookException error) {
        Ln.d(error, "login error");
        eventBus.post(new FacebookLoginFailedEvent());
    }

    @Override
    public String getAccessToken() {
        // Returns null until some token has been found.
        return accessToken != null ? accessToken.getToken() : null;
    }


    @Override
    public boolean isInitialized() {
        return FacebookSdk.isInitialized();
    }

    @Override
    public void configureLoginButton(View button) {
        // Views that are not LoginButtons are ignored silently, and so are calls made before the
        // SDK starts.
        if (button instanceof LoginButton) {
            if (isInitialized())
                configureLoginButton((LoginButton) button);
        }
    }

    @Override
    public void configureProfilePictureView(View view) {
        if (view instanceof ProfilePictureView) {
            // The picture shows only when the lowest-id stored user is the default user and
            // Facebook has a current profile with a non-empty id. Every other case hides the view
            // as INVISIBLE, which keeps its layout space.
            if (!this.users.isEmpty() && this.users.first().getId() == User.USER_DEFAULT_ID) {
                Profile profile = Profile.getCurrentProfile();
                ProfilePictureView profilePictureView = (ProfilePictureView) view;
                if (profile != null && !Strings.isNullOrEmpty(profile.getId())) {
                    view.setVisibility(View.VISIBLE);
                    profilePictureView.setProfileId(profile.getId());
                    profilePictureView.setPresetSize(ProfilePictureView.SMALL);
                    profilePictureView.setCropped(true);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the first onInitialized pass are dropped.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addListener(Listener l) {
        listeners.add(l);
        // A listener added after the SDK has started is called immediately. It is also called
        // again on every later pass through onInitialized.
        if (isInitialized())
            l.onSdkInitialized();
    }

    @Override
    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    private void configureLoginButton(LoginButton button) {
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onLoginSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                onLoginError(error);
            }
        };
        // Binds the button to whichever callback manager exists at this moment. The button
        // requests the email and public_profile read permissions.
        button.registerCallback(this.callbackManager, callback);

        button.setReadPermissions("email", "public_profile");
    }

    @Override
    public void logout() {
        // Does nothing before the SDK starts. Neither the stored profile nor the accessToken field
        // is cleared here.
        if (isInitialized())
            LoginManager.getInstance().logOut();
    }
}
