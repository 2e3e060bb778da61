/*
 * Sets ShowBigImage's download dialog message to one progress update on the UI thread.
 */
package net.garredor.emergency.activity;

class ShowBigImageProgressRunnable implements Runnable {
    final ShowBigImageDownloadCallback downloadCallback;
    private final String str2;
    private final int progress;

    ShowBigImageProgressRunnable(ShowBigImageDownloadCallback downloadCallback, String str2, int progress) {
        this.downloadCallback = downloadCallback;
        this.str2 = str2;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Plain concatenation: prefix P and progress 75 give P75%, with no space added and no
        // bounds check.
        downloadCallback.showBigImage.downloadDialog.setMessage(str2 + progress + "%");
    }
}
