/*
 * Checks for stalled playback and shows the loading dialog while it lasts, hides the dialog
 * otherwise, and reposts activity.progressUpdater after 500 ms.
 */
package net.garredor.emergency.activity;

class BufferingCheckRunnable implements Runnable {
    final PlayActivity activity;

    BufferingCheckRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int currentPosition = activity.videoView.getCurrentPosition();

        // Playback counts as stalled when the position has not changed since the last check while
        // the video is playing, or when the position is 0.
        if ((activity.lastPosition == currentPosition && activity.videoView.isPlaying())
                || (currentPosition == 0)) {
            activity.loadingDialog.show();
        } else {
            activity.loadingDialog.dismiss();
        }

        // Saving the position is what lets the next run detect a stall.
        activity.lastPosition = currentPosition;

        activity.handler.postDelayed(activity.progressUpdater, 500);
    }
}
