package net.garredor.emergency.activity;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import net.garredor.emergency.Screens;
import net.garredor.emergency.util.PrefsUtil;

import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Test helper: the seed account 20160001 logged in, as the login screens leave it (prefs and chat). */
class ChatLogin {
	static final String ACCOUNT = "20160001";

	/** How each chat test begins: the server up, logged in, no message waiting for a doctor nor from doctor1. */
	static Context begin() {
		Screens.serverUp();
		Context context = RuntimeEnvironment.getApplication();
		logIn(context);
		// Messages to "id" wait for any doctor; clearing both conversations keeps an earlier
		// test's messages out of the row counts and the last-message checks.
		EMChatManager.getInstance().clearConversation("id");
		EMChatManager.getInstance().clearConversation("doctor1");
		return context;
	}

	static void logIn(Context context) {
		// Logs in with an empty password, and the login token becomes the saved authorization.
		String token = Store.login(Store.account(ACCOUNT), "");
		PrefsUtil.putString(context, "userInfo", "account", ACCOUNT);
		PrefsUtil.putString(context, "userInfo", "authorization", token);
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
		PrefsUtil.putBoolean(context, "userInfo", "isLoginHX", true);
		// The callbacks are empty: the chat login is neither awaited nor checked here.
		EMChatManager.getInstance().login(ACCOUNT, ACCOUNT, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
