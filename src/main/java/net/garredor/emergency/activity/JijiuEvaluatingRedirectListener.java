package net.garredor.emergency.activity;

import android.content.DialogInterface;

import net.garredor.emergency.util.ActivityNavigator;

/**
 * A race that ran out of time: closes the quiz and shows this race's results.
 */
class JijiuEvaluatingRedirectListener implements DialogInterface.OnClickListener {
	final JijiuEvaluatingActivity.EvaluatingTimer timer;

	JijiuEvaluatingRedirectListener(JijiuEvaluatingActivity.EvaluatingTimer timer) {
		this.timer = timer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button of the time-out dialog leads here; which one is not checked.
		ActivityNavigator.startActivity(timer.outer, JijiuEvaluatingResultActivity.class, true);
	}
}
