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
	/**
	 * Screens.serverUp; when this JVM has no stand-in yet, it first waits (up to a minute) for port 80
	 * to be free, so that this JVM's stand-in serves these tests.
	 */
	static void serverUp() {
		for (int i = 0; Store.ACCOUNTS.isEmpty() && i < 300; i++) {
			try (java.net.ServerSocket probe = new java.net.ServerSocket(80, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
				break;
			} catch (java.io.IOException e) {
				Screens.settle(200);
			}
		}
		Screens.serverUp();
	}

	static Context logIn(String account) {
		Context context = RuntimeEnvironment.getApplication();
		PrefsUtil.putString(context, "userInfo", "account", account);
		// The token from a login with an empty password becomes the saved authorization.
		PrefsUtil.putString(context, "userInfo", "authorization", Store.login(Store.account(account), ""));
		PrefsUtil.putString(context, "userInfo", "tel", Store.str(Store.account(account), "tel"));
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
		PrefsUtil.putBoolean(context, "userInfo", "isLoginHX", true);
		// Sets the chat username directly instead of logging in to chat.
		AppApplication.getInstance().setChatUsername(account);
		return context;
	}

	static int balance(String account) {
		return Store.num(Store.account(account), "balance");
	}

	/** The server's listType of an order. */
	static String listType(String orderNumber) {
		for (com.google.gson.JsonElement order : Store.list("consultOrders")) {
			if (orderNumber.equals(Store.str(order.getAsJsonObject(), "orderNumber"))) {
				return Store.str(order.getAsJsonObject(), "listType");
			}
		}
		// Returns null when no order has that number.
		return null;
	}

	/** Types the pay password into the open password dialog and confirms it. */
	static void enterPayPassword(String password) {
		// Waits up to 5 s for the latest dialog to be the pay password dialog before typing.
		Screens.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_pay_password)).setText(password);
		dialog.findViewById(R.id.bt_pay_confirm).performClick();
	}
}
