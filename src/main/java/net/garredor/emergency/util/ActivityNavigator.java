/*
 * Starts activities with optional extras, optionally finishing the calling activity, and opens an
 * APK file in the package installer.
 */
package net.garredor.emergency.util;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 页面跳转工具类
 */
public class ActivityNavigator {

	public static void startActivity(Context context, Class<?> cls, boolean isFinish) {
		startActivity(context, cls, null, isFinish);
	}

	public static void startActivity(Context context, Class<?> cls, String key, String value, boolean isFinish) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		startActivity(context, cls, bundle, isFinish);
	}

	/** 跳转页面，isFinish 为 true 时关闭当前页面 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A non-activity context has no task to join, so the new activity needs its own.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// Finishing happens only after startActivity and only for an Activity context; otherwise
		// isFinish does nothing.
		if (isFinish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Always a new task, since context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
