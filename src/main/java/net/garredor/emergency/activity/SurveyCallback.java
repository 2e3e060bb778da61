/*
 * Parses the server response, takes its "result" field as a string and starts SurveyActivity with
 * it as the "list" extra. Malformed JSON is only logged, so nothing opens.
 */
package net.garredor.emergency.activity;

import android.content.Intent;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

/**
 * Opens the staff survey with the server's "result" under the "list" key.
 */
class SurveyCallback implements ResponseCallback {
	final MainActivity activity;

	SurveyCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			String list = new JSONObject(result).getString("result");
			activity.startActivity(new Intent(activity, SurveyActivity.class).putExtra("list", list));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
