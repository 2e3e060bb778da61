/*
 * Sends code 4 to the activity's handler; PlayHandler handles that code by calling hideController
 * on the handler's thread.
 */
package net.garredor.emergency.activity;

class HideControlsRunnable implements Runnable {
    final PlayActivity activity;

    HideControlsRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4);
    }
}
