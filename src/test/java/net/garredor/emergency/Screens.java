package net.garredor.emergency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** Test helper: drives the app's screens under Robolectric the way the program joins them. */
public class Screens {

	/** Starts the app server stand-in (once, in-process, when port 80 is free). */
	public static void serverUp() {
		AppServer.start();
	}

	/** Runs the main looper, moving its clock on, while background work finishes, until done() holds or the time is up. */
	public static boolean settle(long millis, Callable<Boolean> done) {
		// The deadline is wall-clock time. Each round moves the looper's clock on 100 ms, then
		// sleeps 20 ms so background threads can post their results.
		long end = System.currentTimeMillis() + millis;
		try {
			do {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (done != null && done.call()) {
					return true;
				}
				Thread.sleep(20);
			} while (System.currentTimeMillis() < end);
			// With no condition, reaching the deadline counts as done. With a condition, timing
			// out returns false.
			return done == null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void settle(long millis) {
		settle(millis, null);
	}

	/** The next activity that anything in the app started, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so repeated calls walk the queue of started
		// activities until null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next started activity and brings it up, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(long millis) {
		final Intent[] next = new Intent[1];
		// The array carries the intent out of the lambda. The wait ends at the first started
		// activity.
		settle(millis, () -> (next[0] = nextStarted()) != null);
		if (next[0] == null) {
			return null;
		}
		// The intent must name a component class; an implicit intent fails here.
		return start((Class<T>) classOf(next[0]), next[0]);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts a person sees on the screen, one per line. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder();
		out.append("== ").append(activity.getClass().getSimpleName());
		if (activity.getTitle() != null) {
			out.append(" (").append(activity.getTitle()).append(')');
		}
		out.append('\n');
		describe(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		// A view that is not visible is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				// One line per non-empty text, e.g. "  TextView: Settings".
				out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}
}
