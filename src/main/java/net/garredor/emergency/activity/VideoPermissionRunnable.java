/*
 * Checks through the download status provider whether a download record exists for videoId and
 * posts the outcome to Demo's messageHandler: what 0 with the id in obj, otherwise what 1 with no
 * payload.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import net.garredor.emergency.download.DownStatusProvider;

class VideoPermissionRunnable implements Runnable {
	final Demo.AlertChromeClient outer;
	private final String videoId;
	VideoPermissionRunnable(Demo.AlertChromeClient outer, String videoId) {
		this.outer = outer;
		this.videoId = videoId;
	}

	@Override
	public void run() {
		//查看是否将视频下载到本地
		Message message = new Message();
		
		if (outer.activity.hasRecord(outer.activity, DownStatusProvider.getContentUri(outer.activity),
				videoId)) {
			message.what = 0;
			message.obj = videoId;
		} else {
			message.what = 1;
		}

		outer.activity.messageHandler.sendMessage(message);
	}
}
