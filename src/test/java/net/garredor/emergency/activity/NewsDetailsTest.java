/*
 * Runs the news tab of the main screen against the server started in setUp, opening a news item's
 * details and checking its collect and comment actions, then following the profile's entries to
 * see them listed. logIn writes the prefs the app reads for a logged-in seed account;
 * collectingNeedsALogin skips it, so the details screen refuses to collect. openNews waits for the
 * news list to load six rows before clicking one, and Screens.follow picks up each screen a click
 * starts, in order.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A news item's page: collecting it and commenting on it, then finding both under the profile's entries. */
@RunWith(AppTestRunner.class)
public class NewsDetailsTest {
	private Context context;

	@Before
	public void setUp() {
		// The server must be up before any screen asks it for news or account data.
		Screens.serverUp();
		context = RuntimeEnvironment.getApplication();
	}

	/** The prefs the login leaves for the seed account 20160002. */
	private void logIn() {
		// The three values the app checks for a login: the account, an authorization token issued
		// by Store.login for that seed account, and the isLogin flag.
		PrefsUtil.putString(context, "userInfo", "account", "20160002");
		PrefsUtil.putString(context, "userInfo", "authorization", Store.login(Store.account("20160002"), ""));
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
	}

	/**
	 * The pull-to-refresh widget wraps a ListView; getRefreshableView returns that inner list,
	 * which holds the adapter.
	 */
	private static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** Opens the news item at this row of the news tab. */
	private NewsDetailsActivity openNews(MainActivity main, int position) {
		// Switches to the news tab; its list is then looked up inside the pager's first child.
		main.findViewById(R.id.btn_setting4).performClick();
		Screens.settle(300);
		ListView news = list(((ViewPager) main.findViewById(R.id.vp_main)).getChildAt(0), R.id.news_center_list);
		// Waits up to 5000 until exactly six rows are loaded; the positions the tests pass (0 to
		// 2) pick items from that seeded list.
		Screens.settle(5000, () -> news.getAdapter().getCount() == 6);
		// No row view is passed; the position alone picks the item that is opened.
		news.performItemClick(null, position, 0);
		return Screens.follow(2000);
	}

	@Test
	public void aCollectedNewsItemIsListedUnderMyCollectionsUntilUncollected() {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsDetailsActivity details = openNews(main, 0);
		View collect = details.findViewById(R.id.detailsActivity_collect_but);
		// The item starts uncollected; the click asks the server, and the button only turns
		// selected once the reply arrives, hence the settle on isSelected.
		assertFalse(collect.isSelected());
		collect.performClick();
		Screens.settle(3000, collect::isSelected);
		main.findViewById(R.id.ib_user).performClick();
		AccountInfoActivity account = Screens.follow(2000);
		account.findViewById(R.id.my_collect).performClick();
		MyCollectActivity collections = Screens.follow(2000);
		// MyCollectActivity is reached through its decor view because the list helper searches
		// from a view root.
		ListView list = list(collections.getWindow().getDecorView(), R.id.my_collect_list);
		Screens.settle(3000, () -> list.getAdapter().getCount() == 1);
		// Binds row 0 afresh with no convertView, so the title read comes from the current adapter
		// data.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("心脏骤停的黄金四分钟", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
		list.performItemClick(row, 0, 0);
		NewsDetailsActivity again = Screens.follow(2000);
		// Opened from the collections list, the details screen carries that caller's name in its
		// flag extra.
		assertEquals("MyCollectActivity", again.getIntent().getStringExtra("flag"));
		View button = again.findViewById(R.id.detailsActivity_collect_but);
		assertTrue(button.isSelected());
		button.performClick();
		Screens.settle(3000, () -> !button.isSelected());
		assertFalse(button.isSelected());
		// A new MyCollectActivity loads the list from the server again, so the empty hint and the
		// empty toast show that the uncollect reached the server, not just the button.
		MyCollectActivity emptied = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		Screens.settle(3000, () -> emptied.findViewById(R.id.hint_empty_collect).isShown());
		assertTrue(emptied.findViewById(R.id.hint_empty_collect).isShown());
		assertTrue(ShadowToast.showedToast("暂无收藏"));
	}

	@Test
	public void aCommentIsKeptAndListedUnderMyComments() {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsDetailsActivity details = openNews(main, 1);
		details.findViewById(R.id.comment_reply_but).performClick();
		// The reply button opens a dialog, reached through the latest dialog Robolectric recorded.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment)).setText("仰头确实不对");
		dialog.findViewById(R.id.bt_comment_send).performClick();
		// The dialog closes once the send succeeds, and the toast says the comment awaits review.
		Screens.settle(3000, () -> !dialog.isShowing());
		assertTrue(ShadowToast.showedToast("发送成功，等待审核"));
		main.findViewById(R.id.ib_user).performClick();
		AccountInfoActivity account = Screens.follow(2000);
		account.findViewById(R.id.my_comments).performClick();
		MyCommentsActivity comments = Screens.follow(2000);
		ListView list = list(comments.getWindow().getDecorView(), R.id.my_comments_list);
		Screens.settle(3000, () -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// The My comments row pairs the comment with the news item's title under a prefix; the
		// seed item at row 1 is the one checked here.
		assertEquals("仰头确实不对", ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals("原文：鼻出血时不要仰头", ((TextView) row.findViewById(R.id.title)).getText().toString());
		row.findViewById(R.id.click).performClick();
		NewsDetailsActivity opened = Screens.follow(2000);
		// Clicking the row reopens that item, id 1005, with the caller's name in the flag extra.
		assertEquals("1005", opened.getIntent().getStringExtra("id"));
		assertEquals("MyCommentsActivity", opened.getIntent().getStringExtra("flag"));
	}

	@Test
	public void collectingNeedsALogin() {
		// No logIn here, so the prefs hold no login; the click only shows a toast and the button
		// stays unselected.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsDetailsActivity details = openNews(main, 2);
		details.findViewById(R.id.detailsActivity_collect_but).performClick();
		assertTrue(ShadowToast.showedToast("请先登录"));
		assertFalse(details.findViewById(R.id.detailsActivity_collect_but).isSelected());
	}
}
