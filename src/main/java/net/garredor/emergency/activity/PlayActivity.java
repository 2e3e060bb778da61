/*
 * Plays one video from a URL passed in the launching Intent, with a bottom control popup and the
 * action bar overlaid on it. onCreate reads the extras and wires views and listeners. onStart sets
 * the path and starts playback. onResume seeks to the position saved in onPause and starts a fresh
 * one-second Timer task. The helper listeners, runnables and tasks are each constructed around
 * this activity, and showing or hiding the controls always pairs the popup with the action bar.
 */
package net.garredor.emergency.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.garredor.emergency.R;
import net.garredor.emergency.view.MyVideoView;

/**
 * Video player activity with overlay controls and periodic position updates
 */
public class PlayActivity extends android.app.Activity implements View.OnClickListener {
	public static final int STATE_LIST = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int SOURCE_ONLINE = 0;
	public static final int SOURCE_DOWNLOAD = 1;
	/**
	 * Static, so the value is shared by every instance and outlives this activity; it starts as
	 * STATE_LIST.
	 */
	public static int lastState = STATE_LIST;

	private static final int MODE_NONE = 0;
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_FOUR = 4;

	ImageButton pauseButton;
	private ImageButton backButton, forwardButton;
	SeekBar progressSeekBar;
	MyVideoView videoView;

	private android.app.ActionBar actionBar;
	View controllerView;
	private TextView movieNameView;
	TextView timeTotalView;
	TextView timeCurrentView;
	private LinearLayout parentLayout;
	private TextView movieInfoView;

	private String videoName, videoUrl;
	private long videoSize;
	private int fromSource;// 视频来源

	PopupWindow controllerPopup;

	/**
	 * Set at construction to the activity itself, so it is ready for inflating views in initViews.
	 */
	private Context context = this;

	Timer secondaryTimer;
	TimerTask secondaryTask;
	int duration = 0;

	/**
	 * Built during field initialization with this activity; onCreate posts progressUpdater to it
	 * with zero delay, and onDestroy removes that runnable's pending callbacks from this same
	 * handler.
	 */
	Handler handler = new PlayHandler(this);
	Runnable progressUpdater = new BufferingCheckRunnable(this);

	/**
	 * Recreated on every onResume and cancelled and nulled in onPause, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;

	/**
	 * Playback position in milliseconds, captured in onPause while the video was playing; it stays
	 * 0 until then, so the first onResume seeks to the start.
	 */
	private int savedPosition = 0;

	boolean wasPlaying = false;

	int lastPosition;

	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set; the overlay mode lets
		// the action bar float over the video instead of pushing it down.
		requestWindowFeature(android.view.Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		initViews();

		// Even with zero delay, the runnable runs later on the main thread, after onCreate
		// returns.
		handler.postDelayed(progressUpdater, 0);

		// 友盟统计视频名称
		HashMap<String, String> mAnalyticsDat = new HashMap<String, String>();
		// videoName is read from the Intent in initViews, so this must come after initViews.
		mAnalyticsDat.put("name", videoName);
		MobclickAgent.onEvent(this, "play_video", mAnalyticsDat);
		new DelayTask(this).execute();
	}

	final void showControllerTemporarily() {
		showController();
		// The hide runnable fires 2000 ms later; each call posts another one, and earlier posts
		// are not removed.
		handler.postDelayed(new HideControlsRunnable(this), 2000);
	}

