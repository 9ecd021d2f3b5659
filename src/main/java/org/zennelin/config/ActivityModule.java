/*
 * A Guice module that binds FragmentManager to a provider. The provider returns the support
 * fragment manager of the activity passed in at construction, looked up each time a
 * FragmentManager is injected.
 */
package org.zennelin.config;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;

import java.lang.ref.WeakReference;

public class ActivityModule extends AbstractModule {
    /**
     * The activity is held weakly so the module does not keep it alive. Once the activity is
     * collected, injecting a FragmentManager yields null.
     */
    private WeakReference<AppCompatActivity> activity;

    public ActivityModule(AppCompatActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    protected void configure() {
        bind(FragmentManager.class).toProvider(new Provider<FragmentManager>() {
            @Override
            public FragmentManager get() {
                AppCompatActivity act = activity.get();
                return act != null ? act.getSupportFragmentManager() : null;
            }
        });
    }
}
