/*
 * Robolectric tests for the screens reached from the More tab and the account pages, run against
 * the in-process app server whose records they read back through Store. Each test builds its
 * screen and lets the main looper and background work run with Screens.settle. It then checks
 * visible text, toasts, saved preferences, started intents or server records. openMoreEntry
 * reaches a screen the way a person would, through MainActivity's More tab.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Map;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.download2.AppDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The More tab's and the profile's other screens: feedback, share, about, recommended apps, giving and buying accounts. */
@RunWith(AppTestRunner.class)
public class AccountMenuTest {
	private Context context;

	@Before
	public void setUp() {
		// The server must be up before any screen loads data; serverUp starts it once.
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
	}

	/** The update agent keeps its listener (the About screen's) across tests, as the SDK does across screens. */
	@After
	public void tearDown() {
		// Clearing the listener keeps one test's About screen from receiving another test's update
		// checks.
		UmengUpdateAgent.setUpdateListener(null);
	}

	/** Opens the More tab's entry with that name. */
	private static <T extends Activity> T openMoreEntry(String name) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting5).performClick();
		Screens.settle(500);
		ListView more = (ListView) main.findViewById(R.id.more_listView);
		// Waits for the menu to fill past two rows before searching it.
		Screens.settle(3000, () -> more.getAdapter().getCount() > 2);
		// Drains the activities started while MainActivity came up, so follow returns only the one
		// the menu click starts.
		while (Screens.nextStarted() != null) {
		}
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			// Rows are maps matched on menu_name; every matching row is clicked, not only the
			// first.
			if (name.equals(((Map<?, ?>) more.getAdapter().getItem(i)).get("menu_name"))) {
				more.performItemClick(null, i, i);
			}
		}
		// Null when the click started nothing within a second.
		return Screens.follow(1000);
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		FeedbackActivity screen = openMoreEntry("意见反馈");
		EditText content = (EditText) screen.findViewById(R.id.et_feedback_content);
		EditText contact = (EditText) screen.findViewById(R.id.et_feedback_email);
		// The record count before sending shows that refused sends store nothing, and it is also
		// the index of the new record.
		int sent = Store.list("feedback").size();
		contact.setText("user@mail.example");
		// The first send has an e-mail contact but no content.
		screen.findViewById(R.id.bt_feedback_send).performClick();
		content.setText("视频很有用");
		// The second send has content but a contact the screen rejects.
		contact.setText("12345");
		screen.findViewById(R.id.bt_feedback_send).performClick();
		assertEquals("您填写的联系方式不正确~哟", ShadowToast.getTextOfLatestToast());
		Screens.settle(1000);
		assertEquals(sent, Store.list("feedback").size());
		contact.setText("13800000001");
		screen.findViewById(R.id.bt_feedback_send).performClick();
		// A mobile number is accepted, and the success toast appears once the request returns.
		assertTrue(Screens.settle(3000, () -> "发送成功!".equals(ShadowToast.getTextOfLatestToast())));
		// The new record sits at the old count's index and holds the typed content.
		assertEquals("视频很有用", Store.str(Store.list("feedback").get(sent).getAsJsonObject(), "content"));
		// A successful send clears the content field.
		assertEquals("", content.getText().toString());
	}

	@Test
	public void shareRecommendsTheAppThroughTheShareService() throws Exception {
		ShareActivity screen = openMoreEntry("推荐好友");
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gv_share);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// The click alone records no share: isShare stays false and no success toast appears.
		assertFalse(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isShare", false));
		assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutSwitchesWifiDownloadsChecksUpdatesAndOpensItsPages() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.rl_switch_wifidowload).performClick();
		// The read's default is true, so false here can only come from the switch click writing
		// it.
		assertFalse(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isWifiDowload", true));
		assertTrue(about.findViewById(R.id.iv_switch_close_wifidowload).isShown());
		about.findViewById(R.id.rl_CheckForUpdates).performClick();
		Screens.settle(500);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.rl_Experts).performClick();
		AboutExpertActivity experts = Screens.follow(1000);
		ListView list = (ListView) experts.findViewById(R.id.lv_about_expert);
		// The adapter appears only once the expert data has arrived.
		assertTrue(Screens.settle(3000, () -> list.getAdapter() != null));
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王建国", ((TextView) row.findViewById(R.id.name_list_item_about_expert)).getText().toString());
		about.findViewById(R.id.rl_Disclaimer).performClick();
		LongYuanQiKanActivity page = Screens.follow(1000);
		assertEquals("免责声明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The disclaimer page loads the privacy page bundled in assets, and the next line checks
		// that the asset is not empty.
		assertEquals("file:///android_asset/privacypolicy.html",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_longyuan)).getLastLoadedUrl());
		assertTrue(context.getAssets().open("privacypolicy.html").available() > 0);
		about.findViewById(R.id.aboutUs).performClick();
		AboutUsActivity us = Screens.follow(1000);
		assertEquals(context.getString(R.string.company_intro_part1), ((TextView) us.findViewById(R.id.tv_aboutUs)).getText().toString());
		StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
		assertEquals(context.getString(R.string.statement_part1), ((TextView) statement.findViewById(R.id.statement1)).getText().toString());
	}

	@Test
	public void aRecommendedAppDownloadsWithProgressThenInstalls() throws Exception {
		AppRecommendationActivity screen = Robolectric.buildActivity(AppRecommendationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_app_recommendation);
		assertTrue(Screens.settle(3000, () -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2.1/1M", ((TextView) row.findViewById(R.id.tv_app_info)).getText().toString());
		row.findViewById(R.id.btn_download).performClick();
		// Robolectric only records started services, so the test runs AppDownloadService itself
		// with the recorded intent.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppDownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(AppDownloadService.class, start).create().startCommand(0, 1);
		File apk = new File(AppConfig.ROOT_DIR + "家庭健康助手.apk");
		// The download is complete when the file reaches the served 20480 bytes.
		assertTrue(Screens.settle(5000, () -> apk.length() == 20480));
		Intent install = null;
		// Polls up to 50 times, 100ms apart, for the install intent started after the download.
		for (int i = 0; i < 50 && install == null; i++) {
			Screens.settle(100);
			install = Screens.nextStarted();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void boughtAccountsAreListedAndSentBySms() throws Exception {
		AccountTest.logIn(context, "20160001", "123456");
		// Records a login for account 20169002 in the server store; its row below reads 已赠送.
		Store.login(Store.account("20169002"), "other");
		SendAccountActivity screen = Robolectric.buildActivity(SendAccountActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_send_account);
		assertTrue(Screens.settle(3000, () -> list.getAdapter() != null));
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("20169001", ((TextView) first.findViewById(R.id.tv_account_list_item_send_account)).getText().toString());
		assertEquals("已赠送", ((TextView) second.findViewById(R.id.btn_list_item_send_account)).getText().toString());
		first.findViewById(R.id.btn_list_item_send_account).performClick();
		// Without the telephony feature, the screen refuses SMS with a toast.
		assertEquals("短信不可用！", ShadowToast.getTextOfLatestToast());
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		first.findViewById(R.id.btn_list_item_send_account).performClick();
		// With telephony on, the click starts an SMS intent whose body carries the account and its
		// password.
		String sms = Screens.nextStarted().getStringExtra("sms_body");
		assertTrue(sms.contains("账号:20169001，密码:246810"));
		second.findViewById(R.id.btn_list_item_send_account).performClick();
		// The button of an account already given starts nothing.
		assertNull(Screens.nextStarted());
	}

	@Test
	public void accountsToGiveArePricedByTheServerAndGoToPayment() throws Exception {
		PurchaseToShareActivity screen = Robolectric.buildActivity(PurchaseToShareActivity.class).setup().get();
		TextView unit = (TextView) screen.findViewById(R.id.tv_unit_price);
		// Prices come from the server, so the unit price text is polled until it reads ￥50.
		assertTrue(Screens.settle(3000, () -> unit.getText().toString().equals("￥50")));
		assertEquals("原价：￥60", ((TextView) screen.findViewById(R.id.tv_original_price)).getText().toString());
		NumberPicker picker = (NumberPicker) screen.findViewById(R.id.np_purchase_to_share);
		picker.setValue(3);
		// NumberPicker.setValue does not notify the listener, so the test calls the listener
		// itself with the old and new values.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 3);
		// The total is count times unit price: 3 × 50 = 150.0.
		assertEquals("￥ 150.0", ((TextView) screen.findViewById(R.id.tv_total_price)).getText().toString());
		screen.findViewById(R.id.bt_confirm_purchase).performClick();
		Intent pay = Screens.nextStarted();
		assertEquals(PaymentConfirmActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("150.0", pay.getStringExtra("TOTAL_PRICE"));
		// The discount equals 3 × (60 − 50) = 30, the saving against the original price.
		assertEquals("30", pay.getStringExtra("DISCOUNT"));
		assertEquals("3", pay.getStringExtra("NUMBER"));
		assertEquals("donate", pay.getStringExtra("FLAG"));
	}
}
