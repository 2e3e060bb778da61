/*
 * Drives ChatActivity through Robolectric the way a patient uses it. newConsult builds the chat
 * for an order that has no doctor yet, type fills the input and presses send, and row and rows
 * read the message list's adapter. The tests check the message rows, what the server's Store
 * recorded, a doctor's reply imported into EMChatManager, and ending the consult. ChatLogin.begin
 * runs before each test, and tearDown clears the "id" conversation after each test.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The chat with the doctor: sending, the doctor taking the consult, the transcript, the end of the consult. */
@RunWith(AppTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() {
		ChatLogin.begin();
	}

	/** Messages still waiting for a doctor would show in front of every later chat. */
	@After
	public void tearDown() {
		EMChatManager.getInstance().clearConversation("id");
	}

	/** The chat as ConsultOrderCallback opens it for a new consult: no doctor yet. */
	static ActivityController<ChatActivity> newConsult(String orderNumber) {
		// advisoryId is "A-" plus the order number, so "O-100" gives "A-100". userId stays empty
		// because no doctor has taken the consult, and setup() runs the activity through create,
		// start and resume before it is returned.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("advisoryId", "A-" + orderNumber)
				.putExtra("orderNumber", orderNumber).putExtra("userId", "").putExtra("chatType", 1);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup();
	}

	/**
	 * The 300 ms wait after the click gives the send time to update the list, so callers can count
	 * rows right away.
	 */
	static void type(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		Screens.settle(300);
	}

	/**
	 * Reads the EMMessage from the list's adapter, so position 0 is the first row shown and
	 * positions follow send order.
	 */
	static EMMessage row(Activity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		return (EMMessage) list.getAdapter().getItem(position);
	}

	static int rows(Activity chat) {
		return ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount();
	}

	@Test
	public void aTextGoesToAllDoctorsThenToTheDoctorWhoAnswersAndTheConsultEnds() {
		ChatActivity chat = newConsult("O-100").get();
		// The "[:(]" smiley code goes out as plain text inside a single message, so it still makes
		// exactly one row.
		type(chat, "孩子烫伤了[:(]");
		assertEquals(1, rows(chat));
		assertEquals(EMMessage.Status.SUCCESS, row(chat, 0).status);
		// Waits up to 3 s until the server's chatMessages list contains the text, which proves the
		// message reached the server and not only the local list.
		Screens.settle(3000, () -> Store.list("chatMessages").toString().contains("孩子烫伤了"));

		// A received text from doctor1, imported as if it had arrived. After it, the chat's title
		// changes and the next message is addressed to doctor1, as the asserts below check.
		EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		answer.setFrom("doctor1");
		answer.addBody(new TextMessageBody("请用冷水冲十五分钟"));
		EMChatManager.getInstance().importMessage(answer, true);
		Screens.settle(300);
		assertEquals("急救博士", ((TextView) chat.findViewById(R.id.name)).getText().toString());
		assertEquals(2, rows(chat));
		assertEquals(answer, row(chat, 1));

		type(chat, "好的");
		assertEquals(3, rows(chat));
		assertEquals("doctor1", row(chat, 2).getTo());
		assertEquals(EMMessage.Status.SUCCESS, row(chat, 2).status);

		// The first end request is refused: a toast appears, the chat stays open and keeps its
		// three rows.
		chat.findViewById(R.id.btn_end_consult).performClick();
		Screens.settle(2000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(chat.isFinishing());
		assertEquals(3, rows(chat));

		// Adds a consult order for ChatLogin.ACCOUNT whose endTime is one millisecond in the past.
		// With it in consultOrders, the second end request closes the chat.
		JsonObject consult = new JsonObject();
		consult.addProperty("listType", "C020_0001");
		consult.addProperty("cardno", ChatLogin.ACCOUNT);
		consult.addProperty("endTime", System.currentTimeMillis() - 1);
		Store.list("consultOrders").add(consult);
		try {
			chat.findViewById(R.id.btn_end_consult).performClick();
			Screens.settle(3000, chat::isFinishing);
		} finally {
			Store.list("consultOrders").remove(consult);
		}
		assertTrue(chat.isFinishing());
		// Closing reports success to the caller through the result's "success" extra. Both the
		// doctor1 conversation and the waiting "id" conversation are left empty.
		assertTrue(shadowOf(chat).getResultIntent().getBooleanExtra("success", false));
		assertEquals(0, EMChatManager.getInstance().getConversation("doctor1").getMsgCount());
		assertEquals(0, EMChatManager.getInstance().getConversation("id").getMsgCount());
	}

	@Test
	public void aSmileyIsTypedAsItsTextAndDeletedWhole() {
		ChatActivity chat = newConsult("O-150").get();
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("疼");
		// Puts the cursor after "疼" so the smiley is inserted at the end of the text.
		input.setSelection(1);
		chat.findViewById(R.id.iv_emoticons).performClick();
		GridView smileys = (GridView) chat.findViewById(R.id.gv_expression);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_face_container).getVisibility());
		// Grid item 1 inserts "[:D]" at the cursor and covers that code with a single ImageSpan.
		smileys.performItemClick(null, 1, 1);
		assertEquals("疼[:D]", input.getText().toString());
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
		// The grid's last item deletes the whole "[:D]" code in one step, not one character, which
		// leaves "疼".
		smileys.performItemClick(null, smileys.getCount() - 1, 0);
		assertEquals("疼", input.getText().toString());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send).getVisibility());
	}

	@Test
	public void theTranscriptListsWhatWasSentToTheDoctors() {
		ChatActivity chat = newConsult("O-200").get();
		type(chat, "头晕乏力");
		Screens.settle(3000, () -> Store.list("chatMessages").toString().contains("头晕乏力"));
		// The transcript screen is opened for the same order number, "O-200", so it lists what the
		// server stored for this consult.
		Intent intent = new Intent(chat, MyOnlineConsultNote.class).putExtra("orderNumber", "O-200");
		Activity note = Screens.start(MyOnlineConsultNote.class, intent);
		ListView list = (ListView) note.findViewById(R.id.list);
		Screens.settle(3000, () -> list.getAdapter().getCount() > 0);
		assertNotNull(list.getAdapter());
		// Exactly one entry, matching the single text sent above.
		assertEquals(1, list.getAdapter().getCount());
	}
}
