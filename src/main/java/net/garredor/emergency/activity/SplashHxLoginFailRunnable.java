/*
 * UI-thread recovery after chat data fails to load: it hides the splash loading view, then logs
 * out of chat with a null callback.
 */
package net.garredor.emergency.activity;

import com.easemob.EMCallBack;

import net.garredor.emergency.util.AppApplication;

class SplashHxLoginFailRunnable implements Runnable {
    final SplashHxLoginCallback callback;

    SplashHxLoginFailRunnable(SplashHxLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.splashActivity.hideLoading();
        AppApplication.getInstance().logout((EMCallBack) null);
    }
}
