/*
 * Run on the UI thread after chat data fails to load: it closes the progress dialog and logs out
 * of chat with no callback.
 */
package net.garredor.emergency.activity;

import com.easemob.EMCallBack;

import net.garredor.emergency.util.AppApplication;

class ImLoginFailureTask implements Runnable {
  final ImLoginCallback owner;

  ImLoginFailureTask(ImLoginCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.activity.dismissProgress();
    AppApplication.chatHelper.logout((EMCallBack) null);
  }
}
