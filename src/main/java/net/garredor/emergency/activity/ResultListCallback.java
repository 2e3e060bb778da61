package net.garredor.emergency.activity;

import java.util.ArrayList;

import net.garredor.emergency.adapter.ResultListAdapter;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

/**
 * This race's score rows (raceScore for the current season), the first row being the header.
 */
class ResultListCallback implements ResponseCallback {
	final JijiuEvaluatingResultActivity activity;

	ResultListCallback(JijiuEvaluatingResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
		// Rows are appended to scoreRows, not replacing it, and the adapter is rebuilt over the
		// whole list.
		for (ArrayList<ArrayList<String>> season : ListParser.parse(result)) {
			activity.scoreRows.addAll(season);
		}
		activity.listScore.setAdapter(new ResultListAdapter(activity, activity.scoreRows));
	}
}
