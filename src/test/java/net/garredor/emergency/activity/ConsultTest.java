/*
 * Exercises the consult button on MainActivity's home tab against seeded accounts in the server's
 * Store. clickConsults presses the button when given a MainActivity, then waits for the screen
 * that starts and returns its Intent without launching it. Each test checks that Intent's target
 * and extras, then starts ConsultActivity itself through Screens.start. Balances and order types
 * are read from Store through ConsultLogin, so they show what the server did, not what a screen
 * displays.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The online consult from the home tab: an expired consult ended, a new one paid from the balance, the chat opened. */
@RunWith(AppTestRunner.class)
public class ConsultTest {

	@Before
	public void setUp() {
		ConsultLogin.serverUp();
	}

	/** Clicks the home tab's consult button (when main is given) and waits for the screen it starts. */
	private Intent clickConsults(MainActivity main) {
		if (main != null) {
			main.findViewById(R.id.bt_consults).performClick();
		}
		// A one-element array lets the lambda store the Intent it finds, since a lambda may only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		// Polls nextStarted for up to 8 s, because the screen the click leads to can start after
		// the click returns.
		Screens.settle(8000, () -> (next[0] = Screens.nextStarted()) != null);
		return next[0];
	}

	@Test
	public void anExpiredConsultIsEndedAndANewOneIsPaidFromTheBalanceAndOpensTheChat() {
		// Account 20160004 has an expired consult. The click opens MAlertDialog with that message,
		// and the server's order 2016000000 then has listType C020_0002.
		ConsultLogin.logIn("20160004");
		Intent expired = clickConsults(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals(MAlertDialog.class.getName(), expired.getComponent().getClassName());
		assertEquals("您上一订单咨询已到期，点击确定重新支付咨询", expired.getStringExtra("msg"));
		assertEquals("C020_0002", ConsultLogin.listType("2016000000"));

		ConsultLogin.logIn("20160005");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConsultActivity consult = Screens.start(ConsultActivity.class, clickConsults(main));
		// Price 20 and balance 40.0 come from the server for account 20160005. Paying leaves 40 -
		// 20 = 20, which is checked below.
		assertEquals("本次咨询费用20元/次，当前账户余额为40.0元", ((TextView) consult.findViewById(R.id.tv_prompt)).getText().toString());
		consult.findViewById(R.id.bt_consult).performClick();
		// null skips the home click, because the consult click inside ConsultActivity has already
		// happened; this only waits for the chat it starts.
		Intent chat = clickConsults(null);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(20, ConsultLogin.balance("20160005"));

		// A second home click while the paid consult runs goes straight to ChatActivity for the
		// same order, now with userId "90002".
		Intent running = clickConsults(main);
		assertEquals(ChatActivity.class.getName(), running.getComponent().getClassName());
		assertEquals(chat.getStringExtra("orderNumber"), running.getStringExtra("orderNumber"));
		assertEquals("90002", running.getStringExtra("userId"));
	}

	@Test
	public void aConsultNeedsEnoughBalanceAndTheRightPayPassword() {
		// amount 10 is below ziXunPrice 20, so the click only shows a toast and starts no screen.
		Intent poor = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("amount", "10").putExtra("ziXunPrice", "20");
		Screens.start(ConsultActivity.class, poor).findViewById(R.id.bt_consult).performClick();
		assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.nextStarted());

		ConsultLogin.logIn("20160001");
		int before = ConsultLogin.balance("20160001");
		// The same intent with amount 500 starts nothing either, and account 20160001's balance in
		// Store is unchanged.
		ConsultActivity consult = Screens.start(ConsultActivity.class, poor.putExtra("amount", "500"));
		consult.findViewById(R.id.bt_consult).performClick();
		Screens.settle(3000);
		assertNull(Screens.nextStarted());
		assertEquals(before, ConsultLogin.balance("20160001"));
	}

	@Test
	public void aConsultWithAPayPasswordIsPaidOnlyWithThatPassword() {
		String account = AccountTest.newAccount();
		// The fresh account is given a balance of 50 and pay password 123456 directly in Store.
		Store.account(account).addProperty("balance", 50);
		Store.account(account).addProperty("payPassword", "123456");
		Context context = ConsultLogin.logIn(account);
		// As pay!InitPay's reply leaves it for an account with a pay password.
		PrefsUtil.putBoolean(context, "userInfo", "isSetPassword", true);
		ConsultActivity consult = Screens.start(ConsultActivity.class,
				new Intent(context, ConsultActivity.class).putExtra("amount", "50").putExtra("ziXunPrice", "20"));
		consult.findViewById(R.id.bt_consult).performClick();
		// A wrong password starts nothing and leaves the balance at 50.
		ConsultLogin.enterPayPassword("654321");
		Screens.settle(3000);
		assertNull(Screens.nextStarted());
		assertEquals(50, ConsultLogin.balance(account));

		consult.findViewById(R.id.bt_consult).performClick();
		// The right password pays 20, so 50 - 20 = 30, and the chat opens.
		ConsultLogin.enterPayPassword("123456");
		Intent chat = clickConsults(null);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(30, ConsultLogin.balance(account));
	}
}
