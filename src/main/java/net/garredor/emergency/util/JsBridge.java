package net.garredor.emergency.util;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object (SubjectDetailsActivity): the page hands back its rendered markup.
 */
public class JsBridge {
	private final Context context;

	public JsBridge(Context context) {
		this.context = context;
	}

	/**
	 * On API 17 and later only annotated methods can be called from page script.
	 */
	@JavascriptInterface
	public void getSource(String html) {
		// Only logs the markup, tagged with the simple class name of the context.
		Log.d("JsBridge", context.getClass().getSimpleName() + ": " + html);
	}
}
