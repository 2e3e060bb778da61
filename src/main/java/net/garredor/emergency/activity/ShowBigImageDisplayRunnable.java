/*
 * Runs on the UI thread after an image download finishes and works on ShowBigImage fields reached
 * through its callback. It decodes the file at localPath, shows it in photoView and hides the
 * download dialog.
 */
package net.garredor.emergency.activity;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;

import net.garredor.emergency.huanxin.BitmapMemoryCache;

/**
 * 下载成功后更新视图
 */
class ShowBigImageDisplayRunnable implements Runnable {
    final ShowBigImageDownloadCallback downloadCallback;

    ShowBigImageDisplayRunnable(ShowBigImageDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = new DisplayMetrics();
        downloadCallback.showBigImage.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen size caps the decode, so a large image is scaled down to about the display's
        // size instead of being loaded whole.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        downloadCallback.showBigImage.bitmap = ImageUtils.decodeScaleImage(downloadCallback.showBigImage.localPath, screenWidth, screenHeight);
        // A null bitmap means the file could not be decoded, so the default resource is shown,
        // nothing is cached and finishWithResult is left as it was.
        if (downloadCallback.showBigImage.bitmap == null) {
            downloadCallback.showBigImage.photoView.setImageResource(downloadCallback.showBigImage.defaultImageRes);
        } else {
            downloadCallback.showBigImage.photoView.setImageBitmap(downloadCallback.showBigImage.bitmap);
            BitmapMemoryCache.getInstance().put(downloadCallback.showBigImage.localPath,
                    downloadCallback.showBigImage.bitmap);
            downloadCallback.showBigImage.finishWithResult = true;
        }
        if (downloadCallback.showBigImage.downloadDialog != null) {
            downloadCallback.showBigImage.downloadDialog.dismiss();
        }

    }
}
