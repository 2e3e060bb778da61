/*
 * Opens the pull-to-refresh list screen under Robolectric and fakes one downward drag on its list
 * with touch events. It then checks that exactly one row was added and that tapping the top row
 * shows the expected toast text.
 */
package net.garredor.emergency.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.Screens;
import net.garredor.emergency.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The pull-to-refresh list screen: a pull down adds a row at the top, a tap names the row. */
@RunWith(AppTestRunner.class)
public class PullRefreshTest {

	@Test
	public void aPullDownAddsARowAtTheTop() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// they are looked up.
		PullRefreshListActivity activity = Robolectric.buildActivity(PullRefreshListActivity.class).setup().get();
		View refresh = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// The cast holds only while the first child of the content frame is the
		// PullToRefreshListView.
		PullToRefreshListView pull = (PullToRefreshListView) ((android.view.ViewGroup) refresh).getChildAt(0);
		ListView list = pull.getRefreshableView();
		int before = list.getAdapter().getCount();
		long t = SystemClock.uptimeMillis();
		// All four events share down time t, so they form one gesture: y goes 100, 300, 500, a
		// 400-pixel pull down, then release.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
		// The row may arrive after the gesture ends, so the count is asserted only after settle is
		// given a 5000 limit and the condition that it grew.
		Screens.settle(5000, () -> list.getAdapter().getCount() > before);
		assertEquals(before + 1, list.getAdapter().getCount());
		// Position 0 is the top row, where the new row should be.
		list.performItemClick(null, 0, 0);
		assertEquals("Added after refresh..., index = 1", ShadowToast.getTextOfLatestToast());
	}
}
