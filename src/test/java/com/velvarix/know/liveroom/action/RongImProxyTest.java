/*
 * Logs in twice through the login screen in one process, with a logout in between. Each time it
 * waits until RongCloud's current user id is the one who logged in. The cached liveroom_userid is
 * checked after the first login. Rooms.appStarted first sets the state of a freshly started
 * process.
 */
package com.velvarix.know.liveroom.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.liveroom.Rooms;
import com.velvarix.know.login.LoginActivity;
import com.velvarix.know.person.helper.UserHelper;
import com.velvarix.know.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;

/** RongCloud is connected as the user who logs in, also after a logout in the same process. */
@RunWith(AppTestRunner.class)
public class RongImProxyTest {
	@Test
	public void eachLoginConnectsItsUser() {
		Rooms.appStarted();
		logIn("zhang@example.com", "10001");
		assertEquals("10001", App.getCache(RuntimeEnvironment.getApplication()).getAsString("liveroom_userid"));
		UserHelper.clearLoginInfo(RuntimeEnvironment.getApplication());
		// After the login info is cleared the client holds no current user, so the second wait
		// cannot pass on the first user's connection.
		assertNull(RongIMClient.getInstance().getCurrentUserId());
		logIn("li@example.com", "10002");
	}

	private static void logIn(String name, String uid) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username)).setText(name);
		((EditText) a.findViewById(R.id.password)).setText("123456");
		a.findViewById(R.id.login_btn).performClick();
		// The click does not finish the connection, so this polls until RongCloud reports this uid
		// as current.
		Ui.waitUntil("RongCloud connected as " + uid, () -> uid.equals(RongIMClient.getInstance().getCurrentUserId()));
	}
}
