/*
 * Handles one video call, whose role comes from the "isComingCall" extra. For an outgoing call it
 * loads the outgoing tone into a one-stream SoundPool, schedules VideoCallInitRunnable 300 ms
 * later and asks the chat manager to place the call. For an incoming call it plays the default
 * ringtone and waits for the user to answer or refuse. onClick maps the three buttons to reject,
 * answer and end the call, stopping the ringtone or tone first. The call state, the sound fields
 * and username are inherited from CallActivity.
 */
package net.garredor.emergency.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import net.garredor.emergency.R;

/**
 * Video call: outgoing (the tone plays until the call ends) or incoming (the ringtone), answer,
 * reject, hang up.
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {
	int soundStreamId;
	private View incomingCallLayout;
	private View hangupButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_call);
		incomingCallLayout = findViewById(R.id.ll_coming_call);
		hangupButton = findViewById(R.id.btn_hangup_call);
		findViewById(R.id.btn_refuse_call).setOnClickListener(this);
		findViewById(R.id.btn_answer_call).setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		username = getIntent().getStringExtra("username");
		isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.tv_nick)).setText(username);
		if (!isComingCall) {
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			soundId = soundPool.load(this, R.raw.outgoing, 1);
			incomingCallLayout.setVisibility(View.INVISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new VideoCallInitRunnable(this), 300);
			try {
				EMChatManager.getInstance().makeVideoCall(username);
			} catch (EMServiceNotReadyException e) {
				Toast.makeText(this, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_SHORT).show();
			}
		} else {
			hangupButton.setVisibility(View.INVISIBLE);
			ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			ringtone.play();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refuse_call:
			ringtone.stop();
			// callState is recorded before the reject request is issued.
			callState = CallingState.REFUESD;
			EMChatManager.getInstance().rejectCall();
			break;
		case R.id.btn_answer_call:
			// Answering swaps the answer and refuse layout for the hang-up button before the call
			// is accepted.
			ringtone.stop();
			incomingCallLayout.setVisibility(View.INVISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			EMChatManager.getInstance().answerCall();
			break;
		case R.id.btn_hangup_call:
			if (soundPool != null) {
				soundPool.stop(soundStreamId);
			}
			EMChatManager.getInstance().endCall();
			break;
		default:
			break;
		}
	}
}
