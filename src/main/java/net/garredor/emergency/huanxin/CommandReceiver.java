/*
 * Receiver that pops up the text of each command broadcast it gets as a toast.
 */
package net.garredor.emergency.huanxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class CommandReceiver extends BroadcastReceiver {
	final CommandBridge bridge;

	CommandReceiver(CommandBridge bridge) {
		this.bridge = bridge;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String cmdValue = intent.getStringExtra("cmd_value");
		// Duration 0 equals Toast.LENGTH_SHORT, and the toast uses the application context held by
		// the session manager.
		Toast.makeText(bridge.helper.appContext, cmdValue, 0).show();
	}
	
}
