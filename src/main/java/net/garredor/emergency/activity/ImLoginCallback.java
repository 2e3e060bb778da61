/*
 * Receives the outcome of the chat SDK login started from AccountInfoActivity. On success it
 * stores the account as both chat username and password, sets isLoginHX, loads groups,
 * conversations and contacts, then opens the main screen; a loading error instead posts
 * ImLoginFailureTask to the UI thread. On error it posts LoginFailureToastTask. Apart from closing
 * progress on success, both outcomes act only while the activity is in the foreground.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;

class ImLoginCallback implements EMCallBack {
  final AccountInfoActivity activity;
  private final String account;

  ImLoginCallback(AccountInfoActivity activity, String account) {
    this.activity = activity;
    this.account = account;
  }

  @Override
  public void onSuccess() {
    // Progress is dismissed before the foreground check, so it closes even when the rest is
    // skipped.
    this.activity.dismissProgress();
    if (this.activity.isForeground) {
      AppApplication.chatHelper.setUsername(this.account);
      AppApplication.chatHelper.setPassword(this.account);
      PrefsUtil.putBoolean(this.activity, "userInfo", "isLoginHX",
          true);
      try {
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
        AppApplication.chatHelper.loadContacts();
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("SplshActivity", "失败!!!!!!!!!!!!");
        this.activity.runOnUiThread(new ImLoginFailureTask(this));
        // Returning here keeps goMain from running after the chat session has been logged out.
        return;
      }
      this.activity.goMain();
    }
  }

  @Override
  public void onProgress(int progress, String status) {
  }

  @Override
  public void onError(int code, String message) {
    if (this.activity.isForeground) {
      this.activity.runOnUiThread(new LoginFailureToastTask(this, message));
    }
  }
}
