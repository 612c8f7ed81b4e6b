package com.velvarix.know;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvarix.know.bean.User;
import com.velvarix.know.person.helper.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** What the app's tests share: a saved login, the texts a screen shows, taps, waiting for the network, following started screens. */
public final class Ui {
	private Ui() {
	}

	/** A saved login of a seeded account, as LoginActivity leaves it (the server's user row gets the token). */
	public static void login(String uid) {
		Map<String, String> user = server.Store.user(uid);
		assertNotNull("no seeded user " + uid, user);
		String token = UUID.randomUUID().toString().replace("-", "");
		user.put("Token", token);
		UserHelper.saveLoginInfo(RuntimeEnvironment.getApplication(), uid, token);
		User.UID = uid;
	}

	/** The texts the user can see under v, in order, each followed by "|". */
	public static String shown(View v) {
		if (!v.isShown())
			return "";
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			return t.length() == 0 ? "" : t + "|";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(shown(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	public static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/** Runs what is due on the main thread (network callbacks are posted there). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main thread until the condition holds; fails after 10 s. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		waitUntil(() -> what, condition);
	}

	/** As above; what it waited for is told when it times out. */
	public static void waitUntil(Supplier<String> what, BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what.get());
	}

	/** Waits until the screen shows the text; returns what it shows. */
	public static String waitFor(Activity a, String text) {
		waitUntil(() -> "\"" + text + "\" on " + a.getClass().getSimpleName() + ", which shows " + shown(a),
				() -> shown(a).contains(text));
		return shown(a);
	}

	/** Waits until a toast with the text has shown (other toasts may come after it). */
	public static void waitForToast(String text) {
		waitUntil(() -> "toast \"" + text + "\", last was " + ShadowToast.getTextOfLatestToast(), () -> ShadowToast.showedToast(text));
	}

	/** The shown view whose text is the given one, or null. */
	public static View withText(View v, String text) {
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the shown view with the text as a finger would: the nearest clickable view holding it, else its list row. */
	public static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** As above, among the views under root (a list, a dialog's or a popup's window). */
	public static void tap(View root, String text) {
		View v = withText(root, text);
		assertNotNull("no \"" + text + "\" in " + shown(root), v);
		for (;; v = (View) v.getParent()) {
			if (v.isClickable() || !(v.getParent() instanceof View)) {
				v.performClick();
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int p = list.getPositionForView(v);
				list.performItemClick(v, p, list.getItemIdAtPosition(p));
				break;
			}
		}
		idle();
	}

	/** Waits until the popup window shown last shows the text, and taps it there. */
	public static void tapPopup(String text) {
		Supplier<View> popup = () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
				: shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitUntil("a popup with \"" + text + "\"", () -> popup.get() != null && withText(popup.get(), text) != null);
		tap(popup.get(), text);
	}

	/** Drags a finger over the view by dy pixels (dy < 0: up). */
	public static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 10 : 10 - dy;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? y : y + dy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** Creates the screen that a started (waiting for it, as a network reply may start it), as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity a) {
		waitUntil(() -> a.getClass().getSimpleName() + " to start a screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		try {
			Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The class name of the screen that a started (when the test does not open it). */
	public static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(a.getClass().getSimpleName() + " started no screen", i);
		return i.getComponent().getClassName();
	}
}
