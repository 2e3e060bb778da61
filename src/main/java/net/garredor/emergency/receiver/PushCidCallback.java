/*
 * Handles the server's reply to the client-id upload started by PushReceiver by logging the result
 * text under a CID tag.
 */
package net.garredor.emergency.receiver;

import android.util.Log;

import net.garredor.emergency.util.ResponseCallback;

class PushCidCallback implements ResponseCallback {
	final PushReceiver receiver;
	PushCidCallback(PushReceiver pushReceiver) { receiver = pushReceiver; }
	@Override
	public void onPostExecute(String result) {
		Log.e("PushReceiver---CID", "result==" + result);
	}
}
