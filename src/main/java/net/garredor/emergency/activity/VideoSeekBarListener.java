/*
 * Links the seek bar to the activity's player: a finished drag seeks the player, and reaching the
 * full duration resets the bar.
 */
package net.garredor.emergency.activity;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoActivity activity;

    VideoSeekBarListener(VideoActivity vedioActivity) {
        this.activity = vedioActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress equal to the duration counts as the end, so the cover shows again and the bar
        // goes back to 0.
        if (this.activity.player.getDuration() == i) {
            this.activity.coverImage.setVisibility(0);
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only while the player is playing; a drag while paused moves the bar but
        // not the player.
        int progress = seekBar.getProgress();
        if (this.activity.player != null && this.activity.player.isPlaying()) {
            this.activity.player.seekTo(progress);
        }
    }
}
