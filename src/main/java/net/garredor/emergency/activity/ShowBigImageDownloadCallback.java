/*
 * Receives download events for ShowBigImage and passes every UI change to runOnUiThread, each
 * event with its own Runnable: display on success, default image on error and progress text while
 * downloading.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

import net.garredor.emergency.R;

class ShowBigImageDownloadCallback implements CloudOperationCallback {
    final ShowBigImage showBigImage;

    ShowBigImageDownloadCallback(ShowBigImage showBigImage) {
        this.showBigImage = showBigImage;
    }

    /**
     * 成功
     */
    @Override
    public void onSuccess(String result) {
        showBigImage.runOnUiThread(new ShowBigImageDisplayRunnable(this));
    }

    /**
     * 出错
     */
    @Override
    public void onError(String msg) {
        Log.e("###", "offline file transfer error:" + msg);
        // Removes any partial file left at localPath after a failed transfer, before the UI falls
        // back to the default image.
        File file = new File(showBigImage.localPath);
        if (file.exists() && file.isFile())
            file.delete();
        showBigImage.runOnUiThread(new ShowBigImageErrorRunnable(this));
    }

    /**
     * 进度
     */
    @Override
    public void onProgress(int progress) {
        Log.d("ease", "Progress: " + progress);
        // The percentage is appended to this text in the progress runnable; for example, progress
        // 40 shows the resource text followed by 40%.
        final String str2 = showBigImage.getResources().getString(R.string.Download_the_pictures_new);
        showBigImage.runOnUiThread(new ShowBigImageProgressRunnable(this, str2, progress));
    }

}
