/*
 * Application-wide Guice bindings. It binds providers for the HTTP client, Realm, Config and
 * ObjectMapper, and implementation classes for the app's interfaces. It also binds named Format
 * instances for numbers, dates and percentages, and a named event bus. Formats bound with
 * toInstance are single objects shared by every injection point.
 */
package org.zennelin.config;

import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.HierarchyTraversalFilter;
import com.google.inject.name.Names;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import org.zennelin.activities.ActivityNavigator;
import org.zennelin.activities.DeepLinkHandler;
import org.zennelin.activities.navigation.ActivityNavigatorImpl;
import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.activities.petition.detail.DetailItemAdapterImpl;
import org.zennelin.activities.petition.detail.PetitionDetailHolderFactoryImpl;
import org.zennelin.apiclient.ApiClient;
import org.zennelin.apiclient.http.HttpApiClient;
import org.zennelin.apiclient.model.Config;
import org.zennelin.facebook.FacebookProxy;
import org.zennelin.facebook.impl.FacebookProxyImpl;
import org.zennelin.images.ImageLoader;
import org.zennelin.images.impl.GlideImageLoader;
import org.zennelin.utils.PrettyDateFormat;

public class MainModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(OkHttpClient.class).toProvider(OkHttpClientProvider.class);
        bind(Realm.class).toProvider(RealmProvider.class);
        bind(Config.class).toProvider(ConfigProvider.class);
        bind(ObjectMapper.class).toProvider(ObjectMapperProvider.class);

        bind(ApiClient.class).to(HttpApiClient.class);
        bind(DetailItemAdapter.class).to(DetailItemAdapterImpl.class);
        bind(PetitionDetailHolderFactory.class).to(PetitionDetailHolderFactoryImpl.class);
        bind(ActivityNavigator.class).to(ActivityNavigatorImpl.class);
        bind(HierarchyTraversalFilter.class).toInstance(Guice.createHierarchyTraversalFilter());
        bind(ImageLoader.class).to(GlideImageLoader.class);
        // Named formats are looked up by these exact strings at injection points. The number and
        // medium-date formats take the default locale as it is when the module is configured.
        bind(Format.class).annotatedWith(Names.named("number_format")).toInstance(java.text.NumberFormat.getNumberInstance());
        bind(Format.class).annotatedWith(Names.named("date_format_medium")).toInstance(DateFormat.getDateInstance(DateFormat.MEDIUM));
        bind(Format.class).annotatedWith(Names.named("date_format_pretty")).to(PrettyDateFormat.class);
        bind(FacebookProxy.class).to(FacebookProxyImpl.class);
        bind(DeepLinkHandler.class).to(DeepLinkHandlerImpl.class);

        // The percent format scales by 100 and keeps at most two fraction digits. For example,
        // 0.1234 renders as 12.34% in an English locale.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(2);
        bind(Format.class).annotatedWith(Names.named("format_percent")).toInstance(format);

        // delivers events on the thread that built the module
        final EventBus bus = new AsyncEventBus("default", new Executor() {
            // A Handler built with no arguments attaches to the looper of the thread running
            // configure, so that thread must have one. The Android main thread does. Every posted
            // subscriber call then runs on that thread, one message at a time.
            private Handler handler = new Handler();
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });

        // Subscribers and posters must inject this bus with @Named("default"). A plain EventBus
        // injection does not receive this instance.
        bind(com.google.common.eventbus.EventBus.class).annotatedWith(Names.named("default")).toInstance(bus);
    }
}
