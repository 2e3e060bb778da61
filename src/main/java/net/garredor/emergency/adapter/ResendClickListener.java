/*
 * Tap handler for a chat row's resend control. It opens MAlertDialog with the confirm-resend text,
 * a title, a cancel flag and the row position, using a request code chosen by message type.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.MAlertDialog;

class ResendClickListener implements View.OnClickListener {

	private final EMMessage message;
	private final int position;
	final ChatActivity2 owner;

	ResendClickListener(ChatActivity2 chatactivity, int position, EMMessage message) {
		owner = chatactivity;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, MAlertDialog.class);
		intent.putExtra("msg", owner.activity.getString(R.string.confirm_resend));
		intent.putExtra("title", owner.activity.getString(R.string.resend));
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		// TXT uses 5, VOICE 6, IMAGE 7, LOCATION 8, FILE 10 and VIDEO 14; for example, a voice
		// message opens the dialog with code 6. Any other type opens nothing.
		if (message.getType() == EMMessage.Type.TXT)
			owner.activity.startActivityForResult(intent, 5);
		else if (message.getType() == EMMessage.Type.VOICE)
			owner.activity.startActivityForResult(intent, 6);
		else if (message.getType() == EMMessage.Type.IMAGE)
			owner.activity.startActivityForResult(intent, 7);
		else if (message.getType() == EMMessage.Type.LOCATION)
			owner.activity.startActivityForResult(intent, 8);
		else if (message.getType() == EMMessage.Type.FILE)
			owner.activity.startActivityForResult(intent, 10);
		else if (message.getType() == EMMessage.Type.VIDEO)
			owner.activity.startActivityForResult(intent, 14);

	}
}
