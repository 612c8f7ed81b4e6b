package com.velvarix.know;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The start command (README, ./start): the stand-in server (AppTestRunner), then the Application and
 * the launcher under Robolectric. Each activity that is started is built with its intent, as Android
 * would (the caller pauses and stops; a finished one is destroyed, its result handed back and the one
 * below resumed). The screen it lands on is shown: its name and visible texts here, a PNG in
 * target/screen.png (a web view's page is fetched from the server, and its text listed). Then it reads
 * commands from standard input, one a line: tap TEXT (a link in a text too), press TEXT, hold TEXT N,
 * type HINT-OR-TEXT VALUE, pull down|up [TEXT], scroll down|up [TEXT], drag TEXT up|down DP, pick FILE
 * (another app's answer), back [N], wait N (seconds of the app's clock), restart (a new process of the
 * app, its data kept), quit (a view with no text is named #its-id; TEXT in ROW names the one in the
 * nearest row that also shows ROW). What the app puts on the clipboard is shown. The screen is tall
 * enough for every control of a form; the clock starts at the real time.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class Start {
	static final String PNG = "target/screen.png";
	static volatile boolean done;

	public static void main(String[] args) {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (!done)
				System.out.println("== the app ended the process");
		}));
		List<Failure> f = new JUnitCore().run(Request.method(Start.class, "run")).getFailures();
		for (Failure x : f)
			System.out.println(x.getTrace());
		done = true;
		System.exit(f.isEmpty() ? 0 : 1);
	}

	/** One activity of the task: its controller, who started it and with which request code (-1: none). */
	static final class Entry {
		ActivityController<? extends Activity> c;
		Activity caller;
		int request;
	}

	private final List<Entry> task = new ArrayList<>();
	private Intent outside;
	private int toasts;
	private final Map<View, String[]> pages = new HashMap<>(); // a web view's last fetched address and its page's text

	@Test
	public void run() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, as the app expects it,
		ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target/sdcard"))); // within its user's reach
		ClipboardManager clips = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		clips.addPrimaryClipChangedListener(() -> System.out.println("clipboard: " + clips.getPrimaryClip().getItemAt(0).getText()));
		launch();
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; !task.isEmpty() && (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.equals("quit"))
				break;
			if (line.isEmpty())
				continue;
			System.out.println("> " + line);
			try {
				command(line);
			} catch (Throwable e) {
				error(e);
			}
			settle();
		}
	}

	/** A new process's Application opens the launcher, as a tap on the app's icon does. */
	private void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application " + app.getClass().getName() + " created");
		open(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1, null), null);
	}

	/**
	 * "restart": the app ends (its screens are destroyed, its statics take their first values) and a new
	 * Application starts it from its launcher; its data (preferences, files) and the server stay as they are.
	 */
	private void restart() throws Exception {
		while (!task.isEmpty())
			task.remove(task.size() - 1).c.close();
		outside = null;
		toasts = 0;
		AppTestRunner.NewProcess.statics();
		Application old = RuntimeEnvironment.getApplication(), app = old.getClass().getConstructor().newInstance();
		shadowOf(app).callAttach(old.getBaseContext());
		ReflectionHelpers.setField(ReflectionHelpers.getField(old.getBaseContext(), "mPackageInfo"), "mApplication", app);
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInitialApplication", app);
		RuntimeEnvironment.application = app;
		app.onCreate();
		launch();
	}

	private static void error(Throwable x) {
		String at = "";
		for (StackTraceElement e : x.getStackTrace())
			if (e.getClassName().startsWith("com.velvarix.know") || e.getClassName().startsWith("com.quaronix")) {
				at = " at " + e;
				break;
			}
		System.out.println("! " + x + at);
	}

	private Activity top() {
		return task.get(task.size() - 1).c.get();
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		if (w[0].equals("tap") || w[0].equals("press"))
			tap(arg, w[0].equals("press"));
		else if (w[0].equals("type"))
			type(arg);
		else if (w[0].equals("pull"))
			pull(arg);
		else if (w[0].equals("hold") && arg.matches(".+\\s\\d+"))
			hold(arg.replaceFirst("\\s+\\d+$", ""), Integer.parseInt(arg.replaceFirst(".*\\s", "")));
		else if (w[0].equals("scroll"))
			scroll(arg);
		else if (w[0].equals("wait")) // wait N: the app runs N seconds of its clock (at once), then settles
			for (int n = 10 * Integer.parseInt(arg); n > 0 && !task.isEmpty(); n--) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				follow();
			}
		else if (w[0].equals("restart"))
			restart();
		else if (w[0].equals("drag") && arg.matches(".+ (up|down) \\d+")) { // drag TEXT up|down DP: a finger over the view, DP dp
			int at = arg.lastIndexOf(' ', arg.lastIndexOf(' ') - 1);
			String[] d = arg.substring(at + 1).split(" ");
			List<View> found = find(arg.substring(0, at), false);
			if (found.isEmpty())
				System.out.println("! no \"" + arg.substring(0, at) + "\" on the screen");
			else
				Ui.drag(found.get(0), (d[0].equals("up") ? -1 : 1) * Integer.parseInt(d[1])
						* top().getResources().getDisplayMetrics().density);
		} else if (w[0].equals("pick") && outside != null) { // the other app answers with the file (a camera writes it where asked)
			Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (out != null)
				Files.copy(Paths.get(arg), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
			shadowOf(top()).receiveResult(outside, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(arg))).putExtra("data", BitmapFactory.decodeFile(arg)));
			outside = null;
		} else if (w[0].equals("back")) { // back N: N presses in a row, as fast as a finger
			for (int n = arg.isEmpty() ? 1 : Integer.parseInt(arg); n > 0 && !task.isEmpty(); n--) {
				List<View> roots = windows();
				View v = roots.get(roots.size() - 1);
				for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
					if (v == top().getWindow().getDecorView())
						top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
					else
						v.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
				shadowOf(Looper.getMainLooper()).idle();
				follow();
			}
		} else
			System.out.println("! commands: tap TEXT | press TEXT | hold TEXT N | type HINT-OR-TEXT VALUE | pull down|up [TEXT]"
					+ " | scroll down|up [TEXT] | drag TEXT up|down DP | pick FILE | back [N] | wait N | restart | quit"
					+ " (TEXT in ROW: the one in the row showing ROW)");
	}

	/**
	 * Taps (or long-presses) the visible view showing the text (or described by it, or #its-id), topmost
	 * window first; among several, a clickable one first, then the nearest clickable view or list row holding one.
	 * Else a tap on a link's own text clicks the link, as a finger on it would.
	 */
	private void tap(String text, boolean longPress) {
		List<View> found = find(text, false);
		if (found.isEmpty() && !longPress && !(found = find(text, true)).isEmpty()) {
			link(found.get(0), text.split(" in ", 2)[0]).onClick(found.get(0));
			return;
		}
		if (found.isEmpty()) {
			System.out.println("! no \"" + text + "\" on the screen");
			return;
		}
		for (View v : found)
			if (longPress ? v.isLongClickable() : v.isClickable()) {
				click(v, longPress);
				return;
			}
		for (View v : found)
			for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
				if (longPress ? p.isLongClickable() : p.isClickable()) { // as a finger: a clickable view takes the tap, also a list row of its own
					click(p, longPress);
					return;
				}
				if (p.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) p.getParent();
					int pos = list.getPositionForView(p);
					if (!longPress)
						list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
					else if (list.getOnItemLongClickListener() != null)
						list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
					return;
				}
			}
		click(found.get(0), longPress);
	}

	/**
	 * The visible views showing NAME (or described by it, or #its-id; with links: holding a link of that text),
	 * topmost window first. "NAME in ROW": those in the nearest row (a view around them) that also shows ROW.
	 */
	private List<View> find(String name, boolean links) {
		String[] w = name.split(" in ", 2);
		List<View> found = new ArrayList<>();
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--)
			views(roots.get(i), v -> links ? link(v, w[0]) != null : w[0].equals(label(v)) || w[0].equals(id(v))
					|| w[0].contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()), found);
		if (w.length < 2)
			return found;
		List<View> near = new ArrayList<>(), up = new ArrayList<>(found);
		while (near.isEmpty() && up.stream().anyMatch(Objects::nonNull)) {
			for (int i = 0; i < up.size(); i++)
				if (up.get(i) != null && shows(up.get(i), w[1]))
					near.add(found.get(i));
			up.replaceAll(p -> p != null && p.getParent() instanceof View ? (View) p.getParent() : null);
		}
		return near;
	}

	/** The link (a clickable span) in v's text whose own text is the given one, or null. */
	private static ClickableSpan link(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
			Spanned s = (Spanned) ((TextView) v).getText();
			for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class))
				if (text.equals(s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().trim()))
					return c;
		}
		return null;
	}

	private static void click(View v, boolean longPress) {
		if (longPress)
			v.performLongClick();
		else
			v.performClick();
	}

	/** "hold TEXT N": a finger goes down on the view showing TEXT (or #its-id), stays N seconds while the app runs, then lifts. */
	private void hold(String text, int seconds) throws InterruptedException {
		List<View> found = find(text, false);
		if (found.isEmpty()) {
			System.out.println("! no \"" + text + "\" on the screen");
			return;
		}
		View v = found.get(0);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int n = seconds * 10; n > 0; n--) { // the app runs meanwhile, its clock moving
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** "pull down|up [TEXT]": drags the pull-to-refresh list (the one showing TEXT, if given) down to refresh, or up to load more. */
	private void pull(String arg) {
		String[] w = arg.split("\\s+", 2);
		List<View> lists = new ArrayList<>();
		for (View r : windows())
			views(r, v -> v instanceof com.velvarix.know.ui.refresh.SwipeRefreshLayout && (w.length < 2 || shows(v, w[1])), lists);
		if (lists.isEmpty())
			System.out.println("! no list to pull" + (w.length < 2 ? "" : " showing \"" + w[1] + "\""));
		else
			Ui.drag(lists.get(0), w[0].equals("up") ? -600 : 600);
	}

	/** "scroll down|up [TEXT]": scrolls the innermost list or scroll view (showing TEXT, if given) by 3/4 of its shown height. */
	private void scroll(String arg) {
		String[] w = arg.split("\\s+", 2);
		int dir = w[0].equals("up") ? -1 : 1;
		List<View> lists = new ArrayList<>();
		for (View r : windows())
			views(r, v -> v.canScrollVertically(dir) && (w.length < 2 || shows(v, w[1])), lists);
		if (lists.isEmpty()) {
			System.out.println("! nothing to scroll " + w[0] + (w.length < 2 ? "" : " showing \"" + w[1] + "\""));
			return;
		}
		View v = lists.get(lists.size() - 1);
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		if (v instanceof AbsListView)
			((AbsListView) v).scrollListBy(dir * r.height() * 3 / 4);
		else
			v.scrollBy(0, dir * r.height() * 3 / 4);
	}

	/** True if a visible view in v shows the text (trimmed, as listed). */
	private static boolean shows(View v, String text) {
		List<View> found = new ArrayList<>();
		views(v, x -> text.equals(label(x)), found);
		return !found.isEmpty();
	}

	/** The visible views under v (v too) that match, in order. */
	private static void views(View v, Predicate<View> match, List<View> out) {
		if (!visible(v))
			return;
		if (match.test(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), match, out);
	}

	/** True if neither v nor a view in it shows a text or description. */
	private static boolean bare(View v) {
		List<View> named = new ArrayList<>();
		views(v, x -> (label(x) != null && !label(x).isEmpty()) || x.getContentDescription() != null, named);
		return named.isEmpty();
	}

	/** True if v's class is the app's own that handles touches itself (a wheel a finger drags). */
	private static boolean drags(View v) {
		try {
			return !v.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass().getName()
					.startsWith("android.");
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** "#" and the view's resource id name, or null. */
	private static String id(View v) {
		try {
			return v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? null : "#" + v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** "type HINT VALUE": the visible field whose hint, text or #id is the longest start of arg gets the rest. */
	private void type(String arg) {
		List<View> edits = new ArrayList<>();
		for (View r : windows())
			views(r, v -> v instanceof EditText, edits);
		EditText best = null;
		String key = "";
		for (View v : edits) {
			EditText e = (EditText) v;
			for (CharSequence s : new CharSequence[] { e.getHint(), e.getText().toString().trim(), id(e) })
				if (s != null && s.length() > key.length() && (arg.equals(s.toString()) || arg.startsWith(s + " "))) {
					best = e;
					key = s.toString();
				}
		}
		if (best == null)
			System.out.println("! no field \"" + arg + "\"");
		else {
			best.requestFocus();
			best.setText(arg.substring(Math.min(arg.length(), key.length() + 1)));
		}
	}

	/** The top activity's window and the windows (dialogs, pop-ups) shown above it. */
	private List<View> windows() {
		List<View> out = new ArrayList<>();
		View decor = top().getWindow().getDecorView();
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String n : g.getViewRootNames()) {
			View r = g.getRootView(n);
			if (r == decor)
				out.clear();
			if (r == decor || (!out.isEmpty() && r.isShown()))
				out.add(r);
		}
		if (out.isEmpty())
			out.add(decor);
		return out;
	}

	/** Shown on the screen, and its centre not under a clickable view drawn above it (which a finger would hit instead). */
	private static boolean visible(View v) {
		Rect r = new Rect();
		if (!v.isShown() || !v.getGlobalVisibleRect(r))
			return false;
		for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
			ViewGroup p = (ViewGroup) c.getParent();
			Rect above = new Rect();
			for (int i = p.indexOfChild(c) + 1; i < p.getChildCount(); i++)
				if (p.getChildAt(i).isClickable() && p.getChildAt(i).isShown() && p.getChildAt(i).getGlobalVisibleRect(above)
						&& above.contains(r.centerX(), r.centerY()))
					return false;
		}
		return true;
	}

	private static String label(View v) {
		if (!(v instanceof TextView))
			return null;
		TextView t = (TextView) v;
		return (t.getText().length() == 0 && t.getHint() != null ? t.getHint() : t.getText()).toString().trim();
	}

	/** Opens a started activity as Android does: the caller pauses, the new one comes up, the caller stops. */
	private void open(IntentForResult i, Entry caller) throws Exception {
		if (i.intent.getComponent() == null) { // another app's screen: the camera, the gallery, a viewer
			System.out.println("== outside the app: " + i.intent + (i.requestCode < 0 ? "" : " (answer: pick FILE, or go on)"));
			outside = i.requestCode < 0 ? null : i.intent;
			return;
		}
		Entry e = new Entry();
		e.caller = caller == null ? null : caller.c.get();
		e.request = i.requestCode;
		if (caller != null)
			caller.c.pause();
		Class<? extends Activity> k = Class.forName(i.intent.getComponent().getClassName()).asSubclass(Activity.class);
		try {
			e.c = Robolectric.buildActivity(k, i.intent).setup();
		} catch (Throwable x) {
			System.out.print(k.getName() + " failed to start: ");
			error(x);
			if (caller != null)
				caller.c.resume();
			return;
		}
		task.add(e);
		if (caller != null)
			caller.c.stop();
	}

	/** Follows started and finished activities; true if any. */
	private boolean follow() throws Exception {
		boolean moved = false;
		IntentForResult i;
		while (!task.isEmpty() && (i = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			open(i, task.get(task.size() - 1));
			moved = true;
		}
		for (int n = task.size() - 1; n >= 0; n--) {
			Entry e = task.get(n);
			if (!e.c.get().isFinishing())
				continue;
			moved = true;
			task.remove(n);
			boolean wasTop = n == task.size();
			e.c.close();
			if (wasTop && !task.isEmpty()) {
				Entry below = task.get(task.size() - 1);
				below.c.restart();
				if (e.request >= 0 && e.caller == below.c.get())
					shadowOf(below.c.get()).callOnActivityResult(e.request, shadowOf(e.c.get()).getResultCode(),
							shadowOf(e.c.get()).getResultIntent());
				below.c.resume();
			}
		}
		return moved;
	}

	/**
	 * Lets the app run (main-thread tasks, network replies, timers; the clock moves with real time) and
	 * draws its frames, until the screen holds still for 1.5 s (its texts, but for digits; 15 s at most); then shows it.
	 */
	private void settle() {
		String last = "";
		for (int still = 0, n = 0; still < 15 && n < 150 && !task.isEmpty(); n++) {
			String now = "";
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				List<Toast> t = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
				for (; toasts < t.size(); toasts++)
					System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(t.get(toasts)), "text"));
				if (!follow() && !task.isEmpty()) {
					now = top().getClass().getName() + texts();
					frame();
				}
				Thread.sleep(100);
			} catch (Throwable x) {
				error(x);
			}
			now = now.replaceAll("\\d", "0"); // a running count (重新发送(59)) doesn't keep the screen from holding still
			still = now.equals(last) && !now.isEmpty() ? still + 1 : 0;
			last = now;
		}
		if (task.isEmpty()) {
			System.out.println("== no screen left: the app has closed");
			return;
		}
		System.out.println("== " + top().getClass().getName());
		System.out.print(texts());
		try (FileOutputStream o = new FileOutputStream(PNG)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, o);
			System.out.println("-- picture: " + PNG);
		} catch (Throwable x) {
			error(x);
		}
	}

	/**
	 * The visible texts, one a line: [field] (its text, else its hint, else #its-id), (x)/( ) for checkable
	 * ones, {description} of a bare clickable view (else {#its-id}; also of one that takes drags, as a wheel),
	 * "link: TEXT" for each link in a text, and the text of a web view's page.
	 */
	private String texts() {
		StringBuilder s = new StringBuilder();
		for (View r : windows())
			texts(r, s);
		return s.toString();
	}

	private void texts(View v, StringBuilder s) {
		if (v instanceof WebView && v.isShown()) // its page (Robolectric lays a web view out at no size)
			s.append(page((WebView) v));
		if (!visible(v))
			return;
		String l = label(v);
		if (v instanceof EditText)
			s.append("  [").append(l.isEmpty() && id(v) != null ? id(v) : l).append("]\n");
		else if (l != null && !l.isEmpty()) {
			s.append(v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "  (x) " : "  ( ) ") : "  ").append(l).append('\n');
			Spanned t = ((TextView) v).getText() instanceof Spanned ? (Spanned) ((TextView) v).getText() : null;
			for (ClickableSpan c : t == null ? new ClickableSpan[0] : t.getSpans(0, t.length(), ClickableSpan.class))
				s.append("  link: ").append(t.subSequence(t.getSpanStart(c), t.getSpanEnd(c)).toString().trim()).append('\n');
		} else if (v.isClickable() && v.getContentDescription() != null)
			s.append("  {").append(v.getContentDescription()).append("}\n");
		else if ((v.isClickable() || drags(v)) && id(v) != null && bare(v))
			s.append("  {").append(id(v)).append("}\n");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), s);
	}

	/**
	 * The text of the page last loaded into the web view (tags stripped), one line each: as the phone's web
	 * view would, fetched from the server once for each address loaded.
	 */
	private String page(WebView v) {
		String url = shadowOf(v).getLastLoadedUrl();
		if (url != null && (pages.get(v) == null || !url.equals(pages.get(v)[0]))) {
			StringBuilder s = new StringBuilder();
			try (InputStream in = new URL(url).openStream()) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8)
						.replaceAll("(?s)<head.*?</head>|<(p|li|h\\d|br|div|tr)\\b[^>]*>", "\n").replaceAll("<[^>]*>", "");
				for (String l : html.split("\n"))
					if (!l.trim().isEmpty())
						s.append("  ").append(l.trim()).append('\n');
			} catch (Exception e) {
				s.append("! ").append(e).append('\n');
			}
			pages.put(v, new String[] { url, s.toString() });
		}
		return url == null ? "" : pages.get(v)[1];
	}

	/** Draws the top activity's window and those above it, as one frame of the screen (scrolls and animations advance as they draw). */
	private Bitmap frame() {
		List<View> roots = windows();
		View decor = roots.get(0);
		Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		for (View r : roots) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
			Rect at = new Rect();
			Gravity.apply(lp.gravity, r.getWidth(), r.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
			if (r != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			c.save();
			c.translate(at.left, at.top);
			r.draw(c);
			c.restore();
		}
		return b;
	}
}
