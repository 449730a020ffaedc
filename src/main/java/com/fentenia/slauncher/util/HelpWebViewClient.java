/*
 * Drives the help screen's progress indicator from WebView load events. When a load in default
 * cache mode fails, it retries the same URL from the cache.
 */
package com.fentenia.slauncher.util;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom WebViewClient.
 *
 */
final class HelpWebViewClient extends WebViewClient {

	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.activity.hideProgress();
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// Progress is shown only in default cache mode, so a cache retry after an error loads
		// without showing it again.
		if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
			activity.showProgress();
		}
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// retry from the cache when loading from the network failed
		if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
			// The mode changes before the reload, so a second error finds a non-default mode and
			// does not retry again.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.loadUrl(failingUrl);
		}

		this.activity.hideProgress();
	}
}
