/*
 * UI-thread step after a file download succeeds: it asks FileUtils to open the activity's
 * localFile with the activity as context, then finishes ShowNormalFileActivity.
 */
package net.garredor.emergency.activity;

import com.easemob.util.FileUtils;

class ShowNormalFileOpenRunnable implements Runnable {
    final ShowNormalFileDownloadCallback callback;

    ShowNormalFileOpenRunnable(ShowNormalFileDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // download success, then open the file
        FileUtils.openFile(callback.downloadTask.activity.localFile,
                callback.downloadTask.activity);
        callback.downloadTask.activity.finish();
    }
}
