/*
 * Shows the video list screen: on view creation it reads login and version preferences, finds its
 * views and starts a LoadCursorTask that fills the list from the download-status provider. When
 * the user stops scrolling at the footer, LoadMoreScrollListener slides in a text hint chosen by
 * user version. The hint slides out again either on the next scroll stop elsewhere or through
 * DelayedHintHandler after a delay. The hintShowing flag, shared with AnimationFlagListener and
 * HideAnimationListener, keeps both hide paths from acting on a hint that is not fully shown.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.AccountInfoActivity;
import net.garredor.emergency.adapter.CursorHolder;
import net.garredor.emergency.d.VideoListLoader;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.PrefsUtil;

public class VideoListFragment extends Fragment implements View.OnClickListener {

	View rootView;
	View loadingView;
	ListView listView;
	private Context context = null;
	CursorHolder adapter = null;
	VideoListLoader videoListLoader;
	TextView moreText;

	RelativeLayout moreLayout;
	boolean isLogin = false;
	boolean loading = false;
	/**
	 * Read from the "ver" preference (default 0) and passed to LoadMoreScrollListener to pick the
	 * hint text.
	 */
	int userVersion;
	private ImageView userButton;
	/**
	 * Half of this, 2500 ms, is the delay before DelayedHintHandler hides the hint.
	 */
	public static final int DELAY_MS = 5000;
	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread
	 * creating the fragment.
	 */
	private final Handler handler = new DelayedHintHandler(this);

	/**
	 * Set by LoadCursorTask on a background thread and closed in onDestroy(); it may be the same cursor
	 * the adapter holds.
	 */
	public Cursor videoCursor;

	public VideoListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used for preference reads, queries and the load task; it stays null until onCreate runs.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_video_list, container, false);
		isLogin = PrefsUtil.getBoolean(context, "userInfo", "isLogin", false);
		userVersion = PrefsUtil.getInt(context, "userInfo", "ver", 0);
		initViews();
		// Each new view starts a load, unless one is already in progress.
		loadVideos(context);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	private void initViews() {
		moreText = (TextView) rootView.findViewById(R.id.tv_more_text);
		moreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more_video);
		listView = (ListView) rootView.findViewById(R.id.mainlistview);
		userButton = (ImageView) rootView.findViewById(R.id.ib_user);
		userButton.setOnClickListener(this);
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.main_list_divider);
		BitmapDrawable da = new BitmapDrawable(getResources(), b);
		listView.setDivider(da);

		videoListLoader = new VideoListLoader();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("isshowtest", PrefsUtil.getInt(context, "userInfo", "isshowtest", 0));
	}

	/**
	 * Counts rows with a count(_id) projection; a null cursor or no row gives 0. The result
	 * becomes the footer position that the scroll listener waits for.
	 */
	public int getVideoCount() {
		Cursor c = context.getContentResolver().query(DownStatusProvider.getContentUri(context),
				new String[] { " count(_id) " }, null, null, null);
		int count = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	@Override
	public void onResume() {
		if (adapter != null) {
			// Redraws the rows from the current cursor whenever the fragment returns to the
			// foreground.
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
		if (videoCursor != null) {
			videoCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_user:
			MobclickAgent.onEvent(context, "userinfo_click");
			ActivityNavigator.startActivity(context, AccountInfoActivity.class, false);
			break;
		}
	}

	protected void reload() {
		loadVideos(context);
	}

	private void loadVideos(Context context) {
		// Guards against overlapping loads; LoadCursorTask sets the flag in onPreExecute and
		// clears it in showResults.
		if (!loading) {
			new LoadCursorTask(this, context).execute(new Void[0]);
		}
	}

	/**
	 * True only while the hint is fully shown: set when the show starts, cleared when a show or
	 * hide animation starts, and set again when the show ends.
	 */
	boolean hintShowing = false;

	/**
	 * 监听当ListView滚动到底时切换两个提示字
	 * 
	 */
	class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		// 供动画监听器访问外部Fragment
		final VideoListFragment fragment = VideoListFragment.this;

		/**
		 * Last visible list position, updated on every scroll callback.
		 */
		private int lastVisible;
		/**
		 * Position that counts as the bottom: the video row count, which is where the footer sits
		 * when there are no header views. For example, 12 videos give positions 0 to 11 and the
		 * footer at 12.
		 */
		private int lastIndex = 0;
		private int level;

		/**
		 * 
		 * @param userlevel
		 *            用户版本
		 * @param lastIndex
		 *            ListView中的项目总数
		 */
		public LoadMoreScrollListener(int userlevel, int lastIndex) {
			super();
			this.level = userlevel;
			this.lastIndex = lastIndex;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: with 12 videos and positions 8 to 12 visible, lastVisible is 8 + 5 - 1 =
			// 12, so stopping there shows the hint; stopping anywhere else hides a shown hint.
			if (lastVisible == lastIndex && scrollState == SCROLL_STATE_IDLE) {
				// 到底之后显示提示的说明
				switch (level) {
				case 0:
					moreText.setText("已加载全部，更多内容请登录");
					break;
				case 1:
					moreText.setText("已加载全部，更多内容请升级家庭版");
					break;
				case 3:
					moreText.setText("已加载全部，更多内容敬请期待");
					break;
				case 5:
					moreText.setText("已加载全部，更多内容请升级家庭版");
					break;
				case 6:
					moreText.setText("已加载全部，更多内容敬请期待");
					break;
				}
				moreLayout.setVisibility(View.VISIBLE);
				hintShowing = true;
				AnimationSet as = new AnimationSet(true);
				// Y moves from one own height down to zero, sliding the text up into place over
				// 800 ms.
				TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
				ta.setDuration(800);
				as.addAnimation(ta);
				moreText.startAnimation(as);
				as.setAnimationListener(new AnimationFlagListener(this));
				
				// A delayed hide is queued on each stop at the bottom; DelayedHintHandler skips it
				// if the hint has already gone.
				handler.sendEmptyMessageDelayed(0, DELAY_MS/2);
			} else if (hintShowing && moreLayout.getVisibility() == View.VISIBLE) {
				AnimationSet as = new AnimationSet(false);
				// Y moves from zero to one own height, sliding the text down and out over 500 ms.
				TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
				ta.setDuration(500);
				as.addAnimation(ta);
				moreText.startAnimation(as);
				as.setAnimationListener(new HideAnimationListener());
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			lastVisible = firstVisibleItem + visibleItemCount - 1;
		}
	}

	class HideAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			// Clearing the flag at start stops the scroll path and the delayed message from
			// starting a second hide.
			hintShowing = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// INVISIBLE rather than GONE keeps the layout's space in the parent.
			moreLayout.setVisibility(View.INVISIBLE);
		}

	}

}
