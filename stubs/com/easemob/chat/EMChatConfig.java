// Stand-in for the EaseMob chat SDK (com.easemob.chat): where chat files are served from, a host that
// stubs/hosts points at the app server stand-in.
package com.easemob.chat;

public class EMChatConfig {

	private static final EMChatConfig instance = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return instance;
	}

	public String getStorageUrl() {
		return "http://files.example";
	}
}
