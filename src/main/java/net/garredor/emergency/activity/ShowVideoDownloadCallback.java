/*
 * Turns video download events for ShowVideoActivity into work: success and progress are posted to
 * the UI thread as runnables, while an error only logs and deletes the file at localPath.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class ShowVideoDownloadCallback implements CloudOperationCallback {
    final ShowVideoActivity activity;

    ShowVideoDownloadCallback(ShowVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * 下载成功
     */
    @Override
    public void onSuccess(String resp) {
        activity.runOnUiThread(new ShowVideoCompleteRunnable(this));
    }

    /**
     * 进度
     */
    @Override
    public void onProgress(int progress) {
        Log.d("ease", "video progress:" + progress);
        activity.runOnUiThread(new ShowVideoProgressRunnable(this, progress));
    }

    /**
     * 出错
     */
    @Override
    public void onError(String msg) {
        Log.e("###", "offline file transfer error:" + msg);
        File file = new File(activity.localPath);
        // No runnable is posted on this path, so progressView and progressBar keep their last
        // state after an error.
        if (file.exists()) {
            file.delete();
        }
    }

}
