/*
 * A Guice provider that returns a detached copy of the first stored Config, or null when none is
 * stored. The query result is cached in a field on the first call and reused on every later call.
 * Copying out of Realm gives callers an object that is not tied to the live Realm.
 */
package org.zennelin.config;

import com.google.inject.Provider;

import io.realm.Realm;
import io.realm.RealmResults;

import javax.inject.Inject;

import org.zennelin.apiclient.model.Config;

public class ConfigProvider implements Provider<Config> {

    @Inject Provider<Realm> realmProvider;

    RealmResults<Config> config;

    @Override
    public Config get() {
        Realm realm = realmProvider.get();
        
        if (config == null) {
            config = realm.where(Config.class).findAll();
        }
        
        Config c = null;
        
        if (config != null && config.first(null) != null) {
            c = realm.copyFromRealm(config.first());
        }
        
        return c;
    }
}
