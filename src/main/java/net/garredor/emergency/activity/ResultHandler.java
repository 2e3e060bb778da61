package net.garredor.emergency.activity;

import android.os.Handler;

/**
 * The result screen's handler (createHandler); no message is sent to it.
 */
class ResultHandler extends Handler {
	final JijiuEvaluatingResultActivity activity;

	ResultHandler(JijiuEvaluatingResultActivity activity) {
		this.activity = activity;
	}
}
