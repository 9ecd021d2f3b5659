/*
 * Turns an incoming deep-link intent into navigation to a petition. It looks for the id first in
 * the petition_id query parameter, then in id, then in the last path segment. It navigates only if
 * the text it finds parses as a long.
 */
package org.zennelin.config;

import android.content.Intent;
import android.net.Uri;

import com.google.common.base.Strings;
import com.google.inject.Inject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zennelin.activities.ActivityNavigator;
import org.zennelin.activities.DeepLinkHandler;

import roboguice.util.Ln;

class DeepLinkHandlerImpl implements DeepLinkHandler {
    /**
     * Matches a segment that ends in "-t-" followed by the id. For example, "save-the-park-t-1234"
     * captures "1234". Because the leading .* is greedy, the last "-t-" in the segment is the one
     * used.
     */
    final static Pattern PETITION_ID_PATTERN = Pattern.compile(".*-t-(.+)");
    @Inject ActivityNavigator activityNavigator;

    @Override public void handleDeepLink(Intent intent) {
        if (intent == null || intent.getData() == null)
            return;

        if (intent.getData() == null) return;

        Ln.d("handling deep link: %s, action: %s", intent.getData(), intent.getAction());
        Uri data = intent.getData();
        List<String> path = data.getPathSegments();
        String petitionId = data.getQueryParameter("petition_id");

        if (Strings.isNullOrEmpty(petitionId))
            petitionId = data.getQueryParameter("id");

        // The path fallback applies only when both query parameters are missing or empty, and only
        // when the URI has at least one path segment.
        if (Strings.isNullOrEmpty(petitionId) && path.size() > 0) {
            String lastPathSegment = path.get(path.size() - 1);
            Matcher matcher = PETITION_ID_PATTERN.matcher(lastPathSegment);
            if (matcher.matches()) {
                petitionId = matcher.group(1);
            }
        }

        // A non-numeric capture such as "abc" makes parseId return null, so the intent is ignored
        // without error.
        if (!Strings.isNullOrEmpty(petitionId) && parseId(petitionId) != null)
            activityNavigator.navigateToPetition(parseId(petitionId));

    }

    /**
     * Returns null instead of throwing for any text that does not parse, including numbers beyond
     * the long range.
     */
    private Long parseId(String id) {
        Long parsed = null;
        try {
            parsed = Long.parseLong(id);
        } catch (Exception e){
            // not a valid id, null is returned
        }

        return parsed;
    }
}
