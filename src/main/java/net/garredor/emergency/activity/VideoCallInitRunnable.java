/*
 * Plays the call sound for the video call activity and keeps the returned stream id in its
 * soundStreamId field.
 */
package net.garredor.emergency.activity;

class VideoCallInitRunnable implements Runnable {
    final VideoCallActivity activity;

    VideoCallInitRunnable(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public void run() {
        this.activity.soundStreamId = this.activity.playCallSound();
    }
}
