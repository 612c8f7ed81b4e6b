// Stand-in for xUtils 2's ViewUtils: inject() sets every @ViewInject field (private ones too, in
// the class and its superclasses) to the view with that id, and makes every @OnClick method
// m(View) the click listener of each view listed. Views are looked up in the activity, or in the
// root view given. An id with no view, or a view of another type than the field, leaves the field
// as it is (the mismatch is logged).
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils {

	private interface Finder {
		View find(int id);
	}

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		inject(activity, activity::findViewById);
	}

	public static void inject(Object handler, View root) {
		inject(handler, root::findViewById);
	}

	private static void inject(Object handler, Finder finder) {
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : finder.find(vi.value());
				if (v != null) {
					try {
						f.setAccessible(true);
						f.set(handler, v);
					} catch (IllegalAccessException | IllegalArgumentException e) {
						Log.w("ViewUtils", "@ViewInject " + c.getName() + "." + f.getName() + ": " + e);
					}
				}
			}
			for (Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = finder.find(id);
					if (v != null) {
						v.setOnClickListener(clicked -> call(m, handler, clicked));
					}
				}
			}
		}
	}

	private static void call(Method m, Object handler, View clicked) {
		try {
			m.invoke(handler, clicked);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("java.");
	}
}
