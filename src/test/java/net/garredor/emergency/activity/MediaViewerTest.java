/*
 * Each test imports a received doctor1 message with a file body whose remote URL is a path on the
 * chat's file server. It then opens the chat with doctor1, clicks that row and waits on the viewer
 * screen the click starts. open ties these steps together and checks that the click marks the
 * message acked. A picture ends up on disk and in BitmapMemoryCache, and a video is on disk before
 * its progress view hides. A file is passed on in an ACTION_VIEW intent, or, when the server lacks
 * it, reported by toast without leaving a local file.
 */
package net.garredor.emergency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.VideoMessageBody;

import net.garredor.emergency.AppTestRunner;
import net.garredor.emergency.R;
import net.garredor.emergency.Screens;
import net.garredor.emergency.huanxin.BitmapMemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Opening a picture, a video and a file that a doctor sent, each downloaded from the chat's file server. */
@RunWith(AppTestRunner.class)
public class MediaViewerTest {
	/**
	 * The Context from ChatLogin.begin; its files directory holds every local download path.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = ChatLogin.begin();
	}

	/** The doctor's message with that body, opened in the chat by a click on its row. */
	private Activity open(EMMessage.Type type, FileMessageBody body, String remote, int clickId) {
		// The remote URL is a server path and is set before the body joins the message.
		body.setRemoteUrl(remote);
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setFrom("doctor1");
		message.addBody(body);
		EMChatManager.getInstance().importMessage(message, false);
		Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", "doctor1").putExtra("chatType", 1);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// Lets the list fill before row 0 is clicked.
		Screens.settle(300);
		MessageRowTest.rowView(chat, 0, clickId).performClick();
		// Clicking a received message's row marks it acked before the viewer opens.
		assertTrue(message.isAcked);
		return Screens.follow(1000);
	}

	/**
	 * The local path the body names, where the download is expected to land.
	 */
	private File local(String name) {
		return new File(context.getFilesDir(), name);
	}

	@Test
	public void aPictureIsDownloadedShownAndCached() {
		ShowBigImage viewer = (ShowBigImage) open(EMMessage.Type.IMAGE, new ImageMessageBody(local("w.png")),
				"/chatfiles/wound.png", R.id.iv_sendPicture);
		// Waits up to 5 s for finishWithResult. localPath is then both the saved file and the
		// cache key.
		Screens.settle(5000, () -> viewer.finishWithResult);
		assertTrue(new File(viewer.localPath).isFile());
		assertNotNull(BitmapMemoryCache.getInstance().get(viewer.localPath));
	}

	@Test
	public void aVideoIsDownloadedThenPlayed() {
		ShowVideoActivity viewer = (ShowVideoActivity) open(EMMessage.Type.VIDEO,
				new VideoMessageBody(local("clip.mp4"), null, 3, 0), "/chatfiles/bandage.mp4", R.id.iv_sendPicture);
		// Both conditions must hold: the file exists and the progress view has gone.
		Screens.settle(5000, () -> local("clip.mp4").isFile() && viewer.progressView.getVisibility() == View.GONE);
		assertEquals(View.GONE, viewer.progressView.getVisibility());
		assertTrue(local("clip.mp4").length() > 0);
	}

	@Test
	public void aFileIsDownloadedThenOpened() {
		Activity viewer = open(EMMessage.Type.FILE, new NormalFileMessageBody(local("first-aid.txt")),
				"/chatfiles/first-aid.txt", R.id.tv_chatcontent);
		// A file message opens ShowNormalFileActivity. Once the download is done it finishes and
		// starts ACTION_VIEW on the local path.
		assertTrue(viewer instanceof ShowNormalFileActivity);
		Screens.settle(5000, viewer::isFinishing);
		Intent view = Screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(local("first-aid.txt").getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void aFileThatIsNotOnTheServerIsToldAndTheScreenCloses() {
		Activity viewer = open(EMMessage.Type.FILE, new NormalFileMessageBody(local("gone.txt")), "/chatfiles/gone.txt",
				R.id.tv_chatcontent);
		Screens.settle(5000, viewer::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件下载失败"));
		// The failed download leaves no file at the local path.
		assertTrue(!local("gone.txt").exists());
	}
}
