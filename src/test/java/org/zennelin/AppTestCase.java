package org.zennelin;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zennelin.host.AppHost;

/**
 * Base of the app's tests: each test starts as a fresh install would, with the API server's data
 * as shipped. Robolectric keeps one class loader for all tests, so what a real process restart
 * clears (the Realm store with its live results, the Facebook SDK's session) is cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshProcess() throws Exception {
        Object store = field(Class.forName("io.realm.RealmStore"), "STORE").get(null);
        for (Field field : store.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Object value = field.get(store);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                }
            }
        }
        for (Class<?> sdk : new Class<?>[] {FacebookSdk.class, AccessToken.class, Profile.class}) {
            for (Field field : sdk.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        AppHost.startServer();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
