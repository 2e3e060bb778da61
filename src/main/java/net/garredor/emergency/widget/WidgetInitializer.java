/*
 * Sets the number on the launcher icon's badge by broadcasting a badge-count intent that names
 * this package and SplashActivity. init sends the stored count, and updateCount sends any count a
 * caller passes.
 */
package net.garredor.emergency.widget;

import android.content.Context;
import android.content.Intent;

import net.garredor.emergency.activity.SplashActivity;
import net.garredor.emergency.util.PrefsUtil;

/**
 * Shows the count of unread pushes on the launcher icon's badge.
 */
public class WidgetInitializer {

	public static void init(Context context) {
		// The count stored as pushCount in the userInfo preferences, or 0 when none was saved.
		updateCount(context, PrefsUtil.getInt(context, "userInfo", "pushCount", 0));
	}

	public static void updateCount(Context context, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", SplashActivity.class.getName());
		context.sendBroadcast(intent);
	}
}
