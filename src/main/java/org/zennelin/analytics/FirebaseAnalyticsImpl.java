/*
 * Maps Analytics calls onto Firebase Analytics using the FirebaseAnalytics instance for the
 * injected Context. Each helper puts its arguments into a Bundle under Firebase's standard
 * parameter names and logs one of Firebase's predefined events. The string form of logEvent stores
 * its data under the VALUE parameter.
 */
package org.zennelin.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

class FirebaseAnalyticsImpl implements Analytics {

    FirebaseAnalytics analytics;

    @Inject
    public FirebaseAnalyticsImpl(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logShareEvent(String what) {
        Bundle args = new Bundle();
        args.putString(FirebaseAnalytics.Param.CONTENT_TYPE, what);
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, args);
    }

    @Override
    public void logSearchResultsEvent(String term) {
        Bundle args = new Bundle();
        args.putString(FirebaseAnalytics.Param.SEARCH_TERM, term);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, args);
    }

    @Override
    public void logViewItemEvent(String itemType, String item) {
        Bundle args = new Bundle();
        args.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemType);
        args.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
        analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, args);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        analytics.logEvent(eventName, params);
    }

    @Override
    public void logEvent(String eventName, String data) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VALUE, data);
        // Both overloads therefore end in the same Firebase call.
        logEvent(eventName, params);
    }
}
