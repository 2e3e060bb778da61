/*
 * Applies player UI changes and seeks on the handler's thread, for messages from timer tasks and
 * runnables. Codes: 0 hides the controller view, 1 shows the time string in msg.obj, 2 and 3 seek
 * 5000 ms forward or back from msg.arg1, and 4 calls hideController.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayHandler extends Handler {
    final PlayActivity activity;

    PlayHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (activity.controllerView.getVisibility() == View.VISIBLE) {
                    activity.controllerView.setVisibility(View.INVISIBLE);
                }
            // Case 0 has no break, so it falls into case 1 and casts msg.obj to String; a code-0
            // message needs a String or null obj.
            case 1:
                String time = (String) msg.obj;
                activity.timeCurrentView.setText(time);
                break;
            case 2:
                int forwardFrom = msg.arg1;
                // Example: arg1 12000 seeks to 17000; with case 3, arg1 3000 gives -2000, which is
                // passed to seekTo as is.
                activity.videoView.seekTo(forwardFrom + (5 * 1000));
                break;
            case 3:
                int rewindFrom = msg.arg1;
                activity.videoView.seekTo(rewindFrom - (5 * 1000));
                break;
            case 4:
                activity.hideController();
        }
    }
}
