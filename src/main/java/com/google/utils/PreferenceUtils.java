/*
 * Reads and writes one boolean in a named SharedPreferences file private to the app.
 */
package com.google.utils;

import android.content.Context;

public class PreferenceUtils {

	public static boolean getBoolean(Context context, String key,
			boolean defValue, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value,
			String fileName) {
		// apply() writes to disk in the background, but getBoolean sees the new value at once.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).apply();
	}
}
