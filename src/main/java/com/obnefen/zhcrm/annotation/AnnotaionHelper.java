/*
 * Injects views, click handlers and new objects into an activity's or fragment's fields by
 * reflection. inject walks the host's class and then each superclass whose name starts with the
 * app's package prefix, and passes every declared field to injectField. injectField reads three
 * annotations: InjectView and InjectMultiViews look up a view under the root, store it, and may
 * wire a click listener that calls a public method(View) of the host by name. InjectInstance fills
 * a still-null field with a new object. The root must already hold the views, so activities inject
 * after setContentView and fragments inflate their layout first.
 */
package com.obnefen.zhcrm.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obnefen.zhcrm.api.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills the annotated fields of an activity or fragment: the fields of its own class and of its
 * superclasses in the app's packages, private ones included.
 */
public class AnnotaionHelper {
	private static final String APP_PACKAGE = "com.obnefen.zhcrm.";

	private static AnnotaionHelper instance;

	public static synchronized AnnotaionHelper getInstance() {
		if (instance == null) {
			instance = new AnnotaionHelper();
		}
		return instance;
	}

	/** Injects from the activity's content; run after each setContentView. */
	public void injectAll(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Inflates the layout, injects the fragment's fields from it and returns its root. */
	public View injectAll(Fragment fragment, int layoutId) {
		View root = LayoutInflater.from(fragment.getActivity()).inflate(layoutId, null);
		inject(fragment, root);
		return root;
	}

	private void inject(Object host, View root) {
		// The walk stops at the first class outside the app's packages, such as a framework base
		// class. getDeclaredFields skips inherited fields, which is why each app superclass is
		// visited in turn.
		for (Class<?> type = host.getClass(); type != null
			&& type.getName().startsWith(APP_PACKAGE); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				try {
					injectField(host, root, field);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InstantiationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private void injectField(Object host, View root, Field field)
		throws IllegalAccessException, InstantiationException {
		InjectView view = field.getAnnotation(InjectView.class);
		if (view != null) {
			setView(host, root, field, view.id(), view.click());
		}
		InjectMultiViews multi = field.getAnnotation(InjectMultiViews.class);
		if (multi != null) {
			String[] names = multi.fields();
			// Fields and ids pair by index up to the shorter array. With fields {"a","b"} and ids
			// {10,20}, field b gets the view of id 20; a field whose name is absent gets nothing.
			for (int i = 0; i < names.length && i < multi.ids().length; i++) {
				if (names[i].equals(field.getName())) {
					setView(host, root, field, multi.ids()[i], multi.click());
					break;
				}
			}
		}
		if (field.getAnnotation(InjectInstance.class) != null) {
			field.setAccessible(true);
			// A value already set, by an initializer or an earlier call, is kept; newInstance
			// needs a no-argument constructor the helper can reach.
			if (field.get(host) == null) {
				field.set(host, field.getType().newInstance());
			}
		}
	}

	private void setView(Object host, View root, Field field, int id, String click)
		throws IllegalAccessException {
		View view = root.findViewById(id);
		field.setAccessible(true);
		// The field is set even when no view has that id, which leaves it null.
		field.set(host, view);
		if (view != null && !TextUtils.isEmpty(click)) {
			Method method = findClickMethod(host, click);
			if (method != null) {
				view.setOnClickListener(new MethodClickListener(host, method));
			}
		}
	}

	private Method findClickMethod(Object host, String name) {
		try {
			// getMethod finds only public methods, inherited ones included, and the method must
			// take exactly one View.
			return host.getClass().getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			Logger.e("AnnotaionHelper", host.getClass().getName() + " has no public " + name
				+ "(View)");
			return null;
		}
	}

	/** Calls the host's click method with the clicked view. */
	private static final class MethodClickListener implements View.OnClickListener {
		private final Object host;
		private final Method method;

		MethodClickListener(Object host, Method method) {
			this.host = host;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(host, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				// The handler's own unchecked exception or error is rethrown as it is; only a
				// checked one is wrapped.
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			}
		}
	}
}
