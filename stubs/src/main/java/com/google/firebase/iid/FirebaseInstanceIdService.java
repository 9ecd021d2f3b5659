// Stand-in for Firebase's FirebaseInstanceIdService: the base of a service told through onTokenRefresh()
// that the token (FirebaseInstanceId.getToken()) is new. Nothing here starts it: the token is made once
// per process and never renewed.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
