/*
 * Handles the reply to ConsultPayPasswordListener's payment request. On success "1" it opens
 * ChatActivity with the returned advisoryId and orderNumber, using the listener's activity.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;

import java.util.HashMap;

import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class ConsultPayCallback implements ResponseCallback {
	final ConsultPayPasswordListener parent;
	ConsultPayCallback(ConsultPayPasswordListener parent) {this.parent = parent;}

	@Override
	public void onPostExecute(String result) {
		HashMap<String, Object> resultMap = ListParser.parseMap(result);
		String success = resultMap.get("success").toString();
		// Unlike ConsultPayResultCallback, this ignores "2" and every other value that is not "1",
		// without any message.
		if ("1".equals(success)) {
			String advisoryId = resultMap.get("advisoryId").toString();
			String orderNumber = resultMap.get("orderNumber").toString();
			Bundle bundle = new Bundle();
			bundle.putString("advisoryId", advisoryId);
			bundle.putString("orderNumber", orderNumber);
			// userId goes out empty and chatType is fixed at 1.
			bundle.putString("userId", "");
			bundle.putInt("chatType", 1);
			ActivityNavigator
					.startActivity(parent.activity.context, ChatActivity.class,
							bundle, true);
			
		}
	}
}
