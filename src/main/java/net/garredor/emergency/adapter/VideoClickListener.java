/*
 * Tap handler for a chat video. It opens ShowVideoActivity with the video body's local path,
 * secret and remote path. Before that, it acks a received, unacked, non-group message as read.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

import net.garredor.emergency.activity.ShowVideoActivity;

class VideoClickListener implements View.OnClickListener {

	final ChatActivity2 owner;
	private final EMMessage message;

	VideoClickListener(ChatActivity2 chatactivity, EMMessage message) {
		owner = chatactivity;
		this.message = message;
	}

	@Override
	public void onClick(View arg0) {
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		System.err.println("video view is on click");
		Intent intent = new Intent(owner.activity, ShowVideoActivity.class);
		intent.putExtra("localpath", videoBody.getLocalUrl());
		intent.putExtra("secret", videoBody.getSecret());
		intent.putExtra("remotepath", videoBody.getRemoteUrl());
		if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
				&& message.getChatType() != EMMessage.ChatType.GroupChat) {
			// isAcked is set before the ack call, so a failed ack is not retried on later taps;
			// the failure is only printed.
			message.isAcked = true;
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		owner.activity.startActivity(intent);
	}

}
