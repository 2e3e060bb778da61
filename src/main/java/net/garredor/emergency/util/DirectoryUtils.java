/*
 * Helpers for external-storage paths and for making, checking and deleting directories.
 */
package net.garredor.emergency.util;

import java.io.File;

import android.os.Environment;

/**
 * 文件目录工具类
 */
public class DirectoryUtils {

	/** SD卡根目录 */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static void createDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also makes missing parents; its result is not checked.
			dir.mkdirs();
		}
	}

	/** 返回目录，不存在时创建 */
	public static File getDirectory(String path) {
		createDirectory(path);
		return new File(path);
	}

	/** 删除文件，目录连同其内容一起删除 */
	public static void deleteFile(File file) {
		// Children go first, since a directory must be empty before delete succeeds; listFiles
		// gives null on an I/O error.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
