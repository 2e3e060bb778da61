/*
 * Handles the reply to ConsultPasswordListener's payment request by branching on the server's
 * success value: "1" opens the consultation chat and "2" shows the server's message in a dialog.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class ConsultPayResultCallback implements ResponseCallback {
	final ConsultPasswordListener parent;
	ConsultPayResultCallback(ConsultPasswordListener parent) {this.parent = parent;}

	@Override
	public void onPostExecute(String result) {
		HashMap<String, Object> resultMap = ListParser.parseMap(result);
		String success = resultMap.get("success").toString();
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
		} else if ("2".equals(success)) {
			String message = resultMap.get("message").toString();
			// The dialog is started for a result with request code 1, so ConsultActivity receives
			// its outcome; values other than "1" and "2" do nothing.
			parent.activity.startActivityForResult(new Intent(parent.activity.context, MAlertDialog.class)
				.putExtra("titleIsCancel", true).putExtra("msg", message)
					.putExtra("cancel", true), 1);
		}
	}
}
