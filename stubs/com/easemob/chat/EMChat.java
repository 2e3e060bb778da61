// Stand-in for the EaseMob chat SDK (com.easemob.chat): the SDK's set-up. It keeps the application
// context for the chat files' folders (PathUtil); the other settings have nothing to act on here.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	/** There is no saved login to resume here. */
	public void setAutoLogin(boolean autoLogin) {
	}

	public void setAppInited() {
	}
}
