/*
 * Acts as the application object and as a set of static helpers used across the app. onCreate
 * stores the running instance, starts Bugly crash reporting and RongImProxy, and then configures
 * the shared Universal Image Loader, so getInstance returns a non-null App only after onCreate has
 * run. The network helpers send xUtils HttpUtils POST requests, either with AES-encrypted body
 * values or with plain query parameters, and getBeanFromJson decrypts and parses the string
 * response. The public static fields and lists are process-wide mutable state that any screen can
 * read and write, and exit or exitClient finish every activity held in activityList.
 */
package com.velvarix.know.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvarix.know.R;
import com.velvarix.know.liveroom.action.RongImProxy;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.afinal.simplecache.ACache;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 工具类
 * 
 */

public class App extends Application {

	/**
	 * PAY_TYPE and PAY_REQUIREDID are string keys, and PAY_TYPE_LIVEROOM and PAY_TYPE_SERVICE are
	 * the value strings defined alongside them.
	 */
	public static final String PAY_TYPE = "paytype";
	public static final String PAY_REQUIREDID = "RequireBeanReqID";

	public static final String PAY_TYPE_LIVEROOM = "Liveroom";

	public static final String PAY_TYPE_SERVICE = "Service";

	/** 图片缓存 */
	private static LruCache<String, Bitmap> mCache;

	/**
	 * Read through getPage and replaced through setPage; it stays 5 until something calls setPage.
	 */
	private static int page = 5;

	public static int selectCount = 0;

	/**
	 * These static lists are shared by every caller and this class never clears them, so entries
	 * persist until some caller removes them.
	 */
	public static List<String> name_one = new ArrayList<String>();

	public static List<String> id_one = new ArrayList<String>();

	public static List<String> name_three = new ArrayList<String>();

	public static List<String> id_three = new ArrayList<String>();

	public static List<String> name_five = new ArrayList<String>();

	public static List<String> id_five = new ArrayList<String>();

	public static Boolean isInitLinxian = false;

	/**
	 * instance is assigned in onCreate, and app copies it lazily in getInstance.
	 */
	public static App instance;

	private static App app = null;

	public static Boolean isOneScoll = true;

	public static Boolean initDot = true;

	public static Boolean initViewpager = true;

	public static Boolean isJinjia = false;

	public static Boolean isOpenServiceDetailOther = false;// 服务是否从其他界面来

	public static Boolean isCheck = false;
	public static int ischecked = 0;

	public static int iscommu = 0;

	public static long time1 = 0;
	public static long time2 = 0;

	public static int iSOneTwoThree = 4;

	public static String userUUID = "";
	public static int isSearch = 0;

	private ImageLoader imageLoader;

	public static int getPage() {
		return page;
	}

	public static void setPage(int page) {
		App.page = page;
	}

	/**
	 * Returns a fresh UTF-8 RequestParams on each call, so parameters one caller adds never leak
	 * into another request.
	 */
	public static RequestParams getRequestParams() {
		return new RequestParams("UTF-8");
	}

	/**
	 * Returns null when StringUtil.checkNulls flags the class or the response. Otherwise it
	 * decrypts info.result with AESUtils.Decrypt, logs the plain text under the tag cuckoo, and
	 * parses it with fastjson into respClz. The cast to T is unchecked, so a caller that expects a
	 * different type gets a ClassCastException where it uses the result.
	 */
	public static <T> T getBeanFromJson(Class respClz, ResponseInfo<String> info) {
		if (StringUtil.checkNulls(respClz, info))
			return null;
		String json = AESUtils.Decrypt(info.result);
		Log.e("cuckoo", json);
		return (T) JSON.parseObject(json, respClz);
	}

