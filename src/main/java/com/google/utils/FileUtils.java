/*
 * Opens a file bundled in the app's assets as a stream, logging and returning null when it cannot
 * be opened.
 */
package com.google.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	private static final String TAG = "FileUtils_xyz";

	/**
	 * 打开assets中的文件, 打不开时返回null
	 */
	public static InputStream getAssetsFileInputStream(Context context,
			String fileName) {
		try {
			return context.getAssets().open(fileName);
		} catch (IOException e) {
			MiUtils.showLog(TAG, "打不开assets文件: " + fileName);
			// Callers must check for null, and they must close any stream they get back.
			return null;
		}
	}
}
