/*
 * Once the media is prepared, shows the total time, passes the duration to updateMovieInfo and
 * sets it as the seek bar's maximum. The bar therefore counts in the same milliseconds as the
 * VideoView position. It then attaches ProgressSeekListener so the user can seek.
 */
package net.garredor.emergency.activity;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayActivity activity;

    PlayerPreparedListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // A duration already above 0 is kept; getDuration is used only when none was set.
        if (activity.duration <= 0) {
            activity.duration = activity.videoView.getDuration();
        }

        activity.videoView.getMeasuredWidth();

        activity.timeTotalView.setText(activity.formatTime(activity.duration));

        activity.updateMovieInfo(activity.duration);

        activity.progressSeekBar.setMax(activity.duration);

        activity.progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }
}
