package net.garredor.emergency.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.garredor.emergency.util.ActivityNavigator;

/**
 * Takes the words the voice search heard (MainActivity, request 1) and searches for them.
 */
class SearchResultHandler extends Handler {
	final MainActivity activity;

	SearchResultHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = new Bundle();
		// msg.obj must be the heard words as a String; any other type throws ClassCastException
		// here.
		bundle.putString("searchInfo", (String) msg.obj);
		ActivityNavigator.startActivity(activity, SearchActivity.class, bundle, false);
	}
}
