/*
 * Drives the one-time assessment screen under Robolectric against the local test server, in the
 * order login, main screen, prompt, quiz screen and result screen. Each test answers by row
 * position in the quiz list through Quiz helpers, and the commit and give-up buttons sit in rows
 * after the question rows. A test then checks toasts, the result screen's views, the per-account
 * preferences file named after the card number, and what the server Store recorded. Two tests skip
 * the main screen and start the quiz screen directly with a question set in the "list" extra and
 * "isMain" true.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.bean.EvaluatingQuestion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Store;

/** The first assessment, asked once on the main screen after login. */
@RunWith(AppTestRunner.class)
public class AssessmentTest {

	/**
	 * The server must be up before any login or question fetch in the tests below.
	 */
	@Before
	public void setUp() {
		Screens.serverUp();
	}

	/** The main screen's prompt opens the assessment from the server's questions. */
	private JijiuEvaluatingActivity open(String card, String password) throws Exception {
		// The main screen shows its prompt only after this login, and clicking the positive button
		// starts the quiz screen, which Screens.follow picks up as the next started activity,
		// waiting up to 5000.
		Quiz.login(card, password);
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("初次进入，评估一下自己的急救能力吧(评估仅此一次，谨慎放弃)", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return Screens.follow(5000);
	}

	@Test
	public void answersAreGradedTheWrongOnesExplainedAndTheScorePosted() throws Exception {
		JijiuEvaluatingActivity quiz = open("20166003", "111111");
		ListView list = (ListView) quiz.findViewById(R.id.test_list);
		List<EvaluatingQuestion> questions = Quiz.set(quiz).getList();
		assertEquals(5, questions.size());
		// the last question answered wrong, the others right
		for (int i = 0; i < questions.size(); i++) {
			String right = String.valueOf(questions.get(i).getRight_answer());
			Quiz.answer(list, i, i < questions.size() - 1 ? right : right.equals("1") ? "2" : "1");
		}
		// The commit button is in the row at position questions.size(), just after the five
		// question rows.
		Quiz.click(list, questions.size(), R.id.btn_ecaluating_commit);
		assertTrue(quiz.isFinishing());
		CheckWrong result = Screens.follow(3000);
		Screens.settle(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("我们已经收到了您的成绩，谢谢！", ShadowToast.getTextOfLatestToast());
		// Four right answers out of five give 40 here, and the server must record the same number
		// below.
		assertEquals("亲爱的用户，您的得分为40分，错题解析如下", ((TextView) result.findViewById(R.id.tv_score_show)).getText().toString());
		ListView wrong = (ListView) result.findViewById(R.id.lv_wronglist);
		// Only the one missed question is listed, numbered "1." as the first wrong entry.
		assertEquals(1, wrong.getAdapter().getCount());
		EvaluatingQuestion missed = questions.get(questions.size() - 1);
		android.view.View row = wrong.getAdapter().getView(0, null, wrong);
		assertEquals("1." + missed.getTopic(), ((TextView) row.findViewById(R.id.tv_wrong_topic)).getText().toString());
		assertEquals(missed.getExplain(), ((TextView) row.findViewById(R.id.tv_wrong_explain)).getText().toString());
		// Code 1 marks a committed assessment in the account's own preferences file; giving up
		// stores 2 instead.
		assertEquals(1, result.getSharedPreferences("20166003", Context.MODE_PRIVATE).getInt("evaluatingCode", 0));
		// The newest assessScores entry is the one this commit posted.
		JsonElement last = Store.list("assessScores").get(Store.list("assessScores").size() - 1);
		assertEquals("20166003", Store.str(last.getAsJsonObject(), "cardno"));
		assertEquals(40, Store.num(last.getAsJsonObject(), "score"));
	}

	@Test
	public void givingUpIsKeptAndTold() throws Exception {
		JijiuEvaluatingActivity quiz = open("20166005", "333333");
		ListView list = (ListView) quiz.findViewById(R.id.test_list);
		// The give-up button is in the last row of the list.
		Quiz.click(list, list.getAdapter().getCount() - 1, R.id.btn_ecaluating_giveup);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("放弃吗？评估仅此一次，确定要放弃吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(3000, quiz::isFinishing);
		assertTrue(quiz.isFinishing());
		assertEquals(2, quiz.getSharedPreferences("20166005", Context.MODE_PRIVATE).getInt("evaluatingCode", 0));
		// The server's isshowtest flag for the account is polled, because it is set to 0 some time
		// after the screen finishes.
		Screens.settle(3000, () -> Store.num(Store.account("20166005"), "isshowtest") == 0);
		assertEquals(0, Store.num(Store.account("20166005"), "isshowtest"));
	}

	@Test
	public void commitWaitsUntilEveryQuestionIsAnsweredAndCountsTheAnswersKeptOverARestart() throws Exception {
		Context context = Quiz.login("20166003", "111111");
		// Fetches the question set straight from the server and passes its "result" to the quiz
		// screen, bypassing the main screen's prompt.
		String set = new JSONObject(Quiz.post("http://emergency-api.example/api2/askquestions", new HashMap<String, String>())).getString("result");
		ActivityController<JijiuEvaluatingActivity> screen = Robolectric.buildActivity(JijiuEvaluatingActivity.class,
				new Intent(context, JijiuEvaluatingActivity.class).putExtra("list", set).putExtra("isMain", true)).setup();
		JijiuEvaluatingActivity quiz = screen.get();
		ListView list = (ListView) quiz.findViewById(R.id.test_list);
		List<EvaluatingQuestion> questions = Quiz.set(quiz).getList();
		for (int i = 0; i < questions.size(); i++) {
			// Question 2 is left unanswered so the first commit is refused.
			if (i != 2) {
				Quiz.answer(list, i, "1");
			}
		}
		Quiz.click(list, questions.size(), R.id.btn_ecaluating_commit);
		assertEquals("您还有未答的题目", ShadowToast.getTextOfLatestToast());
		assertTrue(!quiz.isFinishing());
		// The refused commit starts no other screen.
		assertEquals(null, Screens.nextStarted());
		// the screen is made again, as on turning the phone: the answers given stay shown and count
		list = (ListView) screen.recreate().get().findViewById(R.id.test_list);
		// Every row of the recreated list is built once, as showing the list would, before the
		// missing answer is given.
		for (int i = 0; i < questions.size(); i++) {
			list.getAdapter().getView(i, null, list);
		}
		Quiz.answer(list, 2, "1");
		Quiz.click(list, questions.size(), R.id.btn_ecaluating_commit);
		// Starting CheckWrong shows the commit was accepted with the answers given before the
		// recreation.
		assertEquals(CheckWrong.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void theLastSingleChoiceCountsAndAMultipleChoiceNeedsEveryRightOption() throws Exception {
		Context context = Quiz.login("20166006", "444444");
		JsonArray list = new JsonArray();
		// Seeded questions are deep-copied so adding answersize does not change the Store's
		// entries; only ids 101 and 103 go into the set.
		for (JsonElement seed : Store.list("questions")) {
			JsonObject question = seed.getAsJsonObject().deepCopy();
			question.addProperty("answersize", question.getAsJsonArray("answer_list").size());
			if (Store.num(question, "id") == 101 || Store.num(question, "id") == 103) {
				list.add(question);
			}
		}
		JsonObject set = new JsonObject();
		set.add("list", list);
		JijiuEvaluatingActivity quiz = Robolectric.buildActivity(JijiuEvaluatingActivity.class,
				new Intent(context, JijiuEvaluatingActivity.class).putExtra("list", set.toString()).putExtra("isMain", true)).setup().get();
		ListView rows = (ListView) quiz.findViewById(R.id.test_list);
		// Row 0 is picked "1" and then "2", and below the recorded answer for row 0 is "2", so the
		// later pick replaced the earlier one.
		Quiz.answer(rows, 0, "1");
		Quiz.answer(rows, 0, "2");
		Quiz.answer(rows, 1, "1");
		// The commit button is in row 2, after the two question rows; the asserted score is 10.
		Quiz.click(rows, 2, R.id.btn_ecaluating_commit);
		CheckWrong result = Screens.follow(3000);
		assertEquals("亲爱的用户，您的得分为10分，错题解析如下", ((TextView) result.findViewById(R.id.tv_score_show)).getText().toString());
		assertEquals("1", result.getIntent().getStringArrayListExtra("useranswernos").get(1));
		assertEquals("2", result.getIntent().getStringArrayListExtra("useranswernos").get(0));
	}

	/** Ids that run together (question 7's third option and question 72, survey 1's first answer and survey 11) keep apart on every quiz screen. */
	@Test
	public void anOptionsMarkNeverLandsOnTheAnswerOfAnotherQuestion() throws Exception {
		Context context = Quiz.login("20166006", "444444");
		// 3 is the adapter row of the first survey on the two quiz screens, and 0 on the survey
		// screen, where the question steps are skipped; each screen keeps its answers in its own
		// preferences file.
		keptApart(context, JijiuEvaluatingActivity.class, R.id.test_list, "evaluating", 3);
		keptApart(context, knowledgeReviewActivity.class, R.id.test_list, "repeatableEvaluating", 3);
		keptApart(context, SurveyActivity.class, R.id.surveyList, "Survey", 0);
	}

	/** Ticks question 7's third option, picks survey 1's first then second answer, and answers question 72 and survey 11. */
	private static void keptApart(Context context, Class<? extends Activity> screen, int listId, String file, int firstSurvey) {
		// Two questions and two surveys, with ids whose digits join into one another's keys.
		String set = "{list:[{id:7,topic:a,singleoption:2,answersize:3,answer_list:[{answer:x},{answer:y},{answer:z}],right_answer:3},"
				+ "{id:72,topic:b,singleoption:1,answersize:2,answer_list:[{answer:x},{answer:y}],right_answer:1}],"
				+ "surveys:[{id:1,topic:c,answersize:2,answer_list:[{id:1,answer:x},{id:2,answer:y}]},"
				+ "{id:11,topic:d,answersize:2,answer_list:[{id:1,answer:x},{id:2,answer:y}]}]}";
		SharedPreferences answers = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// The file is cleared so answers left by an earlier screen or test cannot satisfy the
		// checks.
		answers.edit().clear().commit();
		Intent intent = new Intent(context, screen).putExtra("list", set).putExtra("isMain", true);
		ListView rows = (ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(listId);
		if (firstSurvey > 0) {
			Quiz.answer(rows, 0, "3");
			Quiz.answer(rows, 1, "1");
			// Key "72" must hold 0, and the default 10 fails the check when the key was never
			// written.
			assertEquals(0, answers.getInt("72", 10));
		}
		// "12" picks the first and then the second answer of survey 1.
		Quiz.answer(rows, firstSurvey, "12");
		Quiz.answer(rows, firstSurvey + 1, "1");
		assertEquals("1", answers.getString("11", null));
	}
}
