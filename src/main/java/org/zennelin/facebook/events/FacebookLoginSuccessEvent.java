/*
 * An event posted after a successful Facebook login, once the profile request completes. It
 * carries the new access token string.
 */
package org.zennelin.facebook.events;

public class FacebookLoginSuccessEvent {
    public final String accessToken;

    public FacebookLoginSuccessEvent(String accessToken) {
        this.accessToken = accessToken;
    }
}
