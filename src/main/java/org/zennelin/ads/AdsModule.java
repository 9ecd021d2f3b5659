/*
 * Binds the Ads interface to AdsImpl, which its Singleton annotation keeps to one instance per
 * injector.
 */
package org.zennelin.ads;

import com.google.inject.AbstractModule;

public class AdsModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(Ads.class).to(AdsImpl.class);
    }
}
