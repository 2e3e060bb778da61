/*
 * Fills startMessage.obj with the list from MainPagerLoader and targets the activity's handler; it
 * does not send the message itself.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.d.MainPagerLoader;

class SplashPreloadRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashPreloadRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.startMessage.obj = MainPagerLoader.fetchMainPagerList();
        splashActivity.startMessage.setTarget(splashActivity.handler);
    }
}
