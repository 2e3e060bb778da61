/*
 * Long-press handler for a voice row. It opens ContextMenu for a result with request code 3,
 * passing the row position and the VOICE type's ordinal. Returning true consumes the press.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;

import net.garredor.emergency.activity.ContextMenu;

class VoiceContextMenuListener implements View.OnLongClickListener {
	private final int position;
	final ChatActivity2 owner;

	VoiceContextMenuListener(ChatActivity2 chatactivity, int position) {
		owner = chatactivity;
		this.position = position;
	}

	@Override
	public boolean onLongClick(final View v) {
		owner.activity.startActivityForResult((new Intent(owner.activity, ContextMenu.class)).putExtra("position", position)
				.putExtra("type", EMMessage.Type.VOICE.ordinal()), 3);

		return true;
	}
}
