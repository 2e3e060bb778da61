// Stand-in for Umeng update (com.umeng.update): there is no update service here, so a check always finds
// no update (status 1). As with a real check, the listener is told later, from the main looper, so one
// set just after the check still hears it.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int NO_UPDATE = 1;

	static UmengUpdateListener listener;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new UpdateResultTask());
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}
}
