// Stand-in for the EaseMob chat SDK (com.easemob.chat): the contacts. Only the blacklist is called, and
// it is kept on the IM server, which is not here: adding needs a logged-in user and does nothing else.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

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
}
