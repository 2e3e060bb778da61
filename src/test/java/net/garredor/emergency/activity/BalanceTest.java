/*
 * Drives the account balance screen, reached from the profile, against the local server through
 * ConsultLogin helpers: recharge cards, the statement list, and Alipay and WeChat recharges. Each
 * test starts from the balance the server reports, kept in before, and checks the server balance
 * and the shown text against it. The payment SDKs' paid switches decide whether a payment succeeds
 * and are reset after every test.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The balance from the profile: recharge cards, the statement, and recharges by Alipay and WeChat. */
@RunWith(AppTestRunner.class)
public class BalanceTest {
	/**
	 * Every test uses this one account, so its server balance is read afresh in setUp.
	 */
	static final String ACCOUNT = "20160002";
	private AccountBalanceActivity balance;
	private int before;

	@Before
	public void setUp() {
		ConsultLogin.serverUp();
		ConsultLogin.logIn(ACCOUNT);
		before = ConsultLogin.balance(ACCOUNT);
		// The screen's static balance is reset so a value left by an earlier test cannot satisfy
		// the check after a recharge.
		AccountBalanceActivity.balance = -1;
		AccountInfoActivity profile = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// Drains the intents started so far so that Screens.follow after the click returns the
		// balance screen.
		while (Screens.nextStarted() != null) {
		}
		profile.findViewById(R.id.my_account_balance).performClick();
		balance = Screens.follow(3000);
		// The balance shows "--" until the server's answer arrives.
		Screens.settle(5000, () -> !"--".equals(text(balance, R.id.tv_balance)));
	}

	@After
	public void tearDown() {
		// The switches are static, so a paid setting would otherwise carry into the next test.
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the card screen, fills in the number and password, and presses pay without waiting for
	 * the result.
	 */
	private RechargeableCardPayActivity payCard(String number, String password) {
		balance.findViewById(R.id.click_payCard).performClick();
		RechargeableCardPayActivity card = Screens.follow(1000);
		((TextView) card.findViewById(R.id.et_payCard)).setText(number);
		((TextView) card.findViewById(R.id.et_Password)).setText(password);
		card.findViewById(R.id.btn_pay).performClick();
		return card;
	}

	@Test
	public void aRechargeCardRaisesTheBalanceOnceAndTheStatementShowsIt() {
		assertEquals(before + "元", text(balance, R.id.tv_balance));
		RechargeableCardPayActivity card = payCard("C20160001", "881234");
		// The card screen finishes once the recharge succeeds.
		Screens.settle(5000, card::isFinishing);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 50, ConsultLogin.balance(ACCOUNT));
		assertEquals(before + 50, AccountBalanceActivity.balance);

		// The statement's first line is the recharge just made.
		balance.findViewById(R.id.tv_budget).performClick();
		BudgetActivity budget = Screens.follow(1000);
		ListView lines = (ListView) budget.findViewById(R.id.my_list);
		Screens.settle(5000, () -> lines.getAdapter().getCount() > 0);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("+50.00", ((TextView) line.findViewById(R.id.item_details)).getText().toString());
		assertEquals("(使用充值卡充值)", ((TextView) line.findViewById(R.id.tv_changeType)).getText().toString());
		assertEquals("账户余额： " + (before + 50) + "元", ((TextView) line.findViewById(R.id.item_balance)).getText().toString());

		// The same card a second time is refused, and the balance stays at before + 50.
		payCard("C20160001", "881234");
		Screens.settle(5000, () -> "该充值卡已使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该充值卡已使用", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 50, ConsultLogin.balance(ACCOUNT));
	}

	@Test
	public void anIncompleteOrWrongCardIsRefused() {
		RechargeableCardPayActivity card = payCard("C20160002", "");
		// An empty password is refused at once, with no server wait.
		assertEquals("请把卡号或密码输入完整", ShadowToast.getTextOfLatestToast());
		((TextView) card.findViewById(R.id.et_Password)).setText("000000");
		card.findViewById(R.id.btn_pay).performClick();
		Screens.settle(5000, () -> "充值卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("充值卡号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ConsultLogin.balance(ACCOUNT));
	}

	@Test
	public void alipayAndWechatRechargesStayUnpaidUntilWechatReportsAPayment() {
		((TextView) balance.findViewById(R.id.ed_price)).setText("20");
		// With the Alipay switch unpaid the recharge fails with code 6001.
		balance.findViewById(R.id.click_Alipay).performClick();
		Screens.settle(5000, () -> "支付失败:6001".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败:6001", ShadowToast.getTextOfLatestToast());

		// After choosing WeChat, the same pay button goes through WeChat and opens its result
		// screen.
		balance.findViewById(R.id.call_pay_btn_weixin).performClick();
		balance.findViewById(R.id.click_Alipay).performClick();
		assertTrue(Screens.follow(5000) instanceof WXPayEntryActivity);
		Screens.settle(300);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ConsultLogin.balance(ACCOUNT));

		// Once WeChat reports paid, the balance rises by the 20 entered and the amount field is
		// cleared.
		WXAPIFactory.setPaid(true);
		((TextView) balance.findViewById(R.id.ed_price)).setText("20");
		balance.findViewById(R.id.click_Alipay).performClick();
		assertTrue(Screens.follow(5000) instanceof WXPayEntryActivity);
		Screens.settle(5000, () -> (before + 20 + "元").equals(text(balance, R.id.tv_balance)));
		assertEquals(before + 20, ConsultLogin.balance(ACCOUNT));
		assertEquals("", text(balance, R.id.ed_price));
	}

	@Test
	public void anAlipayRechargeReportedPaidIsCheckedOverHttpsAndRaisesTheBalance() {
		// With Alipay reported paid, the balance rises by 30; the longer wait covers the server
		// check.
		PayTask.setPaid(true);
		((TextView) balance.findViewById(R.id.ed_price)).setText("30");
		balance.findViewById(R.id.click_Alipay).performClick();
		Screens.settle(8000, () -> (before + 30 + "元").equals(text(balance, R.id.tv_balance)));
		assertEquals(before + 30, ConsultLogin.balance(ACCOUNT));
	}
}
