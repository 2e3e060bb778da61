// Stand-in for the EaseMob chat SDK (com.easemob.chat): the contacts. The contact list and the blacklist
// are kept on the IM server, which is not here: both need a logged-in user; the contacts are the users
// the logged-in user holds conversations with, and adding to the blacklist does nothing else.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
	}

	public List<String> getContactUserNames() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
		return EMChatManager.getInstance().getChatUserNames();
	}
}
