/*
 * Copies streams to files with a disk sync, sets permissions, checks existence, deletes trees and
 * renames files. Failures come back as false or are ignored rather than thrown. The String
 * overloads turn null or empty paths into false or a no-op before any File is built.
 */
package com.miui.zeus.utils.file;

import android.os.Environment;
import android.text.TextUtils;

import com.miui.zeus.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
	public static boolean copyToFile(InputStream inputStream, String destFile) {
		return copyToFile(inputStream, new File(destFile));
	}

	/**
	 * Replaces destFile: an existing file is deleted first, and the copy is abandoned with false
	 * if that delete fails. The caller keeps ownership of inputStream, which is read to its end
	 * but not closed here.
	 */
	public static boolean copyToFile(InputStream inputStream, File destFile) {
		try {
			if (destFile.exists()) {
				if (!destFile.delete()) {
					return false;
				}
			}
			MLog.debug("FileUtils", "1:"+Environment.getExternalStorageDirectory().getAbsolutePath()+" , "+destFile.getAbsolutePath()+" "+destFile.exists());
			FileOutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[4096];
				int bytesRead;
				// Only -1 ends the loop; a read of zero bytes writes nothing and reads again.
				while ((bytesRead = inputStream.read(buffer)) >= 0) {
					out.write(buffer, 0, bytesRead);
				}

			} finally {
				// Flushes and then syncs the descriptor so the bytes reach storage before close. A
				// failed sync is only printed and the copy still counts as a success.
				out.flush();
				try {
					out.getFD().sync();
				} catch (IOException e) {
					e.printStackTrace();
				}
				IOUtil.closeQuietly(out);
			}
		} catch (IOException e) {
			MLog.error("FileUtils", "copy inputStream exception", e);
			return false;
		}
		return true;
	}

	/**
	 * Passing false as ownerOnly grants the permission to everyone, not just the owner; the
	 * boolean results are discarded.
	 */
	public static void makeExecutable(File file) {
		file.setReadable(true, false);
		file.setExecutable(true, false);
	}

	public static void makeReadable(File file) {
		file.setReadable(true, false);
	}

	public static boolean exists(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			return file.exists();
		}
		return false;
	}

	public static boolean exists(File file) {
		return file != null && file.exists();
	}

	public static void deleteRecursively(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		deleteRecursively(new File(filePath));
	}

	public static void deleteRecursively(File file) {
		if (file == null) {
			return;
		}
		// Children go first because File.delete fails on a non-empty directory. When listFiles
		// returns null on an I/O error, only the final delete is tried.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteRecursively(f);
				}
			}
		}
		file.delete();
	}

	public static boolean rename(String filePath, String newFilePath) {
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newFilePath)) {
			return false;
		}
		return renameFile(new File(filePath), new File(newFilePath));
	}

	private static boolean renameFile(File file, File newFile) {
		try {
			return file.renameTo(newFile);
		} catch (Exception e) {
			MLog.error("FileUtils", "rename exception", e);
		}
		return false;
	}
}
