/*
 * Guice module that binds HttpServiceProxy to HttpServiceProxyImpl for injection.
 */
package org.zennelin.http;

import com.google.inject.AbstractModule;

public class HttpModule extends AbstractModule {
  @Override protected void configure() {
    bind(HttpServiceProxy.class).to(HttpServiceProxyImpl.class);
  }
}
