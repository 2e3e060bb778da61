/*
 * Displays a chat image full screen from one of three sources, tried in order: a local file named
 * by the "uri" extra, a remote file named by "remotepath" that is downloaded on a worker thread,
 * or the default drawable when neither extra is present. On the download path a progress dialog is
 * shown, and the task gets the file helper, the remote path, the headers and a callback. localPath
 * is set before the thread starts, so the task and callback can read the target file from this
 * activity. finishWithResult decides whether back reports RESULT_OK.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;

import net.garredor.emergency.R;
import net.garredor.emergency.huanxin.BitmapMemoryCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The full-size picture of an image message: its local copy (uri), or else the one downloaded
 * from the chat's file server (remotepath, secret).
 */
public class ShowBigImage extends BaseActivity {
	String localPath;
	Bitmap bitmap;
	ImageView photoView;
	int defaultImageRes = R.drawable.default_image;
	boolean finishWithResult;
	ProgressDialog downloadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		photoView = (ImageView) findViewById(R.id.image);
		photoView.setOnClickListener(new ShowBigImageCloseListener(this));
		findViewById(R.id.back).setOnClickListener(new ShowBigImageBackListener(this));
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (uri != null) {
			localPath = uri.getPath();
			// The memory cache is checked first by local path. Only on a miss is the file decoded,
			// bounded by the screen's pixel size; for example, a 1080×1920 display bounds the
			// decode to those dimensions.
			bitmap = BitmapMemoryCache.getInstance().get(localPath);
			if (bitmap == null) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				bitmap = ImageUtils.decodeScaleImage(localPath, metrics.widthPixels, metrics.heightPixels);
			}
			// This branch covers both a missing file and a failed decode.
			if (bitmap == null) {
				photoView.setImageResource(defaultImageRes);
			} else {
				photoView.setImageBitmap(bitmap);
			}
		} else if (remotePath != null) {
			// The target file keeps only the last path segment; for example, "a/b/c.jpg" becomes
			// the image directory plus "/c.jpg".
			localPath = PathUtil.getInstance().getImagePath() + "/" + remotePath.substring(remotePath.lastIndexOf('/') + 1);
			Map<String, String> headers = new HashMap<String, String>();
			String secret = getIntent().getStringExtra("secret");
			// Without a secret the request goes out with an empty header map.
			if (secret != null) {
				headers.put("share-secret", secret);
			}
			downloadDialog = new ProgressDialog(this);
			// Touching outside cannot dismiss the dialog, so it stays until code dismisses it.
			downloadDialog.setCanceledOnTouchOutside(false);
			downloadDialog.setMessage(getString(R.string.Download_the_pictures_new));
			downloadDialog.show();
			new Thread(new ShowBigImageDownloadTask(this, new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl()),
					remotePath, headers, new ShowBigImageDownloadCallback(this))).start();
		} else {
			photoView.setImageResource(defaultImageRes);
		}
	}

	@Override
	public void onBackPressed() {
		// When the flag is false no result is set, and the caller sees the activity's default
		// result.
		if (finishWithResult) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
}
