/*
 * Readies startMessage for the splash handler by fetching the main pager list into its obj and
 * targeting the activity's handler, so a later dispatch carries the list.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.d.MainPagerLoader;

class SplashPreloadRetryRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashPreloadRetryRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.startMessage.obj = MainPagerLoader.fetchMainPagerList();
        splashActivity.startMessage.setTarget(splashActivity.handler);
    }
}
