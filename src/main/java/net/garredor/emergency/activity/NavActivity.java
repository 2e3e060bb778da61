/*
 * Shows a two-page introduction pager: the splash layout followed by a page that holds a start
 * button. onCreate builds the pages, reads a "banners" list from the intent and schedules
 * MSG_NAVIGATE on NavHandler two seconds later. The start button's clicks go to
 * NavContinueClickListener. saveNavShown records in the "config" preferences that the introduction
 * was shown, and Umeng analytics is told of each resume and pause.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.garredor.emergency.R;
import net.garredor.emergency.util.PrefsUtil;

public class NavActivity extends Activity {
	private static final int MSG_NAVIGATE = 0;
	/** 滑动页面集合 */
	private ArrayList<View> pageViews = null;
	/** viewpager */
	ViewPager viewPager;
	/**StartApp*/
	private ImageButton startButton;
	private Context context = NavActivity.this;
	/**
	 * NavHandler receives this activity; the delayed message posted in onCreate is delivered to
	 * it.
	 */
	private Handler handler = new NavHandler(this);
	ArrayList<String> banners;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nav);
		initViews();
		// Read after initViews, so the pager is built without it; it is null when the intent has
		// no such extra.
		banners=getIntent().getStringArrayListExtra("banners");
		handler.sendEmptyMessageDelayed(MSG_NAVIGATE, 2000);
	}
	private void initViews() {
		// Sets isWifiDowload to true in the "userInfo" preferences each time this screen is
		// created.
		PrefsUtil.putBoolean(NavActivity.this, "userInfo", "isWifiDowload", true);
		viewPager=(ViewPager) findViewById(R.id.vp_nav);
		pageViews=new ArrayList<View>();
		View first=View.inflate(context, R.layout.activity_splash, null);
		View second=View.inflate(context, R.layout.nav_2, null);
		pageViews.add(first);
		pageViews.add(second);
		viewPager.setAdapter(new NavPagerAdapter());
		startButton=(ImageButton) second.findViewById(R.id.ib_start);
		startButton.setOnClickListener(new NavContinueClickListener(this));
	}
	/** viewpager适配器 */
	class NavPagerAdapter extends PagerAdapter {

		/** 滑动界面销毁 */
		@Override
		public void destroyItem(View view, int arg1, Object arg2) {
			((ViewPager) view).removeView(pageViews.get(arg1));
		}

		/**
		 * The prebuilt view itself is added and returned as the page key, which is why
		 * isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position));
			return pageViews.get(position);
		}
		@Override
		public int getCount() {
			// Two pages, the ones added in initViews.
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	final void saveNavShown() {
		SharedPreferences pref = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("nav", true);
		// commit writes to storage synchronously on the calling thread.
		edit.commit();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
