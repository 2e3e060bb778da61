/*
 * Handles the server's expiry check for a consultation order the user tapped to continue. When
 * success is "1" it opens ChatActivity for that row, but only if the stored isLoginHX flag is set
 * and the saved account equals the application's chat username; otherwise it asks the user to log
 * in again. When success is "2" it posts an end-consultation request, and EndConsultationCallback
 * handles that reply. Any other value, or a body without a success field, does nothing beyond
 * printing the stack trace.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.HashMap;

import net.garredor.emergency.activity.ChatActivity;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import net.garredor.emergency.activity.MyConsultActivity;

class ExpiredCheckCallback implements ResponseCallback
{
    private final String orderNumber;
    /**
     * Gives access to the row position, the adapter's context and the item maps;
     * EndConsultationCallback reads them through this field too.
     */
    final MyConsultFragment2.ConsultAdapter.ConsultClickListener clickListener;

    ExpiredCheckCallback(MyConsultFragment2.ConsultAdapter.ConsultClickListener listener, String orderNumber)
    {
        clickListener = listener;
        this.orderNumber = orderNumber;
    }

    @Override
    public void onPostExecute(String response)
    {
        try
        {
            JSONObject obj = new JSONObject(response);
            String status = obj.getString("success");
            if ("1".equals(status))
            {
                boolean isLoginHX = PrefsUtil.getBoolean(clickListener.adapter.context, "userInfo", "isLoginHX", false);
                Log.e("EmergencyTong_Fragment", isLoginHX+"");
                // Both checks are needed: the flag alone would pass even when the logged-in
                // account differs from the chat session's user.
                if ((isLoginHX) && (PrefsUtil.getAccount().equals(AppApplication.getInstance().getChatUsername())))
                {
                    Intent intent2 = new Intent(clickListener.adapter.context, ChatActivity.class);
                    intent2.putExtra("chatType", 1);
                    // The row map must hold userNumber and advisoryId; a missing key gives null
                    // and toString throws NullPointerException.
                    intent2.putExtra("userId", clickListener.adapter.items.get(clickListener.position).get("userNumber").toString());
                    intent2.putExtra("advisoryId", clickListener.adapter.items.get(clickListener.position).get("advisoryId").toString());
                    intent2.putExtra("orderNumber", orderNumber);
                    ((FragmentActivity)clickListener.adapter.context).startActivityForResult(intent2, MyConsultActivity.REQUEST_ONLINE_CONSULT);
                }
                else
                {
                    ToastUtil.show(clickListener.adapter.context, "抱歉，请重新登录账号", 0);
                }
            }
            else if ("2".equals(status))
            {
                HashMap<String, String> postValue = new HashMap<String, String>();
                // The request body is empty, so only the endpoint identifies the action; the reply
                // goes to EndConsultationCallback, which holds this object.
                LoginPostTask postTask = new LoginPostTask(clickListener.adapter.context, new EndConsultationCallback(this), postValue, ".");
                postTask.executeTask("http://api.example/animationApp/consultation!EndConsultation?");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
