package net.garredor.emergency;

import android.app.Activity;
import android.view.View;

import net.garredor.emergency.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric, its host here (not a test: surefire does not pick this name up).
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the app server stand-in, launches SplashActivity, follows each activity that is started
 * and prints what each screen shows.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Screens.serverUp();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println(Screens.describe(screen));
		// Follows at most five screens and stops when none starts within 8 seconds.
		for (int i = 0; i < 5; i++) {
			// The start button is tapped before waiting, so the guide's last page moves on to the
			// next screen.
			View start = screen.findViewById(R.id.ib_start);
			if (start != null) {
				// The guide's last page: a person taps its start button.
				start.performClick();
			}
			Activity next = Screens.follow(8000);
			if (next == null) {
				break;
			}
			screen = next;
			System.out.println(Screens.describe(screen));
		}
	}
}
