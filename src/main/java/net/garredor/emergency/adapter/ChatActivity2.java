/*
 * Adapter for the chat list, built over two conversations: the one for the given user and the one
 * named "id". Rows come from the messages array, which MessageHandler refills. reload queues
 * handler messages 0 and 1, and stop clears that queue and stops any playing voice. getView
 * inflates a sent or received layout, resets every optional view and then shows only the parts for
 * the message type. For sent rows it also starts a send, polls progress on a timer, or shows the
 * failure icon, depending on the message status.
 */
package net.garredor.emergency.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.ChatActivity;
import net.garredor.emergency.util.SmileUtils;

import java.util.Timer;

/**
 * The messages of the chat with userId, after those of the placeholder conversation "id" (the
 * messages sent before a doctor took the consult).
 */
public class ChatActivity2 extends BaseAdapter {
	Activity activity;
	Context context;
	EMConversation conversation;
	EMConversation otherConversation;
	/**
	 * The array starts empty, so getCount returns 0 and no rows show before the handler fills it.
	 */
	EMMessage[] messages = new EMMessage[0];
	String userId;
	private final LayoutInflater inflater;
	/**
	 * The handler is bound to the looper of the thread that builds the adapter, so reloads and
	 * status updaters run there.
	 */
	private final MessageHandler handler = new MessageHandler(this);

	public ChatActivity2(ChatActivity activity, String user, int chatExtra) {
		this.activity = activity;
		this.context = activity;
		this.userId = user;
		inflater = LayoutInflater.from(activity);
		conversation = EMChatManager.getInstance().getConversation(user);
		otherConversation = EMChatManager.getInstance().getConversation("id");
	}

	/** Reads the messages again and scrolls to the last one. */
	public void reload() {
		// Both messages are queued in order, so 0 is handled before 1.
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(1);
	}

	/** Stops the voice playing and the progress timers. */
	public void stop() {
		// A null token removes every pending message and runnable, including queued reloads and
		// status updaters.
		handler.removeCallbacksAndMessages(null);
		if (VoicePlayer.isPlaying && VoicePlayer.current != null) {
			VoicePlayer.current.stopPlayback();
		}
	}

