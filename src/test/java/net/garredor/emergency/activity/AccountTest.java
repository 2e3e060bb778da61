/*
 * Drives the account screens through Robolectric against the account records held in Store. Each
 * test checks both what an action leaves in the "userInfo" preferences and what it changes on the
 * server side. setUp calls Screens.serverUp. Tests that need a logged-in user call logIn, which
 * writes the same preference keys a login leaves, and tests that change an account first make one
 * with newAccount so the seed accounts stay as they are. Screen changes are read from the intents
 * each click starts, through next or Screens.follow. Replies that arrive later are handed to
 * Screens.settle with a limit in milliseconds and a condition.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.gesturespassword.GestureEditActivity;
import net.garredor.emergency.news_db.PushDbBean;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.news_db.PushDbUtil;
import net.garredor.emergency.gesturespassword.GestureVerifyActivity;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The account screens: login, register, logout, profile, avatar, bound phone and the settings gate. */
@RunWith(AppTestRunner.class)
public class AccountTest {
	/**
	 * The application context, taken fresh in setUp; every preference read and content query in
	 * these tests goes through it.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The preference file the assertions read; logIn writes its keys through PrefsUtil under the
	 * same file name.
	 */
	private SharedPreferences userInfo() {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** A seed account logged in as LoginResponseCallback leaves it. */
	static void logIn(Context context, String account, String password) {
		// The password is written with putEncryptedString, so the login test reads it back through
		// PrefsUtil.getDecryptedString.
		PrefsUtil.putString(context, "userInfo", "account", account);
		PrefsUtil.putEncryptedString(context, "userInfo", "password", password);
		// The token comes straight from Store.login instead of the login screen; tel, ver and the
		// emergency state are copied from the account's server record.
		PrefsUtil.putString(context, "userInfo", "authorization", Store.login(Store.account(account), ""));
		PrefsUtil.putString(context, "userInfo", "tel", Store.str(Store.account(account), "tel"));
		PrefsUtil.putInt(context, "userInfo", "ver", Store.num(Store.account(account), "ver"));
		PrefsUtil.putInt(context, "userInfo", "isShowEmergencyState", Store.num(Store.account(account), "emergencyState"));
		// numall 6 and num 2 are the figures the profile test expects in its episode-count text.
		PrefsUtil.putInt(context, "userInfo", "numall", 6);
		PrefsUtil.putInt(context, "userInfo", "num", 2);
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
	}

	/** A new basic account on the server, so a test that changes it leaves the seed accounts as they are. */
	static String newAccount() {
		// Locking on Store.class keeps two callers from reading the same map size and handing out
		// the same number. Numbers count up from 20190001 by the current size: with 5 accounts
		// already stored, the new one is "20190006".
		synchronized (Store.class) {
			String cardno = String.valueOf(20190001 + Store.ACCOUNTS.size());
			JsonObject account = new JsonObject();
			account.addProperty("cardno", cardno);
			account.addProperty("password", "111111");
			// An empty tel leaves the account with no bound phone, which the bound-phone test
			// relies on when it expects an empty tel before the right code is entered.
			account.addProperty("tel", "");
			Store.ACCOUNTS.put(cardno, account);
			return cardno;
		}
	}

	/**
	 * Fills both fields and clicks login on whichever screen holds these ids; callers settle or
	 * follow afterwards to see the outcome.
	 */
	static void login(Activity screen, String account, String password) {
		((EditText) screen.findViewById(R.id.et_account)).setText(account);
		((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * Turns the next started intent into its activity class, or null when nothing was started. The
	 * intent must name a component.
	 */
	private static Class<?> next() throws Exception {
		Intent intent = Screens.nextStarted();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	@Test
	public void loginFromTheMoreTabStoresTheReplyAndLogsInToChat() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opening the more tab may start screens of its own. The empty loop drains every queued
		// intent so the follow below sees only what ib_user starts.
		main.findViewById(R.id.btn_setting5).performClick();
		Screens.settle(500);
		while (Screens.nextStarted() != null) {
		}
		main.findViewById(R.id.ib_user).performClick();
		AccountInfoActivity screen = Screens.follow(2000);
		// The push client id is set before logging in; the last assertion waits for it to appear
		// on the account as cid.
		AppApplication.setPushClientId("cid-20160001");
		login(screen, "20160001", "123456");
		assertTrue(Screens.follow(8000) instanceof MainActivity);
		assertTrue(userInfo().getBoolean("isLogin", false));
		assertEquals("20160001", userInfo().getString("account", null));
		// The stored password is compared only after decrypting it.
		assertEquals("123456", PrefsUtil.getDecryptedString(context, "userInfo", "password", null));
		assertFalse(userInfo().getString("authorization", "").isEmpty());
		assertEquals("13800000001", userInfo().getString("tel", null));
		assertEquals(1, userInfo().getInt("isShowEmergencyState", 0));
		assertTrue(new File(AppConfig.USER_INFO_DIR).exists());
		// The server record, the chat manager's current user and isLoginHX together show the chat
		// login followed the account login.
		assertEquals("20160001", Store.str(Store.account("20160001"), "imUser"));
		assertEquals("20160001", EMChatManager.getInstance().getCurrentUser());
		assertTrue(userInfo().getBoolean("isLoginHX", false));
		assertTrue(Screens.settle(3000, () -> "cid-20160001".equals(Store.str(Store.account("20160001"), "cid"))));
	}

	@Test
	public void loginChecksTheAccountLengthAndTheServerRefusesAWrongPassword() throws Exception {
		AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// The seven-digit account gets its toast asserted right after the click, with no settle in
		// between.
		login(screen, "2016001", "123456");
		assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
		login(screen, "20160001", "654321");
		// The result of settle is ignored. If time runs out, the assertion below reports the
		// failure as a text mismatch.
		Screens.settle(3000, () -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(userInfo().getBoolean("isLogin", false));
		// A refused login must not start any screen.
		assertNull(Screens.nextStarted());
		// With isLogin still false, this entry answers with a toast.
		screen.findViewById(R.id.my_collect).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerFillsANewAccountThatLogsIn() throws Exception {
		AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		EditText account = (EditText) screen.findViewById(R.id.et_account);
		// The first click fills both fields from the server's reply, so the field is polled until
		// it has text.
		screen.findViewById(R.id.apply_account).performClick();
		Screens.settle(3000, () -> account.length() > 0);
		String cardno = account.getText().toString();
		// A registered number has eight digits, like the seed 20160001.
		assertEquals(8, cardno.length());
		assertEquals(Store.str(Store.account(cardno), "password"), ((EditText) screen.findViewById(R.id.et_pwd)).getText().toString());
		// A second click, made after the fields are filled, gives a toast instead of registering
		// again.
		screen.findViewById(R.id.apply_account).performClick();
		assertEquals("您已经申请成功，请点击登录", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue(Screens.follow(5000) instanceof MainActivity);
		assertEquals(cardno, userInfo().getString("account", null));
	}

	@Test
	public void logoutClearsTheLoginAndTheSavedCredentials() throws Exception {
		logIn(context, "20160001", "123456");
		// A chat session is opened as well, so logout has a chat user to clear; the callback does
		// nothing.
		EMChatManager.getInstance().login("20160001", "20160001", new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// An empty file is written at USER_INFO_DIR, creating its folders first, so the test can
		// watch logout delete it.
		File saved = new File(AppConfig.USER_INFO_DIR);
		saved.getParentFile().mkdirs();
		new FileOutputStream(saved).close();
		// One push row is inserted and counted first, so its removal can be seen.
		PushDbUtil.insertPush(context, new PushDbBean("1001", "夏季中暑的急救处理", "0", "1"));
		assertEquals(1, pushRows());
		AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		screen.findViewById(R.id.bt_exit).performClick();
		// Defaults opposite to the expected values (true for isLogin, -1 for ver) mean these pass
		// only when the keys hold false and 0.
		assertFalse(userInfo().getBoolean("isLogin", true));
		assertNull(userInfo().getString("account", null));
		assertNull(userInfo().getString("tel", null));
		assertEquals(0, userInfo().getInt("ver", -1));
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(MainActivity.class, next());
		// The file and the push rows go later than the prefs, so both are waited for; as above, a
		// timeout at the row count surfaces as the assertion below.
		assertTrue(Screens.settle(3000, () -> !saved.exists()));
		Screens.settle(3000, () -> pushRows() == 0);
		assertEquals(0, pushRows());
	}

	/**
	 * Counts every row behind the push provider's content URI and closes the cursor before
	 * returning.
	 */
	private int pushRows() {
		Cursor rows = context.getContentResolver().query(PushDbOpenHelper.getContentUri(context), null, null, null, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	@Test
	public void profileShowsTheAccountAndOpensItsMenu() throws Exception {
		logIn(context, "20160001", "123456");
		AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		assertEquals("账号：20160001", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
		// The profile shows the password in plain text, decrypted from what logIn stored.
		assertEquals("密码：123456", ((TextView) screen.findViewById(R.id.tv_password)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.tv_NumAll)).getText().toString().contains("共6集,当前账户可观看2集"));
		assertTrue(screen.findViewById(R.id.my_consult).isShown());
		// entries and screens are paired by index, so both arrays must keep the same length and
		// order. Each click must start the class at the same position.
		int[] entries = {R.id.my_download, R.id.my_collect, R.id.my_comments, R.id.my_consult, R.id.my_account_balance,
				R.id.my_setting, R.id.my_about, R.id.btn_boundphone};
		Class<?>[] screens = {DownloadActivity.class, MyCollectActivity.class, MyCommentsActivity.class, MyConsultActivity.class,
				AccountBalanceActivity.class, AccountInfoSettingActivity.class, AboutActivity.class, BoundPhoneActivity.class};
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(entries[i]).performClick();
			assertEquals(screens[i], next());
		}
		screen.findViewById(R.id.bt_buy_family).performClick();
		Intent buy = Screens.nextStarted();
		assertEquals(PaymentConfirmActivity.class.getName(), buy.getComponent().getClassName());
		// The family purchase passes NUMBER as the string "1" and ISSTUDENT as true.
		assertEquals("1", buy.getStringExtra("NUMBER"));
		assertTrue(buy.getBooleanExtra("ISSTUDENT", false));
	}

	@Test
	public void anAvatarFromTheCameraIsCroppedUploadedAndKeptAsHeadPic() throws Exception {
		// A fresh account, because this test changes touxiangImg on the server.
		String cardno = newAccount();
		logIn(context, cardno, "111111");
		ActivityController<AccountInfoActivity> controller = Robolectric.buildActivity(AccountInfoActivity.class).setup();
		AccountInfoActivity screen = controller.get();
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.headpic_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
		// Only the gallery's request code, 3, is checked before the camera button of the latest
		// dialog is tried.
		assertEquals(3, shadow.getNextStartedActivityForResult().requestCode);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A camera result with no data is enough for the screen to go on to a crop request.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertTrue(crop.intent.getData().getPath().endsWith("Android/data/camera.png"));
		Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries a 150 by 150 bitmap in the "data" extra, which the screen
		// uploads.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// The upload is done once the server's touxiangImg contains "avatar".
		assertTrue(Screens.settle(5000, () -> Store.str(Store.account(cardno), "touxiangImg").contains("avatar")));
		// The screen is destroyed before headPic is checked, and the check still waits up to 5000
		// ms for the URL to reach the prefs.
		controller.pause().stop().destroy();
		// Copied into a local so the lambda below can capture it.
		String url = Store.str(Store.account(cardno), "touxiangImg");
		assertTrue(Screens.settle(5000, () -> url.equals(userInfo().getString("headPic", ""))));
	}

	@Test
	public void boundPhoneTakesOnlyTheCodeTheServerSent() throws Exception {
		String cardno = newAccount();
		logIn(context, cardno, "111111");
		AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		account.findViewById(R.id.btn_boundphone).performClick();
		BoundPhoneActivity screen = Screens.follow(1000);
		((EditText) screen.findViewById(R.id.et_bound_phoneNumber)).setText("13900000009");
		screen.findViewById(R.id.bt_getCoder).performClick();
		// The server keeps the code it sent under telCodes, keyed by phone number.
		assertTrue(Screens.settle(3000, () -> Store.object("telCodes").has("13900000009")));
		String code = Store.str(Store.object("telCodes"), "13900000009");
		((EditText) screen.findViewById(R.id.et_coder)).setText(code.equals("999999") ? "999998" : "999999");
		screen.findViewById(R.id.btn_bound_confirm).performClick();
		Screens.settle(3000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong code the local tel is still empty.
		assertEquals("", userInfo().getString("tel", ""));
		((EditText) screen.findViewById(R.id.et_coder)).setText(code);
		screen.findViewById(R.id.btn_bound_confirm).performClick();
		// A right code makes the screen finish; the number is then stored both locally and on the
		// account.
		assertTrue(Screens.settle(3000, screen::isFinishing));
		assertEquals("13900000009", userInfo().getString("tel", ""));
		assertEquals("13900000009", Store.str(Store.account(cardno), "tel"));
	}

	@Test
	public void passwordSettingsNeedABoundPhone() throws Exception {
		logIn(context, "20160002", "654321");
		// tel is blanked only in the local prefs, so the settings screen treats the account as
		// having no bound phone.
		PrefsUtil.putString(context, "userInfo", "tel", "");
		ActivityController<AccountInfoSettingActivity> controller = Robolectric.buildActivity(AccountInfoSettingActivity.class).setup();
		AccountInfoSettingActivity screen = controller.get();
		// While tel is empty, each of the three password entries shows the bind-phone toast and
		// starts nothing.
		for (int entry : new int[] {R.id.setting_pay_pass, R.id.setting_login_pass, R.id.setting_privacy_pass}) {
			screen.findViewById(entry).performClick();
			assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
			assertNull(Screens.nextStarted());
		}
		screen.findViewById(R.id.setting_bound_phone).performClick();
		assertEquals(BoundPhoneActivity.class, next());
		screen.findViewById(R.id.setting_address).performClick();
		// The address entry passes typ 2.
		assertEquals(2, Screens.nextStarted().getIntExtra("typ", 0));
		PrefsUtil.putString(context, "userInfo", "tel", "13800000002");
		// Pausing and resuming makes the screen read tel again. The shown number keeps its first
		// three and last four digits: 13800000002 becomes 138****0002.
		controller.pause().resume();
		assertEquals("138****0002", ((TextView) screen.findViewById(R.id.tv_showTel)).getText().toString());
		screen.findViewById(R.id.setting_login_pass).performClick();
		Intent password = Screens.nextStarted();
		assertEquals(AccountInfo_setting_password.class.getName(), password.getComponent().getClassName());
		assertEquals(AccountInfoSettingActivity.SOURCE_LOGIN_PASSWORD, password.getIntExtra("source", 0));
		assertEquals("13800000002", password.getStringExtra("tel"));
		// The password screen is built from the exact intent, to check it starts with the source
		// and tel extras.
		Robolectric.buildActivity(AccountInfo_setting_password.class, password).setup();
		screen.findViewById(R.id.setting_privacy_pass).performClick();
		// With no gesturesPassword saved, the privacy entry opens the editor. Once "1235" is
		// saved, the same entry opens the verifier and passes the saved value as password.
		assertEquals(GestureEditActivity.class, next());
		PrefsUtil.putString(context, "userInfo", "gesturesPassword", "1235");
		screen.findViewById(R.id.setting_privacy_pass).performClick();
		Intent verify = Screens.nextStarted();
		assertEquals(GestureVerifyActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("1235", verify.getStringExtra("password"));
	}
}
