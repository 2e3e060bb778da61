/*
 * Drives a chat screen's message list under Robolectric to check three row actions: copying and
 * deleting from the long-press menu, resending a text that failed while logged out, and playing a
 * received voice message. Each test starts from ChatLogin.begin, and the teardown clears the
 * conversation kept under "id". rowView lays the list out before reaching into a row. answer plays
 * out the screen the chat started for a result and feeds that result back, so menu and dialog
 * choices reach the chat as they would on a device.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The actions on a message row: the long-press menu, resending a failed message, playing a voice message. */
@RunWith(AppTestRunner.class)
public class MessageRowTest {
	/**
	 * The context ChatLogin.begin returns; used for the clipboard, the files dir and logging in
	 * again.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = ChatLogin.begin();
	}

	/** Messages still waiting for a doctor would show in front of every later chat. */
	@After
	public void tearDown() {
		EMChatManager.getInstance().clearConversation("id");
	}

	/**
	 * Measures and lays the list out at 480 by 2000 so its child views exist, then finds the view
	 * with this id inside the row at that adapter position. getChildAt counts from the first
	 * visible row, hence the subtraction: position 0 with first visible position 0 gives child 0.
	 */
	static View rowView(Activity chat, int position, int id) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** Brings up the screen the chat started for a result, and hands its result back to the chat. */
	static <T extends Activity> T answer(Activity chat, Class<T> type, int clickId) {
		// The next intent the chat started; the class check fails fast if the chat opened some
		// other screen instead.
		Intent request = Screens.nextStarted();
		assertEquals(type.getName(), request.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, request).setup().get();
		screen.findViewById(clickId).performClick();
		// The click must finish the screen, so that its result code and intent are final before
		// they are handed back.
		assertTrue(screen.isFinishing());
		// Robolectric does not deliver the result by itself; receiveResult hands the screen's code
		// and intent to the chat as the answer to this request.
		shadowOf(chat).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Screens.settle(300);
		return screen;
	}

	@Test
	public void theLongPressMenuCopiesAndDeletesAText() {
		ChatActivity chat = ChatTest.newConsult("O-300").get();
		ChatTest.type(chat, "第一条");
		ChatTest.type(chat, "第二条");
		// Row 0 holds the first text typed; long-pressing its content opens the ContextMenu screen
		// for a result.
		rowView(chat, 0, R.id.tv_chatcontent).performLongClick();
		answer(chat, ContextMenu.class, R.id.menu_copy);
		// The copy choice puts the row's text on the system clipboard, read back here through the
		// test's context.
		assertEquals("第一条", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		rowView(chat, 0, R.id.tv_chatcontent).performLongClick();
		answer(chat, ContextMenu.class, R.id.menu_delete);
		// After deleting row 0 only the second text is left, now at row 0; its body's toString
		// carries the "txt:" prefix.
		assertEquals(1, ChatTest.rows(chat));
		assertEquals("txt:第二条", ChatTest.row(chat, 0).getBody().toString());
	}

	@Test
	public void aFailedTextIsResentAfterConfirming() {
		// Logging out before typing makes the send fail, so the row comes up with FAIL status and
		// its status view shown.
		EMChatManager.getInstance().logout();
		ChatActivity chat = ChatTest.newConsult("O-400").get();
		ChatTest.type(chat, "能看到吗");
		EMMessage message = ChatTest.row(chat, 0);
		assertEquals(EMMessage.Status.FAIL, message.status);
		View status = rowView(chat, 0, R.id.msg_status);
		assertEquals(View.VISIBLE, status.getVisibility());

		// Logs in again before clicking the status view, so the resend confirmed in the
		// MAlertDialog can succeed.
		ChatLogin.logIn(context);
		status.performClick();
		answer(chat, MAlertDialog.class, R.id.btn_confirms);
		assertEquals(EMMessage.Status.SUCCESS, message.status);
		// The row view is fetched anew because the list may have rebound its rows once the status
		// changed.
		assertEquals(View.GONE, rowView(chat, 0, R.id.msg_status).getVisibility());
	}

	@Test
	public void playingAVoiceMessageAcksItAndMarksItListened() throws Exception {
		// An empty file is enough: ShadowMediaPlayer is given the media info for its path, a 1000
		// ms duration and no preparation delay, so playback needs no real audio.
		File file = new File(context.getFilesDir(), "voice.amr");
		new FileOutputStream(file).close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Imported as a received, unread voice message from doctor1, so that conversation counts
		// one unread message.
		EMMessage voice = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
		voice.setFrom("doctor1");
		voice.addBody(new VoiceMessageBody(file, 1));
		EMChatManager.getInstance().importMessage(voice, false);
		assertEquals(1, EMChatManager.getInstance().getConversation("doctor1").getUnreadMsgCount());

		// Opening the chat with doctor1 marks the conversation read (count 0), while the voice row
		// still shows its unread dot until it is played.
		Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", "doctor1").putExtra("chatType", 1);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		Screens.settle(300);
		assertEquals(0, EMChatManager.getInstance().getConversation("doctor1").getUnreadMsgCount());
		View unread = rowView(chat, 0, R.id.iv_unread_voice);
		assertEquals(View.VISIBLE, unread.getVisibility());
		// Playing the voice acks it, marks it listened, records it as playMsgId and hides the
		// unread dot.
		rowView(chat, 0, R.id.iv_voice).performClick();
		assertTrue(voice.isAcked);
		assertTrue(voice.isListened());
		assertEquals(chat.playMsgId, voice.getMsgId());
		assertFalse(unread.getVisibility() == View.VISIBLE);
	}
}
