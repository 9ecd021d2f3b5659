/*
 * Guice module that injects FirebaseAnalyticsImpl wherever Analytics is requested.
 */
package org.zennelin.analytics;

import com.google.inject.AbstractModule;

public class AnalyticsModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(Analytics.class).to(FirebaseAnalyticsImpl.class);
    }
}
