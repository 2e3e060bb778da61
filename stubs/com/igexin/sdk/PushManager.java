// Stand-in for the Getui push SDK (com.igexin.sdk): there is no push service here, so nothing is ever
// pushed; the client id is a stable one made from the app's package name.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * Empty in this stub, while the Getui SDK starts its push service here.
	 */
	public void initialize(Context context) {
	}

	public String getClientid(Context context) {
		return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
	}

	/** Nothing is sent, so it returns false. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
