/*
 * Starts downloads: each start command carries a DownloadBean under the "bean" extra, and a new
 * DownloadTask runs it on its own thread, so several downloads can run at once. Binding is not
 * offered, and only the most recent bean is kept.
 */
package net.garredor.emergency.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	private DownloadBean currentBean;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent starts nothing, and the service asks not to be restarted for it.
		if (intent == null) {
			return Service.START_NOT_STICKY;
		}

		currentBean = (DownloadBean) intent.getSerializableExtra("bean");
		startDownload(currentBean);
		

		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void startDownload(DownloadBean bean) {
		DownloadTask task=new DownloadTask(this, bean);
		new Thread(task).start();
	}
	
}
