/*
 * Holds directory paths on external storage and two fixed strings; each path is computed once,
 * from the storage root reported when the class first initializes.
 */
package net.garredor.emergency.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	/**
	 * ROOT_DIR is not final and ends with the platform separator; USER_INFO_DIR has no trailing
	 * slash, unlike CACHE_DIR and VIDEO_DIR, so a separator must be added before a file name.
	 */
	public static String ROOT_DIR = Environment.getExternalStorageDirectory().toString() + File.separator;
	public final static String USER_INFO_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/jxuserinfo";
	public final static String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/net.garredor.emergency/";
	public final static String VIDEO_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/jxvideo/";
	public static final String EMOJI_TOKEN = "YOUR_APP_ID";
	public static final String SMILE_UTILS_CLASS_NAME = "net.garredor.emergency.util.SmileUtils";
}
