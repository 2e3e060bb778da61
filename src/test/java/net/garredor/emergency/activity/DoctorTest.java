/*
 * Opens EmergencyDoctorActivity from the home tab's doctors button for a logged-in seed account,
 * types a phone number and presses call. openDoctor logs in, builds MainActivity and follows the
 * screen it starts. callUp only sets the number and clicks. Balances are read from the server's
 * Store before and after each call, to show exactly what was charged.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The emergency doctor: paying from the balance for a call to the doctor, and the checks before it. */
@RunWith(AppTestRunner.class)
public class DoctorTest {

	@Before
	public void setUp() {
		ConsultLogin.serverUp();
	}

	private EmergencyDoctorActivity openDoctor(String account) {
		ConsultLogin.logIn(account);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_doctors).performClick();
		// follow waits up to 8 s for the started screen and returns it, already cast to the
		// caller's type.
		return Screens.follow(8000);
	}

	private void callUp(EmergencyDoctorActivity doctor, String phone) {
		((TextView) doctor.findViewById(R.id.et_phoneNum)).setText(phone);
		doctor.findViewById(R.id.bt_callUp).performClick();
	}

	@Test
	public void aBalancePaymentCallsTheDoctorAndThePhoneCannotOrderTwice() {
		int before = ConsultLogin.balance("20160001");
		EmergencyDoctorActivity doctor = openDoctor("20160001");
		assertEquals("￥30元/次", ((TextView) doctor.findViewById(R.id.tv_needCost)).getText().toString());
		doctor.findViewById(R.id.cb_notice).performClick();
		callUp(doctor, "13900000101");
		// After pay password 666666 the screen finishes and starts ACTION_CALL to tel:4000000000.
		// The balance drops by 30, the price shown as ￥30.
		ConsultLogin.enterPayPassword("666666");
		Screens.settle(5000, doctor::isFinishing);
		Intent next = Screens.nextStarted();
		assertEquals(Intent.ACTION_CALL, next.getAction());
		assertEquals("tel:4000000000", next.getDataString());
		assertEquals(before - 30, ConsultLogin.balance("20160001"));

		// The same account and phone again get a toast, and the balance stays at before - 30, so
		// the call is charged only once.
		EmergencyDoctorActivity again = openDoctor("20160001");
		again.findViewById(R.id.cb_notice).performClick();
		callUp(again, "13900000101");
		Screens.settle(5000, () -> "您的手机号已下过订单，可以再次拨打!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您的手机号已下过订单，可以再次拨打!", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 30, ConsultLogin.balance("20160001"));
	}

	@Test
	public void aValidPhoneAndTheTickedNoticeComeBeforeAnyRequest() {
		int before = ConsultLogin.balance("20160005");
		EmergencyDoctorActivity doctor = openDoctor("20160005");
		// A 7-digit number fails the phone check. A valid number then meets the unticked notice.
		// Neither attempt changes the balance or closes the screen.
		callUp(doctor, "1390000");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		callUp(doctor, "13900000102");
		assertEquals("请勾选须知!", ShadowToast.getTextOfLatestToast());
		Screens.settle(500);
		assertEquals(before, ConsultLogin.balance("20160005"));
		assertTrue(!doctor.isFinishing());
	}
}
