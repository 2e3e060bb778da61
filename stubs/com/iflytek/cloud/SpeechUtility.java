// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): its set-up. There is no speech service here,
// so it hands back no speech.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	/**
	 * The context and params are ignored here, while the iFlytek SDK takes its app id from params.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
