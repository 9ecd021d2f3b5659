/*
 * Lazily opens a single Realm with schema version 3 on the first request and returns that same
 * instance on every later call. get is synchronized, so concurrent first calls open it only once.
 * A schema mismatch deletes the stored file instead of running a migration.
 */
package org.zennelin.config;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

import io.realm.Realm;
import io.realm.RealmConfiguration;

class RealmProvider implements Provider<Realm> {
    @Inject Application context;
    private Realm realm;

    @Override
    public synchronized Realm get() {

        if (realm == null) {
            RealmConfiguration configuration =
                    new RealmConfiguration.Builder()
                    .schemaVersion(3)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            realm = Realm.getInstance(configuration);

        }


        return realm;
    }
}
