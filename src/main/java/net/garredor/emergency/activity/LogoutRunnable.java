/*
 * Logs the user out of the application, stores isLoginHX as false in the userInfo preferences,
 * then runs the splash activity's start message synchronously through its handler.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;

class LogoutRunnable implements Runnable {
    final SplashHxLoginCallback host;

    LogoutRunnable(SplashHxLoginCallback splashHxLoginCallback) {
        this.host = splashHxLoginCallback;
    }

    @Override
    public void run() {
        AppApplication.getInstance().logout(null);
        PrefsUtil.putBoolean(this.host.splashActivity, "userInfo", "isLoginHX", false);
        this.host.splashActivity.handler.dispatchMessage(this.host.splashActivity.startMessage);
    }
}
