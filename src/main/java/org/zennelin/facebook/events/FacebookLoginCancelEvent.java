/*
 * An event posted on the default bus when the user cancels Facebook login.
 */
package org.zennelin.facebook.events;

public class FacebookLoginCancelEvent {
    public FacebookLoginCancelEvent() {
    }
}
