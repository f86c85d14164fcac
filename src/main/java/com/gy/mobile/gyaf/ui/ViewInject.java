/*
 * Shows toasts from any thread, falling back to the application context when none is given. It
 * also fills @BindView fields by looking up view ids under a root view, and wires clicks on those
 * views to a listener. The base activity and fragment classes call initBindView once their layout
 * exists.
 */
package com.gy.mobile.gyaf.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.gy.mobile.gyaf.BaseApplication;

import java.lang.reflect.Field;

/**
 * 提示信息与控件注入
 */
public class ViewInject {

	/**
	 * 用应用上下文显示短提示
	 */
	public static void toast(String msg) {
		show(BaseApplication.instance, msg, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void longToast(String msg) {
		show(BaseApplication.instance, msg, Toast.LENGTH_LONG);
	}

	/**
	 * Toast只能在主线程显示，其它线程调用时转到主线程；context为null（如Fragment已离开界面）时用应用上下文
	 */
	private static void show(Context ctx, final String msg, final int duration) {
		final Context context = ctx == null ? BaseApplication.instance : ctx;
		// On the main thread the toast shows at once; from any other thread it is posted to the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}

	/**
	 * 给target（及其父类，直到android框架类）中带@BindView的字段赋上root中对应id的控件；
	 * click为true的控件点击交给listener
	 */
	public static void initBindView(Object target, View root, View.OnClickListener listener) {
		// Stops at the first class whose name starts with "android.", which includes
		// support-library bases, so only app-level classes are scanned. Subclass fields are bound
		// before superclass fields.
		for (Class<?> cls = target.getClass(); cls != null
				&& !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				BindView bindView = field.getAnnotation(BindView.class);
				if (bindView == null) {
					continue;
				}
				// An id that is not under root yields null; the null is still assigned, and no
				// listener is set.
				View view = root.findViewById(bindView.id());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (Exception e) {
					// A field whose type cannot hold the found view fails here, with the class and
					// field named in the message.
					throw new RuntimeException("BindView " + cls.getSimpleName() + "." + field.getName()
							+ " failed", e);
				}
				if (view != null && bindView.click()) {
					view.setOnClickListener(listener);
				}
			}
		}
	}
}
