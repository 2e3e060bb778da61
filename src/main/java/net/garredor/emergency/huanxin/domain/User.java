package net.garredor.emergency.huanxin.domain;

import com.easemob.chat.EMChatManager;

/**
 * A chat contact: the user name, the name shown for it, and the header its list section has.
 */
public class User {

	private final String username;

	private String nick;

	private String header;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	/** The unread messages in the conversation with this user. */
	public int getUnreadMsgCount() {
		// Asks the chat SDK on each call, so the count is always current and never stored with the
		// contact.
		return EMChatManager.getInstance().getConversation(username).getUnreadMsgCount();
	}
}
