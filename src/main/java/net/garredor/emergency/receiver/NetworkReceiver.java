package net.garredor.emergency.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import net.garredor.emergency.activity.MainActivity;

/**
 * Forwards a change to MainActivity's broadcast action only when the active network type differs
 * from the last type seen connected.
 */
public class NetworkReceiver extends BroadcastReceiver {

	/**
	 * Static, so it outlasts each receiver instance within the process; -1 matches no network
	 * type, so the first connected network counts as a change.
	 */
	private static int lastNetworkType = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("NetWork", "网络状态改变 action=" + intent.getAction() + " lastType=" + lastNetworkType);
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		// No active network, or background data turned off, leaves lastNetworkType untouched.
		if (networkInfo == null || !conn.getBackgroundDataSetting()) {
			Log.e("NetWork", "您的网络连接已中断");
		} else {
			int networkType = networkInfo.getType();
			if (networkType != lastNetworkType) {
				if (networkInfo.isConnected()) {
					sendNetworkChangedBroadcast(context);
					Log.e("NetWork", "new connection was create.........type:" + networkInfo.getTypeName() + " status" + networkInfo.getDetailedState());
					lastNetworkType = networkType;
				} else {
					Log.e("NetWork", "the connection was broken...........type:" + networkInfo.getTypeName() + " status" + networkInfo.getDetailedState());
				}
			}
		}
	}
	
	private void sendNetworkChangedBroadcast(Context context) {
		Intent intent = new Intent(MainActivity.broadcastAction);
		intent.putExtra("message", true);
		context.sendBroadcast(intent);
	}

}
