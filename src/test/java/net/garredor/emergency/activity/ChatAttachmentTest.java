/*
 * Tests the chat input's extra modes: press-to-speak recording, picking a picture or file, and
 * starting calls. A consult chat with doctor1 is opened in each test after ChatLogin.begin has
 * emptied that conversation. Recording is fed by Tone through ShadowAudioRecord, which tearDown
 * clears. Picker results are sent back with receiveResult and read from the sent messages and
 * rows, through the row helpers of ChatTest and MessageRowTest.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.VoiceMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** What the chat's input offers besides text: voice messages, pictures, files and calls. */
@RunWith(AppTestRunner.class)
public class ChatAttachmentTest {

	/** A microphone that hears a tone for that many samples (8 kHz), then nothing more. */
	static final class Tone implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * Samples still to hand out. It is volatile so the test's poll for zero sees decrements
		 * made by whichever thread reads the microphone.
		 */
		volatile int left;

		Tone(int samples) {
			left = samples;
		}

		@Override
		public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
			// Hands out at most what is left, then zero on every later read, which ends the sound.
			// Each sample is 16000 times sin(i/3), within a short's range; i starts from 0 on
			// every read, so each buffer begins the wave again.
			int read = Math.min(size, left);
			for (int i = 0; i < read; i++) {
				buffer[offset + i] = (short) (16000 * Math.sin(i / 3.0));
			}
			left -= read;
			return read;
		}
	}

	@Before
	public void setUp() {
		ChatLogin.begin();
	}

	@After
	public void tearDown() {
		// Clearing the source keeps a Tone from reaching a later test's recorder.
		ShadowAudioRecord.clearSource();
	}

	/** The chat as ConsultStatusCallback opens it for a consult a doctor has taken. */
	private static ChatActivity consultChat() {
		// chatType 1 with doctor1, an advisory id and an order number.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 1)
				.putExtra("userId", "doctor1").putExtra("advisoryId", "A-7").putExtra("orderNumber", "O-7");
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/** Holds the press-to-speak button while the microphone hears the tone, then lets go. */
	private static void speak(ChatActivity chat, Tone tone) {
		// The source is set before voice mode is entered, so the first read already hears the
		// tone.
		ShadowAudioRecord.setSource(tone);
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		View button = chat.findViewById(R.id.btn_press_to_speak);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.edittext_layout).getVisibility());
		long now = SystemClock.uptimeMillis();
		// The press stays down until every sample has been read and 100 ms more have passed.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Screens.settle(3000, () -> tone.left == 0);
		Screens.settle(100);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.mic_image).getVisibility());
		// While the tone is heard, the mic image shows entry 6 of smileDrawables.
		assertEquals(chat.smileDrawables[6], ((ImageView) chat.findViewById(R.id.mic_image)).getDrawable());
		// The release is stamped 2000 ms after the press; the tests check the kept length from the
		// sample count.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 0, 0, 0));
		Screens.settle(300);
		assertEquals(View.GONE, chat.findViewById(R.id.mic_image).getVisibility());
	}

	@Test
	public void aHeldPressRecordsAVoiceMessageThatIsSentAndPlays() {
		ChatActivity chat = consultChat();
		speak(chat, new Tone(12000));
		assertEquals(1, ChatTest.rows(chat));
		EMMessage voice = ChatTest.row(chat, 0);
		assertEquals(EMMessage.Type.VOICE, voice.getType());
		assertEquals(EMMessage.Status.SUCCESS, voice.status);
		assertEquals("doctor1", voice.getTo());
		VoiceMessageBody body = (VoiceMessageBody) voice.getBody();
		// 12000 samples at 8 kHz are 1.5 s, reported as length 1. The file holds two bytes per
		// sample plus 44 more: 44 + 24000 = 24044 bytes.
		assertEquals(1, body.getLength());
		assertEquals(44 + 12000 * 2, new File(body.getLocalUrl()).length());

		// Media info is registered for the voice file so that clicking its row can start playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(body.getLocalUrl()), new ShadowMediaPlayer.MediaInfo(1500, 0));
		MessageRowTest.rowView(chat, 0, R.id.iv_voice).performClick();
		assertEquals(voice.getMsgId(), chat.playMsgId);

		chat.findViewById(R.id.btn_set_mode_keyboard).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.edittext_layout).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.btn_press_to_speak).getVisibility());
	}

	@Test
	public void aPressTooShortForASecondOfSoundIsDropped() {
		ChatActivity chat = consultChat();
		// 4000 samples are half a second, below a second. So no row is added, a toast is shown and
		// the recorded file no longer exists.
		speak(chat, new Tone(4000));
		assertEquals(0, ChatTest.rows(chat));
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(chat.voiceRecorder.getVoiceFilePath()).exists());
	}

	/**
	 * Opens the more panel, clicks the given button, and checks that a GET_CONTENT picker was
	 * started for the given type.
	 */
	private static Intent pick(ChatActivity chat, int buttonId, String type) {
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(buttonId).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(type, pick.getType());
		return pick;
	}

	@Test
	public void aPictureAndAFileFromThePickerAreSent() throws Exception {
		ChatActivity chat = consultChat();
		// A four-byte file in the cache is enough for the image message; its path becomes the
		// body's local URL.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "burn.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		shadowOf(chat).receiveResult(pick(chat, R.id.btn_picture, "image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Screens.settle(300);
		assertEquals(EMMessage.Type.IMAGE, ChatTest.row(chat, 0).getType());
		assertEquals(picture.getAbsolutePath(), ((FileMessageBody) ChatTest.row(chat, 0).getBody()).getLocalUrl());
		assertEquals(View.VISIBLE, MessageRowTest.rowView(chat, 0, R.id.iv_sendPicture).getVisibility());

		// The content URI is backed by a registered stream. The chat copies it into a local file,
		// whose bytes are then compared with "%PDF-1.4".
		Uri document = Uri.parse("content://net.garredor.documents/guide.pdf");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(document,
				new ByteArrayInputStream("%PDF-1.4".getBytes()));
		shadowOf(chat).receiveResult(pick(chat, R.id.btn_file, "*/*"), Activity.RESULT_OK, new Intent().setData(document));
		Screens.settle(300);
		EMMessage file = ChatTest.row(chat, 1);
		assertEquals(EMMessage.Type.FILE, file.getType());
		assertEquals(EMMessage.Status.SUCCESS, file.status);
		// The row shows the last path segment as the file name.
		assertEquals("guide.pdf", ((TextView) MessageRowTest.rowView(chat, 1, R.id.tv_chatcontent)).getText().toString());
		assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(((FileMessageBody) file.getBody()).getLocalUrl()).toPath())));
	}

	@Test
	public void voiceAndVideoCallsAreMadeToTheChatsUser() {
		ChatActivity chat = consultChat();
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.btn_voice_call).performClick();
		// Each call screen gets the chat's user and starts as outgoing.
		VoiceCallActivity voice = Screens.follow(1000);
		assertEquals("doctor1", voice.username);
		assertFalse(voice.isComingCall);
		chat.findViewById(R.id.btn_video_call).performClick();
		VideoCallActivity video = Screens.follow(1000);
		assertEquals("doctor1", video.username);
		assertFalse(video.isComingCall);
		Screens.settle(300);
		assertEquals(View.INVISIBLE, video.findViewById(R.id.ll_coming_call).getVisibility());
	}
}
