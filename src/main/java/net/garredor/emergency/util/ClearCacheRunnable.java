/*
 * Deletes the user-info and cache directories and then every row behind the push content URI. It
 * gets the context it needs from the LoginPostTask it was built with, which starts it on a new
 * thread after a forced logout.
 */
package net.garredor.emergency.util;

import java.io.File;

import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.news_db.PushDbOpenHelper;

/**
 * 删除应用产生的缓存文件外加本地数据库中的缓存
 *
 */
class ClearCacheRunnable implements Runnable {
	final LoginPostTask task;

	ClearCacheRunnable(LoginPostTask postTask) {
		task = postTask;
	}

	@Override
	public void run() {
		String dataDir = AppConfig.USER_INFO_DIR;
		String cacheDir = AppConfig.CACHE_DIR;
		DirectoryUtils.deleteFile(new File(dataDir));
		DirectoryUtils.deleteFile(new File(cacheDir));
		task.context.getContentResolver().delete(PushDbOpenHelper.getContentUri(task.context), null, null);
	}
}
