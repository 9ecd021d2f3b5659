// Stand-in for the Facebook SDK's AccessToken: the token of the local account, held for the process.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class AccessToken {

    private static final long LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(60);
    private static volatile AccessToken current;

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /** A fresh expiry date, counted from now. */
    public static Date newExpiry() {
        return new Date(System.currentTimeMillis() + LIFETIME_MILLIS);
    }

    /** Renews the current token's expiry; the callback runs on the main Looper. */
    public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
        final AccessToken old = current;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken renewed = new AccessToken(old.token, newExpiry());
                setCurrentAccessToken(renewed);
                callback.OnTokenRefreshed(renewed);
            }
        });
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
