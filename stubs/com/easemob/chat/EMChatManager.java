// Stand-in for the EaseMob chat SDK (com.easemob.chat): the chat client. Conversations, unread counts,
// read marks and listeners are kept in memory here; there is no IM server, so login, sending and calls
// only do the local part and report success, and messages from others come in through importMessage.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	/** The error code of a call made while no user is logged in. */
	public static final int ERROR_NOT_LOGGED_IN = -1;

	/** The boolean attribute that marks a message as one to show no notification for. */
	public static final String ATTR_SILENT = "silent";

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Any password is taken; the callback and the connection listeners are told on this thread. */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0) {
			callback.onError(ERROR_NOT_LOGGED_IN, "no user name");
			return;
		}
		currentUser = username;
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	public void logout(EMCallBack callback) {
		logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversations live in memory, so they are loaded already. */
	public void loadAllConversations() {
	}

	/** The conversation with that user or group, made when first asked for. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** The message with that id, in any conversation. */
	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** The users of the one-to-one conversations that hold messages. */
	synchronized List<String> getChatUserNames() {
		List<String> names = new ArrayList<String>();
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getMsgCount() > 0 && conversation.getLastMessage().getChatType() == EMMessage.ChatType.Chat) {
				names.add(conversation.getUserName());
			}
		}
		return names;
	}

	/** Empties the conversation; holders of it see it empty. */
	public boolean clearConversation(String username) {
		getConversation(username).clear();
		return true;
	}

	public synchronized void markAllConversationsAsRead() {
		for (EMConversation conversation : conversations.values()) {
			conversation.markAllMessagesAsRead();
		}
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Puts the message in its conversation and marks it sent (SUCCESS, 100%), or FAIL with no user
	 * logged in; the callback is told on this thread.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		getConversation(message.conversationId()).addMessage(message);
		if (currentUser == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
			}
			return;
		}
		message.progress = 100;
		message.status = EMMessage.Status.SUCCESS;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * Takes in a message as if it had come from the IM server: a CMD message is only told to the
	 * EventNewCMDMessage listeners, any other goes into its conversation and, if notify, is told to the
	 * EventNewMessage listeners, on this thread.
	 */
	public void importMessage(EMMessage message, boolean notify) {
		EMNotifierEvent.Event event = EMNotifierEvent.Event.EventNewMessage;
		if (message.getType() == EMMessage.Type.CMD) {
			event = EMNotifierEvent.Event.EventNewCMDMessage;
		} else {
			getConversation(message.conversationId()).addMessage(message);
		}
		if (notify) {
			List<EMEventListener> listeners = new ArrayList<EMEventListener>();
			synchronized (eventListeners) {
				for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
					if (entry.getValue() == null || entry.getValue().contains(event)) {
						listeners.add(entry.getKey());
					}
				}
			}
			for (EMEventListener listener : listeners) {
				listener.onEvent(new EMNotifierEvent(event, message));
			}
		}
	}

	/** Marks the message read in the sender's conversation. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("not logged in");
		}
		EMMessage message = getConversation(from).getMessage(msgId);
		if (message != null) {
			message.setUnread(false);
		}
	}

	public void setMessageListened(EMMessage message) {
		message.setListened(true);
	}

	/**
	 * Fetches the attachment of a file message again, from its remote URL into its local path, on this
	 * thread: SUCCESS when it came, else FAIL.
	 */
	public void asyncFetchMessage(EMMessage message) {
		if (!(message.getBody() instanceof FileMessageBody)) {
			return;
		}
		FileMessageBody body = (FileMessageBody) message.getBody();
		message.status = EMMessage.Status.INPROGRESS;
		new HttpFileManager(EMChat.getInstance().getAppContext(), EMChatConfig.getInstance().getStorageUrl())
				.downloadFile(body.getRemoteUrl(), body.getLocalUrl(), null, new FetchCallback(message));
	}

	public boolean isSlientMessage(EMMessage message) {
		return message.getBooleanAttribute(ATTR_SILENT, false);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	/** The listener is told only of the given events; registering it again replaces them. */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (eventListeners) {
			eventListeners.put(listener, events == null ? null : Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	public void addCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.add(listener);
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.remove(listener);
	}

	private void tellCallState(EMCallStateChangeListener.CallState state) {
		for (EMCallStateChangeListener listener : callListeners) {
			listener.onCallStateChanged(state);
		}
	}

	/** With no IM server the call starts connecting and never connects; it needs a logged-in user. */
	public void makeVoiceCall(String username) throws EMServiceNotReadyException {
		if (currentUser == null) {
			throw new EMServiceNotReadyException("not logged in");
		}
		tellCallState(EMCallStateChangeListener.CallState.CONNECTING);
	}

	public void makeVideoCall(String username) throws EMServiceNotReadyException {
		makeVoiceCall(username);
	}

	/** The listeners are told on this thread. */
	public void answerCall() {
		tellCallState(EMCallStateChangeListener.CallState.ACCEPTED);
	}

	public void rejectCall() {
		tellCallState(EMCallStateChangeListener.CallState.DISCONNNECTED);
	}

	public void endCall() {
		tellCallState(EMCallStateChangeListener.CallState.DISCONNNECTED);
	}
}
