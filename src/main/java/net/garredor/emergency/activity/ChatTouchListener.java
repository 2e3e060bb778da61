/*
 * On any touch of the watched view, hides the keyboard and resets the bottom area to plain text
 * entry, closing the emoji, add and extra panels.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
	final ChatActivity activity;
	ChatTouchListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.emojiPanel.setVisibility(View.GONE);
		activity.textInputPanel.setVisibility(View.VISIBLE);
		activity.recordPanel.setVisibility(View.INVISIBLE);
		activity.addPanel.setVisibility(View.GONE);
		activity.extraPanel.setVisibility(View.GONE);
		// Returning false does not consume the event, so the view's own touch handling still runs.
		return false;
	}
}
