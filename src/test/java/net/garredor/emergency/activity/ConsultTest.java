package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The online consult from the home tab: an expired consult ended, a new one paid from the balance, the chat opened. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	@Before
	public void setUp() {
		Screens.serverUp();
	}

	private Intent clickConsults(MainActivity main) {
		main.findViewById(R.id.bt_consults).performClick();
		final Intent[] next = new Intent[1];
		Screens.settle(8000, () -> (next[0] = Screens.nextStarted()) != null);
		return next[0];
	}

	@Test
	public void anExpiredConsultIsEndedThenANewOneIsPaidAndOpensTheChat() {
		ConsultLogin.logIn("20160004");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent expired = clickConsults(main);
		assertEquals(MAlertDialog.class.getName(), expired.getComponent().getClassName());
		assertEquals("您上一订单咨询已到期，点击确定重新支付咨询", expired.getStringExtra("msg"));

		ConsultActivity consult = Screens.start(ConsultActivity.class, clickConsults(main));
		assertEquals("本次咨询费用20元/次，当前账户余额为30.0元", ((TextView) consult.findViewById(R.id.tv_prompt)).getText().toString());
		consult.findViewById(R.id.bt_consult).performClick();
		ConsultLogin.enterPayPassword("444444");
		final Intent[] next = new Intent[1];
		Screens.settle(8000, () -> (next[0] = Screens.nextStarted()) != null);
		assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(10, ConsultLogin.balance("20160004"));
		String orderNumber = next[0].getStringExtra("orderNumber");

		Intent running = clickConsults(main);
		assertEquals(ChatActivity.class.getName(), running.getComponent().getClassName());
		assertEquals(orderNumber, running.getStringExtra("orderNumber"));
		assertEquals("90002", running.getStringExtra("userId"));
	}

	@Test
	public void withoutAPayPasswordOrEnoughBalanceNothingIsPaid() {
		ConsultLogin.logIn("20160005");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConsultActivity consult = Screens.start(ConsultActivity.class, clickConsults(main));
		consult.findViewById(R.id.bt_consult).performClick();
		Screens.settle(3000);
		assertNull(Screens.nextStarted());
		assertEquals(40, ConsultLogin.balance("20160005"));

		Intent poor = new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("amount", "10").putExtra("ziXunPrice", "20");
		Screens.start(ConsultActivity.class, poor).findViewById(R.id.bt_consult).performClick();
		assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
	}
}
