/*
 * An event posted on the default bus when Facebook login reports an error.
 */
package org.zennelin.facebook.events;

public class FacebookLoginFailedEvent {
    public FacebookLoginFailedEvent() {
    }
}
