/*
 * Handles the knowledge-review reply. On a "1" success it passes the raw "result" string,
 * unparsed, as the "list" extra to knowledgeReviewActivity; otherwise it shows the server's
 * "message" as a toast.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;

import net.garredor.emergency.activity.knowledgeReviewActivity;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

class KnowledgeQuizCallback implements ResponseCallback {
	final MoreFragment fragment;

	KnowledgeQuizCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject o = new JSONObject(result);
			String success = o.getString("success");
			if ("1".equals(success)) {
				String list = o.getString("result");
				Intent intent = new Intent(this.fragment.context,
						knowledgeReviewActivity.class);
				intent.putExtra("list", list);
				this.fragment.context.startActivity(intent);
			} else {
				ToastUtil.show(this.fragment.context,
						o.getString("message"), 0);
				return;
			}
		} catch (Exception e) {
			// A missing field or a non-JSON reply ends here with only a stack trace, so the user
			// sees nothing.
			e.printStackTrace();
			return;
		}
	}
}
