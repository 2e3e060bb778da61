/*
 * Tests the staff survey, which a flag file on external storage holds back until the main screen's
 * second start after login. When the flag exists, the start removes it and opens the survey; when
 * it does not, the start only creates it. Committing with every row answered sends the answers,
 * sets isShowSurvey to 0 locally and zhigong to 0 on the server. A survey with a row left empty
 * cannot be committed and ignores the system back key, but it can be given up with two clicks on
 * its own back button, which clears the same two values.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The staff survey, asked on the main screen's second start after login. */
@RunWith(AppTestRunner.class)
public class SurveyTest {
	/**
	 * The flag marks that the first start has happened; each test sets it up before starting the
	 * main screen.
	 */
	private final File flag = new File(Environment.getExternalStorageDirectory(), "Android/data/flag");

	@Before
	public void setUp() {
		Screens.serverUp();
	}

	@Test
	public void theSurveyIsCommittedOnceEverySurveyIsAnswered() throws Exception {
		Context context = Quiz.login("20166004", "222222");
		// Creating the flag first makes this start the second one, so the survey opens.
		flag.mkdirs();
		Robolectric.buildActivity(MainActivity.class).setup();
		SurveyActivity survey = Screens.follow(5000);
		// Opening the survey removes the flag.
		assertFalse(flag.exists());
		ListView list = (ListView) survey.findViewById(R.id.surveyList);
		Quiz.answer(list, 0, "3");
		Quiz.answer(list, 1, "2");
		// The commit button sits in row 2, after the two survey rows.
		Quiz.click(list, 2, R.id.btn_ecaluating_commit);
		Screens.settle(5000, survey::isFinishing);
		assertEquals("提交成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PrefsUtil.getInt(context, "userInfo", "isShowSurvey", 1));
		assertEquals(0, Store.num(Store.account("20166004"), "zhigong"));
		JsonArray kept = Store.list("surveyAnswers");
		// The last submission kept by the server, with its answers in row order.
		JsonArray answers = kept.get(kept.size() - 1).getAsJsonObject().getAsJsonArray("surveys");
		assertEquals("3", Store.str((JsonObject) answers.get(0), "answerid"));
		assertEquals("2", Store.str((JsonObject) answers.get(1), "answerid"));
	}

	@Test
	public void theFirstStartOnlyMarksTheSurveyAndAnUnfinishedOneCanBeGivenUp() throws Exception {
		Context context = Quiz.login("20166008", "666666");
		// With no flag, this start only creates it and opens no survey.
		flag.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		Screens.settle(2000);
		assertTrue(flag.exists());
		Robolectric.buildActivity(MainActivity.class).setup();
		SurveyActivity survey = Screens.follow(5000);
		ListView list = (ListView) survey.findViewById(R.id.surveyList);
		Quiz.answer(list, 0, "1");
		// Row 1 was left empty, so the commit only shows a toast.
		Quiz.click(list, 2, R.id.btn_ecaluating_commit);
		assertEquals("您有未填的选项", ShadowToast.getTextOfLatestToast());
		// The system back key does not close the survey.
		survey.onBackPressed();
		assertFalse(survey.isFinishing());
		Quiz.button(survey, "返回").performClick();
		// Two clicks on the button labelled 返回 are made, and finishing is only checked after the
		// second.
		Quiz.button(survey, "返回").performClick();
		assertTrue(survey.isFinishing());
		assertEquals(0, PrefsUtil.getInt(context, "userInfo", "isShowSurvey", 1));
		// The server side of giving up arrives after the screen closes, so the check waits for it.
		Screens.settle(3000, () -> Store.num(Store.account("20166008"), "zhigong") == 0);
		assertEquals(0, Store.num(Store.account("20166008"), "zhigong"));
	}
}
