/*
 * When a VoicePlayer's MediaPlayer finishes, releases it and clears the field before calling
 * stopPlayback, so stopPlayback's own stop and release skip the already released player.
 */
package net.garredor.emergency.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer player;

    PlaybackCompletionListener(VoicePlayer voicePlayer) {
        super();
        this.player = voicePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.mediaPlayer.release();
        player.mediaPlayer = null;
        player.stopPlayback();
    }
}
