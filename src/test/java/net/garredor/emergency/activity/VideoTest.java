/*
 * Drives the video screens under Robolectric and checks, after each tap, which branch the app
 * took: a dialog, a toast, a started intent, and the status column of the DownStatusProvider row.
 * setUp calls Screens.serverUp, mounts external storage with free room and copies the server's
 * video list into the provider, so each video starts as a row at status 0. The static helpers log
 * a seed account in, open VideoDetails for an id, tap its one row after a requery, fake a finished
 * download and read one row's status. Each test combines these helpers and then reads the outcome.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadService;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Videos: the list tab, details, download taps and the queue, the membership gate. */
@RunWith(AppTestRunner.class)
public class VideoTest {
	/**
	 * The application context, set in setUp; every prefs write and provider query in these tests
	 * goes through it.
	 */
	private Context context;

	@Before
	public void setUp() {
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
		// A mounted card whose stats are 1000 blocks with 1000 free and available gives the
		// download checks room; the Wi-Fi test later registers 0 free blocks for the same
		// directory to take that room away.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// The server's list, put into the provider as VideoListLoader would.
		DownStatusProvider.getContentUri(context);
		// Each server video becomes one provider row carrying the server's id, free flag, order
		// and size; the tests then find rows by that id.
		for (JsonElement element : Store.list("videos")) {
			JsonObject v = element.getAsJsonObject();
			// The first of the two zeros after the free flag sits in the slot that downloaded()
			// fills with 4, so each row starts at status 0.
			DownloadBean bean = new DownloadBean(Store.num(v, "jijuid"), Store.str(v, "jijuname"), Store.str(v, "jijiuduration"),
					Store.str(v, "jijiusummary"), Store.str(v, "img"), Store.str(v, "path"), Store.num(v, "isfree"), 0, 0, Store.num(v, "jijiuorder"));
			// The row's size is what decides whether a file counts as whole: a file of exactly
			// this length plays, and the 10-byte file in the partial test is offered for download
			// again.
			bean.size = Store.num(v, "size");
			DownloadStatusHelper.insertDownload(context, bean);
		}
	}

