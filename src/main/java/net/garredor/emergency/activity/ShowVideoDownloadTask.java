/*
 * Runnable carrying one video download; the manager, remote URL, params and callback are fixed
 * when it is built.
 */
package net.garredor.emergency.activity;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class ShowVideoDownloadTask implements Runnable {
    final ShowVideoActivity activity;
    private final HttpFileManager downloadManager;
    private final String remoteUrl;
    private final Map params;
    private final CloudOperationCallback callback;

    ShowVideoDownloadTask(ShowVideoActivity activity, HttpFileManager downloadManager, String remoteUrl, Map params, CloudOperationCallback callback) {
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.remoteUrl = remoteUrl;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The target path is read from ShowVideoActivity.localPath when run executes; the callback
        // later plays that same field on success or deletes it on error.
        downloadManager.downloadFile(remoteUrl, activity.localPath, params, callback);
    }
}
