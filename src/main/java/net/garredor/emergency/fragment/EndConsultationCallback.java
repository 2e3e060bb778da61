/*
 * Handles the reply to the end-consultation request that ExpiredCheckCallback sends for an expired
 * order: it ignores the response body, shows an expiry toast, clears the chat conversation for the
 * row's userNumber and reloads the order list.
 */
package net.garredor.emergency.fragment;

import android.util.Log;

import com.easemob.chat.EMChatManager;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class EndConsultationCallback implements ResponseCallback
{
    final ExpiredCheckCallback expiredCallback;
    
    EndConsultationCallback(ExpiredCheckCallback expiredCheckCallback)
    {
        expiredCallback = expiredCheckCallback;
    }

    @Override
    public void onPostExecute(String response)
    {
        Log.e("ChatActivity", "结束！！！！！！！！！！！！！");
        ToastUtil.show(expiredCallback.clickListener.adapter.context, "订单已到期，请您重新支付咨询！", 0);
        // The row index comes from the click listener, so the conversation cleared is the one for
        // the tapped order.
        EMChatManager.getInstance().clearConversation(expiredCallback.clickListener.adapter.items.get(expiredCallback.clickListener.position).get("userNumber").toString());
        expiredCallback.clickListener.adapter.fragment.refreshOrders();
    }
}
