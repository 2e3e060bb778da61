/*
 * Response callback for CursorHolder.postVideoRecord that ignores the server reply, so those posts
 * are fire-and-forget.
 */
package net.garredor.emergency.adapter;

import net.garredor.emergency.util.ResponseCallback;

class NoOpPostExecuteCallback implements ResponseCallback {
	final CursorHolder adapter;

	NoOpPostExecuteCallback(CursorHolder adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPostExecute(String bodyResponse) {
		// do nothing
	}
	
}
