/*
 * Launching the speech recognizer happens in the constructor, so creating the object is the whole
 * action. The prompt is the search field's hint. The words come back to the activity's
 * onActivityResult with request code 1. A device without a recognizer gets a toast.
 */
package net.garredor.emergency.voice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.Toast;

import net.garredor.emergency.widget.ToastUtil;

/**
 * Voice search: asks the speech recognizer for the words; MainActivity takes its result (request 1).
 */
public class VoiceSearchHelper {

	public VoiceSearchHelper(Activity activity, EditText searchEdit) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, searchEdit.getHint());
		try {
			activity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(activity, "未找到语音识别", Toast.LENGTH_SHORT);
		}
	}
}
