/*
 * Run on the UI thread when chat login fails. It closes the progress dialog, shows a short toast
 * made of the Login_failed text plus the SDK message, clears isLoginHX, and still opens the main
 * screen.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.R;
import net.garredor.emergency.util.PrefsUtil;

class LoginFailureToastTask implements Runnable {
  final ImLoginCallback owner;
  private final String errorMessage;

  LoginFailureToastTask(ImLoginCallback owner, String p_message2) {
    this.owner = owner;
    this.errorMessage = p_message2;
  }

  @Override
  public void run() {
    this.owner.activity.dismissProgress();
    Toast.makeText(this.owner.activity.getApplicationContext(),
        (this.owner.activity.getString(R.string.Login_failed) + this.errorMessage),
        0).show();
    PrefsUtil.putBoolean(this.owner.activity, "userInfo", "isLoginHX", false);
    this.owner.activity.goMain();
  }
}
