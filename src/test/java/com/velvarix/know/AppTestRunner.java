package com.velvarix.know;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import com.quaronix.gbb.BaseActivity;
import com.quaronix.gbb.CopyOfMainMenuActivityRadioBtnNew;
import com.quaronix.gbb.GetDateActivity;
import com.quaronix.gbb.GetYearMonthActivity;
import com.velvarix.know.bean.User;
import com.velvarix.know.liveroom.action.MyConversationBehaviorListener;
import com.velvarix.know.liveroom.action.RongImProxy;
import com.velvarix.know.person.RequireManageActivity1;
import com.velvarix.know.person.require.activity.CheackServiceAllActivity;
import com.velvarix.know.person.require.activity.CheckedServiceActivity;
import com.velvarix.know.person.service.SelectTimeActivity;
import com.velvarix.know.person.service.ServiceSexSelectTwoActivity;
import com.velvarix.know.person.service.YaoQingActivity;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_one;
import com.velvarix.know.person.utils.ServiceTypeSelectActivity_three;
import com.velvarix.know.service.activity.BiddingApplicationActivity1;
import com.velvarix.know.utils.App;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner for tests that reach the stand-in server: @RunWith(AppTestRunner.class).
 * The sandboxes leave package server to the JVM's own class loader, so every test class sees the
 * one server (and its one Store) of the JVM, which this runner starts. Each test starts as a new
 * process of the app would: the statics that screens hand to one another hold their first values.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		server.Server.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.").build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		sandbox.bootstrappedClass(NewProcess.class).getMethod("statics").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/** Lets the requests a test left in flight answer before the main looper is reset, so no reply reaches the next test. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().entrySet().stream()
				.anyMatch(t -> t.getKey().getName().equals("HttpUtils")
						&& Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.lidroid.xutils.HttpUtils"))))
			LockSupport.parkNanos(10_000_000);
		super.afterTest(method, bootstrappedMethod);
	}

	/** Loaded in the sandbox: sets the app's statics as their declarations do. */
	public static final class NewProcess {
		public static void statics() {
			User.UID = "0";
			App.setPage(5);
			App.selectCount = App.ischecked = App.iscommu
					= App.isSearch = 0;
			App.iSOneTwoThree = 4;
			App.isInitLinxian = App.isJinjia = App.isCheck
					= App.isOpenServiceDetailOther = App.isEditRequire
					= App.isNetOrLocal = App.isNetChina
					= App.isNetOrLocal1 = App.isNetOrLocal2
					= App.isNetOrLocal3 = false;
			App.isOneScoll = App.initDot = App.initViewpager = true;
			App.userUUID = App.ActivityType = "";
			App.mainRid = "0";
			for (List<String> l : List.of(App.name_one, App.id_one,
					App.name_three, App.id_three, App.name_five,
					App.id_five, BaseActivity.arrayList1, BaseActivity.arrayList2,
					BaseActivity.arrayList3, BaseActivity.arrayList4, BaseActivity.arrayList5))
				l.clear();
			RongImProxy.CONNECT_Success = false;
			BiddingApplicationActivity1.isJBZL = BiddingApplicationActivity1.isFWZL
					= BiddingApplicationActivity1.isLXFS = false;
			CheckedServiceActivity.isLXFS = false;
			CheckedServiceActivity.title = "";
			CheackServiceAllActivity.isZb = false;
			RequireManageActivity1.isfromme = RequireManageActivity1.booleanPayforSuccess = false;
			YaoQingActivity.isFbxq = false;
			SelectTimeActivity.selectStr = ServiceSexSelectTwoActivity.sex = "";
			ServiceTypeSelectActivity_one.isSelectMore = false;
			ServiceTypeSelectActivity_three.isFwzn = false;
			GetDateActivity.resultFordatetime = GetYearMonthActivity.resultFordatetime = "";
			CopyOfMainMenuActivityRadioBtnNew.update = 0;
			MyConversationBehaviorListener.questionID = -1;
		}
	}
}
