// Stand-in for Realm's DynamicRealm, as a RealmMigration receives it: transactions and deleteAll
// on the process-wide in-memory store.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }

    public void beginTransaction() {
        RealmStore.STORE.begin();
    }

    public void commitTransaction() {
        RealmStore.STORE.commit();
    }

    public void deleteAll() {
        RealmStore.STORE.deleteAll();
    }
}
