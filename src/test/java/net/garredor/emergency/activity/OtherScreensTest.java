/*
 * Starts screens directly and checks each one's first behaviour: the doctor's page and a
 * DoctorFragment hosted in a bare FragmentActivity, then, for a logged-in account, the phone call
 * screen and the path from recharge to the card screen.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.fragment.DoctorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing in the app starts yet: each works when started. */
@RunWith(AppTestRunner.class)
public class OtherScreensTest {
	/**
	 * The application context, used only to build the intents that start the screens.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theDoctorsPageExpandsItsTextAndListsReviews() {
		DoctorInfoActivity doctor = Screens.start(DoctorInfoActivity.class,
				new Intent(context, DoctorInfoActivity.class).putExtra("doctorName", "王医生"));
		assertEquals("王医生", ((TextView) doctor.findViewById(R.id.doctor_name)).getText().toString());
		// The reviews list holds ten rows.
		assertEquals(10, ((ListView) doctor.findViewById(R.id.listView1)).getAdapter().getCount());
		// Clicking the short text hides it and shows the expanded textView41 in its place.
		doctor.findViewById(R.id.textView4).performClick();
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.textView41).getVisibility());
		assertEquals(View.GONE, doctor.findViewById(R.id.textView4).getVisibility());

		// DoctorFragment needs a host; executePendingTransactions runs the commit at once so
		// getView is not null when checked.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DoctorFragment fragment = new DoctorFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(fragment.getView().findViewById(R.id.bt_callUp));
	}

	@Test
	public void thePhoneCallScreenRequestsACallAndTheRechargeScreensLeadOn() {
		ConsultLogin.serverUp();
		// The phone call screen reads the number it shows from the "form" extra.
		ConsultLogin.logIn("20160001");
		PhoneCallActivity call = Screens.start(PhoneCallActivity.class,
				new Intent(context, PhoneCallActivity.class).putExtra("form", "13800000001"));
		assertEquals("13800000001", ((TextView) call.findViewById(R.id.layout_callin_number)).getText().toString());
		assertEquals("正在呼叫，请稍等...", ((TextView) call.findViewById(R.id.layout_callin_duration)).getText().toString());

		AccountRecharge recharge = Robolectric.buildActivity(AccountRecharge.class).setup().get();
		recharge.findViewById(R.id.bt_recharge_card).performClick();
		RechargeableCardActivity card = Screens.follow(1000);
		// Submitting the card screen with nothing filled in shows this toast text exactly.
		card.findViewById(R.id.bt_rechargeable_submit).performClick();
		assertEquals("确认", ShadowToast.getTextOfLatestToast());
	}
}
