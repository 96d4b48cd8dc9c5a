/*
 * Runs a reflected method on a new thread so the caller never waits, and logs any failure instead
 * of passing it back.
 */
package com.google.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectUtils {
	private static final String TAG = "ReflectUtils_xyz";

	/**
	 * 在新线程中执行方法; 非静态方法在用无参构造方法新建的实例上执行
	 */
	public static void runMethodInThread(final Class<?> clazz,
			final Method method, final ArrayList<Object> args,
			final boolean isStatic) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					method.setAccessible(true);
					Object receiver = null;
					if (!isStatic) {
						// Non-static methods need clazz to have a no-argument constructor, and
						// each call builds a fresh instance, so no state carries between calls.
						receiver = clazz.getDeclaredConstructor().newInstance();
					}
					// The order of args must match the method's parameters; any exception,
					// including one the method itself throws, is only logged.
					method.invoke(receiver, args.toArray());
				} catch (Exception e) {
					MiUtils.showLog(TAG, "执行方法失败: " + method.getName() + " " + e);
				}
			}
		}).start();
	}
}
