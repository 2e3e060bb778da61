/*
 * Toggles the chat bar's action button on every text change. Any text shows the send button and
 * hides the voice button, and empty text does the reverse, so after each change one is shown and
 * the other is gone.
 */
package net.garredor.emergency.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatTextWatcher implements TextWatcher {
	final ChatActivity activity;
	ChatTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero length alike, so clearing the field brings the
        // voice button back.
        if (!TextUtils.isEmpty(s)) {
            activity.voiceButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        }

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
