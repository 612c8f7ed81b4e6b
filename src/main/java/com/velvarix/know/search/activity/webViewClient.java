/*
 * Loads every link a WebView navigates to in that same view and reports it handled.
 */
package com.velvarix.know.search.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
