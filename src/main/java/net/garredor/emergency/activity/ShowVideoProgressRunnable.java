/*
 * Sets ShowVideoActivity's progressBar to one reported download percentage; one is created per
 * progress event and posted to the UI thread.
 */
package net.garredor.emergency.activity;

class ShowVideoProgressRunnable implements Runnable {
    final ShowVideoDownloadCallback callback;
    private final int progress;

    ShowVideoProgressRunnable(ShowVideoDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.activity.progressBar.setProgress(progress);

    }
}
