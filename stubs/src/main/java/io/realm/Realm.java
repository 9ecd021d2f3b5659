// Stand-in for Realm: every instance works on the one in-memory store of the process (RealmStore),
// from any thread. close() keeps the data; it lives as long as the process.
package io.realm;

import android.content.Context;

public class Realm {
    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    /** Takes the write lock, held across threads until commitTransaction (reentrant per thread). */
    public void beginTransaction() {
        RealmStore.STORE.begin();
    }

    /** Brings this thread's live results up to date, posts their listeners, then releases the lock. */
    public void commitTransaction() {
        RealmStore.STORE.commit();
    }

    /** Brings the live results owned by the calling thread up to date. */
    public void refresh() {
        RealmStore.STORE.refresh();
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    /**
     * Deep-copies object into the store and returns the stored object. Classes with a @PrimaryKey
     * are upserted by key (a stored row is overwritten in place), others get a new row; linked
     * objects and lists are stored the same way. A stored object is returned as it is.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return RealmStore.STORE.copy(object, true);
    }

    /** Returns an unmanaged deep copy. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return RealmStore.STORE.copy(object, false);
    }
}
