/*
 * Handles the reply to a request to race again. On success, the question set in "result" is passed
 * as "list" to the quiz screen and this result screen closes. Otherwise the server's message is
 * shown. Parse errors are only printed.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

/**
 * Races again: the new question set opens the timed quiz, a refusal is told.
 */
class ListResultCallback implements ResponseCallback {
	final JijiuEvaluatingResultActivity activity;

	ListResultCallback(JijiuEvaluatingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if ("1".equals(jsonObject.getString("success"))) {
				activity.startActivity(new Intent(activity, JijiuEvaluatingActivity.class)
						.putExtra("list", jsonObject.getString("result")));
				activity.finish();
			} else {
				ToastUtil.show(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
