package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import net.garredor.emergency.R;

/**
 * What voice and video calls share: the sounds, the speaker, the call's state, and the record of
 * the call left in the chat when it ends.
 */
public class CallActivity extends Activity implements EMCallStateChangeListener {
	/**
	 * How the call ended, for the record endCall leaves. NORMAL shows the duration, REFUESD shows
	 * refused, and CANCED covers everything else.
	 */
	enum CallingState {
		CANCED, NORMAL, REFUESD
	}

	String callId;
	String username;
	boolean isComingCall;
	SoundPool soundPool;
	int soundId;
	AudioManager audioManager;
	Ringtone ringtone;
	/**
	 * Starts as CANCED, so a call that ends before it is accepted is recorded as canceled.
	 */
	CallingState callState = CallingState.CANCED;
	String callDuration = "00:00";
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		EMChatManager.getInstance().addCallStateChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed here so state changes from a later call don't reach a destroyed
		// activity. The audio mode and microphone are then put back so the device isn't left in
		// call mode.
		EMChatManager.getInstance().removeCallStateChangeListener(this);
		if (soundPool != null) {
			soundPool.release();
		}
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);
	}

	/** Taken on the main thread after the click that caused it. */
	@Override
	public void onCallStateChanged(CallState state) {
		handler.post(new CallStateTask(this, state));
	}

	/** Plays the outgoing tone in a loop; returns its stream id. */
	int playCallSound() {
		audioManager.setMode(AudioManager.MODE_RINGTONE);
		audioManager.setSpeakerphoneOn(false);
		// A loop of -1 repeats until the stream is stopped, so the caller must keep the returned
		// id to stop it.
		return soundPool.play(soundId, 0.3f, 0.3f, 1, -1, 1);
	}

	void enableSpeaker() {
		audioManager.setSpeakerphoneOn(true);
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	void disableSpeaker() {
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	/** Leaves the record of the call (type 0 voice, 1 video) in the chat with the other user, once. */
	void endCall(int callType) {
		// CallStateTask calls finish() right after this, so a second end state finds the activity
		// finishing and adds no second record.
		if (isFinishing()) {
			return;
		}
		EMMessage message;
		// The record is only added to the local conversation. An incoming call shows as a read
		// message from the other user, an outgoing one as a message already sent.
		if (isComingCall) {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
			message.setUnread(false);
		} else {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
			message.status = EMMessage.Status.SUCCESS;
		}
		// For example, NORMAL with callDuration "03:25" gives the call_duration text followed by
		// "03:25". callDuration starts as "00:00".
		String text = callState == CallingState.NORMAL ? getString(R.string.call_duration) + callDuration
				: getString(callState == CallingState.REFUESD ? R.string.call_refused : R.string.call_canceled);
		message.addBody(new TextMessageBody(text));
		message.setAttribute(callType == 0 ? "is_voice_call" : "is_video_call", true);
		EMChatManager.getInstance().getConversation(username).addMessage(message);
	}
}
