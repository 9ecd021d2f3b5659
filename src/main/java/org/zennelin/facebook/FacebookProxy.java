/*
 * An interface that hides the Facebook SDK from the app. It covers SDK initialization and its
 * state, the current access token, login-button and profile-picture setup, forwarding of activity
 * results, logout, and listeners told when the SDK is ready.
 */
package org.zennelin.facebook;

import android.content.Intent;
import android.view.View;

public interface FacebookProxy {
    void initialize();
    String getAccessToken();
    boolean isInitialized();
    void configureLoginButton(View view);
    void configureProfilePictureView(View view);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void addListener(Listener l);
    void removeListener(Listener l);
    void logout();


    interface Listener {
        void onSdkInitialized();
    }
}
