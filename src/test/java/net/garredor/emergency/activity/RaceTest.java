/*
 * Plays the race quiz end to end against the server started in setUp, with accounts logged in
 * through Quiz.login, which also copies the race counters into the account's prefs. Tests reach
 * the rules screen from the More tab or the home banner, answer the quiz through Quiz.answer, and
 * check the score screen, what Store kept, the timeout dialog, the refusal once races are used up,
 * the prize claim form and the all-seasons list. Writes that add to or reorder Store's lists are
 * guarded with synchronized on Store.class.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.bean.EvaluatingBean;
import net.garredor.emergency.bean.EvaluatingQuestion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The race: its rules, the timed quiz, the scores kept, this race's results with the prize claim, and all seasons' results. */
@RunWith(AppTestRunner.class)
public class RaceTest {

	@Before
	public void setUp() {
		Screens.serverUp();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aRaceFromTheMoreTabIsCommittedWithItsAnswersAndCounted() throws Exception {
		Context context = Quiz.login("20166006", "444444");
		Quiz.more("急救比赛");
		JijiuEvaluatingPreActivity pre = Screens.follow(5000);
		assertEquals("1.单次比赛仅10道选择题，从题库中随机抽取，每题10分，共100分。", text(pre, R.id.tv_test_explain1));
		assertEquals("2.请在10分钟内完成答题，超时退出。", text(pre, R.id.tv_test_explain2));
		// The start click is repeated on each poll until the rules screen finishes, then the quiz
		// screen is followed.
		Screens.settle(5000, () -> {
			pre.findViewById(R.id.btn_test).performClick();
			return pre.isFinishing();
		});
		JijiuEvaluatingActivity quiz = Screens.follow(3000);
		ListView list = (ListView) quiz.findViewById(R.id.test_list);
		EvaluatingBean set = Quiz.set(quiz);
		List<EvaluatingQuestion> questions = set.getList();
		assertEquals(10, questions.size());
		// Questions 0 and 1 get a wrong option (option 2 if the right one is 1, else option 1);
		// the other eight get the right one. At 10 points each that is 80, the score checked
		// below.
		for (int i = 0; i < questions.size(); i++) {
			String right = String.valueOf(questions.get(i).getRight_answer());
			Quiz.answer(list, i, i >= 2 ? right : right.equals("1") ? "2" : "1");
		}
		// Survey rows come after the questions and one more row, hence the offset of
		// questions.size() + 1; option 1 is ticked in each.
		for (int i = 0; i < set.getSurveys().size(); i++) {
			Quiz.answer(list, questions.size() + 1 + i, "1");
		}
		// The commit button sits in the list's last row.
		Quiz.click(list, list.getAdapter().getCount() - 1, R.id.btn_ecaluating_commit);
		CheckWrong result = Screens.follow(3000);
		Screens.settle(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("我们已经收到了您的成绩，谢谢！", ShadowToast.getTextOfLatestToast());
		assertEquals("亲爱的用户，您的得分为80分，错题解析如下", text(result, R.id.tv_score_show));
		assertEquals(2, context.getSharedPreferences("20166006", Context.MODE_PRIVATE).getInt("raceLastNo", 0));
		// The score just sent is the last entry in raceScores; it keeps each question's id, right
		// answer and user answer, and the survey answers.
		JsonObject kept = Store.list("raceScores").get(Store.list("raceScores").size() - 1).getAsJsonObject();
		assertEquals("20166006", Store.str(kept, "cardno"));
		assertEquals(80, Store.num(kept, "score"));
		JsonObject first = kept.getAsJsonArray("questions").get(0).getAsJsonObject();
		assertEquals(String.valueOf(questions.get(0).getId()), Store.str(first, "topicid"));
		assertEquals(String.valueOf(questions.get(0).getRight_answer()), Store.str(first, "rightanswer"));
		assertFalse(Store.str(first, "rightanswer").equals(Store.str(first, "useranswer")));
		assertEquals("1", Store.str(kept.getAsJsonArray("surveys").get(1).getAsJsonObject(), "answerid"));
	}

	@Test
	public void theHomeBannersRaceOpensTheRules() throws Exception {
		Quiz.login("20166005", "333333");
		JsonArray banners = Store.list("banners");
		JsonElement first = banners.get(0);
		// Picks the race banner's index (1 if banner 1 has type "2", else 0) and swaps it to the
		// front so the shown banner is the race one; when it is 0 the swap changes nothing.
		int race = Store.str(banners.get(1).getAsJsonObject(), "type").equals("2") ? 1 : 0;
		synchronized (Store.class) {
			banners.set(0, banners.get(race));
			banners.set(race, first);
		}
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The banner gets its click listener only after loading, so the test waits for it
			// before clicking.
			Screens.settle(5000, () -> main.findViewById(R.id.banner_imageV).hasOnClickListeners());
			main.findViewById(R.id.banner_imageV).performClick();
			assertTrue(Screens.follow(5000) instanceof JijiuEvaluatingPreActivity);
		} finally {
			// Restores the original order so other tests see the seeded banners unchanged.
			synchronized (Store.class) {
				banners.set(race, banners.get(0));
				banners.set(0, first);
			}
		}
	}

	@Test
	public void aRaceOutOfTimeEndsAndLeadsToTheResults() throws Exception {
		Context context = Quiz.login("20166006", "444444");
		// Fetches the question set the way the app would and passes its result string as the list
		// extra.
		String set = new JSONObject(Quiz.post("http://service.example/api2/raceAskquestionscontest", new HashMap<String, String>())).getString("result");
		// A raceTime of 2 makes the quiz run out of time while the test waits.
		context.getSharedPreferences("20166006", Context.MODE_PRIVATE).edit().putInt("raceTime", 2).commit();
		JijiuEvaluatingActivity quiz = Robolectric.buildActivity(JijiuEvaluatingActivity.class,
				new Intent(context, JijiuEvaluatingActivity.class).putExtra("list", set)).setup().get();
		Quiz.answer((ListView) quiz.findViewById(R.id.test_list), 0, "1");
		Screens.settle(3000, () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("已超时，请重新比赛！", shadowOf(timeout).getMessage().toString());
		// The timeout leaves the evaluating prefs empty, and its button leads to the results
		// screen and closes the quiz.
		assertTrue(context.getSharedPreferences("evaluating", Context.MODE_PRIVATE).getAll().isEmpty());
		timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.follow(2000) instanceof JijiuEvaluatingResultActivity);
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void racesUsedUpAreRefused() throws Exception {
		// Three scores in season 1 for 20166008, added before the login, so the race counts as
		// used up for every request that follows.
		for (int i = 0; i < 3; i++) {
			JsonObject score = new JsonObject();
			score.addProperty("cardno", "20166008");
			score.addProperty("racetimes", 1);
			score.addProperty("score", 30);
			synchronized (Store.class) {
				Store.list("raceScores").add(score);
			}
		}
		Quiz.login("20166008", "666666");
		JijiuEvaluatingPreActivity pre = Robolectric.buildActivity(JijiuEvaluatingPreActivity.class).setup().get();
		Screens.settle(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您本季的比赛次数已用完", ShadowToast.getTextOfLatestToast());
		// The rules screen disables its start button, and the results screen hides its play-again
		// button.
		assertFalse(pre.findViewById(R.id.btn_test).isClickable());
		JijiuEvaluatingResultActivity results = Robolectric.buildActivity(JijiuEvaluatingResultActivity.class).setup().get();
		assertEquals(View.GONE, results.findViewById(R.id.bt_again).getVisibility());
	}

	@Test
	public void thisRacesResultsListTheScoresAndTakeThePrizeClaim() throws Exception {
		Quiz.login("20166007", "555555");
		Quiz.more("急救比赛");
		JijiuEvaluatingResultActivity results = Screens.follow(5000);
		Screens.settle(5000, () -> results.findViewById(R.id.layout_showPrize).getVisibility() == View.VISIBLE
				&& ((ListView) results.findViewById(R.id.listview_score)).getAdapter() != null);
		ListView scores = (ListView) results.findViewById(R.id.listview_score);
		assertEquals(2, scores.getAdapter().getCount());
		assertEquals("90", ((TextView) scores.getAdapter().getView(1, null, scores).findViewById(R.id.text2)).getText().toString());
		((EditText) results.findViewById(R.id.et_name)).setText("张三");
		((EditText) results.findViewById(R.id.et_phone)).setText("12345");
		((TextView) results.findViewById(R.id.tv_province)).setText("浙江省");
		((TextView) results.findViewById(R.id.tv_city)).setText("杭州市");
		((TextView) results.findViewById(R.id.tv_county)).setText("西湖区");
		((EditText) results.findViewById(R.id.et_address)).setText("文三路1号");
		// Submitting with no gift chosen is refused as incomplete; with a gift, the phone 12345 is
		// refused; an 11-digit number is accepted. Each toast is read right after its click, so
		// this order is needed.
		results.findViewById(R.id.bt_indent).performClick();
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		RadioGroup gifts = (RadioGroup) results.findViewById(R.id.radioGroup1);
		gifts.getChildAt(1).performClick();
		results.findViewById(R.id.bt_indent).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) results.findViewById(R.id.et_phone)).setText("13912345678");
		results.findViewById(R.id.bt_indent).performClick();
		// Success shows the claim details, the chosen prize and hides the submit button; the claim
		// kept in Store carries the account, province and name.
		Screens.settle(5000, () -> results.findViewById(R.id.layout_showIndentInfo).getVisibility() == View.VISIBLE);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("奖品：急救知识手册", text(results, R.id.tv_label1));
		assertEquals(View.GONE, results.findViewById(R.id.bt_indent).getVisibility());
		JsonArray claims = Store.list("prizeClaims");
		JsonObject claim = claims.get(claims.size() - 1).getAsJsonObject();
		assertEquals("20166007", Store.str(claim, "cardno"));
		assertEquals("浙江省", Store.str(claim, "province"));
		assertEquals("张三", Store.str(claim, "name"));
		// Play again starts the quiz screen directly.
		results.findViewById(R.id.bt_again).performClick();
		assertTrue(Screens.follow(5000) instanceof JijiuEvaluatingActivity);
	}

	@Test
	public void allSeasonsShowTheScoresAndTheDrawEligibility() throws Exception {
		Quiz.login("20166007", "555555");
		// All seasons: two seasons listed; row 1 is season 1 with draw eligibility, and its nested
		// list's row 1 is that season's first race.
		Quiz.more("比赛结果");
		JijiuEvaluatingResultAllActivity all = Screens.follow(5000);
		ListView seasons = (ListView) all.findViewById(R.id.listview_score);
		assertEquals(2, seasons.getAdapter().getCount());
		View season = seasons.getAdapter().getView(1, null, seasons);
		assertEquals("第1季", ((TextView) season.findViewById(R.id.tv_racetimes)).getText().toString());
		assertEquals("获得抽奖资格", ((TextView) season.findViewById(R.id.tv_isWid)).getText().toString());
		ListView rows = (ListView) season.findViewById(R.id.listview_score);
		assertEquals("第1次", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.text1)).getText().toString());
	}
}
