/*
 * Builds EvaluateActivity for an order after logging in through Quiz.login, sets stars and a text,
 * and presses the evaluate button. A sent rating finishes the screen with RESULT_OK and a
 * "success" extra, and the server appends a review to its judges list. An empty text is refused on
 * the screen, and the judges list keeps its size.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Rating a consultation: stars and a text, kept as the doctor's review. */
@RunWith(AppTestRunner.class)
public class EvaluateActivityTest {

	@Before
	public void setUp() {
		Screens.serverUp();
	}

	private EvaluateActivity open(String order) throws Exception {
		// The Context that Quiz.login returns builds the intent. The order, userId "doctor1" and
		// orderType travel as extras.
		Context context = Quiz.login("20166006", "444444");
		Intent intent = new Intent(context, EvaluateActivity.class).putExtra("orderNumber", order)
				.putExtra("userId", "doctor1").putExtra("orderType", "C003_0001");
		return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
	}

	@Test
	public void aRatingIsSentAndClosesTheScreen() throws Exception {
		EvaluateActivity evaluate = open("Q0001");
		((RatingBar) evaluate.findViewById(R.id.ratingBar1)).setRating(4);
		((EditText) evaluate.findViewById(R.id.edt_evaluate)).setText("医生很耐心");
		evaluate.findViewById(R.id.btn_evaluate).performClick();
		Screens.settle(5000, evaluate::isFinishing);
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
		assertTrue(shadowOf(evaluate).getResultIntent().getBooleanExtra("success", false));
		JsonArray judges = Store.list("judges");
		// The server appends reviews, so the one just sent is the last element, at size - 1.
		JsonObject judge = judges.get(judges.size() - 1).getAsJsonObject();
		assertEquals("Q0001", Store.str(judge, "orderNumber"));
		assertEquals("C018_0005", Store.str(judge, "listType"));
		// Four stars set on the RatingBar are stored as the float text "4.0", together with the
		// order number, listType C018_0005 and the text.
		assertEquals("4.0", Store.str(judge, "fgrade"));
		assertEquals("医生很耐心", Store.str(judge, "content"));
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		EvaluateActivity evaluate = open("Q0002");
		// The size is read before the click, so the comparison afterwards shows that no review was
		// added.
		int judges = Store.list("judges").size();
		evaluate.findViewById(R.id.btn_evaluate).performClick();
		Screens.settle(500);
		assertEquals("请输入对医师的评价详情", ShadowToast.getTextOfLatestToast());
		assertFalse(evaluate.isFinishing());
		assertEquals(judges, Store.list("judges").size());
	}
}
