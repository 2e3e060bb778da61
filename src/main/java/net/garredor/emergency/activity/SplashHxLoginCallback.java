/*
 * Handles the chat login result during the splash screen. On success it records the chat
 * credentials and a login flag, then loads groups, conversations and contacts before dispatching
 * startMessage to move on. A failure while loading, or a login error, posts a runnable to the UI
 * thread instead of navigating.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;

class SplashHxLoginCallback implements EMCallBack {
    final SplashActivity splashActivity;
    private final String userId;

    SplashHxLoginCallback(SplashActivity activity, String userId) {
        this.splashActivity = activity;
        this.userId = userId;
    }


    @Override
    public void onSuccess() {
        // While hxLoginStarted is false, both success and error results are ignored.
        if (splashActivity.hxLoginStarted) {
            AppApplication.getInstance().setChatUsername(userId);
            // The user id is used as the chat password too, so both setters get the same value.
            AppApplication.getInstance().setChatPassword(userId);
            PrefsUtil.putBoolean(splashActivity, "userInfo", "isLoginHX", true);
            try {
                // Any exception from these loads skips the navigation below; the fail runnable
                // hides loading and logs out instead.
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                AppApplication.chatHelper.loadContacts();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SplshActivity", "\u5931\u8d25\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f");
                splashActivity.runOnUiThread(new SplashHxLoginFailRunnable(this));
                return;
            }

            // dispatchMessage hands startMessage straight to the handler on the calling thread
            // rather than queueing it.
            splashActivity.handler.dispatchMessage(splashActivity.startMessage);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        // Errors lead to the logout runnable only while hxLoginStarted is true.
        if (splashActivity.hxLoginStarted) {
            splashActivity.runOnUiThread(new LogoutRunnable(this));
        }
    }
}