	/**
	 * Sends an asynchronous POST. Each map value goes through StringUtil.f and then
	 * AESUtils.Encrypt and is added as a body parameter. A null map sends the request with null
	 * params. The callback back receives the result.
	 */
	public static HttpUtils request(String url, HashMap<String, String> map,
			RequestCallBack<String> back) {
		HttpUtils http = new HttpUtils();
		RequestParams params = null;
		if (map != null) {
			params = new RequestParams();
			Iterator<Entry<String, String>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> next = it.next();
				params.addBodyParameter(next.getKey(),
						AESUtils.Encrypt(StringUtil.f(next.getValue())));
			}
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, back);
		return http;
	}

	/**
	 * Posts the caller-built params exactly as given, with no encryption.
	 */
	public static HttpUtils getHttpUtil(String url, RequestParams params,
			RequestCallBack<String> back) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, back);
		return http;
	}

	public static String ActivityType = "";

	/**
	 * On the first call, or on any call while app is still null, builds a 20 MB bitmap LruCache
	 * and copies instance into app. If this runs before onCreate has set instance, it returns null
	 * and repeats the setup on the next call.
	 */
	public static App getInstance() {
		if (app == null) {
			final int maxSize = 20 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};
			app = instance;
		}
		return app;
	}

	/**
	 * Creates a new Gson on every call instead of sharing one.
	 */
	public static Gson getGson() {
		return new Gson();
	}

	/**
	 * Unlike request, stringMap must not be null, because isEmpty is called on it. Values are
	 * AES-encrypted without going through StringUtil.f and are added as body parameters. The UTF-8
	 * params are sent even when the map is empty.
	 */
	public static HttpUtils getXHttpUtils(String url,
			Map<String, String> stringMap,
			RequestCallBack<String> communicationUseCase) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams paramsNet = new RequestParams("UTF-8");
		if (!stringMap.isEmpty()) {
			Set<Map.Entry<String, String>> entrySet = stringMap.entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				String value = entry.getValue();
				value = AESUtils.Encrypt(value);
				paramsNet.addBodyParameter(new BasicNameValuePair(
						entry.getKey(), value));
			}
		}
		httpUtils.send(HttpMethod.POST, url, paramsNet, communicationUseCase);
		return httpUtils;
	}

	/**
	 * Platform drawable ids that callers can use as error and loading placeholders.
	 */
	public static int ErrorImage = android.R.drawable.ic_delete;
	public static int LodaingImage = android.R.drawable.ic_menu_rotate;

	/**
	 * The fixed-arity getXHttpUtils overloads send their pairs through getXHttpParams as plain
	 * query-string parameters, not as encrypted body parameters like the map overload.
	 */
	public static HttpUtils getXHttpUtils(String url, String key1,
			String value1, String key2, String value2, String key3,
			String value3, String key4, String value4,
			RequestCallBack<String> communicationUseCase) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url, getXHttpParams(key1, value1, key2,
				value2, key3, value3, key4, value4), communicationUseCase);
		return httpUtils;
	}

	public static HttpUtils getXHttpUtils(String url, String key1,
			String value1, String key2, String value2, String key3,
			String value3, RequestCallBack<String> communicationUseCase) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url, getXHttpParams(key1, value1, key2,
				value2, key3, value3), communicationUseCase);
		return httpUtils;
	}

	public static HttpUtils getXHttpUtils(String url, String key1,
			String value1, String key2, String value2,
			RequestCallBack<String> communicationUseCase) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url,
				getXHttpParams(key1, value1, key2, value2),
				communicationUseCase);
		return httpUtils;
	}

	public static HttpUtils getXHttpUtils(String url, String key1,
			String value1, RequestCallBack<String> communicationUseCase) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url, getXHttpParams(key1, value1),
				communicationUseCase);
		return httpUtils;
	}

	/**
	 * Each getXHttpParams overload adds its pairs to new UTF-8 params in argument order.
	 */
	private static RequestParams getXHttpParams(String key1, String values1,
			String key2, String value2) {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter(key1, values1);
		params.addQueryStringParameter(key2, value2);
		return params;
	}

	private static RequestParams getXHttpParams(String key1, String values1,
			String key2, String value2, String key3, String value3) {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter(key1, values1);
		params.addQueryStringParameter(key2, value2);
		params.addQueryStringParameter(key3, value3);
		return params;
	}

	private static RequestParams getXHttpParams(String key1, String values1,
			String key2, String value2, String key3, String value3,
			String key4, String value4) {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter(key1, values1);
		params.addQueryStringParameter(key2, value2);
		params.addQueryStringParameter(key3, value3);
		params.addQueryStringParameter(key4, value4);
		return params;
	}

	private static RequestParams getXHttpParams(String key1, String values1) {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter(key1, values1);
		return params;
	}

	/**
	 * Every caller shares the private preferences file named UUID.
	 */
	public static SharedPreferences getSP(Context con) {
		return con.getSharedPreferences("UUID",
				Context.MODE_PRIVATE);
	}

	/** 获取缓存器 */
	public static ACache getCache(Context context) {
		return ACache.get(context);
	}

	/**
	 * Returns the pixel size and density of the activity's default display in a new
	 * DisplayMetrics.
	 */
	public static DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	public static Boolean isEditRequire = false;

	/**
	 * exit and exitClient finish the activities in this list, and the list holds strong references
	 * to them until then.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static Boolean isNetOrLocal = false;

	public static Boolean isNetChina = false;

	public static Boolean isNetOrLocal1 = false;

	public static Boolean isNetOrLocal2 = false;

	public static Boolean isNetOrLocal3 = false;
	
	public static String mainRid ="0";

	/**
	 * Finishes each tracked non-null activity and empties the list so no stale references remain,
	 * then ends the process with System.exit(0).
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null)
				activity.finish();
		}
		activityList.clear();
		System.exit(0);
	}

	@Override
	public void onCreate() {
		// 初始化核心类
		super.onCreate();

		// Assigned first, so that getInstance can return this object from this point on.
		instance = this;
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
				false);
		RongImProxy.ronginit(getApplicationContext());
		// Image loading is set up here, before any screen or adapter calls ImageLoader.getInstance().
		getImagLoader(getApplicationContext());
	}

	/**
	 * Builds the display options and a loader configuration, then initialises the ImageLoader
	 * singleton and returns it. The no-argument Handler binds to the calling thread's Looper, so
	 * this must run on a thread that has one, such as the main thread during onCreate. Where a
	 * builder setter is called twice, as with showImageOnFail and defaultDisplayImageOptions, the
	 * later value is the one built.
	 */
	public static ImageLoader getImagLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(android.R.drawable.ic_menu_close_clear_cancel)
				.showImageOnLoading(android.R.drawable.ic_menu_rotate)
				.showImageForEmptyUri(R.drawable.empty)
				.showImageOnFail(R.drawable.empty).resetViewBeforeLoading(true)
				.delayBeforeLoading(10).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
		// 1.初始化
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.diskCacheExtraOptions(480, 800, null).threadPoolSize(3)
				// default
				.threadPriority(Thread.NORM_PRIORITY)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				// default
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024)
				// 5 Mb
				.memoryCacheSizePercentage(13)
				// default
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.diskCacheFileCount(100)
				// 缓存的文件数量
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				// default
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs() // Remove for release app
				.defaultDisplayImageOptions(options).build();
		// 2 初始化ImageLoader
		ImageLoader imageloader = ImageLoader.getInstance();
		// ImageLoader.getInstance returns one shared loader, so every call configures the same
		// object.
		imageloader.init(configuration);
		return imageloader;
	}

	/**
	 * Finishes every tracked activity and clears the list. Only when isStop is true does it also
	 * ask ActivityManager to restart the package and then exit the process; otherwise the process
	 * keeps running.
	 */
	public static void exitClient(Context context, boolean isStop) {

		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i) != null) {
				activityList.get(i).finish();
			}
		}
		activityList.clear();
		if (isStop) {
			ActivityManager appManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			appManager.restartPackage(context.getPackageName());
			System.exit(0);
		}
	}

	/**
	 * Shows str as a short toast. Toast.makeText needs a thread with a Looper, normally the main
	 * thread.
	 */
	public static void Toast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Shows a fixed short toast asking the user to check the network.
	 */
	public static void Toast(Context context) {
		Toast.makeText(context, "请检查网络!", Toast.LENGTH_SHORT).show();

	}

}
