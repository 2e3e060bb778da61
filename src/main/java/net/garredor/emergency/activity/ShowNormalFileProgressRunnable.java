/*
 * Puts one download percentage into ShowNormalFileActivity's progressBar; one is built per
 * progress event and run on the UI thread.
 */
package net.garredor.emergency.activity;

class ShowNormalFileProgressRunnable implements Runnable {
    final ShowNormalFileDownloadCallback callback;
    private final int progress;

    ShowNormalFileProgressRunnable(ShowNormalFileDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.downloadTask.activity.progressBar.setProgress(progress);
    }
}
