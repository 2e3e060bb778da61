/*
 * Leaves the splash screen when a message arrives. It keeps msg.obj as the activity's
 * pendingItems, opens the screen chosen by msg.what with those items as the "banners" extra when
 * there are any, and then finishes SplashActivity.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class SplashNavigationHandler extends Handler {
    final SplashActivity splashActivity;

    SplashNavigationHandler(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            super.handleMessage(msg);
            // msg.obj must be a List<String>, and an ArrayList when non-empty, because it is cast
            // to ArrayList for the extra.
            splashActivity.pendingItems = (List<String>) msg.obj;
            Intent intent = null;
            // what 0 opens NavActivity and 1 opens MainActivity; only these two values set an
            // intent.
            switch (msg.what) {
                case 0:
                    intent = new Intent(splashActivity, NavActivity.class);
                    if (splashActivity.pendingItems != null && splashActivity.pendingItems.size() > 0)
                        intent.putStringArrayListExtra("banners", (ArrayList<String>) splashActivity.pendingItems);
                    break;
                case 1:
                    intent = new Intent(splashActivity, MainActivity.class);
                    if (splashActivity.pendingItems != null && splashActivity.pendingItems.size() > 0)
                        intent.putStringArrayListExtra("banners", (ArrayList<String>) splashActivity.pendingItems);
                    break;
            }
            splashActivity.startActivity(intent);
            splashActivity.finish();
        }
    }
}
