/*
 * Posts the consultation payment once a password is entered, writing the password and price into
 * ConsultActivity's params and handing the reply to ConsultPayCallback.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.passworddialog.PasswordDialog.PasswordCallback;

class ConsultPayPasswordListener implements PasswordCallback {
	final ConsultActivity activity;
	ConsultPayPasswordListener(ConsultActivity activity) {this.activity = activity;}

	@Override
	public void onPasswordEntered(String pwd) {
		// An empty password sends nothing and leaves params unchanged.
		if (!"".equals(pwd)) {
			activity.params.put("pass", pwd);
			activity.params.put("money", activity.price);
			new LoginPostTask(activity.context, new ConsultPayCallback(this),
					activity.params,
					"正在支付中...").executeTask(
					"https://service.provider.example/animationApp/consultation!AddDialogue");
		}
	}
}
