/*
 * Starts downloading a file message's attachment on a worker thread as soon as the screen is
 * created. The task gets the message body and headers, and it uses localFile and progressBar,
 * which this activity holds.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.easemob.chat.NormalFileMessageBody;

import net.garredor.emergency.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the file of a file message ("msgbody") to its local path, then opens it.
 */
public class ShowNormalFileActivity extends BaseActivity {
	File localFile;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		NormalFileMessageBody body = getIntent().getParcelableExtra("msgbody");
		localFile = new File(body.getLocalUrl());
		Map<String, String> headers = new HashMap<String, String>();
		// The share-secret header is added only when the body carries a secret.
		if (body.getSecret() != null) {
			headers.put("share-secret", body.getSecret());
		}
		new Thread(new ShowNormalFileDownloadTask(this, body, headers)).start();
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
}
