/*
 * On click, marks the input bar active and returns the chat bottom area to text entry. The emoji,
 * add and extra panels are hidden and text input shown. The record panel is made INVISIBLE rather
 * than GONE, so it keeps its layout space.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.R;

class ChatShowEmojiClickListener implements View.OnClickListener {
	final ChatActivity activity;
	ChatShowEmojiClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		activity.emojiPanel.setVisibility(View.GONE);
		activity.textInputPanel.setVisibility(View.VISIBLE);
		activity.recordPanel.setVisibility(View.INVISIBLE);
		activity.addPanel.setVisibility(View.GONE);
		activity.extraPanel.setVisibility(View.GONE);
	}
}
