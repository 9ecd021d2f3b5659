/*
 * Click listener that opens a fixed URL through the given ActivityNavigator; when the URL or the
 * navigator is null, a click does nothing.
 */
package org.zennelin.widget;

import android.view.View;

import org.zennelin.activities.ActivityNavigator;

public class UrlOnClickListener implements View.OnClickListener {

    String url;
    ActivityNavigator activityNavigator;

    public UrlOnClickListener(String url, ActivityNavigator activityNavigator) {
        this.url = url;
        this.activityNavigator = activityNavigator;
    }

    @Override
    public void onClick(View v) {

        if (url != null && activityNavigator != null) {
            activityNavigator.navigateToUrl(url);
        }
    }

}
