/*
 * Hides the cover image, starts the player, sets the progress bar's maximum to the clip duration
 * and starts a new ProgressUpdateThread on every click.
 */
package net.garredor.emergency.activity;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoPlayClickListener(VideoActivity vedioActivity) {
        this.activity = vedioActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.coverImage.setVisibility(8);
        this.activity.player.start();
        this.activity.progressBar.setMax(this.activity.player.getDuration());
        new ProgressUpdateThread(this).start();
    }
}
