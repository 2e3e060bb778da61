/*
 * Starts the voice and video call screens directly with a username and an incoming flag, then
 * clicks their buttons. To see how each call was recorded, it reads the text of the last message
 * in the doctor1 conversation. setUp logs in through ChatLogin.begin, which also empties that
 * conversation, so the message read is one the current test produced.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice and video calls on the SDK's call stand-in: each leaves its record in the chat when it ends. */
@RunWith(AppTestRunner.class)
public class CallTest {
	private Context context;
	private AudioManager audio;

	@Before
	public void setUp() {
		context = ChatLogin.begin();
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Registers a 1000 ms clip with no preparation delay for the default ringtone URI, since
		// Robolectric's media player must know a data source before it can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Builds the call screen for doctor1, incoming or outgoing by the flag, through the full setup
	 * lifecycle.
	 */
	private <T extends Activity> T call(Class<T> type, boolean incoming) {
		Intent intent = new Intent(context, type).putExtra("username", "doctor1").putExtra("isComingCall", incoming);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Assumes the conversation has a last message and that its body is text.
	 */
	private String record() {
		EMMessage message = EMChatManager.getInstance().getConversation("doctor1").getLastMessage();
		return ((TextMessageBody) message.getBody()).getMessage();
	}

	@Test
	public void anAnsweredVoiceCallMutesSwitchesToTheSpeakerAndHangsUp() {
		VoiceCallActivity call = call(VoiceCallActivity.class, true);
		// The call controls stay invisible until the incoming call is answered.
		assertEquals(View.INVISIBLE, call.findViewById(R.id.ll_voice_control).getVisibility());
		call.findViewById(R.id.btn_answer_call).performClick();
		Screens.settle(100);
		assertEquals(View.VISIBLE, call.findViewById(R.id.btn_hangup_call).getVisibility());
		call.findViewById(R.id.iv_mute).performClick();
		// Mute and speaker are checked on the system AudioManager, not on the screen's views.
		assertTrue(audio.isMicrophoneMute());
		call.findViewById(R.id.iv_handsfree).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		call.findViewById(R.id.btn_hangup_call).performClick();
		Screens.settle(100);
		assertTrue(call.isFinishing());
		// An answered call records a duration text and tags its message with is_voice_call.
		assertTrue(record().startsWith("通话时长"));
		assertTrue(EMChatManager.getInstance().getConversation("doctor1").getLastMessage().getBooleanAttribute("is_voice_call", false));
	}

	@Test
	public void aRejectedVoiceCallIsRecordedAsRejected() {
		VoiceCallActivity call = call(VoiceCallActivity.class, true);
		call.findViewById(R.id.btn_refuse_call).performClick();
		Screens.settle(100);
		assertTrue(call.isFinishing());
		assertEquals("已拒绝", record());
	}

	@Test
	public void anOutgoingVideoCallThatIsHungUpIsRecordedAsCanceled() {
		VideoCallActivity call = call(VideoCallActivity.class, false);
		// After 500 ms the outgoing call is still open and the incoming-call panel is hidden.
		Screens.settle(500);
		assertFalse(call.isFinishing());
		assertEquals(View.INVISIBLE, call.findViewById(R.id.ll_coming_call).getVisibility());
		call.findViewById(R.id.btn_hangup_call).performClick();
		Screens.settle(100);
		assertTrue(call.isFinishing());
		assertEquals("已取消", record());
	}
}
