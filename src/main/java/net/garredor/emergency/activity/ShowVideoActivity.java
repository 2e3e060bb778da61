/*
 * Plays a chat video from its local path when that file exists; otherwise it downloads from the
 * "remotepath" extra and plays when the download is done. The download task and its callback
 * receive this activity: they read localPath as the download target and call playVideo, which
 * hides the loading view. With neither an existing local file nor a remote path, the screen stays
 * as inflated.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;

import net.garredor.emergency.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the clip of a video message, downloading it first when there is no local copy.
 */
public class ShowVideoActivity extends BaseActivity {
	String localPath;
	View progressView;
	ProgressBar progressBar;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		progressView = findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoView = (VideoView) findViewById(R.id.videoView);
		localPath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (localPath != null && new File(localPath).exists()) {
			playVideo(localPath);
		} else if (remotePath != null) {
			// A given local path whose file does not exist yet is kept as the download target.
			// Only a null path is derived from the remote name; for example, ".../v.mp4" becomes
			// the video directory plus "/v.mp4".
			if (localPath == null) {
				localPath = PathUtil.getInstance().getVideoPath() + "/" + remotePath.substring(remotePath.lastIndexOf('/') + 1);
			}
			Map<String, String> headers = new HashMap<String, String>();
			String secret = getIntent().getStringExtra("secret");
			if (secret != null) {
				headers.put("share-secret", secret);
			}
			progressView.setVisibility(View.VISIBLE);
			new Thread(new ShowVideoDownloadTask(this, new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl()),
					remotePath, headers, new ShowVideoDownloadCallback(this))).start();
		}
	}

	void playVideo(String path) {
		progressView.setVisibility(View.GONE);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(path);
		videoView.start();
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
}
