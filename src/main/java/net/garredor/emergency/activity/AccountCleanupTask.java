/*
 * Removes stored login data when run: the user-info path from AppConfig is deleted through
 * DirectoryUtils, then the push-message content provider is emptied.
 */
package net.garredor.emergency.activity;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;

import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.util.DirectoryUtils;

class AccountCleanupTask implements Runnable {
  final AccountInfoActivity activity;

  AccountCleanupTask(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String userInfoPath = AppConfig.USER_INFO_DIR;
    String cacheDirPath = AppConfig.CACHE_DIR;
    DirectoryUtils.deleteFile(new File(userInfoPath));
    ContentResolver resolver = activity.getContentResolver();
    Uri uri = PushDbOpenHelper.getContentUri(activity);
    // Null selection and arguments pass no filter, so the provider is asked to delete every row.
    resolver.delete(uri, null, null);
  }
}
