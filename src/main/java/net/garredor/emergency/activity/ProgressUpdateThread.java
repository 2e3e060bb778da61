/*
 * Background loop that sets the activity's ready flag, then copies the player's position into the
 * progress bar every 500 ms until that flag turns false. Any exception ends the loop.
 */
package net.garredor.emergency.activity;

class ProgressUpdateThread extends Thread {
    final VideoPlayClickListener listener;

    ProgressUpdateThread(VideoPlayClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void run() {
        try {
            this.listener.activity.ready = true;
            while (this.listener.activity.ready) {
                this.listener.activity.progressBar.setProgress(this.listener.activity.player.getCurrentPosition());
                sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
