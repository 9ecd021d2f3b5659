/*
 * Displays a web page in an embedded WebView, with a progress bar visible while a page loads. The
 * address comes from the url argument set by newInstance; without arguments or a url, nothing is
 * loaded.
 */
package org.zennelin.activities.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.zennelin.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.webview_fragment)
public class WebViewFragment extends RoboFragment {
	public static final String EXTRA_URL = "url";
	@InjectView(R.id.webview) private WebView webView;
	@InjectView(R.id.progress) private ProgressBar progressBar;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.webview_fragment, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WebSettings settings = webView.getSettings();
		// JavaScript is turned on for every page loaded here.
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView instead of handing it
				// to another app.
				return false;
			}

			@Override
			public void onPageStarted(final WebView view, final String url,
									  final Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown at each page start and hidden again in onPageFinished.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
		});
		final Bundle arguments = getArguments();
		// Both null checks let the fragment be created without newInstance and simply show a blank
		// view.
		if (arguments != null) {
			final String url = arguments.getString(EXTRA_URL);
			if (url != null) {
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * A null url is stored as is and leads to no load.
	 */
	public static WebViewFragment newInstance(final String url) {
		final WebViewFragment webViewFragment = new WebViewFragment();
		final Bundle args = new Bundle();
		args.putString(WebViewFragment.EXTRA_URL, url);
		webViewFragment.setArguments(args);
		return webViewFragment;
	}
}
