// Stand-in for Realm's RealmChangeListener: called on the Looper of the thread that added it.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
