/*
 * Handles the reply to the contest check that MoreFragment.startEvaluation sends. On a "1" success
 * it stores the participant count under "userInfo"; otherwise it shows a toast. In both cases it
 * then opens the intent it was given.
 */
package net.garredor.emergency.fragment;

import android.app.ProgressDialog;
import android.content.Intent;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

class ContestCheckCallback implements ResponseCallback {
	final MoreFragment fragment;
	private final ProgressDialog dialog;
	private final Intent intent;

	ContestCheckCallback(MoreFragment fragment, ProgressDialog dialog,
			Intent intent) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.intent = intent;
	}

	@Override
	public void onPostExecute(String result) {
		// Dismissed first so the non-cancelable dialog closes even if the parsing below throws.
		dialog.dismiss();
		try {
			JSONObject o = new JSONObject(result);
			String success = o.getString("success");
			if ("1".equals(success)) {
				o = o.getJSONObject("result");
				int rowCount = o.getInt("rowcount");
				PrefsUtil.putInt(
						this.fragment.context, "userInfo",
						"testednums", rowCount);
			} else {
				ToastUtil.show(this.fragment.context,
						"参与人数获取失败", 0);
			}
			// Skipped when a field is missing and the parse throws, so the user then stays on the
			// menu.
			this.fragment.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
