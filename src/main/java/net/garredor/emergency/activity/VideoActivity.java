/*
 * Plays the video at the intent's data URI with a MediaPlayer created in onCreate. Separate
 * listeners for the seek bar and for the play, pause and stop buttons share the player, the cover
 * view and the ready flag through this activity.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import net.garredor.emergency.R;

/**
 * 简单视频播放：封面、进度条和播放/暂停/停止按钮，播放intent的data所指的视频
 */
public class VideoActivity extends Activity {

	MediaPlayer player;
	View coverImage;
	SeekBar progressBar;
	/**
	 * The field is volatile, so a value written on one thread is seen by the other threads that
	 * read it.
	 */
	volatile boolean ready;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		coverImage = findViewById(R.id.iv_video_cover);
		progressBar = (SeekBar) findViewById(R.id.sb_video_progress);
		progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		findViewById(R.id.bt_video_play).setOnClickListener(new VideoPlayClickListener(this));
		findViewById(R.id.bt_video_pause).setOnClickListener(new VideoPauseClickListener(this));
		findViewById(R.id.bt_video_stop).setOnClickListener(new VideoStopClickListener(this));
		// MediaPlayer.create returns null when the source cannot be prepared, which is why
		// onDestroy checks before releasing.
		player = MediaPlayer.create(this, getIntent().getData());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ready = false;
		if (player != null) {
			player.release();
		}
	}
}
