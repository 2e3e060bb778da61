/*
 * Runs a two-tab screen in which a ViewPager holds a finished-downloads fragment and an
 * in-progress fragment. Tapping a tab label moves the pager, and each page selection recolours the
 * labels and slides an underline image by half the screen width. onCreate's order matters:
 * setupCursor sets tabWidth and setupTabs finds the labels before the pager listener can use them.
 */
package net.garredor.emergency.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.FragmentListAdapter;
import net.garredor.emergency.fragment.DownloadAccomplishFragment;
import net.garredor.emergency.fragment.DownloadingFragment;

public class DownloadActivity extends FragmentActivity {
	private ViewPager pager;
	private DownloadAccomplishFragment firstFragment;
	private DownloadingFragment secondFragment;
	private ArrayList<Fragment> fragments;
	private TextView tab1Text, tab2Text; // 两个选项卡
	private ImageView cursorImage; // 下划线
	/**
	 * Tracks the last selected page so onPageSelected knows which way to slide the underline.
	 */
	private int currentPage = 0; // 当前页
	private int tabWidth; // Tab宽度
	private int startOffset = 0; // 下划线偏移坐标
	private Resources resources; // 选项卡不同状态颜色
	public static final int INITIAL_PAGE = 2; // 初始化页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		resources = getResources();
		setupCursor();
		setupTabs();
		setupViewPager(INITIAL_PAGE);
		// Starts the second tab grey; this works only after setupTabs has assigned tab2Text.
		tab2Text.setTextColor(resources.getColor(R.color.dimgrey));
	}
	
	/**
	 * 按钮事件
	 */
	public void bt_return(View v) {
		// Closes the screen only for the return button's id; any other view is ignored.
		switch (v.getId()) {
		case R.id.btn_return:
			this.finish();
			break;
		default:break;
		}
	}
	/**
	 * 设置滑动页面控制
	 */
	private void setupViewPager(int index) {
		pager = (ViewPager) this.findViewById(R.id.vPager);
		fragments = new ArrayList<Fragment>();
		firstFragment = new DownloadAccomplishFragment();
		fragments.add(firstFragment);
		secondFragment = new DownloadingFragment();
		fragments.add(secondFragment);
		// The fragment list's order fixes the pages: index 0 is the finished list and index 1 the
		// in-progress list.
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
	}
	
	/**
	 * 设置选项卡
	 */
	private void setupTabs() {
		tab1Text = (TextView) this.findViewById(R.id.tv_tab_1);
		tab2Text = (TextView) this.findViewById(R.id.tv_tab_2);
		tab1Text.setOnClickListener(new TabClickListener(0));
		tab2Text.setOnClickListener(new TabClickListener(1));
	}
	
	/**
	 * 设置底部跟踪线
	 */
	private void setupCursor() {
		cursorImage = (ImageView) this.findViewById(R.id.iv_bottom_line);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		startOffset = 0;
		// Two tabs share the screen width, so on a 1080-pixel screen each tab and the underline's
		// travel is 540 pixels.
		tabWidth = width / 2;
	}
	
	/**
	 * 选项卡切换监听
	 */
	public class TabClickListener implements View.OnClickListener {
		/**
		 * Holds the page this label opens: 0 for the first tab, 1 for the second.
		 */
		private int pageIndex = 0;

		public TabClickListener(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(pageIndex);
		}
	}

	/**
	 * 页面切换监听
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentPage == 1) {
					// Slides the underline from the second tab back to x = 0, for example from 540
					// to 0.
					animation = new TranslateAnimation(tabWidth, startOffset, 0, 0);
					tab2Text.setTextColor(resources.getColor(R.color.dimgrey));
				}
				tab1Text.setTextColor(resources.getColor(R.color.topbar_bg));
				break;
			case 1:
				if (currentPage == 0) {
					// Slides the underline from x = 0 to the second tab's start, for example 0 to
					// 540.
					animation = new TranslateAnimation(startOffset, tabWidth, 0, 0);
					tab1Text.setTextColor(resources.getColor(R.color.dimgrey));
				}
				tab2Text.setTextColor(resources.getColor(R.color.topbar_bg));
				break;
			}
			// Recorded before the animation starts, so the next selection compares against this
			// page.
			currentPage = position;
			// An animation does not move the view itself, so fill-after keeps the underline drawn
			// at its end position.
			animation.setFillAfter(true);
			// Each slide takes 300 milliseconds.
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}
	}

}
