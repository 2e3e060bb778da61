/*
 * Downloads the APK described by the serialized bean in the start intent, saves it under
 * AppConfig.ROOT_DIR and hands the file to the installer. Each start launches a background thread.
 * That thread posts an ongoing progress notification, streams the HTTP body to disk while updating
 * the progress bar, then posts a completion notification and starts the install. An exception on
 * the thread posts a failure notification and stops the service. The builder and manager fields
 * are shared by these steps, and createProgressNotification must run first because it is the one
 * that obtains the manager.
 */
package net.garredor.emergency.download2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.AppRecommendationBean;
import net.garredor.emergency.config.AppConfig;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.NetworkUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;

public class AppDownloadService extends Service {
	private AppRecommendationBean bean;
	private String apkPath;
	private NotificationManager notificationManager;
	private Notification.Builder builder;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no intent there is no bean to read, so only this start id is stopped and the system
		// is told not to restart the service.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		bean = (AppRecommendationBean) intent.getSerializableExtra("Bean");
		// File.getName keeps only the last path segment of the bean's name, so a name such as
		// "tools/Foo" is saved as ROOT_DIR + "Foo.apk".
		apkPath = AppConfig.ROOT_DIR + new File(bean.getName()).getName() + ".apk";
		DebugLog.log("BEAN", bean + "");
		// The network and file work leaves onStartCommand, which runs on the main thread.
		new DownloadThread().start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	/**
	 * Catching every exception turns any failed step, from the request to the install call, into a
	 * failure notification and a stop instead of an uncaught thread error.
	 */
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				startDownload();
			} catch (Exception e) {
				e.printStackTrace();
				showFailedNotification();
				stopSelf();
			}
		}

	}

	private void startDownload() throws JSONException, ParseException,
			IOException {
		// 创建通知
		createProgressNotification();

		download();
	}

	private void download() throws ClientProtocolException, IOException {
		// A later start replaces the field, so this download keeps its own file.
		String path = apkPath;
		HttpClient client = NetworkUtil.createClient();
		HttpGet get = new HttpGet(bean.getDownloadurl());
		HttpResponse response = client.execute(get);
		HttpEntity entity = response.getEntity();
		InputStream inputStream = entity.getContent();

		long length = entity.getContentLength();
		File apk = new File(path);
		apk.createNewFile();
		FileOutputStream fos = new FileOutputStream(apk);
		long count = 0;
		int len = -1;
		byte[] buffer = new byte[1024];
		// Progress is reported after every read: a 3000-byte body read in full 1024-byte chunks
		// reports 1024, 2048, then 3000 out of 3000.
		while ((len = inputStream.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			count += len;
			updateProgress((int) length, (int) count);
		}
		// The stream is flushed and closed before the installer is given the path, so it opens the
		// complete file.
		fos.flush();
		fos.close();
		// 下载完成
		showCompleteNotification();
		// 安装
		ActivityNavigator.installApk(this, path);
		stopSelf();
	}

	// 下载失败的通知
	private void showFailedNotification() {
		builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentText("下载失败").setProgress(0, 0, false)
				.setOngoing(false);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		// Every notification here uses the same id, so each one replaces the previous one in
		// place.
		notificationManager.notify(R.drawable.ic_launcher, builder.build());
	}

	private void updateProgress(int total, int cur) {
		builder.setProgress(total, cur, false);
		notificationManager.notify(R.drawable.ic_launcher, builder.build());
	}

	// 下载完成的进度条
	private void showCompleteNotification() {
		builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentText("下载完成").setProgress(0, 0, false)
				.setOngoing(false);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		notificationManager.notify(R.drawable.ic_launcher, builder.build());
	}

	// 创建一个下载进度条
	private void createProgressNotification() {
		builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(bean.getName() + "免费下载")
				.setContentText("正在进行下载...").setOngoing(true);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		notificationManager.notify(R.drawable.ic_launcher, builder.build());
	}
}
