package org.zennelin.roboguice;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * RoboGuice's service base (as RoboService) on FirebaseMessagingService: members are injected in
 * onCreate, before any message arrives, and the service's injector is dropped in onDestroy.
 */
public abstract class RoboFirebaseMessagingService extends FirebaseMessagingService implements RoboContext {
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    @Override
    public void onCreate() {
        RoboGuice.getInjector(this).injectMembers(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            RoboGuice.destroyInjector(this);
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