	private void initViews() {
		// 播放载入dialog
		View loadingView = LayoutInflater.from(context).inflate(R.layout.customer_progress_dialog, null);
		loadingDialog = new Dialog(context, R.style.style_loading_dialog);
		loadingDialog.setContentView(loadingView);

		actionBar = getActionBar();
		Bitmap bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_actionbar_bg);
		BitmapDrawable bottomBitmapDrawable = new BitmapDrawable(getResources(), bottomBitmap);
		actionBar.setBackgroundDrawable(bottomBitmapDrawable);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("返回列表");
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		// A missing "from" extra defaults to 0, which equals SOURCE_ONLINE; a missing size gives 0
		// MB in updateMovieInfo.
		fromSource = intent.getIntExtra("from", 0);
		videoName = intent.getStringExtra("name");
		videoSize = intent.getLongExtra("size", 0);
		videoUrl = intent.getStringExtra("url");
		parentLayout = (LinearLayout) findViewById(R.id.video_parent);
		videoView = (MyVideoView) findViewById(R.id.mvv);
		// 视频控制popup
		controllerView = View.inflate(context, R.layout.media_controller, null);
		// A full-width, content-height popup; it is inflated outside the layout and placed at the
		// bottom of parentLayout by showController.
		controllerPopup = new PopupWindow(controllerView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		controllerPopup.setAnimationStyle(R.style.AnimationController);
		// 触屏监听
		videoView.setOnTouchListener(new ControlsTouchListener(this));

		// 视频载入完成回调
		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		// 播放完成回调
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

		pauseButton = (ImageButton) controllerView.findViewById(R.id.pause);
		backButton = (ImageButton) controllerView.findViewById(R.id.mback);
		forwardButton = (ImageButton) controllerView.findViewById(R.id.mforward);
		progressSeekBar = (SeekBar) controllerView.findViewById(R.id.sb_progress);
		timeTotalView = (TextView) controllerView.findViewById(R.id.time);
		timeCurrentView = (TextView) controllerView.findViewById(R.id.time_current);
		movieNameView = (TextView) controllerView.findViewById(R.id.movie_name);
		movieInfoView = (TextView) controllerView.findViewById(R.id.movie_info);

		pauseButton.setOnClickListener(this);

		controllerView.setOnTouchListener(new PassThroughTouchListener(this));

		movieNameView.setText(videoName);
		backButton.setOnTouchListener(new RewindTouchListener(this));
		forwardButton.setOnTouchListener(new FastForwardTouchListener(this));

	}

	protected void updateMovieInfo(int videoTime) {
		// Both values use integer division and so truncate: 754000 ms gives 754000/1000/60 = 12
		// minutes, and 52428800 bytes gives 50 MB.
		int videoTimes = videoTime / 1000 / 60;
		long videoSizes = videoSize / 1024 / 1024;
		movieInfoView.setText(videoTimes + "分钟" + " | " + videoSizes + "MB");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity returns to the foreground and reloads the path; onResume,
		// which follows onStart, then seeks to the saved position.
		videoView.setVideoPath(videoUrl);
		videoView.start();
		pauseButton.setBackgroundResource(R.drawable.ic_media_pause);
	}

	public void showController() {
		controllerPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
		actionBar.show();
	}

	public void hideController() {
		controllerPopup.dismiss();
		actionBar.hide();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controllerPopup != null && controllerPopup.isShowing())
			controllerPopup.dismiss();
		if (actionBar.isShowing())
			actionBar.hide();
		// The position is saved only while playing, so a paused video keeps the position saved by
		// an earlier pause, or 0.
		if (videoView.isPlaying()) {
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
			videoView.stopPlayback();
		}

		if (progressTimer != null && progressTask != null) {
			progressTimer.cancel();
			progressTask.cancel();
			progressTimer = null;
			progressTask = null;
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (savedPosition >= 0) {
			videoView.seekTo(savedPosition);
		}
		progressTimer = new Timer();
		progressTask = new ProgressUpdateTask(this);
		// The task runs at once, then every 1000 ms on the Timer's background thread.
		progressTimer.schedule(progressTask, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pause:
			if (videoView.isPlaying()) {
				videoView.pause();
				pauseButton.setBackgroundResource(R.drawable.ic_media_play);
			} else {
				videoView.start();
				pauseButton.setBackgroundResource(R.drawable.ic_media_pause);
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// All three branches finish the activity, so the source does not change the outcome.
			if (fromSource == SOURCE_ONLINE) {
				finish();
			} else if (fromSource == SOURCE_DOWNLOAD) {
				finish();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 毫秒转化为“分:秒”格式的时间
	 */
	public String formatTime(long time) {
		// Milliseconds are truncated to whole seconds, then split. 125500 gives 125 s, seconds 5
		// padded to "05" and minutes 2, so "2:05". Minutes do not roll over into hours, so 3725000
		// gives "62:05".
		time /= 1000;
		long secs = time % 60;
		long mins = time / 60;
		String s = String.valueOf(secs);
		if (s.length() == 1)
			s = "0" + s;
		return mins + ":" + s;
	}

	/**
	 * Creates the seek task for the given message code
	 */
	public TimerTask createSeekTask(int msgWhat) {
		// Each call returns a new task, since a TimerTask instance can be scheduled only once.
		return new SeekRepeatTask(this, msgWhat);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controllerPopup.dismiss();
		if(handler!=null) {
			// Only progressUpdater is removed from the handler; the popup is dismissed just before
			// this.
			handler.removeCallbacks(progressUpdater);
		}
	}

}
