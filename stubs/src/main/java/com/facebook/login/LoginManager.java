// Stand-in for the Facebook SDK's LoginManager: signs the local account (LocalAccount) in and out.
// As in the SDK, each CallbackManager holds one login callback (the latest registered), and a login is
// answered through the most recently registered CallbackManager, so one login gives one answer.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LocalAccount;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.WeakHashMap;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();
    private CallbackManager latest;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
        latest = callbackManager;
    }

    /**
     * Signs the local account in: makes its token and profile current and answers the login callback
     * on the calling thread. The LoginButton calls this when clicked.
     */
    public void logInWithReadPermissions(Collection<String> permissions) {
        FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = latest != null ? callbacks.get(latest) : null;
        }
        Properties account;
        try {
            account = LocalAccount.load();
        } catch (FacebookException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        String id = account.getProperty("id");
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                FacebookSdk.getApplicationId(), id, new HashSet<>(permissions), AccessToken.newExpiry());
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id));
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
