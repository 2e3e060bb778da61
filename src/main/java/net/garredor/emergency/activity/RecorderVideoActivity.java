/*
 * Records a short portrait MP4 clip from the back or front camera into a preview surface, then
 * asks whether to send it. A screen-bright wake lock is held while the activity is in front. The
 * surface callback opens the camera, starts the preview and picks a frame rate and a size.
 * Starting a recording builds a MediaRecorder around the unlocked camera, and stopping, or
 * reaching the 30-second limit, releases both recorder and camera. sendVideo connects a
 * MediaScannerConnection whose client is MediaScanCompletionListener.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.huanxin.video.VideoUtil;
import net.garredor.emergency.util.AppUtils;

/**
 * 自定义录像页面
 * 
 */
public class RecorderVideoActivity extends BaseActivity implements MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener, SurfaceHolder.Callback, View.OnClickListener {

	private PowerManager.WakeLock wakeLock;
	private MediaRecorder mediaRecorder;
	Camera camera;
	SurfaceHolder surfaceHolder;

	private ImageView startButton, stopButton;
	private Button switchButton;
	/**
	 * Empty until prepareRecorder builds a path; sendVideo stops early while it is empty.
	 */
	String outputPath = "";
	private VideoView previewView;
	private Chronometer recordTimer;
	/**
	 * Defaults used when chooseCameraSizes finds no supported sizes; both go to
	 * MediaRecorder.setVideoSize.
	 */
	private int previewWidth = 480;
	private int previewHeight = 480;
	/**
	 * 0 selects the back camera and 1 the front; switchCamera flips it, and prepareRecorder reads
	 * it for the orientation hint.
	 */
	private int cameraFacing = 0;

	Camera.Parameters cameraParams = null;

	/**
	 * -1 means no supported preview frame rate was found, and prepareRecorder then leaves the
	 * recorder's default rate.
	 */
	int frameRate = -1;
	MediaScannerConnection mediaScanner = null;
	ProgressDialog progressDialog = null;

	private static final String TAG = "RecordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.recorder_activity);

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
		// Acquired here and released in onPause; onResume reacquires it only after onPause has
		// nulled it, so the first resume does not acquire it twice.
		wakeLock.acquire();

