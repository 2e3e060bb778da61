/*
 * Groups download-related settings: five state codes from 0 to 4, default thread and retry counts,
 * status text templates, a GBK charset name, directories on external storage, and nested holders
 * for a debug flag and image-loader broadcast keys.
 */
package net.garredor.emergency.config;

import android.os.Environment;

public class AppPaths {

	public static class DebugFlags {
		/**
		 * Being a constant false, any block guarded by this flag never runs.
		 */
		public static final boolean DEBUG_MODE = false;
	}

	public static final String CHARSET_NAME = "GBK"; // 默认GBK
	/**
	 * The five states are consecutive ints 0 to 4, so a new state needs a value outside that range
	 * to avoid clashing.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_FINISHED = 4;
	public static final int THREAD_COUNT = 2; // 默认设置线程数
	public static final int RETRY_COUNT = 2; // 默认设置重试次数
	/**
	 * Each template holds the literal tokens tempsize and totalsize, and the last one also
	 * percent, with a newline splitting the text into two lines; nothing here fills the tokens in.
	 */
	public static final String PAUSED_TEXT = "暂停\ntempsize/totalsize"; // 下载项目手动停止时显示文字
	public static final String WAITING_TEXT = "等待\ntempsize/totalsize"; // 等待下载项目时显示文字
	public static final String PERCENT_TEXT = "percent\ntempsize/totalsize"; // 项目下载中实时更新百分比
	public static final String CONFIG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleapp/configs/";
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleapp/img/";
	/**
	 * Its value equals AppConfig.USER_INFO_DIR, and unlike CONFIG_DIR and IMAGE_DIR it has no
	 * trailing slash.
	 */
	public static final String ANDROID_DATA_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/jxuserinfo";

	public static class ImageLoaderKeys {
		/** BroadcastReceiver broadcast action */
		public static final String IMAGES_ACTION = "com.nostra13.example.universalimageloader.IMAGES";
		/** BroadcastReceiver extra key for intent */
		public static final String IMAGE_POSITION_EXTRA = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}
}
