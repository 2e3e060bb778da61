/*
 * Tests the gesture password reached from the privacy item of AccountInfoSettingActivity, with a
 * logged-in account and phone number written to prefs in setUp. With no saved pattern the item
 * opens GestureEditActivity, where a pattern of at least four points must be drawn twice alike
 * before it is stored as the digits of its points under "gesturesPassword". With a saved pattern
 * the item opens GestureVerifyActivity, and only a matching drawing leads on to the edit screen.
 * Drawings are dragged over the centres of the grid's points.
 */
package net.garredor.emergency.gesturespassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.activity.AccountInfoSettingActivity;
import net.garredor.emergency.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gesture password: set from the settings by drawing it twice, then verified before it is changed. */
@RunWith(AppTestRunner.class)
public class GestureTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		PrefsUtil.putBoolean(context, "userInfo", "isLogin", true);
		PrefsUtil.putString(context, "userInfo", "tel", "13800000001");
	}

	/**
	 * The generic return lets each test take the screen as the type it expects, edit or verify,
	 * depending on whether a pattern was saved.
	 */
	private static <T extends Activity> T openFromSettings() {
		AccountInfoSettingActivity settings = Robolectric.buildActivity(AccountInfoSettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_privacy_pass).performClick();
		return Screens.follow(1000);
	}

	/** Drags a finger over the numbered points (1-9, row by row), then lifts it. */
	private static void draw(Activity screen, int... points) {
		// The container's first child is the 3×3 grid and its second the overlay that takes the
		// touches; point p is grid child p - 1, counted row by row.
		ViewGroup container = (ViewGroup) screen.findViewById(R.id.gesture_container);
		ViewGroup grid = (ViewGroup) container.getChildAt(0);
		View line = container.getChildAt(1);
		int action = MotionEvent.ACTION_DOWN;
		float x = 0, y = 0;
		for (int point : points) {
			View node = grid.getChildAt(point - 1);
			// Each point is hit at its centre, and only the first event is a down; the lift comes
			// at the last centre.
			x = (node.getLeft() + node.getRight()) / 2f;
			y = (node.getTop() + node.getBottom()) / 2f;
			line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
			action = MotionEvent.ACTION_MOVE;
		}
		line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Screens.settle(200);
	}

	private static String tip(Activity screen) {
		return ((TextView) screen.findViewById(R.id.text_tip)).getText().toString();
	}

	@Test
	public void aNewPatternIsSavedWhenDrawnTwiceAlike() {
		GestureEditActivity screen = openFromSettings();
		draw(screen, 1, 2, 3);
		// Three points are too few, and the tip asks for at least four.
		assertEquals("最少连接4个点, 请重新输入", tip(screen));
		draw(screen, 1, 2, 3, 6);
		assertEquals("请再次绘制解锁图案", tip(screen));
		// A second drawing of 1, 2, 3, 6, 9 does not match the first, 1, 2, 3, 6, so the tip
		// reports the mismatch.
		draw(screen, 1, 2, 3, 6, 9);
		assertEquals("与上一次绘制不一致, 请重新绘制", tip(screen));
		// After the mismatch, a new pattern is drawn twice alike and saved as its point digits: 1,
		// 5, 9, 8 becomes "1598", and the screen closes.
		draw(screen, 1, 5, 9, 8);
		draw(screen, 1, 5, 9, 8);
		assertEquals("1598", PrefsUtil.getString(context, "userInfo", "gesturesPassword", ""));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theSavedPatternIsCheckedBeforeANewOneIsSet() {
		// A saved "1236" makes the settings item open the verify screen.
		PrefsUtil.putString(context, "userInfo", "gesturesPassword", "1236");
		GestureVerifyActivity screen = openFromSettings();
		// A wrong pattern shows the visible "密码错误" tip.
		draw(screen, 1, 4, 7, 8);
		assertEquals(View.VISIBLE, screen.tipText.getVisibility());
		assertEquals("密码错误", tip(screen));
		Screens.settle(1500);
		// The saved pattern, 1, 2, 3, 6, passes: the success toast shows, the edit screen opens
		// and the verify screen finishes.
		draw(screen, 1, 2, 3, 6);
		assertEquals("密码正确", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.follow(1000) instanceof GestureEditActivity);
		assertTrue(screen.isFinishing());
	}
}
