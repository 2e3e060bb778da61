/*
 * Base for screens that share one layout with a title bar and a content container. Subclasses give
 * a title string resource, and zero hides the bar. It reports resume and pause to the analytics
 * agent. One static timestamp drops rapid repeat touch-downs across all its activities.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.garredor.emergency.R;

public abstract class BaseActivity extends FragmentActivity {
	protected TextView titleView;
	private RelativeLayout titleLayout;
	/**
	 * Set in onCreate, so it stays null until super.onCreate has run.
	 */
	public ViewGroup baseContainer;
	protected static int baseTitleCount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses a window feature request once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_activity);
		baseContainer = (ViewGroup) findViewById(R.id.ll_base_activity);
		TextView titleText = (TextView) findViewById(R.id.title_topbar);
		titleLayout = (RelativeLayout) findViewById(R.id.re_title);
		int titleResId = getTitleResId();
		if(titleResId == 0) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(titleResId);
		}
	}

	public abstract int getTitleResId();
	
	public void goBack(View view) {
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * Static, so the 500 ms window is shared by every instance and by any other caller of
	 * isRapidTap.
	 */
	public static long lastTouchTime = 0L;
	
	// swallows a touch-down that follows the previous one within 500 ms
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is tested, and move and up events always pass. Returning true for a
		// swallowed down means no view sees that gesture start.
		if (ev.getAction() != MotionEvent.ACTION_DOWN
				|| (isRapidTap()) == false) {
			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}
	
	/**
	 * Returns true within 500 ms of the last accepted call and leaves the timestamp unchanged, so
	 * the window counts from the last accepted tap. Example: accepted at 1000, then a call at 1400
	 * returns true, and a call at 1600 returns false and stores 1600. A negative gap, from a clock
	 * set back, counts as not rapid and resets the timestamp.
	 */
	public static boolean isRapidTap() {
		long now = System.currentTimeMillis();
		long sinceLastTouch = now - lastTouchTime;
		if (sinceLastTouch >= 0L && sinceLastTouch <= 500L) {
			return true;
		} else {
			lastTouchTime = now;
			return false;
		}
	}
}
