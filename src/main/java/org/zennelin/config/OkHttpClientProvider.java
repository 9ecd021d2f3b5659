package org.zennelin.config;

import com.google.inject.Provider;
import com.google.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the whole app, so every request shares its connection pool.
 */
@Singleton
class OkHttpClientProvider implements Provider<OkHttpClient> {
    private OkHttpClient client;

    @Override
    public synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
