// Stand-in for the Facebook SDK's LoginManager: signs the local account (LocalAccount) in and out.
// A login is answered through the most recently registered callback, so one login gives one answer.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalAccount;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Signs the local account in: makes its token and profile current and answers the login callback
     * on the calling thread. The LoginButton calls this when clicked.
     */
    public void logInWithReadPermissions(Collection<String> permissions) {
        String id = LocalAccount.load().getProperty("id");
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), AccessToken.newExpiry());
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id));
        FacebookCallback<LoginResult> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
