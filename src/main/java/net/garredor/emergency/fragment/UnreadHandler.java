/*
 * For message code 0, shows the fragment's unread badge with the count carried in msg.obj; every
 * other code is ignored.
 */
package net.garredor.emergency.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UnreadHandler extends Handler {
	final EmergencyTongFragment fragment;

	UnreadHandler(EmergencyTongFragment cEmergencyTongFragment) {
		this.fragment = cEmergencyTongFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must hold an Integer; any other type makes the cast throw.
			int couter = (Integer) msg.obj;
			fragment.unreadBadge
					.setVisibility(android.view.View.VISIBLE);
			// The count is turned into text by string concatenation, for example 3 becomes "3".
			fragment.unreadBadge.setText(couter + "");
			Log.e("EmergencyTong_Fragment", "未读消息" + couter);
			break;
		default:
			break;
		}
	}
}
