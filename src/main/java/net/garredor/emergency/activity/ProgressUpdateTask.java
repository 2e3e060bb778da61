/*
 * Timer task that copies the video position into the seek bar and sends the formatted time as code
 * 1 to the activity's handler. PlayHandler then writes that text into the current-time view on the
 * handler's thread instead of the timer thread.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import java.util.TimerTask;

class ProgressUpdateTask extends TimerTask {
    final PlayActivity activity;

    ProgressUpdateTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int currentPosition = activity.videoView.getCurrentPosition();
            activity.progressSeekBar.setProgress(currentPosition);
            String currentTime = activity.formatTime(currentPosition);

            Message message = Message.obtain();
            message.obj = currentTime;
            message.what = 1;
            activity.handler.sendMessage(message);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }
}
