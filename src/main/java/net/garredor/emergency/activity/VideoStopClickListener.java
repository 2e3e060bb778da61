/*
 * Click handler that stops the activity's player and leaves the cover image and the progress bar
 * unchanged.
 */
package net.garredor.emergency.activity;

import android.view.View;

class VideoStopClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoStopClickListener(VideoActivity vedioActivity) {
        this.activity = vedioActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.player.stop();
    }
}
