/*
 * Runs once the end-consultation request returns, ignoring the response body. It clears the local
 * chat with the given conversation ID, then opens MAlertDialog for a result under
 * REQUEST_RENEW_CONSULT so MainActivity can act on the user's choice.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;

import com.easemob.chat.EMChatManager;

import net.garredor.emergency.activity.MAlertDialog;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.activity.MainActivity;

class ConsultTimeoutCallback implements ResponseCallback {
	
	final ConsultStatusCallback parent;
	/**
	 * ConsultStatusCallback passes the doctor's drCardno here, which is also the chat peer ID.
	 */
	private final String conversationId;
	
	ConsultTimeoutCallback(final ConsultStatusCallback parent, String conversationId) {
		this.parent = parent;
		this.conversationId = conversationId;
	}

	@Override
	public void onPostExecute(String responseString) {

		//清除本地会话
		EMChatManager.getInstance().clearConversation(conversationId);
		
		parent.owner.mainActivity.startActivityForResult(new Intent(parent.owner.mainActivity, MAlertDialog.class).putExtra("titleIsCancel", true)
				.putExtra("msg", "您上一订单咨询已到期，点击确定重新支付咨询").putExtra("cancel", true), MainActivity.REQUEST_RENEW_CONSULT);
	}
}
