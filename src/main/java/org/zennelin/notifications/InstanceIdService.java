/*
 * Firebase calls onTokenRefresh when the messaging token changes; the new token is read and logged
 * at debug level, and nothing else is done with it here.
 */
package org.zennelin.notifications;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import roboguice.util.Ln;

public class InstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();

        Ln.d("notifications: token refresh: %s", token);
    }
}
