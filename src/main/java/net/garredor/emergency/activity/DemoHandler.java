/*
 * Acts on the video check posted to Demo: what 0 carries a video id in obj and opens VideoDetails
 * with it, and what 1 shows a no-permission toast.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.widget.ToastUtil;

class DemoHandler extends Handler {
	final Demo activity;
	DemoHandler(Demo activity) {this.activity = activity;}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// These are the two codes VideoPermissionRunnable posts; any other what is ignored.
		if (msg.what == 0) {// 已经下载
			String videoId = (String) msg.obj;
			Bundle bundle = new Bundle();
			bundle.putString("videoId", videoId);
			ActivityNavigator.startActivity(activity,
					VideoDetails.class, bundle, false);
		} else if (msg.what == 1) {// 没有下载
			ToastUtil.show(activity, "抱歉，您没有权限", Toast.LENGTH_SHORT);
		}
	}
}
