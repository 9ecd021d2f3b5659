// Stand-in for Realm's RealmObjectProxy, the interface of generated proxy classes. The in-memory
// stand-in stores plain model instances, so no class implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
