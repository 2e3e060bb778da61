package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

import net.garredor.emergency.R;

class RewindTouchListener implements View.OnTouchListener {
    final PlayActivity activity;

    RewindTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.progressTimer = new Timer();
                activity.progressTask = activity.createSeekTask(3);
                activity.progressTimer.schedule(activity.progressTask, 0, 200);
                activity.wasPlaying = activity.videoView.isPlaying();
                if (activity.videoView.canPause()) {
                    activity.videoView.pause();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (activity.progressTimer != null && activity.progressTask != null) {
                    activity.progressTimer.cancel();
                    activity.progressTask.cancel();
                    activity.progressTimer = null;
                    activity.progressTask = null;
                }
                if (activity.wasPlaying) {
                    if (!activity.videoView.isPlaying()) {
                        activity.videoView.start();
                        activity.playPauseButton.setBackgroundResource(R.drawable.ic_media_pause);
                    }
                } else {
                    activity.playPauseButton.setBackgroundResource(R.drawable.ic_media_play);
                }
                return true;

            default:
                return false;
        }
    }

}
