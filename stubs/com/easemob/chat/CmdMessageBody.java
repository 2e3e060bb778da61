// Stand-in for the EaseMob chat SDK (com.easemob.chat): the action of a command (CMD) message, which is
// told to EventNewCMDMessage listeners and kept in no conversation.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	private final String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	@Override
	public String toString() {
		return "cmd:" + action;
	}
}
