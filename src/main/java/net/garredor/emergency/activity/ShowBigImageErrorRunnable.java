/*
 * UI-thread step after a failed image download: it dismisses ShowBigImage's download dialog and
 * shows the default image resource, so downloadDialog must be set before an error is reported.
 */
package net.garredor.emergency.activity;

class ShowBigImageErrorRunnable implements Runnable {
    final ShowBigImageDownloadCallback downloadCallback;

    ShowBigImageErrorRunnable(ShowBigImageDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        downloadCallback.showBigImage.downloadDialog.dismiss();
        downloadCallback.showBigImage.photoView.setImageResource(downloadCallback.showBigImage.defaultImageRes);
    }
}
