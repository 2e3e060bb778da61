/*
 * Timer task that sends the seek bar's current progress as arg1, in a message with the code given
 * at construction. Each tick therefore works from where the bar is now; PlayHandler uses codes 2
 * and 3 to seek 5000 ms forward or back.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import java.util.TimerTask;

class SeekRepeatTask extends TimerTask {
    final PlayActivity activity;

    private final int messageWhat;

    SeekRepeatTask(PlayActivity activity, int messageWhat) {
        this.activity = activity;
        this.messageWhat = messageWhat;
    }


    @Override
    public void run() {
        int progress = activity.progressSeekBar.getProgress();

        Message message = Message.obtain();
        message.what = messageWhat;
        message.arg1 = progress;

        activity.handler.sendMessage(message);
    }
}