	/** The seed account logged in at the server, its reply stored in the prefs as the login screens store it. */
	static void logIn(Context context, String account, int ver) {
		PrefsUtil.putString(context, "userInfo", "account", account);
		Map<String, String> form = new HashMap<String, String>();
		form.put("username", account);
		// The seed account's stored password is hashed with MD5 twice, and that double hash is
		// what the form sends.
		form.put("password", Store.md5(Store.md5(Store.str(Store.account(account), "password"))));
		try {
			// A failed post, or a reply without result.authorization, is rethrown unchecked, so
			// the test fails at the login and not at some later step.
			String reply = NetworkUtil.postForm("http://api.service.example/api2/login?isTest=1&", form);
			PrefsUtil.putString(context, "userInfo", "authorization", new JSONObject(reply).getJSONObject("result").getString("authorization"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// isLogin and ver are written after the token; ver is the membership level, which the gate
		// test sets to 1 and 5 and the other tests set to 2 or 3.
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
		PrefsUtil.putInt(context, "userInfo", "ver", ver);
	}

	/**
	 * The id goes in as the string extra "videoId", the same extra that NewsCenterTest reads from
	 * the details screen opened by a topic page.
	 */
	static VideoDetails details(String id) {
		return Screens.start(VideoDetails.class, new Intent().putExtra("videoId", id));
	}

	/** Taps the details screen's video row as it is bound now. */
	static void tapRow(VideoDetails details) {
		// The test changes rows straight in the provider, so the cursor is requeried first;
		// without it the row would be bound, and tapped, with its old status.
		details.cursor.requery();
		// A fresh view is built for position 0 and clicked, so the click handler that the adapter
		// binds for the row's current state is the one that runs.
		details.listView.getAdapter().getView(0, null, details.listView).performClick();
	}

	/** Video id's row as DownloadTask leaves a finished download: its file on the card, status 4. */
	static File downloaded(Context context, int id) throws Exception {
		// Videos are found by list position id - 1, so video 1 is element 0; ids must run 1, 2, 3
		// and so on in the server list's order.
		JsonObject v = Store.list("videos").get(id - 1).getAsJsonObject();
		DownloadBean bean = new DownloadBean(id, "", "", "", "", Store.str(v, "path"), 2, 4, 0, 0);
		// The path comes from getFilePath for this bean, so the file lands where the app itself
		// looks for it.
		File file = new File(DownloadStatusHelper.getFilePath(context, bean));
		FileOutputStream out = new FileOutputStream(file);
		// The file is zero-filled to exactly the video's size, so it counts as complete; the
		// partial test later overwrites it with fewer bytes.
		out.write(new byte[Store.num(v, "size")]);
		out.close();
		// The row is marked finished to match the file: status 4, downloaded_flag 1, the file
		// path, and the file's length as currentsize, updated where _id equals the id.
		android.content.ContentValues done = new android.content.ContentValues();
		done.put("status", 4);
		done.put("downloaded_flag", 1);
		done.put("filepath", file.getPath());
		done.put("currentsize", file.length());
		context.getContentResolver().update(DownStatusProvider.getContentUri(context), done, "_id=?", new String[] { id + "" });
		return file;
	}

	/**
	 * Precondition: a row with this _id exists, as setUp inserts one per server video; the cursor
	 * is read at its first row.
	 */
	static int status(Context context, int id) {
		android.database.Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context),
				new String[] { "status" }, "_id=?", new String[] { id + "" }, null);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	@Test
	public void theVideoTabListsFreeVideosFirstAndOpensTheDetails() {
		logIn(context, "20160001", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting2).performClick();
		ListView list = (ListView) main.findViewById(R.id.mainlistview);
		// The list is read only once its adapter is set and it is on screen after the tab switch.
		Screens.settle(5000, () -> list.getAdapter() != null && list.isShown());
		assertEquals(7, list.getAdapter().getCount());
		// Reporting rows 0 to 7 of 7 as visible and then an idle scroll state puts the list at its
		// end, which sets the tv_more_text line checked next.
		android.widget.AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScroll(list, 0, 7, 7);
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("已加载全部，更多内容敬请期待", ((TextView) main.findViewById(R.id.tv_more_text)).getText().toString());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("心肺复苏", ((TextView) first.findViewById(R.id.tv_downloaed_item_name)).getText().toString());
		View third = list.getAdapter().getView(2, null, list);
		assertEquals("外伤止血与包扎", ((TextView) third.findViewById(R.id.tv_downloaed_item_name)).getText().toString());
		// Robolectric reports a connected mobile network by default, so a tap on the whole row
		// asks before downloading; the details screen is reached through the click_videoDetails
		// child instead.
		third.performClick();
		assertEquals("当前为2G/3G网络，是否下载?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		first.findViewById(R.id.click_videoDetails).performClick();
		VideoDetails details = Screens.follow(2000);
		// The details screen fills its comments and knowledge text after it opens, so settle runs
		// until the comment count reads 3 and the knowledge text is non-empty.
		Screens.settle(5000, () -> "3".contentEquals(details.commentNum.getText()) && details.knowledgeText.length() > 0);
		assertTrue(details.knowledgeText.getText().toString().contains("胸外按压"));
		assertEquals("人工呼吸那一段再慢一点就好了。", details.commentText.getText().toString());
		assertEquals(View.VISIBLE, details.commentLayout2.getVisibility());
		details.findViewById(R.id.bt_knowledge_review).performClick();
		// A one-element array lets the lambda store the intent it polls for, since a lambda can
		// only capture effectively final locals.
		Intent[] review = new Intent[1];
		Screens.settle(5000, () -> (review[0] = Screens.nextStarted()) != null);
		assertEquals(knowledgeReviewActivity.class.getName(), review[0].getComponent().getClassName());
		assertTrue(review[0].getStringExtra("list").contains("胸外按压的频率"));
		assertEquals("心肺复苏", review[0].getStringExtra("videoName"));
	}

	@Test
	public void aTapStartsTheDownloadServiceAfterTheMobileNetworkPromptAndQueuesAtTwo() {
		logIn(context, "20160001", 2);
		VideoDetails details = details("1");
		tapRow(details);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("当前为2G/3G网络，是否下载?", shadowOf(prompt).getMessage().toString());
		// The dialog's button click is delivered through the main looper, so idle() must run
		// before the started service and the row's new status can be read.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://files.example/video/1.mp4", ((DownloadBean) service.getSerializableExtra("bean")).path);
		// A started download leaves its row at 3, and the service intent carries the bean with the
		// server's file path.
		assertEquals(3, status(context, 1));

		// With video 2 at 3, the taps below show the state rules: a tap on video 4 sets 0 to 2
		// with the queue toast and starts no prompt, a second tap sets it back from 2 to 0, and a
		// tap on video 1, at 3, sets it to 1.
		DownloadStatusHelper.updateStatus(context, new DownloadBean(2, "", "", "", "", "", 2, 3, 0, 0), 3);
		VideoDetails fourth = details("4");
		tapRow(fourth);
		assertEquals(2, status(context, 4));
		assertEquals("加入等待队列", ShadowToast.getTextOfLatestToast());
		tapRow(fourth);
		assertEquals(0, status(context, 4));
		assertEquals("从等待队列中移除", ShadowToast.getTextOfLatestToast());
		tapRow(details);
		assertEquals(1, status(context, 1));
		assertEquals("暂停", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onWifiADownloadStartsWithoutAskingAndWithoutRoomItIsRefused() {
		logIn(context, "20160001", 2);
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reporting Wi-Fi as connected lets the tap start the service at once: no dialog exists,
		// and the row goes to 3.
		shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		tapRow(details("1"));
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(DownloadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(3, status(context, 1));

		// The card still has 1000 blocks but 0 free and 0 available, so the next tap only shows
		// the no-room toast; no service starts and video 2 stays at 0.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		tapRow(details("2"));
		assertEquals("SD卡空间不足，无法下载", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(0, status(context, 2));
	}

	@Test
	public void aDownloadedVideoPlaysFromItsFileAndAPartialOneIsOfferedAgain() throws Exception {
		logIn(context, "20160001", 2);
		File file = downloaded(context, 2);
		VideoDetails details = details("2");
		tapRow(details);
		// A row at status 4 whose file has the full size plays that file: PlayActivity gets the
		// file path as "url".
		Intent play = Screens.nextStarted();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getPath(), play.getStringExtra("url"));

		// Overwriting the file with 10 bytes leaves it shorter than the row's size, so the next
		// tap asks about downloading again instead of playing.
		FileOutputStream partial = new FileOutputStream(file);
		partial.write(new byte[10]);
		partial.close();
		tapRow(details);
		assertEquals("文件丢失，是否重新下载?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Declining with the negative button, once the looper runs the click, resets the row from
		// 4 to 0.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, status(context, 2));
	}

	@Test
	public void theMembershipGateSendsGuestsToLoginAndLevelsOneAndFiveToTheUpgrade() {
		// No logIn runs here, so no isLogin is stored; the tap sends the guest to
		// AccountInfoActivity and leaves video 3 at 0.
		VideoDetails guest = details("3");
		tapRow(guest);
		assertEquals(AccountInfoActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(0, status(context, 3));

		// Both level 1 and level 5 get the upgrade dialog; its positive button opens
		// PaymentConfirmActivity, with TOTAL_PRICE "60.00" for ver 1 and "50.00" for ver 5.
		for (int ver : new int[] { 1, 5 }) {
			logIn(context, "20160002", ver);
			VideoDetails details = details("3");
			tapRow(details);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("升级到家庭版可观看全部动漫 ", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent pay = Screens.nextStarted();
			assertEquals(PaymentConfirmActivity.class.getName(), pay.getComponent().getClassName());
			assertEquals(ver == 1 ? "60.00" : "50.00", pay.getStringExtra("TOTAL_PRICE"));
		}
		// Neither the login route nor the upgrade route touches the row, so video 3 is still at 0
		// after both levels.
		assertEquals(0, status(context, 3));
	}

	@Test
	public void theDownloadManagerPlaysRemovesAndPausesClearsAll() throws Exception {
		// Video 1 finished, 2 at 3 and 4 at 2 give the manager one finished row and two
		// in-progress rows.
		File file = downloaded(context, 1);
		DownloadStatusHelper.updateStatus(context, new DownloadBean(2, "", "", "", "", "", 2, 3, 0, 0), 3);
		DownloadStatusHelper.updateStatus(context, new DownloadBean(4, "", "", "", "", "", 1, 2, 0, 0), 2);
		AccountInfoActivity profile = Screens.start(AccountInfoActivity.class, new Intent());
		profile.findViewById(R.id.my_download).performClick();
		DownloadActivity manager = Screens.follow(2000);
		// Both lists use the id listView, so each is found inside the parent of its own button:
		// btn_clearAll for the finished list and btn_pause_all for the in-progress one.
		View done = (View) manager.findViewById(R.id.btn_clearAll).getParent();
		ListView doneList = (ListView) done.findViewById(R.id.listView);
		assertEquals(1, doneList.getAdapter().getCount());
		View row = doneList.getAdapter().getView(0, null, doneList);
		row.performClick();
		Intent play = Screens.nextStarted();
		assertEquals(file.getPath(), play.getStringExtra("url"));
		// A play started from the manager carries "from" 1, the same value the player test passes.
		assertEquals(1, play.getIntExtra("from", 0));
		// Confirming the remove, once the looper has run, sets the row back to 0 and deletes the
		// file from the card.
		row.findViewById(R.id.btn_remove).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, status(context, 1));
		assertTrue(!file.exists());

		View pauseAll = manager.findViewById(R.id.btn_pause_all);
		ListView going = (ListView) ((View) pauseAll.getParent()).findViewById(R.id.listView);
		assertEquals(2, going.getAdapter().getCount());
		assertTrue(pauseAll.isShown());
		// Pause-all sets both rows, at 3 and at 2, to 1 and brings up the proceed-all button in
		// the same place.
		pauseAll.performClick();
		assertEquals(1, status(context, 2));
		assertEquals(1, status(context, 4));
		assertTrue(manager.findViewById(R.id.btn_proceed_all).isShown());
		// Proceed-all asks first; after the confirmation countDownloading reports 1 of the two
		// rows.
		manager.findViewById(R.id.btn_proceed_all).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, DownloadStatusHelper.countDownloading(context));
		// Clearing all asks with the quoted message, and confirming it sets both in-progress rows
		// to 0.
		manager.findViewById(R.id.btn_clear_all).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除全部正在下载吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, status(context, 2));
		assertEquals(0, status(context, 4));
	}

	@Test
	public void theManagerScreenDeletesTheSelectedDownloads() throws Exception {
		File file = downloaded(context, 2);
		ManagerActivity manager = Screens.start(ManagerActivity.class, new Intent());
		ListView list = manager.getListView();
		View row = list.getAdapter().getView(0, null, list);
		// The manage button is pressed before the row click, and the removal then comes from the
		// completed_remove view of the latest popup window, not from the row.
		manager.findViewById(R.id.bt_manage).performClick();
		row.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.completed_remove).performClick();
		// The toast reports the count of removed videos, here 1, and both the row and the file go.
		assertEquals("共删除了1个视频", ShadowToast.getTextOfLatestToast());
		assertEquals(0, status(context, 2));
		assertTrue(!file.exists());
	}

	@Test
	public void thePlayerShowsTheTimesSeeksPausesAndClosesAtTheEnd() throws Exception {
		File file = downloaded(context, 4);
		// The size 5767168 bytes is 5767168 / 1048576 = 5.5 MB, which the info line shows as 5MB.
		Intent intent = new Intent().putExtra("name", "骨折的临时固定").putExtra("size", 5767168L)
				.putExtra("url", file.getPath()).putExtra("from", 1);
		PlayActivity player = Screens.start(PlayActivity.class, intent);
		assertEquals("返回列表", player.getActionBar().getTitle().toString());
		org.robolectric.shadows.ShadowVideoView video = shadowOf(player.videoView);
		assertEquals(file.getPath(), video.getVideoPath());
		// The loading dialog stays up until the player is prepared and a seek has settled, as
		// checked further down.
		assertTrue(player.loadingDialog.isShowing());
		// A duration of 185000 ms is 185 s, which reads 3:05 in the total time and as 3 minutes in
		// the info line.
		video.setDuration(185000);
		video.getOnPreparedListener().onPrepared(null);
		assertEquals("3:05", player.timeTotalView.getText().toString());
		assertEquals("3分钟 | 5MB", ((TextView) player.controllerView.findViewById(R.id.movie_info)).getText().toString());
		player.pauseButton.performClick();
		assertTrue(!player.videoView.isPlaying());
		// Only a change marked fromUser seeks: after 600 ms the position is 60000 and the current
		// time reads 1:00.
		shadowOf(player.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(player.progressSeekBar, 60000, true);
		Screens.settle(600);
		assertEquals(60000, player.videoView.getCurrentPosition());
		assertEquals("1:00", player.timeCurrentView.getText().toString());
		assertTrue(!player.loadingDialog.isShowing());
		// The bar is set to 60000 so that the forward button starts from the position the seek
		// reached.
		player.progressSeekBar.setProgress(60000);
		View forward = player.controllerView.findViewById(R.id.mforward);
		// Holding mforward down moves the position on until the up event; here it stops at 65000,
		// 5000 ms past the start, and playback stays paused.
		forward.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		Screens.settle(5000, () -> player.videoView.getCurrentPosition() > 60000);
		forward.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(65000, player.videoView.getCurrentPosition());
		assertTrue(!player.videoView.isPlaying());
		// The pause button toggles, so a second press resumes playback; completion then finishes
		// the activity.
		player.pauseButton.performClick();
		assertTrue(player.videoView.isPlaying());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void aVideoCommentIsWrittenAndThenListed() {
		logIn(context, "20160001", 2);
		VideoDetails details = details("2");
		details.findViewById(R.id.bt_comment_more).performClick();
		CommentActivity comments = Screens.follow(2000);
		// The comment list is given a second to load before the write dialog is opened from
		// layout_comment.
		Screens.settle(1000);
		comments.findViewById(R.id.layout_comment).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_comment)).setText("按压时手臂要伸直");
		dialog.findViewById(R.id.bt_comment_send).performClick();
		Screens.settle(5000, () -> "发送成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
		// Down at y 0, then a move and an up at y 500, pulls refreshList down by 500 px and
		// reloads the list; the new comment is then expected as its first item.
		for (int[] pull : new int[][] { { android.view.MotionEvent.ACTION_DOWN, 0 }, { android.view.MotionEvent.ACTION_MOVE, 500 }, { android.view.MotionEvent.ACTION_UP, 500 } }) {
			comments.refreshList.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, pull[0], 0, pull[1], 0));
		}
		Screens.settle(8000, () -> comments.items.size() > 0 && "按压时手臂要伸直".equals(comments.items.get(0).get("comText")));
		assertEquals("按压时手臂要伸直", comments.items.get(0).get("comText"));
	}
}
