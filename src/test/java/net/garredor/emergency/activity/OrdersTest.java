/*
 * Opens My consultations from the profile screen as seed account 20160003 and checks its doctor,
 * online and expert tabs against orders held by Store. setUp drains every intent the profile
 * started on creation before clicking my_consult, so Screens.follow then yields the consult
 * screen. tab waits for the index-th fragment in layout_contentAsk and for its list to fill; row
 * binds each adapter row afresh and matches its order number; shows turns a missing row into false
 * so it can be polled while a list reloads. Some tests add an order to Store or trigger a refund
 * or an expiry that changes the server's data.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My consultations from the profile: the doctor, online and expert tabs with their rows, and a consult's transcript. */
@RunWith(AppTestRunner.class)
public class OrdersTest {
	/**
	 * Seed account whose orders fill the tabs; also the account whose balance the refund test
	 * reads.
	 */
	static final String ACCOUNT = "20160003";
	private MyConsultActivity orders;

	@Before
	public void setUp() {
		ConsultLogin.serverUp();
		ConsultLogin.logIn(ACCOUNT);
		AccountInfoActivity profile = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// The empty body is intended: it takes and drops every intent started so far, so the next
		// one taken comes from the my_consult click.
		while (Screens.nextStarted() != null) {
		}
		profile.findViewById(R.id.my_consult).performClick();
		orders = Screens.follow(3000);
	}

	/** The list of the tab whose fragment was added index-th, once it holds rows. */
	private ListView tab(int index) {
		// Waits for more than index children, so asking for index 2 also waits until a tab click
		// has added that fragment.
		ViewGroup content = (ViewGroup) orders.findViewById(R.id.layout_contentAsk);
		Screens.settle(3000, () -> content.getChildCount() > index);
		// Each tab's fragment has its own listV_consult, found inside that child only.
		ListView list = (ListView) content.getChildAt(index).findViewById(R.id.listV_consult);
		Screens.settle(5000, () -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** The row of that order, bound afresh. */
	private View row(ListView list, String orderNumber) {
		// Doctor and online rows carry tv_orderNumber while expert rows carry
		// tv_expertOrderNumber, so the second id is tried when the first is absent.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View number = row.findViewById(R.id.tv_orderNumber);
			if (number == null) {
				number = row.findViewById(R.id.tv_expertOrderNumber);
			}
			if (orderNumber.equals(((TextView) number).getText().toString())) {
				return row;
			}
		}
		// Thrown rather than returning null so that shows can catch it and report false.
		throw new AssertionError("no row " + orderNumber);
	}

	/** Whether the order's row shows that action now (false while the list reloads). */
	private boolean shows(ListView list, String orderNumber, String action) {
		try {
			return action.equals(text(row(list, orderNumber), R.id.tv_orderType));
		} catch (AssertionError e) {
			return false;
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTabListsItsOrdersAndTheirRowsLeadOn() {
		ListView doctor = tab(0);
		// A completed call row reports the call time and its duration in tv_orderMessage.
		assertEquals("已于20:05与急救博士通话，通话时长0分钟6秒", text(row(doctor, "2016000004"), R.id.tv_orderMessage));
		View failed = row(doctor, "2016000005");
		// The failed call, order 2016000005, offers a refund, and its call-again button starts an
		// ACTION_CALL intent to the service number.
		assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_refund).getVisibility());
		failed.findViewById(R.id.tv_againCall).performClick();
		Intent call = Screens.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		// Builds a waiting expert order by copying 2016000006 and changing its number, list type
		// and submit time and clearing its callback time. The submit time is 3570000 ms, that is
		// 59 min 30 s, before now; the countdown then expected is 23 hours 0 minutes.
		com.google.gson.JsonObject waiting = null;
		for (com.google.gson.JsonElement order : Store.list("consultOrders")) {
			if ("2016000006".equals(Store.str(order.getAsJsonObject(), "orderNumber"))) {
				waiting = order.getAsJsonObject().deepCopy();
			}
		}
		waiting.addProperty("orderNumber", "2016000008");
		waiting.addProperty("listType", "C018_0001");
		waiting.addProperty("orderTimeSub", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 3570000));
		waiting.addProperty("callbackTime", "");
		Store.list("consultOrders").add(waiting);
		// Opening the expert tab loads its list from the server, which now includes the added
		// order 2016000008.
		orders.findViewById(R.id.bt_expert).performClick();
		ListView expert = tab(2);
		row(expert, "2016000008").findViewById(R.id.tv_expert_type).performClick();
		View countdown = ((ExpertOrderInfoActivity) Screens.follow(1000)).getWindow().getDecorView();
		assertEquals("专家将在23小时0分内给您回电，请保持电话畅通！", text(countdown, R.id.tv_hintDate));
		View review = row(expert, "2016000007");
		// The finished expert order 2016000007 offers a review; its click starts EvaluateActivity
		// for user 80003.
		assertEquals("去评价", text(review, R.id.tv_expert_type));
		review.findViewById(R.id.tv_expert_type).performClick();
		Intent evaluate = Screens.nextStarted();
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("80003", evaluate.getStringExtra("userId"));
		// Order 2016000006 opens its info screen with the call's time and duration and the
		// reported complaint.
		row(expert, "2016000006").findViewById(R.id.tv_expert_type).performClick();
		ExpertOrderInfoActivity info = Screens.follow(1000);
		assertEquals("已于2016-05-20 10:00:00与专家成功通话，通话时长2分5秒", text(info.getWindow().getDecorView(), R.id.tv_hintDate));
		assertEquals("孩子误吞纽扣电池", text(info.getWindow().getDecorView(), R.id.tv_pathogenic));
	}

