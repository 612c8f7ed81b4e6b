/*
 * Logs in as a provider whose contact details are on the server and waits for the two flags that
 * Uitils saves. It then opens the publish form and checks that the contacts are filled in and the
 * top_require view is hidden.
 */
package com.velvarix.know.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.velvarix.know.AppTestRunner;
import com.velvarix.know.R;
import com.velvarix.know.Ui;
import com.velvarix.know.home.activity.ServiceRequireActivity;
import com.velvarix.know.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** What Uitils saves after a log-in (a provider with contacts) and what the publish form then does with it. */
@RunWith(AppTestRunner.class)
public class UitilsTest {
	@Test
	public void providerWithContactsGetsThemFilledIn() {
		App.getImagLoader(RuntimeEnvironment.getApplication()); // as the home screen does at the app's start
		// Clears the saved preferences so that flags left by an earlier test cannot satisfy the
		// wait below.
		App.getSP(RuntimeEnvironment.getApplication()).edit().clear().commit();
		App.isEditRequire = false;
		// Seeds user 10001's contact record on the test server; these three values are the ones
		// the form must show.
		server.Store.get("contact", "10001").putAll(Map.of("Email", "zhang@example.com", "Mobile", "13800000001", "Wechat", "zhangwei_it"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("zhang@example.com");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// One flag is saved as a boolean and the other as the string "true", so each is read with
		// its own type.
		Ui.waitUntil("both checks saved", () -> App.getSP(login).getBoolean("isOpenServiceDetail", false)
				&& "true".equals(App.getSP(login).getString("isInputLianXi1", "")));

		// The form is built only after both flags are saved, so it starts with them in place.
		ServiceRequireActivity form = Robolectric.buildActivity(ServiceRequireActivity.class).setup().get();
		Ui.waitUntil("contacts filled in", () -> ((EditText) form.findViewById(R.id.public_require_Wechat)).length() > 0);
		// The three fields are joined with "|" so that one assertion compares them all.
		assertEquals("zhang@example.com|13800000001|zhangwei_it", ((EditText) form.findViewById(R.id.public_require_Email)).getText()
				+ "|" + ((EditText) form.findViewById(R.id.public_require_Mobile)).getText() + "|"
				+ ((EditText) form.findViewById(R.id.public_require_Wechat)).getText());
		assertFalse(form.findViewById(R.id.top_require).isShown());
	}
}
