/*
 * Works on a chat with doctor1 through long-click menus on message rows, using MessageRowTest's
 * rowView and answer helpers to reach a row's view and to pick a menu item or confirm a dialog.
 * The first test logs out, imports a message from doctor2 and logs in through AccountInfoActivity,
 * so doctor2 becomes a contact only through that login; it then forwards a sent text to doctor2.
 * The second test tries to blacklist doctor1 with the chat manager logged out, then again after
 * logging back in.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.huanxin.domain.User;
import net.garredor.emergency.util.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Forwarding a message to a contact, and moving the doctor into the blacklist. */
@RunWith(AppTestRunner.class)
public class ForwardTest {
	/**
	 * The Context returned by ChatLogin.begin, used to build intents and to log back in later.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = ChatLogin.begin();
		// Clearing doctor2's conversation before each test lets the forward test count exactly two
		// messages there.
		EMChatManager.getInstance().clearConversation("doctor2");
	}

	private ChatActivity chatWithDoctor1() {
		// Opens a plain chat with doctor1 directly, with no order number or advisoryId.
		Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", "doctor1").putExtra("chatType", 1);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	@Test
	public void aForwardedMessageArrivesInAContactThatTheLoginLoaded() {
		AppApplication.getInstance().logout(null);
		EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		hello.setFrom("doctor2");
		hello.addBody(new TextMessageBody("您好"));
		// doctor2's message arrives while logged out, so doctor2 is not yet a contact, as the next
		// assert shows.
		EMChatManager.getInstance().importMessage(hello, false);
		assertFalse(AppApplication.getInstance().getContacts().containsKey("doctor2"));
		AccountInfoActivity login = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		AccountTest.login(login, ChatLogin.ACCOUNT, "123456");
		// Starting the next screen marks the end of the login, after which doctor2 is among the
		// contacts.
		Screens.settle(8000, () -> Screens.nextStarted() != null);
		assertTrue(AppApplication.getInstance().getContacts().containsKey("doctor2"));

		ChatActivity chat = chatWithDoctor1();
		ChatTest.type(chat, "请带好病历");
		// A long click on the sent text's content opens ContextMenu, and its forward item starts
		// ForwardMessageActivity.
		MessageRowTest.rowView(chat, 0, R.id.tv_chatcontent).performLongClick();
		MessageRowTest.answer(chat, ContextMenu.class, R.id.menu_forward);

		ForwardMessageActivity picker = Screens.follow(1000);
		ListView list = (ListView) picker.findViewById(R.id.list);
		int doctor2 = 0;
		// Walks the picker's rows until it finds the User named doctor2, then clicks that
		// position.
		while (!"doctor2".equals(((User) list.getAdapter().getItem(doctor2)).getUsername())) {
			doctor2++;
		}
		list.performItemClick(null, doctor2, doctor2);
		// Confirming finishes both the chat and the picker and opens a chat with doctor2.
		MessageRowTest.answer(picker, MAlertDialog.class, R.id.btn_confirms);
		assertTrue(chat.isFinishing());
		assertTrue(picker.isFinishing());

		ChatActivity other = Screens.follow(1000);
		Screens.settle(300);
		// Two rows: the imported greeting and the forwarded text, which is the last message and is
		// marked SUCCESS.
		assertEquals(2, ChatTest.rows(other));
		EMConversation conversation = EMChatManager.getInstance().getConversation("doctor2");
		assertEquals(2, conversation.getMsgCount());
		EMMessage forwarded = conversation.getLastMessage();
		assertEquals("请带好病历", ((TextMessageBody) forwarded.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, forwarded.status);
	}

	@Test
	public void theDoctorIsMovedIntoTheBlacklistOnlyWhileLoggedIn() {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom("doctor1");
		message.addBody(new TextMessageBody("您好"));
		EMChatManager.getInstance().importMessage(message, false);
		ChatActivity chat = chatWithDoctor1();
		Screens.settle(300);

		// Only the chat manager is logged out. A long click on doctor1's avatar, once confirmed,
		// then fails with a toast.
		EMChatManager.getInstance().logout();
		MessageRowTest.rowView(chat, 0, R.id.iv_userhead).performLongClick();
		MessageRowTest.answer(chat, MAlertDialog.class, R.id.btn_confirms);
		Screens.settle(2000, () -> "移入黑名单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("移入黑名单失败", ShadowToast.getTextOfLatestToast());

		// After ChatLogin.logIn, the same steps succeed with a different toast.
		ChatLogin.logIn(context);
		MessageRowTest.rowView(chat, 0, R.id.iv_userhead).performLongClick();
		MessageRowTest.answer(chat, MAlertDialog.class, R.id.btn_confirms);
		Screens.settle(2000, () -> "已移入黑名单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已移入黑名单", ShadowToast.getTextOfLatestToast());
	}
}