	void refreshSendStatus(EMMessage message, ChatViewHolder holder) {
		handler.post(new MessageStatusUpdater(this, message, holder));
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		// Positions out of range give null instead of throwing.
		return position >= 0 && position < messages.length ? messages[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This count must match getItemViewType's two values, 0 for sent and 1 for received, so a
		// recycled view always has the layout for its direction.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages[position].direct == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = messages[position];
		boolean sent = message.direct == EMMessage.Direct.SEND;
		ChatViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(sent ? R.layout.row_sent_message : R.layout.row_received_message, null);
			holder = new ChatViewHolder();
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.percentText = (TextView) convertView.findViewById(R.id.percentage);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.voiceView = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.unreadView = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		timestamp.setText(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
		holder.userIdView.setText(message.getFrom());
		// Recycled rows keep the previous message's visibility and listeners, so the optional
		// views are hidden and the text and image listeners are cleared before the type switch
		// turns on what it needs.
		holder.textView.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);
		holder.voiceView.setVisibility(View.GONE);
		holder.unreadView.setVisibility(View.GONE);
		holder.percentText.setVisibility(View.GONE);
		holder.statusView.setVisibility(View.GONE);
		holder.textView.setOnClickListener(null);
		holder.textView.setOnLongClickListener(null);
		holder.imageView.setOnLongClickListener(null);
		if (!sent) {
			// Only received rows get the head long-click, which carries the blacklist prompt and
			// the row position.
			holder.headView.setOnLongClickListener(new AlertLongClickListener(this,
					activity.getString(R.string.move_into_blacklist), position));
		}
		switch (message.getType()) {
		case TXT:
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(SmileUtils.getSmiledText(context, ((TextMessageBody) message.getBody()).getMessage()),
					TextView.BufferType.SPANNABLE);
			holder.textView.setOnLongClickListener(new TextContextMenuListener(this, position));
			break;
		case VOICE:
			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceView.setImageResource(sent ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
			// The unread dot shows only for a received voice message that has not been listened
			// to.
			holder.unreadView.setVisibility(sent || message.isListened() ? View.GONE : View.VISIBLE);
			holder.voiceView.setOnClickListener(new VoicePlayer(message, holder.voiceView, holder.unreadView, this, activity, userId));
			holder.voiceView.setOnLongClickListener(new VoiceContextMenuListener(this, position));
			break;
		case IMAGE:
			ImageMessageBody image = (ImageMessageBody) message.getBody();
			showFile(holder, image, R.drawable.ph_image);
			holder.imageView.setOnClickListener(new ImageClickListener(this, image.getLocalUrl(), message, image.getRemoteUrl()));
			break;
		case VIDEO:
			showFile(holder, (VideoMessageBody) message.getBody(), R.drawable.ic_media_play);
			holder.imageView.setOnClickListener(new VideoClickListener(this, message));
			holder.imageView.setOnLongClickListener(new VideoContextMenuListener(this, position));
			break;
		case FILE:
			NormalFileMessageBody file = (NormalFileMessageBody) message.getBody();
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(file.getFileName());
			holder.textView.setOnClickListener(new FileClickListener(this, file.getLocalUrl(), file, message));
			break;
		case LOCATION:
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(message.getBody().toString());
			holder.textView.setOnLongClickListener(new LongClickListener(this, position));
			break;
		default:
			break;
		}
		if (sent) {
			showSendStatus(message, holder, position);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void showFile(ChatViewHolder holder, FileMessageBody body, int placeholder) {
		holder.imageView.setVisibility(View.VISIBLE);
		holder.imageView.setImageResource(placeholder);
		holder.textView.setVisibility(View.VISIBLE);
		holder.textView.setText(body.getFileName());
	}

	/** A new message is sent from here; one in progress has its progress polled; a failed one offers a resend. */
	private void showSendStatus(EMMessage message, ChatViewHolder holder, int position) {
		holder.statusView.setOnClickListener(new ResendClickListener(this, position, message));
		// A message in CREATE is sent when its row is bound. An image send also shows the
		// percentage text and uses its own callback, video and file share SendCallback, and every
		// other type uses SendCallback2.
		if (message.status == EMMessage.Status.CREATE) {
			holder.progressBar.setVisibility(View.VISIBLE);
			if (message.getType() == EMMessage.Type.IMAGE) {
				holder.percentText.setVisibility(View.VISIBLE);
				EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(this, holder));
			} else if (message.getType() == EMMessage.Type.VIDEO || message.getType() == EMMessage.Type.FILE) {
				EMChatManager.getInstance().sendMessage(message, new SendCallback(this, holder));
			} else {
				EMChatManager.getInstance().sendMessage(message, new SendCallback2(this, message, holder));
			}
		} else if (message.status == EMMessage.Status.INPROGRESS) {
			// A daemon timer polls every 500 ms starting at once, and each task receives the timer
			// so it can cancel it. A new timer is created each time the row is bound while the
			// message is in progress.
			Timer poll = new Timer(true);
			if (message.getType() == EMMessage.Type.IMAGE) {
				poll.schedule(new ProgressTimerTask(this, holder, message, poll), 0, 500);
			} else if (message.getType() == EMMessage.Type.VIDEO) {
				poll.schedule(new ProgressPollTask(this, holder, message, poll), 0, 500);
			} else {
				poll.schedule(new AltProgressPollTask(this, holder, message, poll), 0, 500);
			}
		} else {
			holder.progressBar.setVisibility(View.GONE);
			// Any other status hides the progress bar, and the status icon shows only for FAIL.
			holder.statusView.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Holds a row's views and is stored as the row's tag; voiceView and unreadView are
	 * package-private, unlike the other fields.
	 */
	public static class ChatViewHolder {
		public ProgressBar progressBar;
		public TextView textView;
		public TextView percentText;
		public ImageView statusView;
		public ImageView imageView;
		public ImageView headView;
		public TextView userIdView;
		ImageView voiceView;
		ImageView unreadView;
	}
}
