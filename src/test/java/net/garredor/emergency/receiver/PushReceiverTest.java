/*
 * Feeds the app's push receiver the broadcasts the Getui SDK sends, then checks where each push
 * ends up. Pushes carry a JSON payload under "result" with type, title and zxid, and lead to a
 * stored row, a push counter in the "userInfo" preferences, the main screen's unread badge, and a
 * notification whose tap intent depends on the type. Action 10002 makes the app send its client id
 * to the server for the logged-in account. A connectivity broadcast is checked for being passed on
 * as MainActivity's own broadcast.
 */
package net.garredor.emergency.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.view.View;

import com.igexin.sdk.PushManager;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.activity.Demo;
import net.garredor.emergency.activity.MainActivity;
import net.garredor.emergency.activity.NewsDetailsActivity;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Store;

/** Push messages as the Getui SDK hands them to the app (actions 10001 and 10002), and the network watch. */
@RunWith(AppTestRunner.class)
public class PushReceiverTest {
	private Context context;
	private MainActivity main;

	@Before
	public void setUp() {
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
		// The main screen is built first because the tests read its static unread badge.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The title is put into the payload as is, so it must contain no quote; the short settle lets
	 * the receiver finish.
	 */
	private void push(String type, int zxid, String title) {
		Intent intent = new Intent("com.igexin.sdk.action.10001").setPackage(context.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("taskid", "t1");
		intent.putExtra("messageid", "m1");
		intent.putExtra("payload", ("{\"result\":{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"zxid\":" + zxid + "}}").getBytes());
		context.sendBroadcast(intent);
		Screens.settle(200);
	}

	private Notification latest() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are looked up by the ic_launcher id, so the result is the one most
		// recently posted under that id.
		return shadowOf(manager).getNotification(R.drawable.ic_launcher);
	}

	private Intent opens(Notification notification) {
		// The intent the notification's tap would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void aTopicPushIsStoredCountedAndShown() {
		push("1", 2005, "冬季防冻伤专题");
		// The stored row's _id is the push's zxid, and it starts unread.
		Cursor cursor = context.getContentResolver().query(PushDbOpenHelper.getContentUri(context), null, "_id=2005", null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("冬季防冻伤专题", cursor.getString(cursor.getColumnIndex("title")));
		assertEquals("0", cursor.getString(cursor.getColumnIndex("read")));
		cursor.close();
		assertEquals(1, PrefsUtil.getInt(context, "userInfo", "pushCount", 0));
		assertEquals(View.VISIBLE, MainActivity.unreadMsgNumberView.getVisibility());
		Notification notification = latest();
		assertEquals("冬季防冻伤专题", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), opens(notification).getComponent().getClassName());
		// The same push again still raises the count, to 2.
		push("1", 2005, "冬季防冻伤专题");
		assertEquals(2, PrefsUtil.getInt(context, "userInfo", "pushCount", 0));
	}

	@Test
	public void eachPushTypeOpensItsScreen() {
		// Type 2 opens news details with the zxid as the "id" extra, type 3 the main screen, and
		// type 4 Demo.
		push("2", 1004, "被狗咬伤后的正确处理");
		Intent news = opens(latest());
		assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("Notification", news.getStringExtra("flag"));
		assertEquals("1004", news.getStringExtra("id"));
		push("3", 0, "急救通更新了");
		assertEquals(MainActivity.class.getName(), opens(latest()).getComponent().getClassName());
		push("4", 2001, "夏季急救专题");
		Intent topic = opens(latest());
		assertEquals(Demo.class.getName(), topic.getComponent().getClassName());
		assertEquals("Notification", topic.getStringExtra("type"));
		assertEquals("2001", topic.getStringExtra("id"));
		// None of these three types raises the push counter.
		assertEquals(0, PrefsUtil.getInt(context, "userInfo", "pushCount", 0));
	}

	@Test
	public void theClientIdIsSentForTheLoggedInAccount() {
		// The app sends the client id with this stored account and its login token.
		PrefsUtil.putString(context, "userInfo", "account", "20160002");
		PrefsUtil.putString(context, "userInfo", "authorization", Store.login(Store.account("20160002"), ""));
		Intent intent = new Intent("com.igexin.sdk.action.10002").setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra("action", 10002));
		String cid = PushManager.getInstance().getClientid(context);
		// The server is polled until the account's cid matches the one the push SDK reports.
		Screens.settle(3000, () -> cid.equals(Store.str(Store.account("20160002"), "cid")));
		assertEquals(cid, Store.str(Store.account("20160002"), "cid"));
	}

	@Test
	public void aNewConnectionIsPassedOnToTheApp() {
		// With no active network set, the broadcast is still passed on.
		assertTrue(passedOn(null));
	}

	/** A network first seen connecting counts as new once it connects. */
	@Test
	public void aNetworkIsPassedOnWhenItConnectsAfterItWasSeenConnecting() {
		passedOn(ShadowNetworkInfo.newInstance(DetailedState.CONNECTING, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTING));
		// Clears the broadcasts from the connecting step so only the connected step is checked.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		assertTrue(passedOn(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)));
	}

	/** Sends the platform's connectivity broadcast, with this active network where one is given, and tells if the app was told. */
	private boolean passedOn(NetworkInfo network) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// always true on the platform since Android 4.0
		shadowOf(connectivity).setBackgroundDataSetting(true);
		if (network != null) {
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		// Sent to the app's own package, where the receiver relays it; the short settle lets it
		// finish.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(context.getPackageName()));
		Screens.settle(200);
		boolean passed = false;
		// Passed on means at least one app broadcast has MainActivity's action with "message"
		// true.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			passed |= MainActivity.broadcastAction.equals(sent.getAction()) && sent.getBooleanExtra("message", false);
		}
		return passed;
	}
}
