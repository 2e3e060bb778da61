/*
 * Sends a video from a chat with doctor1, once picked from the device and once recorded. Videos is
 * registered under the MediaStore authority, so the app's media queries get its rows: a fixed
 * video for the list query and the last scanned path for any single-file query. setUp logs in to
 * chat, opens the chat screen, opens the video grid from the more panel and builds it from the
 * request it started. sent() hands the grid's result back to the chat and returns the body of its
 * last message, which must be a successfully sent video.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sending a video from the chat: one picked from the device, or one recorded there and then. */
@RunWith(AppTestRunner.class)
public class VideoPickTest {
	/** The device's media store: one video, and whatever file the scanner was given last. */
	public static class Videos extends ContentProvider {
		/**
		 * Set by the recording test just before it reports the scan, and read by query for
		 * single-file lookups.
		 */
		static String scanned;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// A URI ending in "media" is the device's video list and gets the fixed file; one
			// ending in an id, such as .../media/7, gets the scanned path.
			String path = uri.getLastPathSegment().equals("media") ? "/sdcard/DCIM/cpr.mp4" : scanned;
			// MatrixCursor rejects a row whose length differs from the projection, so callers must
			// ask for exactly three columns; the values go in that order: path, 12000, file name.
			cursor.addRow(new Object[] { path, 12000, new java.io.File(path).getName() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Context context;
	private ChatActivity chat;
	private ImageGridActivity grid;
	private Intent gridRequest;

	@Before
	public void setUp() {
		context = ChatLogin.begin();
		Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
		Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", "doctor1").putExtra("chatType", 1);
		chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		chat.findViewById(R.id.btn_more).performClick();
		// The more panel must be open before its video button can be clicked.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_btn_container).getVisibility());
		chat.findViewById(R.id.btn_video).performClick();
		// The grid's request is kept, because the result has to come back to the chat under the
		// same intent.
		gridRequest = Screens.nextStarted();
		grid = Robolectric.buildActivity(ImageGridActivity.class, gridRequest).setup().get();
	}

	private GridView videos() {
		// The grid lives in the fragment tagged "ImageGridActivity", and its GridView is the first
		// child of that fragment's root view.
		return (GridView) ((ViewGroup) grid.getSupportFragmentManager().findFragmentByTag("ImageGridActivity").getView()).getChildAt(0);
	}

	private VideoMessageBody sent() {
		// The grid finishes once a video is chosen; only then is its result handed to the chat,
		// and the last message of the doctor1 conversation is read.
		assertTrue(grid.isFinishing());
		shadowOf(chat).receiveResult(gridRequest, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		Screens.settle(300);
		EMMessage message = EMChatManager.getInstance().getConversation("doctor1").getLastMessage();
		assertEquals(EMMessage.Type.VIDEO, message.getType());
		assertEquals(EMMessage.Status.SUCCESS, message.status);
		return (VideoMessageBody) message.getBody();
	}

	@Test
	public void aVideoPickedFromTheDeviceIsSent() {
		// Position 0 is the recording entry and position 1 the single video from the provider.
		assertEquals(2, videos().getAdapter().getCount());
		videos().performItemClick(null, 1, 1);
		VideoMessageBody body = sent();
		assertEquals("/sdcard/DCIM/cpr.mp4", body.getLocalUrl());
		// The 12000 in the cursor's second column comes out as a length of 12.
		assertEquals(12, body.getLength());
	}

	@Test
	public void aRecordedVideoIsSent() {
		// The recorder is given mounted external storage and one back-facing camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
		videos().performItemClick(null, 0, 0);
		Intent recordRequest = Screens.nextStarted();
		RecorderVideoActivity recorder = Robolectric.buildActivity(RecorderVideoActivity.class, recordRequest).setup().get();
		recorder.findViewById(R.id.recorder_start).performClick();
		assertEquals(context.getString(R.string.The_video_to_start), ShadowToast.getTextOfLatestToast());
		recorder.findViewById(R.id.recorder_stop).performClick();
		// Stopping asks for confirmation; the positive button accepts the recording.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(100);
		// the system's media scanner reports the new file
		Videos.scanned = recorder.outputPath;
		// The scanner's callback is fired by hand with a URI ending in 7, which the provider
		// answers with the scanned path.
		new MediaScanCompletionListener(recorder).onScanCompleted(recorder.outputPath, Uri.parse("content://media/external/video/media/7"));
		assertTrue(recorder.isFinishing());
		// The recorder's result goes back to the grid, which then finishes with its own result for
		// sent() to pass on.
		shadowOf(grid).receiveResult(recordRequest, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		assertEquals(recorder.outputPath, sent().getLocalUrl());
	}
}
