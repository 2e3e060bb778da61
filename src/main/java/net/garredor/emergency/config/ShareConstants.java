/*
 * Holds sharing texts and settings: three variants of one invitation sentence, an HTML tip, an app
 * id, a platform label and a config file name.
 */
package net.garredor.emergency.config;

public class ShareConstants {
	public static final String SITE_URL = "http://api.example/";
	public static final String SHARE_TEXT_WITH_URL = "赢得时间意味着留住生命。走进急救知识天地，通过观看动漫掌握更多急救自救方法。下载地址：http://api.example/weixin/down.html";
	public static final String SHARE_TEXT_DOWNLOAD_ADDRESS = "赢得时间意味着留住生命。走进急救知识天地，通过观看动漫掌握更多急救自救方法。下载地址：";
	/**
	 * SITE_URL ends in a slash, so this text ends in the bare site root, while
	 * SHARE_TEXT_DOWNLOAD_ADDRESS stops at the colon for a caller to append an address.
	 */
	public static final String SHARE_TEXT_WITH_SITE_URL = "赢得时间意味着留住生命。走进急救知识天地，通过观看动漫掌握更多急救自救方法。下载地址：" + SITE_URL;

	/**
	 * The tip contains an HTML anchor with a tel link, so shown as plain text its tags appear
	 * literally.
	 */
	public static final String VIP_VIDEO_TIP = "温馨提示：用户想观看更多急救视频需购买《动漫急救》账号，60元/每套，购买详情请咨询：<a href='tel:010-55550100'>010-55550100</a>";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String PLATFORM_ANDROID = "Android";
	public static final String CONFIG_FILE_NAME = "config.txt";
}
