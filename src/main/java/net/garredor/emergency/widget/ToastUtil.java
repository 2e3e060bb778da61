/*
 * Makes and shows a toast with the given text and duration in one call.
 */
package net.garredor.emergency.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
