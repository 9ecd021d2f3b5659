package org.zennelin.roboguice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.inject.Inject;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.context.event.OnCreateEvent;
import roboguice.event.EventManager;
import roboguice.inject.ContentViewListener;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

/**
 * RoboGuice's activity base on AppCompatActivity, as RoboActionBarActivity is on the former
 * ActionBarActivity. Members and extras are injected before super.onCreate, the @ContentView
 * layout is set on the create event and views are injected once the content is set.
 */
public class RoboAppCompatActivity extends AppCompatActivity implements RoboContext {
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    /**
     * Never read: injecting it registers the listener that sets the @ContentView layout on the
     * create event.
     */
    @Inject ContentViewListener ignored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final RoboInjector injector = RoboGuice.getInjector(this);
        injector.injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        injector.getInstance(EventManager.class).fire(new OnCreateEvent<AppCompatActivity>(this, savedInstanceState));
    }

    @Override
    protected void onDestroy() {
        try {
            RoboGuice.destroyInjector(this);
        } finally {
            super.onDestroy();
        }
    }

    /**
     * AppCompatActivity.onContentChanged calls this once setContentView has placed the layout.
     */
    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        RoboGuice.getInjector(this).injectViewMembers(this);
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
