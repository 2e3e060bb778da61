package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

/**
 * The delivery form's answer: on success the claim's state is loaded again and shows the order.
 */
class SubmitResultCallback implements ResponseCallback {
	final JijiuEvaluatingResultActivity activity;

	SubmitResultCallback(JijiuEvaluatingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The server's message is shown whatever the outcome.
			ToastUtil.show(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT);
			// Only the string "1" counts as success; a missing key throws and is only logged.
			if ("1".equals(jsonObject.getString("success"))) {
				activity.initViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
