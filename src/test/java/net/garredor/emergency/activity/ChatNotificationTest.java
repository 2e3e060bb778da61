/*
 * Checks how a doctor's message reaches the main screen: the unread badge, a notification while
 * the app is in the background, and a toast for a command message. mainScreen goes through
 * SplashActivity with the seed account's saved login and builds MainActivity from the intent it
 * starts. Messages come from 90002 and are pushed in with importMessage. setUp first empties the
 * conversations and marks everything read, so counts start at zero.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A doctor's message reaching the main screen: the unread badge, the notification that opens the chat, a command's toast. */
@RunWith(AppTestRunner.class)
public class ChatNotificationTest {
	private Context context;

	@Before
	public void setUp() {
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
		// The "id" and "90002" conversations are emptied and everything is marked read, so the
		// badge counts only this test's messages.
		EMChatManager.getInstance().clearConversation("id");
		EMChatManager.getInstance().clearConversation("90002");
		EMChatManager.getInstance().markAllConversationsAsRead();
	}

	/** The main screen, reached from the start with the seed account's saved login. */
	private ActivityController<MainActivity> mainScreen() {
		// Sets config nav and a saved account and password, after which SplashActivity must start
		// MainActivity.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("nav", true).commit();
		PrefsUtil.putString(context, "userInfo", "account", ChatLogin.ACCOUNT);
		PrefsUtil.putEncryptedString(context, "userInfo", "password", "123456");
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The one-slot array lets the lambda store the intent, since a lambda cannot assign a
		// local variable.
		Intent[] next = new Intent[1];
		// Up to 8000 ms are allowed for the splash to start its next screen.
		Screens.settle(8000, () -> (next[0] = Screens.nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	private static EMMessage fromDoctor(EMMessage.Type type) {
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setFrom("90002");
		return message;
	}

	@Test
	public void aNewMessageRaisesTheBadgeAndItsNotificationOpensTheChat() {
		ActivityController<MainActivity> main = mainScreen();
		EMMessage message = fromDoctor(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("记得按时服药"));
		// With the main screen resumed, one message gives a visible badge reading "1".
		EMChatManager.getInstance().importMessage(message, true);
		Screens.settle(300);
		TextView badge = (TextView) main.get().findViewById(R.id.unread_msg_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// The main screen is stopped and the process is reported as cached, so the second message
		// arrives while the app is in the background and must produce a notification.
		main.pause().stop();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		EMMessage second = fromDoctor(EMMessage.Type.TXT);
		second.addBody(new TextMessageBody("饭后服用"));
		EMChatManager.getInstance().importMessage(second, true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification's content intent names 90002 as userId.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("90002", open.getStringExtra("userId"));
		ChatActivity chat = Screens.start(ChatActivity.class, open);
		Screens.settle(300);
		// Opening the chat shows both messages and leaves no unread ones.
		assertEquals(2, ChatTest.rows(chat));
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		chat.finish();
		// Once restarted, the main screen hides the badge because the unread count is now zero.
		main.restart().start().resume();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void aCommandShowsItsToast() {
		mainScreen();
		EMMessage command = fromDoctor(EMMessage.Type.CMD);
		command.addBody(new CmdMessageBody("咨询即将结束"));
		EMChatManager.getInstance().importMessage(command, true);
		Screens.settle(300);
		// A command shows its text as a toast and adds nothing to the 90002 conversation.
		assertEquals("咨询即将结束", ShadowToast.getTextOfLatestToast());
		assertEquals(0, EMChatManager.getInstance().getConversation("90002").getMsgCount());
	}
}
