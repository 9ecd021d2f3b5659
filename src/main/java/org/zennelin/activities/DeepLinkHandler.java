/*
 * Contract for an object that acts on a deep-link intent.
 */
package org.zennelin.activities;

import android.content.Intent;

public interface DeepLinkHandler {
    void handleDeepLink(Intent intent);
}
