/*
 * Bridges download events for ShowNormalFileActivity to its UI thread. Success, progress and error
 * are each wrapped in their own Runnable and posted with runOnUiThread on the activity reached
 * through the owning download task, so none of the three touches views directly.
 */
package net.garredor.emergency.activity;

import com.easemob.cloud.CloudOperationCallback;

class ShowNormalFileDownloadCallback implements CloudOperationCallback {
    final ShowNormalFileDownloadTask downloadTask;

    ShowNormalFileDownloadCallback(ShowNormalFileDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onSuccess(String data) {
        downloadTask.activity.runOnUiThread(new ShowNormalFileOpenRunnable(this));
    }

    @Override
    public void onProgress(final int progress) {
        downloadTask.activity.runOnUiThread(new ShowNormalFileProgressRunnable(this, progress));
    }

    @Override
    public void onError(final String msg) {
        downloadTask.activity.runOnUiThread(new ShowNormalFileErrorRunnable(this, msg));
    }

}
