/*
 * Tests the news tab of MainActivity against the server started in setUp: the list's first page, a
 * read mark written to the news provider, the end of the list on an upward pull, the cached rows
 * shown when offline, and the topic page. The helpers open the tab, pick a page's ListView out of
 * vp_main, fake a drag, count provider rows with a where clause, and report both network types as
 * disconnected. The topic test also shows that a video link on the topic page opens details only
 * once DownStatusProvider holds a row for that video.
 */
package net.garredor.emergency.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.activity.Demo;
import net.garredor.emergency.activity.MainActivity;
import net.garredor.emergency.activity.NewsDetailsActivity;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's third tab: the news list (pages, its end, the offline cache) and the topics. */
@RunWith(AppTestRunner.class)
public class NewsCenterTest {
	/**
	 * The application context, set in setUp and used for the providers, strings and connectivity
	 * service.
	 */
	private Context context;

	@Before
	public void setUp() {
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
	}

	/** MainActivity with its third tab open. */
	private MainActivity newsTab() {
		// btn_setting4 switches MainActivity to the news tab; settle gives the tab time to build
		// its pages before they are read.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_setting4).performClick();
		Screens.settle(300);
		return main;
	}

	private static ListView list(View page) {
		// The adapter sits on the ListView wrapped by the PullToRefreshListView, which
		// getRefreshableView returns.
		return ((PullToRefreshListView) page.findViewById(R.id.news_center_list)).getRefreshableView();
	}

	private ListView newsList(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		// Page 0 of vp_main holds the news list; the topic test reads page 1 the same way.
		return list(pager.getChildAt(0));
	}

	/** A finger drawn up (dy < 0) or down over the view. */
	static void pull(View view, int dy) {
		// All four events share one down time and come 50 ms apart: down at y 600, a move halfway,
		// a move to 600 + dy, then the lift there, so -400 drags from y 600 up to 200.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
	}

	/**
	 * A null where clause counts every row of the uri.
	 */
	private int rows(Uri uri, String where) {
		Cursor cursor = context.getContentResolver().query(uri, null, where, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** No network of either kind. */
	void offline() {
		// Mobile and Wi-Fi are both reported as disconnected, so neither type offers a network.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}

	@Test
	public void theNewsTabListsTheServersNewsAndATapOpensItMarkedRead() {
		MainActivity main = newsTab();
		ListView list = newsList(main);
		Screens.settle(5000, () -> list.getAdapter().getCount() == 6);
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("心脏骤停的黄金四分钟", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
		// The click goes through performItemClick so the list's item listener handles it, and the
		// details WebView loads the news item by its zxid, 1006.
		list.performItemClick(row, 0, 0);
		NewsDetailsActivity details = Screens.follow(2000);
		WebView web = (WebView) details.findViewById(R.id.webview_newsDetails);
		assertEquals("http://api.example/api2/getZiXunById?zxid=1006", shadowOf(web).getLastLoadedUrl());
		// The read mark is written to the news provider after the details open, so settle polls
		// until row 1006 has read '1'; it is also the only read row.
		Screens.settle(2000, () -> rows(MyDbOpenHelperNews.getContentUri(context), "_id=1006 and read='1'") == 1);
		assertEquals(1, rows(MyDbOpenHelperNews.getContentUri(context), "read='1'"));
		TextView read = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.news_title);
		// A read item's title is drawn in news_text_color when the row is rebound.
		assertEquals(context.getResources().getColor(R.color.news_text_color), read.getCurrentTextColor());
	}

	@Test
	public void aPullUpPastTheLastPageEndsTheList() {
		MainActivity main = newsTab();
		ListView list = newsList(main);
		Screens.settle(5000, () -> list.getAdapter().getCount() == 6);
		View refresh = main.findViewById(R.id.news_center_list);
		// Row 5 is the last of the 6 loaded, so the list sits at its end when the upward pull asks
		// for the next page.
		list.setSelection(5);
		Screens.settle(100);
		pull(refresh, -400);
		Screens.settle(8000, () -> ShadowToast.showedToast("已加载全部！"));
		assertTrue(ShadowToast.showedToast("已加载全部！"));
		Screens.settle(500);
		assertTrue(Screens.describe(main).contains("没有更多数据了"));
		// The end of the list shows its toast and footer text, and no rows are added: the count
		// stays at 6.
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void offlineTheCachedFirstPageFillsTheList() {
		MainActivity main = newsTab();
		Screens.settle(5000, () -> newsList(main).getAdapter().getCount() == 6);
		// After the first load the news provider is emptied and both networks go down; the second
		// tab shows network_error, yet the provider again holds 6 rows and the list shows all 6.
		context.getContentResolver().delete(MyDbOpenHelperNews.getContentUri(context), null, null);
		offline();
		MainActivity offline = newsTab();
		assertTrue(ShadowToast.showedToast(context.getString(R.string.network_error)));
		assertEquals(6, rows(MyDbOpenHelperNews.getContentUri(context), null));
		assertEquals(6, newsList(offline).getAdapter().getCount());
	}

	@Test
	public void aTopicTapMarksItReadAndItsPageOpensOnlyVideosTheProviderHolds() throws Exception {
		MainActivity main = newsTab();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
		// Page 1 of the pager holds the topic list, which is read once its adapter reports two
		// topics.
		pager.setCurrentItem(1);
		ListView topics = list(pager.getChildAt(1));
		Screens.settle(5000, () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
		View row = topics.getAdapter().getView(0, null, topics);
		assertEquals("家庭急救专题", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		topics.performItemClick(row, 0, 0);
		// Tapping a topic marks row 2002 of the push provider as read before the topic page opens.
		assertEquals(1, rows(PushDbOpenHelper.getContentUri(context), "_id=2002 and read='1'"));
		Demo demo = Screens.follow(2000);
		WebView web = (WebView) demo.findViewById(R.id.webview_subject);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://api.example/api2/getZhuanTiById?zxid=2002&cardno="));
		// the page's link to video 1 alerts its id
		JsResult result = new JsResult(done -> { });
		// This test's setUp inserts no video rows, so DownStatusProvider has no row for video 1
		// and the alert shows the no-permission toast.
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "1", result);
		Screens.settle(2000, () -> ShadowToast.showedToast("抱歉，您没有权限"));
		assertTrue(ShadowToast.showedToast("抱歉，您没有权限"));
		// After a row with _id 1, isfree 2 and status 0 is inserted, the same alert opens the
		// details screen with "videoId" "1".
		ContentValues video = new ContentValues();
		video.put("_id", 1);
		video.put(DownStatusProvider.COLUMN_NAME, "心肺复苏");
		video.put(DownStatusProvider.COLUMN_SUMMARY, "胸外按压与人工呼吸");
		video.put(DownStatusProvider.COLUMN_DURATION, "04:32");
		video.put(DownStatusProvider.COLUMN_SIZE, 6291456);
		video.put(DownStatusProvider.COLUMN_ISFREE, 2);
		video.put(DownStatusProvider.COLUMN_STATUS, 0);
		context.getContentResolver().insert(DownStatusProvider.getContentUri(context), video);
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "1", result);
		Activity details = Screens.follow(2000);
		assertEquals("1", details.getIntent().getStringExtra("videoId"));
	}
}
