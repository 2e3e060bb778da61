// Stand-in for the EaseMob chat SDK (com.easemob.chat): the messages with one user or group, kept in
// memory for the life of the process.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	/** The live list, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** The message at that position, which is then read. */
	public EMMessage getMessage(int position) {
		EMMessage message = messages.get(position);
		message.setUnread(false);
		return message;
	}

	public EMMessage getMessage(String msgId) {
		synchronized (messages) {
			for (EMMessage message : messages) {
				if (message.getMsgId().equals(msgId)) {
					return message;
				}
			}
		}
		return null;
	}

	/** Adds it at the end, unless it is here already. */
	public void addMessage(EMMessage message) {
		synchronized (messages) {
			if (!messages.contains(message)) {
				messages.add(message);
			}
		}
	}

	public void removeMessage(String msgId) {
		synchronized (messages) {
			messages.remove(getMessage(msgId));
		}
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getLastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	public int getUnreadMsgCount() {
		int count = 0;
		synchronized (messages) {
			for (EMMessage message : messages) {
				if (message.isUnread()) {
					count++;
				}
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		synchronized (messages) {
			for (EMMessage message : messages) {
				message.setUnread(false);
			}
		}
	}

	public void resetUnreadMsgCount() {
		markAllMessagesAsRead();
	}

	/** All messages are in memory and in getAllMessages already, so there are no older ones to load. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	void clear() {
		messages.clear();
	}
}
