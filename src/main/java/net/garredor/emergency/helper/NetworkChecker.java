package net.garredor.emergency.helper;

import android.content.Context;

import net.garredor.emergency.util.NetworkUtil;

/**
 * Tells whether the device has a Wi-Fi or mobile connection.
 */
public class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isAvailable() {
		// Checked on every call; nothing is cached.
		return NetworkUtil.isNetworkConnected(context);
	}
}
