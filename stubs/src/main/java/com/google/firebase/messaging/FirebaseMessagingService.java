// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. Nothing pushes messages here: a host
// creates the service and calls onMessageReceived(new RemoteMessage.Builder(to).setData(data).build()).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
