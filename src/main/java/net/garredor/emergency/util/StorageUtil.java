/*
 * Reports whether external storage is mounted and how many bytes are free, 0 when it is not
 * mounted.
 */
package net.garredor.emergency.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储状态
 */
public class StorageUtil {

	/** 外部存储是否可用 */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 外部存储可用空间，单位：B */
	public static long getAvailableSize() {
		if (!isAvailable()) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Widened before multiplying, as blocks times block size can pass the int range.
		return (long) sf.getAvailableBlocks() * sf.getBlockSize();
	}
}
