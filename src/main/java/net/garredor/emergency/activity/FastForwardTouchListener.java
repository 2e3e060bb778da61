/*
 * Press-and-hold fast forward. While the view is held, a Timer runs the task from
 * createSeekTask(2) every 200 ms and the video is paused. Release or cancel stops the timer and
 * resumes playback if it was playing before the press. It shares secondaryTimer, secondaryTask and
 * wasPlaying on PlayActivity with RewindTouchListener.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

import net.garredor.emergency.R;

class FastForwardTouchListener implements View.OnTouchListener {
    final PlayActivity activity;

    FastForwardTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.secondaryTimer = new Timer();
                // PlayHandler handles code 2 by seeking 5000 ms past msg.arg1, so each 200 ms tick
                // can move the video 5 s forward.
                activity.secondaryTask = activity.createSeekTask(2);
                activity.secondaryTimer.schedule(activity.secondaryTask, 0, 200);
                // The state is read before the pause below, so the release branch knows whether to
                // resume.
                activity.wasPlaying = activity.videoView.isPlaying();
                if (activity.videoView.canPause()) {
                    activity.videoView.pause();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both fields are checked because a release can arrive without a press, and both
                // are nulled so a second release skips this block.
                if (activity.secondaryTimer != null && activity.secondaryTask != null) {
                    activity.secondaryTimer.cancel();
                    activity.secondaryTask.cancel();
                    activity.secondaryTimer = null;
                    activity.secondaryTask = null;
                }
                // A video that was paused before the press stays paused and shows the play icon; a
                // video that was playing restarts and shows the pause icon.
                if (activity.wasPlaying) {
                    if (!activity.videoView.isPlaying()) {
                        activity.videoView.start();
                        activity.pauseButton.setBackgroundResource(R.drawable.ic_media_pause);
                    }
                } else {
                    activity.pauseButton.setBackgroundResource(R.drawable.ic_media_play);
                }
                return true;

            default:
                return false;
        }
    }
}
