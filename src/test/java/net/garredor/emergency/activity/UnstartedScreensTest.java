/*
 * Starts screens directly from built intents and checks that each one comes up. hasContent counts
 * the children of the window's content frame, so a screen passes once it has set a layout. One
 * test opens the empty screen, the simple player on a video URL, and the context menu once for
 * each of five message types. The other drives the alert dialog's phone mode: a code requested for
 * a number is read from the server's store, typed in and confirmed, and the number must then be
 * stored as "tel".
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easemob.chat.EMMessage;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Screens that nothing in the app starts still open when started, in each of their modes. */
@RunWith(AppTestRunner.class)
public class UnstartedScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * android.R.id.content is the frame setContentView fills, so at least one child there means a
	 * layout was set.
	 */
	private static boolean hasContent(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0;
	}

	@Test
	public void theEmptyScreenTheSimplePlayerAndEachContextMenuModeOpen() {
		assertTrue(Robolectric.buildActivity(EmptyActivity.class).setup().get().getWindow() != null);
		assertTrue(hasContent(Screens.start(VideoActivity.class, new Intent(context, VideoActivity.class)
				.setData(android.net.Uri.parse("http://files.example/video/1.mp4")))));
		for (EMMessage.Type type : new EMMessage.Type[] {EMMessage.Type.TXT, EMMessage.Type.LOCATION,
				EMMessage.Type.IMAGE, EMMessage.Type.VOICE, EMMessage.Type.VIDEO}) {
			// The message type is passed as its enum ordinal, and row 0 as the position.
			Intent intent = new Intent(context, ContextMenu.class).putExtra("type", type.ordinal()).putExtra("position", 0);
			// The type's name is the failure message, so a failing case shows which type broke.
			assertTrue(type.name(), hasContent(Screens.start(ContextMenu.class, intent)));
		}
	}

	@Test
	public void theAlertsPhoneModeBindsThePhoneWithTheServersCode() {
		Screens.serverUp();
		// A new account, logged in with password 111111, before the dialog is opened.
		String cardno = AccountTest.newAccount();
		AccountTest.logIn(context, cardno, "111111");
		MAlertDialog dialog = Screens.start(MAlertDialog.class, new Intent(context, MAlertDialog.class)
				.putExtra("type", "phone").putExtra("title", "绑定手机号"));
		((EditText) dialog.findViewById(R.id.et_bound_phoneNumber)).setText("13900000019");
		dialog.findViewById(R.id.bt_getCoder).performClick();
		// Waits until the server has stored a code under this number in "telCodes".
		assertTrue(Screens.settle(3000, () -> Store.object("telCodes").has("13900000019")));
		((EditText) dialog.findViewById(R.id.et_coder)).setText(Store.str(Store.object("telCodes"), "13900000019"));
		dialog.findViewById(R.id.btn_bound_confirm).performClick();
		assertTrue(Screens.settle(3000, dialog::isFinishing));
		// Confirming stores the bound number as "tel" in userInfo.
		assertEquals("13900000019", context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("tel", ""));
	}
}
