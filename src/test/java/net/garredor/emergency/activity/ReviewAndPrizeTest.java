/*
 * Drives the knowledge review and the prize lookup through entries of the More tab, logging in
 * first against the test server. The review test answers every question right except the second
 * one, commits, and checks that the result screen explains just that one question while neither
 * score list on the server grows. A second review test lets five minutes of main-looper time pass
 * to reach the timeout dialog. The prize test queries the card prefilled from the login, which has
 * won, then a card with no prize, waiting each time for the reply to fill the result views.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.bean.EvaluatingQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import server.Store;

/** The knowledge review (repeatable, nothing sent) and the prize lookup, both from the More tab. */
@RunWith(AppTestRunner.class)
public class ReviewAndPrizeTest {

	@Before
	public void setUp() {
		// Each test starts with the server up, since the logins, the question set and the prize
		// lookups all go through it.
		Screens.serverUp();
	}

	/**
	 * Logs in as the fixed review account, opens the review entry of the More tab and returns the
	 * screen that entry opens, waiting up to 5000 ms.
	 */
	private knowledgeReviewActivity review() throws Exception {
		Quiz.login("20166006", "444444");
		Quiz.more("知识复习");
		return Screens.follow(5000);
	}

	@Test
	public void aReviewShowsTheWrongAnswersExplainedAndSendsNothing() throws Exception {
		knowledgeReviewActivity review = review();
		ListView list = (ListView) review.findViewById(R.id.test_list);
		List<EvaluatingQuestion> questions = Quiz.set(review).getList();
		for (int i = 0; i < questions.size(); i++) {
			String right = String.valueOf(questions.get(i).getRight_answer());
			// Exactly one wrong answer is given, at index 1: a right answer of "1" becomes "2" and
			// any other, say "3", becomes "1", so the set needs at least two questions.
			Quiz.answer(list, i, i != 1 ? right : right.equals("1") ? "2" : "1");
		}
		// Total of both score lists before the commit; it is compared after the commit to show the
		// review recorded nothing.
		int kept = Store.list("raceScores").size() + Store.list("assessScores").size();
		// The commit button is looked up in the row after the last question.
		Quiz.click(list, questions.size(), R.id.btn_ecaluating_commit);
		CheckWrong result = Screens.follow(3000);
		assertEquals("很遗憾，您没有答对全部问题，错题解析如下：", ((TextView) result.findViewById(R.id.tv_score_show)).getText().toString());
		ListView wrong = (ListView) result.findViewById(R.id.lv_wronglist);
		// Only the question answered wrong at index 1 is listed, so its explanation is the one in
		// row 0.
		assertEquals(1, wrong.getAdapter().getCount());
		assertEquals(questions.get(1).getExplain(), ((TextView) wrong.getAdapter().getView(0, null, wrong).findViewById(R.id.tv_wrong_explain)).getText().toString());
		// Waits a second for anything late before checking that no toast appeared and that the
		// counts are unchanged.
		Screens.settle(1000);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(kept, Store.list("raceScores").size() + Store.list("assessScores").size());
	}

	@Test
	public void aReviewEndsAfterFiveMinutes() throws Exception {
		knowledgeReviewActivity review = review();
		// 299 seconds in, the five-minute limit has not passed, so no dialog may exist yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// Two more seconds reach 301 s, past the 300 s limit, so the timeout dialog must now be
		// the latest one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已超时，请重新测试！", shadowOf(timeout).getMessage().toString());
		timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits up to a second for the confirm button to finish the review screen.
		Screens.settle(1000, review::isFinishing);
		assertTrue(review.isFinishing());
	}

	@Test
	public void thePrizeLookupShowsAWonPrizeAndNoPrize() throws Exception {
		Quiz.login("20160001", "123456");
		Quiz.more("中奖查询");
		CheckPrize prize = Screens.follow(5000);
		EditText card = (EditText) prize.findViewById(R.id.tv_check_account);
		// The card field starts out filled with the account that logged in.
		assertEquals("20160001", card.getText().toString());
		Quiz.button(prize, "查询").performClick();
		// Waits until the reply has written the headline text.
		Screens.settle(5000, () -> ((TextView) prize.findViewById(R.id.prize_aft_text)).length() > 0);
		assertEquals("恭喜您获得家庭急救包!", ((TextView) prize.findViewById(R.id.prize_aft_text)).getText().toString());
		assertTrue(((TextView) prize.findViewById(R.id.prize_aft_info)).getText().toString().startsWith("奖品信息：第1季"));
		card.setText("20160002");
		Quiz.button(prize, "查询").performClick();
		// The headline was already filled by the first reply, so the wait is on the info text
		// becoming the no-prize message, which only the second reply writes.
		Screens.settle(5000, () -> "您未中奖".equals(((TextView) prize.findViewById(R.id.prize_aft_info)).getText().toString()));
		assertEquals("抱歉!", ((TextView) prize.findViewById(R.id.prize_aft_text)).getText().toString());
		assertEquals("您未中奖", ((TextView) prize.findViewById(R.id.prize_aft_info)).getText().toString());
	}
}
