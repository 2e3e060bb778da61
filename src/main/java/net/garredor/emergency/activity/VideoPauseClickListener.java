/*
 * Click handler that pauses the activity's player; the ready flag stays set, so the progress
 * thread keeps running.
 */
package net.garredor.emergency.activity;

import android.view.View;

class VideoPauseClickListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoPauseClickListener(VideoActivity vedioActivity) {
        this.activity = vedioActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.player.pause();
    }
}
