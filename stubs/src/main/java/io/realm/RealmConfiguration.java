// Stand-in for Realm's RealmConfiguration. The in-memory store lives only as long as the process
// and keeps no schema on disk, so no setting here ever calls for a migration.
package io.realm;

public class RealmConfiguration {
    RealmConfiguration() {
    }

    public static class Builder {
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
