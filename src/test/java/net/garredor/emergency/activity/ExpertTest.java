/*
 * Follows the experts path from MainActivity: the list of three experts, the first expert's
 * details and reviews, and the purchase screen. The purchase is paid from the balance, by Alipay
 * or by WeChat. openFirstExpert and buy chain together, each returning the screen its last click
 * started, and buy also ticks the notice. setUp logs in the seed account and sets PayTask and
 * WXAPIFactory to unpaid, so each test starts with both payment routes unpaid.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Experts: the list from the home tab, an expert's details and reviews, and buying a call. */
@RunWith(AppTestRunner.class)
public class ExpertTest {
	/**
	 * The seed account for every test; its balance is read from Store before and after each
	 * payment.
	 */
	static final String ACCOUNT = "20160001";

	@Before
	public void setUp() {
		ConsultLogin.serverUp();
		ConsultLogin.logIn(ACCOUNT);
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	/** Home tab → experts → the first expert's 抢 button. */
	private ExpertInfoActivity openFirstExpert() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_experts).performClick();
		ExpertActivity experts = Screens.follow(5000);
		ListView list = (ListView) experts.findViewById(R.id.lv_expert);
		// Waits until all three experts are in the list. getView(0, null, list) then builds the
		// first row outside the screen's layout, so its buttons can be read and clicked.
		Screens.settle(5000, () -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王立新", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// With bt_rob_empty hidden, the row offers bt_rob, whose click opens ExpertInfoActivity.
		assertEquals(View.GONE, row.findViewById(R.id.bt_rob_empty).getVisibility());
		row.findViewById(R.id.bt_rob).performClick();
		return Screens.follow(3000);
	}

	private ExpertPayActivity buy() {
		ExpertInfoActivity info = openFirstExpert();
		info.findViewById(R.id.bt_buy).performClick();
		ExpertPayActivity pay = Screens.follow(5000);
		pay.findViewById(R.id.cb_notice).performClick();
		return pay;
	}

	@Test
	public void theHomeButtonListsTheExpertsAndShowsOnesDetailsAndReviews() {
		ExpertInfoActivity info = openFirstExpert();
		TextView hospital = (TextView) info.findViewById(R.id.tv_hospital);
		// The more-reviews button becomes visible once the reviews load, so it serves as the wait
		// condition. The info screen then holds two reviews, and CommentActivity holds three.
		Screens.settle(5000, () -> info.findViewById(R.id.bt_more_evaluate).getVisibility() == View.VISIBLE);
		assertEquals("市第一人民医院", hospital.getText().toString());
		assertEquals(2, info.judgeItems.size());
		assertEquals("陈**", info.judgeItems.get(0).get("userName"));
		info.findViewById(R.id.bt_more_evaluate).performClick();
		// nextStarted only returns the Intent, so Screens.start launches CommentActivity by hand.
		Intent comments = Screens.nextStarted();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		CommentActivity all = Screens.start(CommentActivity.class, comments);
		Screens.settle(5000, () -> all.items.size() == 3);
		assertEquals(3, all.items.size());
	}

	@Test
	public void aBalancePaymentWithThePayPasswordBuysTheCallAndTakesTheQuestion() {
		int before = ConsultLogin.balance(ACCOUNT);
		ExpertPayActivity pay = buy();
		// The balance shown on the pay screen must match Store's value for the account.
		assertEquals("您的余额为" + before + "元", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
		pay.findViewById(R.id.bt_buy).performClick();
		ConsultLogin.enterPayPassword("666666");
		Screens.settle(5000, () -> pay.findViewById(R.id.layout_succeed).getVisibility() == View.VISIBLE);
		// Pay password 666666 takes 100 from the balance, and a success layout shows the order
		// number.
		assertEquals(before - 100, ConsultLogin.balance(ACCOUNT));
		assertTrue(((TextView) pay.findViewById(R.id.tv_orderNumber)).getText().toString().startsWith("购买成功！订单号："));
		((TextView) pay.findViewById(R.id.et_feedback_content)).setText("胸口疼，怎么急救？");
		// The question typed after payment carries over to ExpertOrderInfoActivity, along with the
		// callback notice.
		pay.findViewById(R.id.bt_submit).performClick();
		ExpertOrderInfoActivity order = Screens.follow(5000);
		assertEquals("胸口疼，怎么急救？", ((TextView) order.findViewById(R.id.tv_pathogenic)).getText().toString());
		assertEquals("专家将在24小时内给您回电，请保持电话畅通！", ((TextView) order.findViewById(R.id.tv_hintDate)).getText().toString());
	}

	@Test
	public void aWrongPayPasswordIsRefusedAndLeavesTheBalance() {
		int before = ConsultLogin.balance(ACCOUNT);
		ExpertPayActivity pay = buy();
		pay.findViewById(R.id.bt_buy).performClick();
		// Password 000000 ends in a toast, with no charge and no success layout.
		ConsultLogin.enterPayPassword("000000");
		Screens.settle(5000, () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ConsultLogin.balance(ACCOUNT));
		assertEquals(View.GONE, pay.findViewById(R.id.layout_succeed).getVisibility());
	}

	@Test
	public void alipayAndWechatAttemptsStayUnpaid() {
		ExpertPayActivity pay = buy();
		// Alipay with PayTask unpaid ends in a toast with code 6001. WeChat opens
		// WXPayEntryActivity, which toasts a failure. Neither shows success or starts another
		// screen.
		pay.findViewById(R.id.call_btn_alipay).performClick();
		pay.findViewById(R.id.bt_buy).performClick();
		Screens.settle(5000, () -> "支付失败:6001".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败:6001", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.call_btn_weixin).performClick();
		pay.findViewById(R.id.bt_buy).performClick();
		assertTrue(Screens.follow(5000) instanceof net.garredor.emergency.wxapi.WXPayEntryActivity);
		Screens.settle(300);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, pay.findViewById(R.id.layout_succeed).getVisibility());
		assertNull(Screens.nextStarted());
	}
}