	@Test
	public void theScreenMadeAgainHoldsEachTabOnce() {
		// Even after recreate, the container holds exactly two children, so the recreated screen
		// does not add its fragments on top of the restored ones.
		MyConsultActivity again = Robolectric.buildActivity(MyConsultActivity.class).setup().recreate().get();
		assertEquals(2, ((ViewGroup) again.findViewById(R.id.layout_contentAsk)).getChildCount());
	}

	@Test
	public void anOnlineConsultShowsItsTranscriptAndAFailedOneIsRefunded() {
		orders.findViewById(R.id.bt_onlineConsultant).performClick();
		ListView online = tab(1);
		// Order 2016000002 opens its transcript of three messages; with no evaluate button shown.
		row(online, "2016000002").findViewById(R.id.tv_orderType).performClick();
		MyOnlineConsultNote note = Screens.follow(1000);
		ListView messages = (ListView) note.findViewById(R.id.list);
		Screens.settle(5000, () -> messages.getAdapter().getCount() == 3);
		assertEquals("孩子发烧39度，需要马上去医院吗？", text(messages.getAdapter().getView(0, null, messages), R.id.tv_chatcontent));
		assertEquals(View.GONE, note.findViewById(R.id.btn_gotoEvaluate).getVisibility());
		// Row 2 of the transcript is a picture; clicking it opens the large image with its URL as
		// an extra, and clicking that image closes the screen.
		messages.getAdapter().getView(2, null, messages).findViewById(R.id.iv_Picture).performClick();
		ShowBigImageMyOnlineConsultNote picture = Screens.follow(1000);
		assertEquals("http://files.example/chatfiles/wound.png", picture.getIntent().getStringExtra("url"));
		picture.findViewById(R.id.iv_big_image).performClick();
		assertTrue(picture.isFinishing());

		// The refund of the unanswered consult 2016000003 must raise the balance by exactly 20.
		int before = ConsultLogin.balance(ACCOUNT);
		View failed = row(online, "2016000003");
		assertEquals("去退款", text(failed, R.id.tv_orderType));
		failed.findViewById(R.id.tv_orderType).performClick();
		// The list reloads after the refund, so the row may be missing for a while; shows reports
		// false until the row reads as refunded.
		Screens.settle(5000, () -> shows(online, "2016000003", "已退款"));
		assertEquals("咨询无应答，已退款至账户余额", text(row(online, "2016000003"), R.id.tv_orderMessage));
		assertEquals(before + 20, ConsultLogin.balance(ACCOUNT));
	}

	@Test
	public void anExpiredOnlineConsultIsEndedAndThenOffersItsReview() {
		orders.findViewById(R.id.bt_onlineConsultant).performClick();
		ListView online = tab(1);
		// Expired order 2016000001: the click only toasts, sets its list type to C020_0002 on the
		// server and turns the row's action to review, with no screen started.
		row(online, "2016000001").findViewById(R.id.tv_orderType).performClick();
		Screens.settle(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单已到期，请您重新支付咨询！", ShadowToast.getTextOfLatestToast());
		assertEquals("C020_0002", ConsultLogin.listType("2016000001"));
		Screens.settle(3000, () -> shows(online, "2016000001", "去评论"));
		assertEquals(null, Screens.nextStarted());
		// The second click opens the transcript, where the hint and the evaluate button show;
		// evaluate starts a screen for user 90002.
		row(online, "2016000001").findViewById(R.id.tv_orderType).performClick();
		MyOnlineConsultNote note = Screens.follow(1000);
		Screens.settle(5000, () -> note.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, note.findViewById(R.id.btn_gotoEvaluate).getVisibility());
		note.findViewById(R.id.btn_gotoEvaluate).performClick();
		assertEquals("90002", Screens.nextStarted().getStringExtra("userId"));
	}
}
