/*
 * Shows an embedded HTML snippet in a WebView. The item's value is Base64-decoded, substituted
 * into the embed_html string resource and loaded with the petition's URL as base. The page reloads
 * only when the built HTML differs from the HTML loaded last.
 */
package org.zennelin.activities.petition.detail;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.inject.Inject;

import org.zennelin.R;
import org.zennelin.activities.ActivityNavigator;

import roboguice.inject.InjectView;
import roboguice.util.Strings;

public class PetitionEmbedHolder extends PetitionDetailHolder {

    @InjectView(R.id.webView)
    private WebView webView;

    @Inject
    private ActivityNavigator activityNavigator;

    /**
     * HTML loaded last; null until the first updateViews.
     */
    String currentHtml;

    protected PetitionEmbedHolder(View view) {
        super(view);

        // webView is already set here because the base constructor injected the views.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
    }

    @Override
    protected void updateViews() {
        String html = getHtml();
        // Skips reloading when the HTML is unchanged, so rebinding the same item does not restart
        // the page.
        if ((currentHtml == null) || (!Strings.equals(html, currentHtml))) {
            currentHtml = html;
            webView.loadDataWithBaseURL(getPetition().getUrl(), html, "text/html", "UTF-8", null);
        }
    }

    protected String getHtml() {
        String decoded = adapter.decodeBase64String(detailItem.getValue());
        // The decoded value is substituted into the embed_html resource with String.format.
        return String.format(context.getResources().getString(R.string.embed_html), decoded);
    }
}
