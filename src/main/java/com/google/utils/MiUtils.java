/*
 * Small helpers for the other utils: dp-to-pixel conversion, debug logging, a rate limit kept in a
 * static time field read by reflection, an installed-package check and an event recorder that only
 * logs.
 */
package com.google.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Field;

public class MiUtils {
	private static final String TAG = "MiUtils_xyz";

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static void showLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * 距离clazz的静态字段fieldName记录的时间已过interval毫秒时, 记下当前时间并返回true
	 */
	public static boolean hasAccessTime(long interval, Class<?> clazz,
			String fieldName) {
		try {
			// The field must be a static long, since null is the receiver; any other field throws
			// and lands in the catch, which returns false.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			long now = System.currentTimeMillis();
			// For example, with an interval of 1800000 and a stamp 1000 ms old, this returns false
			// and leaves the stamp as it was.
			if (now - field.getLong(null) < interval) {
				return false;
			}
			field.setLong(null, now);
			return true;
		} catch (Exception e) {
			showLog(TAG, "读写时间字段失败: " + fieldName + " " + e);
			return false;
		}
	}

	public static boolean checkHasApplication(Context context,
			String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 统计SDK不可用, 事件写入日志
	 */
	public static void onUMengEvent(Context context, String eventId,
			String key, String value) {
		showLog(TAG, "event " + eventId + ": " + key + "=" + value);
	}
}
