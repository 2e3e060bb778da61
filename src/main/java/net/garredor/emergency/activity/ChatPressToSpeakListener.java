/*
 * Drives the chat's VoiceRecorder from touch events. The view's pressed state marks a recording in
 * progress between DOWN and UP.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import net.garredor.emergency.R;

/** Holding the press-to-speak button records a voice message; letting go sends it, unless it is too short. */
class ChatPressToSpeakListener implements View.OnTouchListener {
	final ChatActivity activity;
	ChatPressToSpeakListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				// If starting fails, the view stays unpressed, so the following ACTION_UP neither
				// stops nor sends anything.
				activity.voiceRecorder.startRecording(null, activity.toUsername, activity.getApplicationContext());
				v.setPressed(true);
				activity.smileImage.setVisibility(View.VISIBLE);
			} catch (RuntimeException e) {
				Toast.makeText(activity, R.string.recording_failed, Toast.LENGTH_SHORT).show();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Only an UP after a successful DOWN stops the recorder. stopRecoding returns the
			// length in seconds, and 0 or less is reported as too short.
			if (v.isPressed()) {
				v.setPressed(false);
				activity.smileImage.setVisibility(View.GONE);
				int seconds = activity.voiceRecorder.stopRecoding();
				if (seconds > 0) {
					activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(), seconds);
				} else {
					Toast.makeText(activity, R.string.recording_too_short, Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			activity.smileImage.setVisibility(View.GONE);
			// A cancelled gesture discards the recording instead of sending it.
			activity.voiceRecorder.discardRecording();
			return true;
		default:
			// Returning true for every event keeps later UP and CANCEL events coming to this view.
			return true;
		}
	}
}
