/*
 * Tests the home search box on a freshly set-up main screen, with the server up before each test.
 * A typed keyword opens the search screen, whose list shows matching videos first and then
 * experts' answers, and each kind of row opens its own detail screen. An empty keyword is refused
 * without starting anything, and a keyword with no match still opens the search screen, which then
 * shows a toast. The voice button asks for speech recognition: a cancelled result starts no
 * search, while the heard words start one.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home search box: videos then the experts' answers, their details, and voice search. */
@RunWith(AppTestRunner.class)
public class SearchTest {
	private MainActivity main;

	@Before
	public void setUp() {
		Screens.serverUp();
		// setup() takes the main screen through create, start and resume, so its buttons can be
		// clicked at once.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The search screen's list is a pull-to-refresh wrapper, so the inner ListView is taken from
	 * it, then the method waits up to 3000 ms for the adapter to hold at least one row.
	 */
	private static ListView results(SearchActivity search) {
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_list)).getRefreshableView();
		Screens.settle(3000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void aSearchListsVideosThenAnswersAndOpensEither() {
		((EditText) main.findViewById(R.id.query)).setText("心肺复苏");
		main.findViewById(R.id.bt_search).performClick();
		SearchActivity search = Screens.follow(2000);
		ListView list = results(search);
		// video 1 by its name, video 6 by its summary, then the answer
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 is the first video; its view is kept and clicked later to open the video details.
		View video = list.getAdapter().getView(0, null, list);
		assertEquals("心肺复苏", ((TextView) video.findViewById(R.id.searchName)).getText().toString());
		View answer = list.getAdapter().getView(2, null, list);
		assertEquals("心肺复苏按压多深合适？", ((TextView) answer.findViewById(R.id.searchName)).getText().toString());
		// Clicking the answer row at position 2 opens its details screen, which fills the expert
		// field only once its reply arrives, hence the wait below.
		list.performItemClick(answer, 2, 2);
		SearchDetailsActivity details = Screens.follow(2000);
		Screens.settle(3000, () -> ((TextView) details.findViewById(R.id.searchDetailsExpert)).length() > 0);
		assertEquals("王医生", ((TextView) details.findViewById(R.id.searchDetailsExpert)).getText().toString());
		// The click target is a child of the row view rather than the row, and it passes the
		// video's id to VideoDetails as the string "1".
		video.findViewById(R.id.click_item).performClick();
		Activity videoDetails = Screens.follow(2000);
		assertEquals(VideoDetails.class, videoDetails.getClass());
		assertEquals("1", videoDetails.getIntent().getStringExtra("videoId"));
	}

	@Test
	public void anEmptyKeywordIsRefusedAndANoMatchSaysSo() {
		// With the query box empty the click shows a toast and starts no screen.
		main.findViewById(R.id.bt_search).performClick();
		assertTrue(ShadowToast.showedToast("请输入搜索内容"));
		assertNull(Screens.nextStarted());
		((EditText) main.findViewById(R.id.query)).setText("骨质疏松");
		main.findViewById(R.id.bt_search).performClick();
		// A keyword with no match still opens the search screen; the no-match toast follows once
		// its reply comes back.
		Screens.follow(2000);
		Screens.settle(3000, () -> ShadowToast.showedToast("没有找到相关内容"));
		assertTrue(ShadowToast.showedToast("没有找到相关内容"));
	}

	@Test
	public void voiceSearchSearchesTheHeardWordsAndNothingWhenNoneCame() {
		// The voice button starts recognition for a result, so the request is read from the
		// for-result queue.
		main.findViewById(R.id.bt_search_voice).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// Takes the recognition request off the started list as well, so the null check below sees
		// only what the cancelled result starts.
		Screens.nextStarted();
		// A cancelled result with no data must not start a search.
		shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
		Screens.settle(300);
		assertNull(Screens.nextStarted());
		main.findViewById(R.id.bt_search_voice).performClick();
		// A recognizer reply whose results list holds one phrase; that phrase becomes the
		// searchInfo extra and matches a single row.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("中暑")));
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, heard);
		SearchActivity search = Screens.follow(2000);
		assertEquals("中暑", search.getIntent().getStringExtra("searchInfo"));
		assertEquals(1, results(search).getAdapter().getCount());
	}
}
