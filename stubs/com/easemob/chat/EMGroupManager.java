// Stand-in for the EaseMob chat SDK (com.easemob.chat): the chat groups, which this app never makes.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * Does nothing in this stub, while the EaseMob SDK loads the saved groups into memory.
	 */
	public void loadAllGroups() {
	}
}
