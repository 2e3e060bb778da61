/*
 * Handles the server's reply about the user's consultation status. It reads the first parsed map
 * and branches on its "success" value. For "1" it saves the payment-password flag and opens
 * ConsultActivity with the balance and price. For "2" it either reopens the doctor chat or posts
 * an end-consultation request whose reply goes to ConsultTimeoutCallback. Any other value opens
 * nothing.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;
import android.util.Log;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.activity.ChatActivity;
import net.garredor.emergency.activity.ConsultActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

class ConsultStatusCallback implements ResponseCallback {
	
	final EmergencyTongFragment owner;
	
	ConsultStatusCallback(final EmergencyTongFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPostExecute(String responseString) {
		Log.e("EmergencyTong_Fragment", responseString);
		// This runs before the reply is parsed, so conversations are marked read whatever
		// "success" turns out to be.
		EMChatManager.getInstance().markAllConversationsAsRead();
		// Only the first entry of the parsed result is read.
		Map<String, Object> dispatch = ListParser.parseMapList(responseString).get(0);
		String success = dispatch.get("success").toString();
		
		Bundle bundle = new Bundle();
		
		if ("1".equals(success)) {
			
			bundle.putString("amount", dispatch.get("amount").toString());
			bundle.putString("ziXunPrice", dispatch.get("ziXunPrice").toString());
			// Any value other than "0", such as "1" or "2", counts as a password being set; a
			// missing key gives null and toString throws.
			boolean isSetPassword = "0".equals(dispatch.get("isSetPassword").toString()) ? false : true;
			PrefsUtil.putBoolean(owner.mainActivity, "userInfo", "isSetPassword", isSetPassword);
			ActivityNavigator.startActivity(owner.mainActivity,ConsultActivity.class, bundle, false);
			
		} else if("2".equals(success)) {
			
			String drCardno = dispatch.get("drCardno").toString();
			String advisoryId = dispatch.get("advisoryId").toString();
			String orderNumber = dispatch.get("orderNumber").toString();
			// When isTimeOut is "1" the chat with drCardno reopens; any other value, such as "0",
			// ends the consultation on the server instead.
			if("1".equals(dispatch.get("isTimeOut").toString())){
				
				bundle.putInt("chatType", 1);
				bundle.putString("userId", drCardno);
				bundle.putString("advisoryId", advisoryId);
				bundle.putString("orderNumber", orderNumber);
				ActivityNavigator.startActivity(owner.mainActivity, ChatActivity.class, bundle, false);
				
			}else{
				// The request body is empty, and the callback gets drCardno as the conversation to
				// clear.
				HashMap<String, String> params = new HashMap<String, String>();
				new LoginPostTask(owner.mainActivity, new ConsultTimeoutCallback(this, drCardno), params, "")
				.executeTask("http://consult.example/animationApp/consultation!EndConsultation?");
			}
		}
	}
}
