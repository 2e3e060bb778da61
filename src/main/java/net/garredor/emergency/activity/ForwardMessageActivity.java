/*
 * Reuses the contact picker to forward a message. Picking a contact opens a confirmation dialog,
 * and on confirmation any open chat screen is closed and a new chat with that contact is opened,
 * carrying the forwarded message id.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;

import net.garredor.emergency.R;
import net.garredor.emergency.huanxin.domain.User;

public class ForwardMessageActivity extends ContactPickerActivity {
	private String forwardMsgId;
	private User targetUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
	}

	@Override
	protected void selectUser(int position) {
		// The chosen user is kept in a field because the confirmation result arrives later in
		// onActivityResult.
		targetUser = adapter.getUser(position);
		Intent intent = new Intent(this, MAlertDialog.class);
		intent.putExtra("cancel", true);
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("msg", getString(R.string.confirm_forward_to, targetUser.getUsername()));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				// Any exception from closing the current chat, for example when no instance
				// exists, is ignored.
				ChatActivity.activityInstance.finish();
			} catch (Exception e) {
			}
			// 进入聊天页面
			Intent intent = new Intent(this, ChatActivity.class);
			// With no chosen user this returns early, which skips finish() and the call to
			// super.onActivityResult.
			if (targetUser == null) {
				return;
			}
			intent.putExtra("userId", targetUser.getUsername());
			intent.putExtra("forward_msg_id", forwardMsgId);
			startActivity(intent);
			finish();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
