package org.zennelin;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zennelin.host.AppHost;

/**
 * Base of the app's tests: each test starts as a fresh install would, with the API server's data
 * as shipped. Robolectric keeps one class loader for all tests, so what a real process restart
 * clears (the Realm store with its live results, the Facebook SDK's session, Glide's view tag id)
 * is cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() {
        AppHost.startServer();
    }

    /** Runs after each test, since Robolectric creates the next test's Application before its @Before. */
    @After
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
        for (Class<?> type : new Class<?>[] {FacebookSdk.class, AccessToken.class, Profile.class, ViewTarget.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
