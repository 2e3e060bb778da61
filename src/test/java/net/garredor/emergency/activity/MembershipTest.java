/*
 * Covers purchases that pass through PaymentConfirmActivity: accounts bought by a logged-in user,
 * the membership upgrade from the profile, and a purchase made while logged out. priced waits for
 * the price to load. payByWechat picks the second payment type, marks WeChat paid and confirms.
 * startedAfterPayment polls for the screen opened after the payment is recorded, and bought checks
 * the server's cardOrders for the order with an account. tearDown resets WeChat to unpaid so the
 * next test starts unpaid.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Membership: the upgrade from the profile paid by WeChat (Alipay stays unpaid), and the account a purchase buys. */
@RunWith(AppTestRunner.class)
public class MembershipTest {

	@Before
	public void setUp() {
		ConsultLogin.serverUp();
	}

	@After
	public void tearDown() {
		WXAPIFactory.setPaid(false);
	}

	private static PaymentConfirmActivity priced(PaymentConfirmActivity payment) {
		// Waits up to 5 s for layout2 to show, taken as the price having loaded, and returns the
		// same activity so calls can chain.
		Screens.settle(5000, () -> payment.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
		return payment;
	}

	/** Whether the server recorded the purchase as paid (it then holds the account it opened). */
	private static boolean bought(String orderId) {
		for (com.google.gson.JsonElement order : Store.list("cardOrders")) {
			// Both must hold: a matching orderid and an "account" field. An order recorded without
			// an account yields false.
			if (orderId.equals(Store.str(order.getAsJsonObject(), "orderid")) && order.getAsJsonObject().has("account")) {
				return true;
			}
		}
		return false;
	}

	private static void payByWechat(PaymentConfirmActivity payment) {
		ListView types = (ListView) payment.findViewById(R.id.lv_payment_confirm);
		// Position 1 is the second payment type, passed along with its child view as the clicked
		// item.
		types.performItemClick(types.getChildAt(1), 1, 1);
		// Marks WeChat paid before the click, so the payment that click starts succeeds.
		WXAPIFactory.setPaid(true);
		payment.findViewById(R.id.bt_confirm_payment).performClick();
		assertTrue(Screens.follow(5000) instanceof WXPayEntryActivity);
	}

	/** The screen the payment's record request goes on to. */
	private static Intent startedAfterPayment() {
		Intent next = null;
		// Up to 50 polls at 100 ms, about 5 s in all. Returns null if nothing started.
		for (int i = 0; i < 50 && next == null; i++) {
			Screens.settle(100);
			next = Screens.nextStarted();
		}
		return next;
	}

	@Test
	public void aPaidPurchaseOfTheLoggedInUserOpensTheScreenToGiveItsAccounts() {
		ConsultLogin.logIn("20160006");
		PurchaseToShareActivity purchase = Robolectric.buildActivity(PurchaseToShareActivity.class).setup().get();
		// The purchase is priced once the unit price reads "￥50"; only then is confirm clicked.
		Screens.settle(3000, () -> ((TextView) purchase.findViewById(R.id.tv_unit_price)).getText().toString().equals("￥50"));
		purchase.findViewById(R.id.bt_confirm_purchase).performClick();
		PaymentConfirmActivity payment = priced(Screens.follow(3000));
		payByWechat(payment);
		Intent next = startedAfterPayment();
		assertEquals(SendAccountActivity.class.getName(), next.getComponent().getClassName());
		// The count bought travels on to SendAccountActivity as the NUMBER extra.
		assertEquals(payment.number, next.getStringExtra("NUMBER"));
		assertTrue(bought(payment.orderId));
	}

	@Test
	public void theUpgradeIsPaidByWechatAndRaisesTheMembership() {
		Context context = ConsultLogin.logIn("20160006");
		// The profile opens with local ver 1, the level the upgrade raises to 2.
		PrefsUtil.putInt(context, "userInfo", "ver", 1);
		AccountInfoActivity profile = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// The empty loop drains screens started while the profile was built, so later polls see
		// only the payment's screens.
		while (Screens.nextStarted() != null) {
		}
		profile.findViewById(R.id.bt_buy_family).performClick();
		PaymentConfirmActivity payment = priced(Screens.follow(3000));
		assertEquals("升级", ((TextView) payment.findViewById(R.id.payExplain)).getText().toString());
		assertEquals("￥50", ((TextView) payment.findViewById(R.id.tv_price_payment_confirm)).getText().toString());

		// Confirming before WeChat is picked fails with code 6001 and leaves the server's ver at
		// 1.
		payment.findViewById(R.id.bt_confirm_payment).performClick();
		Screens.settle(5000, () -> "支付失败:6001".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败:6001", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.num(Store.account("20160006"), "ver"));

		payByWechat(payment);
		Intent main = startedAfterPayment();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The WeChat payment raises ver to 2 and isvip to 1 on the server, sets local ver to 2,
		// and returns to MainActivity.
		assertEquals(2, Store.num(Store.account("20160006"), "ver"));
		assertEquals(1, Store.num(Store.account("20160006"), "isvip"));
		assertEquals(2, PrefsUtil.getInt(context, "userInfo", "ver", 0));
	}

	@Test
	public void aPaidPurchaseGivesItsAccountWhichThenLogsIn() {
		Context context = RuntimeEnvironment.getApplication();
		// Logged out, a donate purchase of one account is confirmed straight from the intent's
		// extras.
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", false);
		Intent buy = new Intent(context, PaymentConfirmActivity.class).putExtra("NUMBER", "1").putExtra("FLAG", "donate");
		PaymentConfirmActivity payment = priced(Screens.start(PaymentConfirmActivity.class, buy));
		payByWechat(payment);
		Intent next = startedAfterPayment();
		assertTrue(bought(payment.orderId));
		// The paid order's id reaches OrderDetailActivity as the ORDER_ID extra.
		assertEquals(payment.orderId, next.getStringExtra("ORDER_ID"));
		OrderDetailActivity detail = Screens.start(OrderDetailActivity.class, next);
		// Waits until an authorization longer than one character is stored, taken as the bought
		// account having logged in. The account and password shown must then match Store.
		Screens.settle(5000, () -> PrefsUtil.getString(context, "userInfo", "authorization", "").length() > 1);
		String cardno = ((TextView) detail.findViewById(R.id.tv_account_purchase_to_login_success)).getText().toString();
		assertEquals(Store.str(Store.account(cardno), "password"),
				((TextView) detail.findViewById(R.id.tv_pwd_purchase_to_login_success)).getText().toString());
		assertEquals(cardno, PrefsUtil.getAccount());
		assertTrue(PrefsUtil.getBoolean(context, "userInfo", "isLogin", false));
	}
}
