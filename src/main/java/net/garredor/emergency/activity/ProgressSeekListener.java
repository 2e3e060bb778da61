/*
 * Seeks the video when the user moves the seek bar. Only changes with fromUser true seek to the
 * progress, read as milliseconds, and update the current-time text. Changes made by setProgress in
 * ProgressUpdateTask arrive with fromUser false, so the periodic update never triggers a seek.
 */
package net.garredor.emergency.activity;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerPreparedListener preparedListener;

    ProgressSeekListener(PlayerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            preparedListener.activity.videoView.seekTo(progress);
            preparedListener.activity.timeCurrentView.setText(preparedListener.activity.formatTime(progress));
        }
    }
}
