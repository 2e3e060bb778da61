/*
 * Runnable that hands one image download to the given HttpFileManager; the remote URL, params and
 * callback are fixed when it is built.
 */
package net.garredor.emergency.activity;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class ShowBigImageDownloadTask implements Runnable {
    final ShowBigImage showBigImage;
    private final HttpFileManager downloadManager;
    private final String remoteUrl;
    private final Map params;
    private final CloudOperationCallback callback;

    ShowBigImageDownloadTask(ShowBigImage showBigImage, HttpFileManager downloadManager, String remoteUrl, Map params, CloudOperationCallback callback) {
        this.showBigImage = showBigImage;
        this.downloadManager = downloadManager;
        this.remoteUrl = remoteUrl;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // localPath is read when run executes, not at construction, so the path set on
        // ShowBigImage at that moment is the one written.
        downloadManager.downloadFile(remoteUrl, showBigImage.localPath, params, callback);
    }
}
