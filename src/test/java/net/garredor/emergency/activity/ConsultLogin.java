package net.garredor.emergency.activity;

import android.content.Context;
import android.widget.EditText;


import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.passworddialog.PasswordDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Test helper for the consult area: a seed account logged in as the login leaves it, and the pay password typed. */
class ConsultLogin {

	static Context logIn(String account) {
		Context context = RuntimeEnvironment.getApplication();
		PrefsUtil.putString(context, "userInfo", "account", account);
		PrefsUtil.putString(context, "userInfo", "authorization", Store.login(Store.account(account), ""));
		PrefsUtil.putString(context, "userInfo", "tel", Store.str(Store.account(account), "tel"));
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
		PrefsUtil.putBoolean(context, "userInfo", "isLoginHX", true);
		AppApplication.getInstance().setChatUsername(account);
		return context;
	}

	static int balance(String account) {
		return Store.num(Store.account(account), "balance");
	}

	/** Types the pay password into the open password dialog and confirms it. */
	static void enterPayPassword(String password) {
		Screens.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_pay_password)).setText(password);
		dialog.findViewById(R.id.bt_pay_confirm).performClick();
	}
}
