package net.garredor.emergency.huanxin;

import android.content.Context;

import com.easemob.chat.EMChatManager;

/**
 * The app's one chat helper as its callers see it: the settings model, the notifier and the login
 * state. The instance is the ChatSessionManager made by AppApplication.
 */
public abstract class ChatMessageManager {

	private static ChatMessageManager instance;

	Context appContext;

	DefaultHXSDKModel model;

	Notifier notifier;

	protected ChatMessageManager() {
		// The last instance built wins; getInstance is null until one is built.
		instance = this;
	}

	public static ChatMessageManager getInstance() {
		return instance;
	}

	public DefaultHXSDKModel getModel() {
		return model;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public boolean isLoggedIn() {
		// This is the chat SDK's login, not the app's own account login.
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
