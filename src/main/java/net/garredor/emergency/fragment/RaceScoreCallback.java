/*
 * Opens the all-results screen with the server's raw reply passed unparsed as the "score" string
 * extra. No success check is made, so whatever string arrives is handed over.
 */
package net.garredor.emergency.fragment;

import android.os.Bundle;

import net.garredor.emergency.activity.JijiuEvaluatingResultAllActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ResponseCallback;

class RaceScoreCallback implements ResponseCallback {
	final MoreFragment fragment;

	RaceScoreCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(String result) {
		Bundle bundle = new Bundle();
		bundle.putString("score", result);
		ActivityNavigator.startActivity(this.fragment.context,
				JijiuEvaluatingResultAllActivity.class,
				bundle, false);
	}
}