		initViews();
	}

	private void initViews() {

		switchButton = (Button) this.findViewById(R.id.switch_btn);
		switchButton.setOnClickListener(this);
		switchButton.setVisibility(View.VISIBLE);
		previewView = (VideoView) findViewById(R.id.mVideoView);
		startButton = (ImageView) findViewById(R.id.recorder_start);
		stopButton = (ImageView) findViewById(R.id.recorder_stop);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(this);
		// Older camera previews require push-buffer surfaces; newer platforms ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		recordTimer = (Chronometer) findViewById(R.id.chronometer);
	}

	public void back(View view) {
		// The recorder goes first because it holds the unlocked camera.
		releaseRecorder();
		releaseCamera();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wakeLock == null) {
			// 获取唤醒锁,保持屏幕常亮
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			wakeLock.acquire();
		}
	}

	/**
	 * 初始化摄像头
	 */
	@SuppressLint("NewApi")
	final boolean openCamera() {
		try {
			// Returns false after logging when Camera.open throws, for example when the camera is
			// in use; callers then show the error dialog.
			if (cameraFacing == 0) {
				camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
			} else {
				camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
			}
			camera.getParameters();
			// lock() takes the camera back for this process; prepareRecorder later unlocks it for
			// MediaRecorder.
			camera.lock();
			surfaceHolder = previewView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Rotates only the on-screen preview by 90 degrees for a portrait display; the
			// recorded file's rotation is set separately with setOrientationHint.
			camera.setDisplayOrientation(90);
			return true;
		} catch (RuntimeException e) {
			EMLog.e("video", "init Camera fail " + e.getMessage());
			return false;
		}
	}

	final void chooseCameraSizes() {
		if (camera == null) {
			finish();
			return;
		}
		Camera.Parameters camParams = camera.getParameters();

		List<Integer> rates = camParams.getSupportedPreviewFrameRates();
		// Example: supported rates [30, 15, 24] sort to [15, 24, 30], and 15 is chosen; [24, 30]
		// has no 15, so the lowest, 24, is used.
		if (rates != null && rates.size() > 0) {
			// Collections工具类的Sort方法实现关键字排序
			Collections.sort(rates);
			boolean frameRateFound = false;
			for (int i = 0; i < rates.size(); i++) {
				if (rates.get(i) == 15) {
					frameRateFound = true;
					break;
				}
			}
			if (frameRateFound) {
				frameRate = 15;
			} else {
				frameRate = rates.get(0);
			}
		}

		List<Camera.Size> preMapSize = VideoUtil.getSupportedSizes(camera);
		if (preMapSize != null && preMapSize.size() > 0) {
			// Collections工具类的sort方法对sizeList进行排序
			Collections.sort(preMapSize, new VideoUtil.PreviewSizeComparator());
			boolean frameSizeFound = false;
			for (int i = 0; i < preMapSize.size(); ++i) {
				Camera.Size s = preMapSize.get(i);
				if (s != null) {
					// 640x480 is used whenever the camera lists it.
					if (s.width == 640 && s.height == 480) {
						previewWidth = s.width;
						previewHeight = s.height;
						frameSizeFound = true;
						break;
					}
				}
			}
			if (!frameSizeFound) {
				// Otherwise the middle entry of the sorted list is used: with 5 sizes the index is
				// 5 / 2 = 2.
				int index = preMapSize.size() / 2;
				if (index >= preMapSize.size()) {
					index = preMapSize.size() - 1;
				}
				Camera.Size s = preMapSize.get(index);
				previewWidth = s.width;
				previewHeight = s.height;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Released on every pause so the screen may turn off while the activity is hidden; nulling
		// it lets onResume take a new lock.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.switch_btn:
			switchCamera();
			break;
		case R.id.recorder_start:
			// The UI switches to recording mode only when the recorder actually started, and the
			// chronometer restarts from zero.
			if (startRecording()) {
				Toast.makeText(this, R.string.The_video_to_start, Toast.LENGTH_SHORT).show();
				switchButton.setVisibility(View.INVISIBLE);
				startButton.setVisibility(View.INVISIBLE);
				stopButton.setVisibility(View.VISIBLE);
				recordTimer.setBase(SystemClock.elapsedRealtime());
				recordTimer.start();
			}
			break;
		case R.id.recorder_stop:
			// stopRecording also releases the camera, so the preview stays stopped while the send
			// dialog is up; the dialog cannot be cancelled and needs one of its two buttons.
			stopRecording();
			switchButton.setVisibility(View.VISIBLE);
			recordTimer.stop();
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.INVISIBLE);
			new AlertDialog.Builder(this).setMessage(R.string.Whether_to_send)
					.setPositiveButton(R.string.ok, new ConfirmSendVideoListener(this))
					.setNegativeButton(R.string.cancel, new StartPreviewRetryListener(this)).setCancelable(false)
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only the holder is remembered; the preview is not restarted when the size changes.
		surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A camera left open from an earlier surface is reused; otherwise it is opened here.
		if (camera == null) {
			if (!openCamera()) {
				showCameraErrorDialog();
				return;
			}
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// Sizes are chosen after the preview starts, so they affect only the next recording,
			// not the running preview.
			chooseCameraSizes();
		} catch (Exception e) {
			EMLog.e("video", "start preview fail " + e.getMessage());
			showCameraErrorDialog();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		EMLog.v("video", "surfaceDestroyed");
	}

	public boolean startRecording() {
		// Short-circuit: an existing recorder is started again without prepareRecorder; otherwise
		// prepareRecorder must succeed, and it also assigns mediaRecorder.
		if (mediaRecorder != null || prepareRecorder()) {
			mediaRecorder.setOnInfoListener(this);// 錄影資訊
			mediaRecorder.setOnErrorListener(this);
			mediaRecorder.start();
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("NewApi")
	private boolean prepareRecorder() {
		boolean success = false;
		// The storage check comes before any camera work.
		if (!AppUtils.isSdcardMounted()) {
			showNoSdCardDialog();
			return false;
		}
		if (camera == null) {
			if (!openCamera()) {
				showCameraErrorDialog();
				return false;
			}
		}
		previewView.setVisibility(View.VISIBLE);
		camera.stopPreview();
		mediaRecorder = new MediaRecorder();
		// The camera must be unlocked before setCamera so MediaRecorder can drive it.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		// MediaRecorder needs this order: sources, then output format, then encoders and the size,
		// rate and file settings, then prepare. Calling them out of order throws
		// IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		if (cameraFacing == 1) {
			// The hint tells players how to rotate the file: 270 degrees for the front camera and
			// 90 for the back, for a portrait hold.
			mediaRecorder.setOrientationHint(270);
		} else {
			mediaRecorder.setOrientationHint(90);
		}
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setVideoSize(previewWidth, previewHeight);
		// 384 * 1024 = 393216 bits per second.
		int bit_rate = 384 * 1024;
		mediaRecorder.setVideoEncodingBitRate(bit_rate);
		if (frameRate != -1) {
			mediaRecorder.setVideoFrameRate(frameRate);
		}
		// Each file is named with a millisecond timestamp, so successive recordings do not
		// overwrite each other.
		outputPath = PathUtil.getInstance().getVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
		mediaRecorder.setOutputFile(outputPath);
		// At 30000 ms the recorder stops itself and reports code 800 to onInfo.
		mediaRecorder.setMaxDuration(30000);// 最大期限
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			mediaRecorder.prepare();
			success = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!success) {
			// After a failed prepare no half-built recorder is kept, so the next start builds a
			// new one.
			releaseRecorder();
		}
		return success;
	}

	public void stopRecording() {
		if (mediaRecorder != null) {
			// The listeners are cleared first so stop() cannot call back into onInfo or onError.
			// stop() throws IllegalStateException when nothing was recorded, and that is only
			// logged.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			try {
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				EMLog.e("video", "stopRecording error:" + e.getMessage());
			}
		}
		releaseRecorder();
		// With the camera released here, the next recording reopens it through openCamera.
		if (camera != null) {
			camera.stopPreview();
			releaseCamera();
		}
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	protected void releaseCamera() {
		// Exceptions during release are swallowed, so the exit paths carry on.
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 切換前後攝影機
	 */
	@SuppressLint("NewApi")
	public void switchCamera() {
		// Does nothing when no camera is open or the device has fewer than two cameras.
		if (camera == null || Camera.getNumberOfCameras() < 2) {
			return;
		}
		// Disabled during the swap so repeated taps cannot start a second switch; every path below
		// enables it again.
		switchButton.setEnabled(false);

		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		try {
			switch (cameraFacing) {
			case 0:
				camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
				cameraFacing = 1;
				break;
			case 1:
				camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
				cameraFacing = 0;
				break;
			}
		} catch (RuntimeException e) {
			EMLog.e("video", "switch Camera fail " + e.getMessage());
			switchButton.setEnabled(true);
			showCameraErrorDialog();
			return;
		}
		try {
			camera.lock();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(previewView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			// If the preview cannot be attached, the new camera is released and left null, so the
			// next surfaceCreated or recording opens it again.
			camera.release();
			camera = null;
		}
		switchButton.setEnabled(true);
	}

	public void sendVideo(View v) {
		if (TextUtils.isEmpty(outputPath)) {
			EMLog.e("Recorder", "recorder fail please try again!");
			return;
		}
		// The scanner and the progress dialog are created once and reused on later sends.
		if (mediaScanner == null)
			mediaScanner = new MediaScannerConnection(this, new MediaScanCompletionListener(this));
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("processing...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		// 通知多媒体扫描服务扫描获取到新录制的视频
		mediaScanner.connect();

	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		EMLog.v("video", "onInfo");
		// 800 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, raised by the 30-second
		// limit; the UI then resets as it does for a manual stop.
		if (what == 800) {
			EMLog.v("video", "max duration reached");
			stopRecording();
			switchButton.setVisibility(View.VISIBLE);
			recordTimer.stop();
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.INVISIBLE);

			recordTimer.stop();
			if (outputPath != null) {
				String title = getResources().getString(R.string.Whether_to_send);
				new AlertDialog.Builder(this).setMessage(title)
						.setPositiveButton(R.string.ok, new RetrySendVideoListener(this))
						.setNegativeButton(R.string.cancel, null).setCancelable(false).show();
			}
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		EMLog.e("video", "recording onError:");
		// Any recorder error ends the recording and frees both the recorder and the camera.
		stopRecording();
		Toast.makeText(this, "Recording error has occurred. Stopping the recording", Toast.LENGTH_SHORT).show();
	}

	public void saveBitmap(Bitmap bm) {
		// The file name at the storage root never changes, so each call overwrites the previous
		// image; JPEG quality is 100.
		File file = new File(Environment.getExternalStorageDirectory(), "a.jpg");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the camera, and the wake lock if onPause has not already released it.
		releaseCamera();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through back(), which releases the recorder and the camera before finishing.
		back(null);
	}

	private void showCameraErrorDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.Open_the_equipment_failure)
				.setPositiveButton(R.string.ok, new FinishOnClickListener(this)).setCancelable(false).show();
	}

	private void showNoSdCardDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage("No sd card!")
				.setPositiveButton(R.string.ok, new CancelFinishListener(this)).setCancelable(false).show();
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

}
