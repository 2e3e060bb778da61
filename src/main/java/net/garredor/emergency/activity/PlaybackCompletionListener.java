/*
 * Finishes PlayActivity when the MediaPlayer reports that playback has completed.
 */
package net.garredor.emergency.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayActivity activity;

    PlaybackCompletionListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.finish();
    }
}
