/*
 * A Realm migration that handles any version change the same way: it deletes all stored data in
 * one transaction, whatever the old and new versions are.
 */
package org.zennelin.config;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DbMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }
}
