/*
 * Shows one blog entry. The blog ID and author name come from Intent extras, or from the app cache
 * when the ID is empty. The ID is encrypted and posted to a detail endpoint. The response is
 * decrypted and parsed with fastjson, and its first record fills the title, time and an HTML body
 * rendered by Html.fromHtml through HtmlImageGetter. That record is kept in blogDetail so that
 * tapping the author name can open the author's profile.
 */
package com.velvarix.know.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.bean.GetUserBlogDetailBean;
import com.velvarix.know.ui.tittle.TitleBar;
import com.velvarix.know.utils.AESUtils;
import com.velvarix.know.utils.App;
import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.JumpHelper;
import com.velvarix.know.utils.StringUtil;
import com.velvarix.know.utils.Web;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quaronix.gbb.BaseActivity;

public class DailyDetailActivity extends BaseActivity implements Web{
	private Context context=this;
	public static final String KEY_BLOGID="KEY_BLOGID";
	public static final String KEY_BLOG_AUTHOR="KEY_BLOG_AUTHOR";
	@ViewInject(R.id.dialy_tittle_detail_bar)
	private TitleBar dialy_tittle_detail_bar;
	@ViewInject(R.id.html_txt)
	private TextView html_txt;
	private ProgressBar mProgressBar;
	@ViewInject(R.id.webView1)
	private  WebView webView1;
	private String mimeType = "text/html";
	private String encoding = "utf-8";
	@ViewInject(R.id.detail_daily)
	private TextView detail_daily;
	@ViewInject(R.id.detail_daily_time)
	private TextView detail_daily_time;
	//请求返回的日志详情数据，用于跳转至作者个人信息
	private GetUserBlogDetailBean.VelvaRix blogDetail=null;

	/**
	 * 日志界面 用户点击作者查看个人信息 跳转至个人信息界面
	 */
	public void startActivity(){
		// blogDetail stays null until a response with at least one record arrives, so earlier taps
		// do nothing.
		if(blogDetail!=null){
			JumpHelper.toUserDetail(this,blogDetail.UID);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_detail);
		ViewUtils.inject(this);
		webView1.setWebViewClient(new webViewClient());
		
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setSupportZoom(true);
		webView1.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		webView1.getSettings().setUseWideViewPort(true);// 支持viewport
		webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView1.getSettings().setLoadWithOverviewMode(true);
		String blogID=null;
		String DailyUsername=null;
		//用户点击的具体日志相关信息 1、从Intent参数获取
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// A missing key yields an empty string, which sends the ID lookup to the cache
			// fallback below.
			blogID=bundle.getString(KEY_BLOGID,"");
			DailyUsername=bundle.getString(KEY_BLOG_AUTHOR,"");
		}
		// Also covers a null bundle; the cache keys blogID and DailyUsername are the ones
		// DailyListActivity writes before opening this screen.
		if(StringUtil.isEmpty(blogID)){
			//用户点击的具体日志相关信息 2、从本地缓存获取
			blogID = App.getCache(context).getAsString("blogID");
			DailyUsername=App.getCache(context).getAsString("DailyUsername");
		}
		dialy_tittle_detail_bar.setTittleText("日志");
		((TextView)findViewById(R.id.textview_username)).setText(DailyUsername);
		findViewById(R.id.textview_username).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity();
			}
		});
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mProgressBar.setVisibility(View.VISIBLE);
		// The blog ID is sent under BlogID, encrypted with the same key that later decrypts the
		// response.
		App.getXHttpUtils("http://api.sample-service.example/user/GetUserBlogDetail", "BlogID",
				AESUtils.Encrypt(blogID, "AES_KEY_PLACEHOLDER_000000000000"), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the spinner is hidden and both a toast and an exception notice are
				// shown; the fields stay empty.
				mProgressBar.setVisibility(View.INVISIBLE);
				App.Toast(context);
				noticeExceptionMessage("请检查网络",0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mProgressBar.setVisibility(View.INVISIBLE);
				GetUserBlogDetailBean getUserBlogDetailBean=JSON.parseObject(AESUtils.Decrypt(arg0.result,
						"AES_KEY_PLACEHOLDER_000000000000"), GetUserBlogDetailBean.class);
				// CListUtil.getSize guards a null or empty list; with zero records the screen
				// stays blank and blogDetail stays null.
				if(getUserBlogDetailBean!=null&&CListUtil.getSize(getUserBlogDetailBean.VelvaRix)>0){
					blogDetail=getUserBlogDetailBean.VelvaRix.get(0);
					detail_daily.setText(blogDetail.Title);
					detail_daily_time.setText(blogDetail.AddTime);
					// HtmlImageGetter resolves the img tags in the content for html_txt while
					// Html.fromHtml builds the styled text.
					Html.ImageGetter imgGetter = new HtmlImageGetter(DailyDetailActivity.this,html_txt);
					Log.d("content", getUserBlogDetailBean.VelvaRix.get(0).Content);
					html_txt.setText(Html.fromHtml(getUserBlogDetailBean.VelvaRix.get(0).Content, imgGetter, null));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
