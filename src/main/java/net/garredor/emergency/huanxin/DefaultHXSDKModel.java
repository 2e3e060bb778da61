/*
 * Reads the chat settings from the default SharedPreferences on every call, so changes apply at
 * once with no cache. The three flags default to true when unset.
 */
package net.garredor.emergency.huanxin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The chat settings, read from the app's preferences: notification, sound, speaker, and the users
 * and groups whose messages give no notification.
 */
public class DefaultHXSDKModel {

	protected Context context;

	public DefaultHXSDKModel(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isEnabled() {
		return prefs().getBoolean("chat_notification", true);
	}

	public boolean isSoundEnabled() {
		return prefs().getBoolean("chat_sound", true);
	}

	public boolean isSpeakerOn() {
		return prefs().getBoolean("chat_speaker", true);
	}

	public String getAppPackageName() {
		return context.getPackageName();
	}

	public List<String> getDisabledUserIds() {
		return getIds("chat_disabled_users");
	}

	public List<String> getDisabledGroupIds() {
		return getIds("chat_disabled_groups");
	}

	private List<String> getIds(String key) {
		Set<String> ids = prefs().getStringSet(key, null);
		// Returns null when the key is absent, which is distinct from an empty list. Otherwise it
		// returns a new list, so callers can change it without touching the stored set. The order
		// of the list is unspecified.
		return ids == null ? null : new ArrayList<String>(ids);
	}
}
