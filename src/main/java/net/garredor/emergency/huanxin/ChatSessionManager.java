package net.garredor.emergency.huanxin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.EMCallBack;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.huanxin.domain.User;

/**
 * Sets up the chat SDK for the app and keeps the chat account (in the preferences), the contacts
 * and the activities in the foreground.
 */
public class ChatSessionManager extends ChatMessageManager {

	private static final String PREF_USERNAME = "username";

	private static final String PREF_PASSWORD = "pwd";

	private Map<String, User> contactList;

	/** The resumed activities that show new messages themselves; while there are none, the notifier tells of them. */
	final List<Activity> activities = new ArrayList<Activity>();

	public synchronized boolean init(Context context) {
		// appContext marks a finished init; a second call returns false and changes nothing.
		if (appContext != null) {
			return false;
		}
		// The application context is used, so no activity is held for the process lifetime.
		appContext = context.getApplicationContext();
		EMChat.getInstance().init(appContext);
		model = new ContactModel(appContext);
		// The notifier is fully wired before the listener is registered, so the first event finds
		// it ready.
		notifier = new ForegroundNotifier(this);
		notifier.appContext = appContext;
		notifier.model = model;
		notifier.provider = new DefaultNotifierProvider(this);
		CommandBridge bridge = new CommandBridge(this);
		// Only new and command messages reach the bridge.
		EMChatManager.getInstance().registerEventListener(bridge, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventNewCMDMessage });
		LocalBroadcastManager.getInstance(appContext).registerReceiver(new CommandReceiver(bridge),
				new IntentFilter(CommandBridge.ACTION_CMD));
		EMChat.getInstance().setAppInited();
		return true;
	}

	public ContactModel getContactModel() {
		return (ContactModel) model;
	}

	/** The contacts, read from the contact store the first time. */
	public synchronized Map<String, User> getContactList() {
		if (contactList == null) {
			// Read once; later changes go through setContactList.
			contactList = getContactModel().getContacts();
		}
		return contactList;
	}

	/** Keeps the contacts and saves them; null only forgets them. */
	public synchronized void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
		if (contactList != null) {
			// The map is kept by reference; only a copy of its values is saved.
			getContactModel().saveContacts(new ArrayList<User>(contactList.values()));
		}
	}

	/** After the chat login: the contacts are the chat server's contact names, kept and saved. */
	public void loadContacts() throws EaseMobException {
		// Replaces any earlier list. Each contact carries only its username.
		Map<String, User> contacts = new HashMap<String, User>();
		// If this throws, setContactList is not reached and the old list stays.
		for (String username : EMContactManager.getInstance().getContactUserNames()) {
			contacts.put(username, new User(username));
		}
		setContactList(contacts);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public String getUsername() {
		return prefs().getString(PREF_USERNAME, null);
	}

	public void setUsername(String username) {
		// commit writes before returning. A null value removes the key.
		prefs().edit().putString(PREF_USERNAME, username).commit();
	}

	public String getPassword() {
		return prefs().getString(PREF_PASSWORD, null);
	}

	public void setPassword(String password) {
		prefs().edit().putString(PREF_PASSWORD, password).commit();
	}

	/** Logs out of chat: the password is forgotten, and the callback is told through LoginCallbackWrapper. */
	public void logout(EMCallBack callback) {
		// Cleared before the SDK logout, so the password is gone even if the logout fails.
		setPassword(null);
		EMChatManager.getInstance().logout(new LoginCallbackWrapper(this, callback));
	}

	public synchronized void pushActivity(Activity activity) {
		if (!activities.contains(activity)) {
			// The newest activity goes to index 0; one already present is not added again.
			activities.add(0, activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		activities.remove(activity);
	}
}
