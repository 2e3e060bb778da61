/*
 * After a video download succeeds, hides progressView, resets progressBar to zero and plays the
 * file at the activity's localPath, in that order, on the UI thread.
 */
package net.garredor.emergency.activity;

import android.view.View;

class ShowVideoCompleteRunnable implements Runnable {
    final ShowVideoDownloadCallback callback;

    ShowVideoCompleteRunnable(ShowVideoDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // download success, then display video
        callback.activity.progressView.setVisibility(View.GONE);
        callback.activity.progressBar.setProgress(0);
        callback.activity.playVideo(callback.activity.localPath);

    }
}
