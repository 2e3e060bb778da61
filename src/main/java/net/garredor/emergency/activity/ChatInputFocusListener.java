/*
 * Switches the chat input bar's background to its active drawable when the watched view gains
 * focus, and back to its normal drawable when it loses focus.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.R;

class ChatInputFocusListener implements View.OnFocusChangeListener {
	final ChatActivity activity;
	ChatInputFocusListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		} else {
			activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}

	}
}
