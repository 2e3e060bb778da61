// Stand-in for the EaseMob chat SDK (com.easemob.chat): told when a voice or video call changes state.
package com.easemob.chat;

public interface EMCallStateChangeListener {

	enum CallState {
		CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
	}

	void onCallStateChanged(CallState callState);
}
