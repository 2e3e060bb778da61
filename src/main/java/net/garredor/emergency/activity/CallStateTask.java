/*
 * Runs a call state change on the main thread. ACCEPTED marks the call NORMAL, so endCall records
 * its duration. CONNECTING and CONNECTED are ignored. Any other state writes the call record (1
 * for a video call, 0 otherwise) and closes the screen.
 */
package net.garredor.emergency.activity;

import com.easemob.chat.EMCallStateChangeListener;

class CallStateTask implements Runnable {
	final CallActivity activity;
	private final EMCallStateChangeListener.CallState state;

	CallStateTask(CallActivity activity, EMCallStateChangeListener.CallState state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public void run() {
		if (state == EMCallStateChangeListener.CallState.ACCEPTED) {
			activity.callState = CallActivity.CallingState.NORMAL;
		} else if (state != EMCallStateChangeListener.CallState.CONNECTING
				&& state != EMCallStateChangeListener.CallState.CONNECTED) {
			activity.endCall(activity instanceof VideoCallActivity ? 1 : 0);
			activity.finish();
		}
	}
}
