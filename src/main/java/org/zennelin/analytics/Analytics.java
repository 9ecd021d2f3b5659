/*
 * Declares the app's event logging. It has helpers for share, search-results and view-item events,
 * two generic logEvent forms taking either a Bundle or a single string, and Event, a set of
 * event-name constants.
 */
package org.zennelin.analytics;

import android.os.Bundle;

public interface Analytics {

    void logShareEvent(String what);

    void logSearchResultsEvent(String term);

    void logViewItemEvent(String itemType, String item);

    void logEvent(String eventName, Bundle params);

    void logEvent(String eventName, String data);

    interface Event {
        String SHARE = "share";
        String SIGN = "sign";
        String PETITIONS = "petitions";
        String PETITION_DETAIL = "petition_detail";
        String PETITION_SIGNATURES = "petition_signatures";
        String CONFIRM_SIGN_USER = "confirm_sign_user";
        String NOTIFICATIONS = "notifications";
        String SETTINGS = "settings";
        String LOGIN = "login";
        String LOGOUT = "logout";
        String MENU = "menu";
    }
}
