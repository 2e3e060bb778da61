package net.garredor.emergency.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and hands it on to the handler that was the default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context) {
		this.context = context;
		// Captures whatever is the default when this object is built, so it must be constructed
		// before it is installed as the default, or it would call itself.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", context.getPackageName() + " crashed in " + thread.getName(), ex);
		if (defaultHandler != null) {
			// Handing on lets the previous handler finish the crash. With no previous handler,
			// only the log happens.
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
