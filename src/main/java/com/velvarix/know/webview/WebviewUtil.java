/*
 * Sets up a WebView for app pages: JavaScript and DOM storage on, a wide viewport with overview
 * zoom-out, pinch zoom without on-screen buttons, and a client that keeps http and https links
 * inside the WebView while handing other schemes to activities.
 */
package com.velvarix.know.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的通用设置
 */
public class WebviewUtil {

	/** 开启JavaScript与本地存储，页面自适应屏幕，网页链接在本WebView内打开，其他链接交给外部应用 */
	public static void initWebviewSetting(Activity activity, WebView webView) {
		if (webView == null) return;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String scheme = Uri.parse(url).getScheme();
				// Returning false lets the WebView load the link itself; this also covers a null
				// scheme.
				if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) return false;
				try {
					// intent: URIs are parsed into the Intent they describe, and any other scheme,
					// such as tel:, is opened with ACTION_VIEW.
					Intent intent = scheme.equalsIgnoreCase("intent")
							? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
							: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
				} catch (Exception e) {
					// 没有可处理该链接的应用或链接无法解析时忽略
				}
				// Returns true even when the launch failed, so the WebView never tries to load a
				// non-web scheme.
				return true;
			}
		});
	}
}
