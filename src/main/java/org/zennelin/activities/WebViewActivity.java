/*
 * Shows one web page in a fragment under a toolbar titled from the launching intent. Callers build
 * that intent with intent(), which puts the url and title extras that are injected into fields and
 * read in onCreate. onCreate sets up the action bar and then replaces the container with a
 * WebViewFragment for the url; the Up button finishes the activity.
 */
package org.zennelin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.zennelin.R;
import org.zennelin.activities.fragments.WebViewFragment;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends InAppNotificationHandlerActivity {

    /**
     * These keys both write the extras in intent() and inject them, keeping the two in step.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    @InjectExtra(EXTRA_URL)
    private String url;

    @InjectExtra(EXTRA_TITLE)
    private String title;

    @InjectView(R.id.toolbar)
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // With no action bar the title is not shown, but the page still loads.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }

        addWebViewFragment(url);
    }

    private void addWebViewFragment(String url) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Tagged "web-view" so the fragment can be looked up through the fragment manager.
        transaction.replace(R.id.container, WebViewFragment.newInstance(url), "web-view");
        transaction.commit();
    }

    public static Intent intent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar up button
            case android.R.id.home:
                finish();
                // Returning true marks the Up press as handled.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
