/*
 * Shows a web page in a WebView, with the page address and title taken from intent extras.
 * onCreate sets the layout, reads the extras, then wires the title bar, applies WebView settings
 * and loads the address. The hardware back key steps back through the WebView's history before
 * falling through to default handling.
 */
package com.quaronix.gbb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velvarix.know.R;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.webview.WebviewUtil;

/**
 * webView基类
 *
 */
public class BaseWebViewActivity extends BaseActivity implements TitleBar.OnBackClickListener {
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";

	private WebView webView = null;
	private TitleBar titleBar = null;

	protected String title = null;
	protected String url = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_webview);
		// Must run before init, because init reads title and url.
		handleIntent();
		init();
	}

	/**
	 * 处理　Intent相关的数据
	 */
	protected void handleIntent() {
		url = getIntent().getStringExtra(KEY_URL);
		title = getIntent().getStringExtra(KEY_TITLE);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		titleBar = (TitleBar) findViewById(R.id.webview_titlebar);

		titleBar.setOnBackClickListener(this);
		titleBar.setTittleText(StringUtil.f(title));
		WebviewUtil.initWebviewSetting(this, webView);

		this.loadUrl(url);
	}

	/** 加载URL */
	public void loadUrl(String url) {
		// Before init has found the WebView, the call does nothing and url is left unchanged.
		if (webView != null) {
			this.url = url;
			webView.loadUrl(url);
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 设置不退出程序
			webView.goBack();
			return true;// 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回上级页面 */
	public void back() {
		// 如果有上级页面则返回上级，没有则返回至Activity
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			titleBar.back();
		}
	}

	@Override
	public void onBackClick(View v) {
		// Calls the title bar directly, so the title bar's back button skips WebView history,
		// unlike back() and the back key.
		titleBar.back();
	}
}
