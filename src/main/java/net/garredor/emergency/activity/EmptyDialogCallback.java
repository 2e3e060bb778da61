/*
 * Callback for MAlertDialog requests whose server reply is ignored.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class EmptyDialogCallback implements ResponseCallback {
	final MAlertDialog activity;

	EmptyDialogCallback(MAlertDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
	}
}
