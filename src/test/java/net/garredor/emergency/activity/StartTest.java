/*
 * Starts the app from its splash screen and checks each path it can take. Before each test the
 * server is brought up, the application context is taken, and the user-info file is removed so
 * that an earlier test cannot make a start look like a later one. With no "nav" flag the guide is
 * shown and then the main screen. With the flag set and stored credentials, the splash screen logs
 * in, stores fields of the reply and logs in to chat, or, on a refused password, clears the stored
 * login. Other tests drive the main screen's tabs and its back-key exit dialog.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: splash, guide, login with saved credentials, the main screen and its tabs. */
@RunWith(AppTestRunner.class)
public class StartTest {
	private Context context;

	@Before
	public void setUp() {
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
		// AppConfig's paths are fixed once per run: a file an earlier test left there is not a first start.
		new File(AppConfig.USER_INFO_DIR).delete();
	}

	/**
	 * The "userInfo" preferences file, read after each start to check what the login wrote.
	 */
	private SharedPreferences userInfo() {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity nav = Screens.follow(5000);
		assertTrue(nav instanceof NavActivity);
		nav.findViewById(R.id.ib_start).performClick();
		Activity main = Screens.follow(3000);
		assertTrue(main instanceof MainActivity);
		// Leaving the guide sets the "nav" flag that later starts check.
		assertTrue(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("nav", false));
	}

	@Test
	public void savedCredentialsLogInStoreTheReplyAndLogInToChat() {
		// With "nav" already true the splash skips the guide and goes on to the stored login.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("nav", true).commit();
		PrefsUtil.putString(context, "userInfo", "account", "20160001");
		// The password is stored through PrefsUtil's encrypted put, so the splash has to read it
		// back the same way before logging in.
		PrefsUtil.putEncryptedString(context, "userInfo", "password", "123456");
		// A received text from doctor3 is imported before the start; the test later expects
		// doctor3 among the application's contacts.
		EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		hello.setFrom("doctor3");
		hello.addBody(new TextMessageBody("您好"));
		EMChatManager.getInstance().importMessage(hello, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The wait is longer here, because the server login and the chat login both run before the
		// main screen opens.
		Activity main = Screens.follow(8000);
		assertTrue(main instanceof MainActivity);
		assertTrue(userInfo().getBoolean("isLogin", false));
		assertFalse(userInfo().getString("authorization", "").isEmpty());
		assertEquals(2, userInfo().getInt("ver", 0));
		assertEquals(1, userInfo().getInt("isShowEmergencyState", 0));
		assertTrue(userInfo().getBoolean("isLoginHX", false));
		assertTrue(AppApplication.getInstance().getContacts().containsKey("doctor3"));
		// A preferences file named after the card number holds that account's raceNo, expected to
		// be 3.
		assertEquals(3, context.getSharedPreferences("20160001", Context.MODE_PRIVATE).getInt("raceNo", 0));
	}

	@Test
	public void aRefusedLoginResetsTheStoredLogin() {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("nav", true).commit();
		PrefsUtil.putString(context, "userInfo", "account", "20160001");
		PrefsUtil.putEncryptedString(context, "userInfo", "password", "wrong");
		// isLogin starts out true so the test can see the refused login reset it.
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The default is true, so a key that is simply missing never ends the wait; only a stored
		// false does.
		Screens.settle(3000, () -> !userInfo().getBoolean("isLogin", true));
		assertTrue(ShadowToast.showedToast("密码错误！"));
		assertFalse(userInfo().getBoolean("isLogin", true));
		// The stored account is removed as well, not just the login flag.
		assertEquals(null, userInfo().getString("account", null));
	}

	@Test
	public void eachTabOpensAndHomeShowsTheServersNews() {
		// The video list's JSON keys are hidden strings: rows are put where the loader would put them.
		DownStatusProvider.getContentUri(context);
		// Two finished download rows with ids 1 and 2 are written through the download helper
		// before the main screen is built.
		DownloadStatusHelper.insertDownload(context, new DownloadBean(1, "心肺复苏", "04:32", "", "", "", 2, 0, 0, 1));
		DownloadStatusHelper.insertDownload(context, new DownloadBean(2, "海姆立克急救法", "03:15", "", "", "", 2, 0, 0, 2));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tab shows the news title only once the server's reply has arrived.
		Screens.settle(3000, () -> ((TextView) main.findViewById(R.id.newsTitle1)).getText().length() > 0);
		assertEquals("夏季中暑的急救处理", ((TextView) main.findViewById(R.id.newsTitle1)).getText().toString());
		main.findViewById(R.id.btn_setting2).performClick();
		// The second tab's list gets its adapter once it has loaded.
		Screens.settle(3000, () -> ((ListView) main.findViewById(R.id.mainlistview)).getAdapter() != null);
		assertTrue(main.findViewById(R.id.mainlistview).isShown());
		main.findViewById(R.id.btn_setting4).performClick();
		Screens.settle(500);
		assertTrue(main.findViewById(R.id.news_center_list).isShown());
		main.findViewById(R.id.btn_setting5).performClick();
		Screens.settle(500);
		ListView more = (ListView) main.findViewById(R.id.more_listView);
		// The More list fills in more than two entries; entry 2 is a map whose "menu_name" is
		// checked.
		Screens.settle(3000, () -> more.getAdapter().getCount() > 2);
		assertTrue(more.isShown());
		assertEquals("急救比赛", ((java.util.Map<?, ?>) more.getAdapter().getItem(2)).get("menu_name"));
		// Going back to the first tab leaves its button selected.
		main.findViewById(R.id.btn_setting1).performClick();
		assertTrue(main.findViewById(R.id.btn_setting1).isSelected());
	}

	@Test
	public void backAsksBeforeLeavingAndTheScreenCloses() {
		// The controller is kept so the screen can be paused, stopped and destroyed after it
		// finishes.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		// The back key only opens the exit dialog; the screen stays up until it is confirmed.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(200);
		assertTrue(main.isFinishing());
		// Finishing alone does not destroy the screen under Robolectric, so the rest of the
		// lifecycle is driven by hand.
		screen.pause().stop().destroy();
		assertTrue(main.isDestroyed());
	}
}
