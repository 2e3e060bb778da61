/*
 * Runs the chat screen. onCreate wires the input views, picks the peer from the intent and loads
 * the conversation into the ChatActivity2 adapter. Every outgoing message goes through
 * sendMessage, which adds it to the conversation and reloads the adapter; in a new consult, typed
 * text is also posted to the app server. Results from the pickers, the message menu and the resend
 * prompts come back through onActivityResult, keyed by request code. While resumed, the screen is
 * registered for message and ack events and pushed on the session manager, and onPause undoes
 * both.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.ChatActivity2;
import net.garredor.emergency.adapter.SmileAdapter;
import net.garredor.emergency.config.ApiConstants;
import net.garredor.emergency.huanxin.ChatMessageManager;
import net.garredor.emergency.huanxin.ChatSessionManager;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.SmileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The chat with the doctor. Until a doctor takes the consult (userId ""), the messages go to the
 * placeholder conversation "id" and through the app server to all doctors; the first doctor that
 * answers becomes the one this chat is with.
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
	/**
	 * Set in onCreate. onDestroy clears it only while it still points at this instance, so closing
	 * an older screen does not wipe a newer one's reference.
	 */
	public static ChatActivity activityInstance;
	/** The row position the resend dialog was confirmed for. */
	public static int resendPosition = -1;

	/**
	 * Returned to the caller by onBackPressed as the "success" extra.
	 */
	boolean success;
	String toUsername;
	ChatActivity2 chatAdapter;
	/**
	 * The intent's chatType, 1 when absent. 2 means group chat: the peer is read from groupId and
	 * sent messages are marked as group messages.
	 */
	int chatExtra;
	ListView messageList;
	EMConversation conversation;
	ImageView smileImage;
	Drawable[] smileDrawables;
	View inputBar;
	View emojiPanel;
	View textInputPanel;
	View recordPanel;
	View addPanel;
	View extraPanel;
	View expressionGrid;
	EditText inputEdit;
	View voiceButton;
	Button sendButton;
	public String playMsgId;
	VoiceRecorder voiceRecorder;
	private String advisoryId;
	private String orderNumber;
	private final ChatHandler handler = new ChatHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		messageList = (ListView) findViewById(R.id.list);
		inputBar = findViewById(R.id.rl_bottom);
		textInputPanel = findViewById(R.id.edittext_layout);
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		voiceButton = findViewById(R.id.btn_more);
		sendButton = (Button) findViewById(R.id.btn_send);
		recordPanel = findViewById(R.id.btn_press_to_speak);
		expressionGrid = findViewById(R.id.btn_set_mode_keyboard);
		extraPanel = findViewById(R.id.more);
		emojiPanel = findViewById(R.id.ll_face_container);
		addPanel = findViewById(R.id.ll_btn_container);
		smileImage = (ImageView) findViewById(R.id.mic_image);
		// Fourteen level drawables, mic_level_0 through mic_level_13, looked up by name in this
		// package.
		smileDrawables = new Drawable[14];
		for (int level = 0; level < smileDrawables.length; level++) {
			smileDrawables[level] = getResources().getDrawable(getResources().getIdentifier("mic_level_" + level, "drawable", getPackageName()));
		}
		voiceRecorder = new VoiceRecorder(new ChatImageHandler(this));
		recordPanel.setOnTouchListener(new ChatPressToSpeakListener(this));
		GridView smileGrid = (GridView) findViewById(R.id.gv_expression);
		SmileAdapter smileAdapter = new SmileAdapter(this, SmileUtils.names());
		smileGrid.setAdapter(smileAdapter);
		smileGrid.setOnItemClickListener(new ChatSmileItemClickListener(this, smileAdapter));
		inputEdit.setOnFocusChangeListener(new ChatInputFocusListener(this));
		inputEdit.setOnClickListener(new ChatShowEmojiClickListener(this));
		inputEdit.addTextChangedListener(new ChatTextWatcher(this));
		messageList.setOnTouchListener(new ChatTouchListener(this));

		Intent intent = getIntent();
		chatExtra = intent.getIntExtra("chatType", 1);
		toUsername = chatExtra == 2 ? intent.getStringExtra("groupId") : intent.getStringExtra("userId");
		// A missing or empty peer falls back to the placeholder conversation "id", which switches
		// send and onEvent into new-consult mode.
		if (toUsername == null || toUsername.length() == 0) {
			toUsername = "id";
		}
		advisoryId = intent.getStringExtra("advisoryId");
		orderNumber = intent.getStringExtra("orderNumber");
		((TextView) findViewById(R.id.name)).setText(advisoryId != null ? "急救博士" : toUsername);
		// An advisoryId marks a consult: it gets a fixed title and the end-consult button, and
		// other chats get neither.
		findViewById(R.id.btn_end_consult).setVisibility(advisoryId != null ? View.VISIBLE : View.GONE);
		conversation = EMChatManager.getInstance().getConversation(toUsername);
		chatAdapter = new ChatActivity2(this, toUsername, chatExtra);
		messageList.setAdapter(chatAdapter);
		chatAdapter.reload();
		String forwardMsgId = intent.getStringExtra("forward_msg_id");
		// A forwarded message is sent on to this peer with its type and body; forwardMessage skips
		// it if the lookup gives null.
		if (forwardMsgId != null) {
			forwardMessage(EMChatManager.getInstance().getMessage(forwardMsgId));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((ChatSessionManager) ChatMessageManager.getInstance()).pushActivity(this);
		// Listens only for new messages and delivery and read acks. onPause unregisters, so no
		// events arrive while the screen is hidden.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
				EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
		// Reloading here shows messages that arrived while the screen was paused.
		chatAdapter.reload();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		// A recording still running when the screen is left is thrown away, not sent.
		voiceRecorder.discardRecording();
		((ChatSessionManager) ChatMessageManager.getInstance()).popActivity(this);
		runOnUiThread(new ChatStopTask(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	/** A message from this chat's user is shown; the first answer to a new consult names its doctor; others are notified. */
	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			EMMessage message = (EMMessage) event.getData();
			String from = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
			// In new-consult mode, the sender of any single-chat message goes to the handler as
			// message 0, then the list reloads. Group messages fall through to the next test.
			if ("id".equals(toUsername) && message.getChatType() == EMMessage.ChatType.Chat) {
				handler.obtainMessage(0, from).sendToTarget();
			} else if (!from.equals(toUsername)) {
				ChatMessageManager.getInstance().getNotifier().onNewMessage(message);
				return;
			}
		}
		runOnUiThread(new ChatReloadTask(this));
	}

	public void send(View view) {
		String text = inputEdit.getText().toString();
		// Empty input sends nothing and keeps the field as it is.
		if (text.length() == 0) {
			return;
		}
		sendMessage(EMMessage.Type.TXT, new TextMessageBody(text));
		inputEdit.setText("");
		// In new-consult mode the text also goes to the app server with the consult's advisoryId
		// and orderNumber, besides the local copy kept in the "id" conversation.
		if ("id".equals(toUsername)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("msg", text);
			params.put("advisoryId", advisoryId);
			params.put("orderNumber", orderNumber);
			new LoginPostTask(this, new ChatSendCallback(this), params, "").executeTask(ApiConstants.SEND_IM_TO_DOCTOR_URL);
		}
	}

	/** The adapter sends a message that is new, when it shows it. */
	private void sendMessage(EMMessage.Type type, MessageBody body) {
		EMMessage message = EMMessage.createSendMessage(type);
		message.addBody(body);
		// With chatExtra 2, toUsername is a group id, so the message is marked as a group message
		// before the receipt is set.
		if (chatExtra == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toUsername);
		// The message only appears once it is in the conversation and the adapter reloads; nothing
		// is sent from this method itself.
		conversation.addMessage(message);
		chatAdapter.reload();
	}

	/** Sends the voice file that was recorded, of that many seconds. */
	void sendVoice(String path, int seconds) {
		// The press-to-speak listener calls this only with a positive length.
		sendMessage(EMMessage.Type.VOICE, new VoiceMessageBody(new File(path), seconds));
	}

	private void forwardMessage(EMMessage forward) {
		if (forward == null) {
			return;
		}
		sendMessage(forward.getType(), forward.getBody());
	}

	/** Ends the consult on the app server; ChatClearCallback clears the chat and returns. */
	public void endConsult(View view) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("advisoryId", advisoryId);
		params.put("orderNumber", orderNumber);
		new LoginPostTask(this, new ChatClearCallback(this), params, "").executeTask(ApiConstants.END_CONSULTATION_URL);
	}

	public void toggleMore(View view) {
		togglePanel(addPanel, emojiPanel);
	}

	public void toggleSmile(View view) {
		togglePanel(emojiPanel, addPanel);
	}

	/** Opens the extra panel on the given one, or closes it when that one is already open. */
	private void togglePanel(View panel, View other) {
		hideKeyboard();
		// The panel is closed only when the extra panel is open on this same panel. If the extra
		// panel is hidden, it opens on this panel. If it is open on the other one, it stays open
		// and switches. Both children are set either way, so the next opening shows the right one.
		boolean shown = extraPanel.getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE;
		extraPanel.setVisibility(shown ? View.GONE : View.VISIBLE);
		panel.setVisibility(View.VISIBLE);
		other.setVisibility(View.GONE);
	}

	public void selectVideo(View view) {
		// Request 23: ImageGridActivity returns a video's "path" and "dur", sent as a video
		// message in onActivityResult.
		startActivityForResult(new Intent(this, ImageGridActivity.class), 23);
	}

	public void selectPicture(View view) {
		// Request 19: an image from any picker, copied into the image folder before sending.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 19);
	}

	public void selectFile(View view) {
		// Request 24: any openable file, copied into the file folder before sending.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 24);
	}

	public void voiceCall(View view) {
		startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", toUsername).putExtra("isComingCall", false));
	}

	public void videoCall(View view) {
		startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", toUsername).putExtra("isComingCall", false));
	}

	/** The input becomes the press-to-speak button. */
	public void setModeVoice(View view) {
		// The keyboard is hidden first, while the input still has focus and a window token.
		hideKeyboard();
		view.setVisibility(View.GONE);
		textInputPanel.setVisibility(View.GONE);
		extraPanel.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		voiceButton.setVisibility(View.VISIBLE);
		expressionGrid.setVisibility(View.VISIBLE);
		recordPanel.setVisibility(View.VISIBLE);
	}

	public void setModeKeyboard(View view) {
		view.setVisibility(View.GONE);
		recordPanel.setVisibility(View.GONE);
		findViewById(R.id.btn_set_mode_voice).setVisibility(View.VISIBLE);
		textInputPanel.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		// With text pending, the send button shows; with none, voiceButton shows instead, as in
		// ChatTextWatcher's toggling.
		voiceButton.setVisibility(inputEdit.length() > 0 ? View.GONE : View.VISIBLE);
		sendButton.setVisibility(inputEdit.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The picked file: a file Uri's own file, else a copy of the content in the folder, under its name. */
	private File pickedFile(Uri uri, File folder) {
		// A file Uri already names a local file, so it is used as is, without copying.
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		// The last path segment is the fallback name when the provider gives no DISPLAY_NAME.
		String name = uri.getLastPathSegment();
		Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		// getName drops any folder part of the name, e.g. "a/b.jpg" becomes "b.jpg", so the copy
		// lands directly in folder. A file already there with that name is overwritten.
		File file = new File(folder, new File(name).getName());
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// A failed copy returns null, which the caller reports as file not found.
			return null;
		}
		return file;
	}

	public void back(View view) {
		finish();
	}

	void hideKeyboard() {
		// With no focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public ListView getMessageListView() {
		return messageList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 3 is the message menu, and it is handled whatever the result code. The result
		// code picks the action: 1 copies the text, 2 deletes, 3 forwards. The row comes from the
		// "position" extra, and a null message stops here.
		if (requestCode == 3 && data != null) {
			EMMessage message = chatAdapter.getItem(data.getIntExtra("position", -1));
			if (message == null) {
				return;
			}
			switch (resultCode) {
			case 1: // 复制
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
						.setText(((TextMessageBody) message.getBody()).getMessage());
				break;
			case 2: // 删除
				conversation.removeMessage(message.getMsgId());
				// The message is also removed from the placeholder "id" conversation, where
				// messages sent before a doctor answered were kept.
				EMChatManager.getInstance().getConversation("id").removeMessage(message.getMsgId());
				chatAdapter.reload();
				break;
			case 3: // 转发
				startActivity(new Intent(this, ForwardMessageActivity.class).putExtra("forward_msg_id", message.getMsgId()));
				break;
			default:
				break;
			}
		} else if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 8 || requestCode == 10
				|| requestCode == 14) {
			// The resend prompts: the row stored in resendPosition goes back to CREATE, the state
			// of a new message, and is redrawn.
			EMMessage message = chatAdapter.getItem(resendPosition);
			if (message != null) {
				message.status = EMMessage.Status.CREATE;
				chatAdapter.reload();
			}
		} else if (requestCode == 23 && data != null) {
			File video = new File(data.getStringExtra("path"));
			// No thumbnail is given. The length is the file size in bytes, and dur is in seconds.
			sendMessage(EMMessage.Type.VIDEO, new VideoMessageBody(video, null, data.getIntExtra("dur", 0), video.length()));
		} else if ((requestCode == 19 || requestCode == 24) && data != null && data.getData() != null) {
			// Images and other files are copied into separate folders; a null or missing copy only
			// shows a toast.
			File file = pickedFile(data.getData(), requestCode == 19 ? PathUtil.getInstance().getImagePath() : PathUtil.getInstance().getFilePath());
			if (file == null || !file.exists()) {
				Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
			} else if (requestCode == 19) {
				sendMessage(EMMessage.Type.IMAGE, new ImageMessageBody(file));
			} else {
				sendMessage(EMMessage.Type.FILE, new NormalFileMessageBody(file));
			}
		} else if (requestCode == 25) {
			EMMessage message = chatAdapter.getItem(data.getIntExtra("position", -1));
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.move_into_blacklist));
			dialog.show();
			new Thread(new BlacklistAddTask(this, message.getFrom(), dialog)).start();
		}
	}

	@Override
	public void onBackPressed() {
		// The caller gets RESULT_OK with the success flag even when the user leaves with back.
		setResult(RESULT_OK, new Intent().putExtra("success", success));
		super.onBackPressed();
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
}
