/*
 * Looks up resource IDs by name and type (string, id, drawable, layout) in the app's own package
 * through getIdentifier, which yields 0 for an unknown name.
 */
package net.garredor.emergency.util;

import android.content.Context;

public class ManifestReader {

	public static String getStringByName(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string",
				context.getPackageName());
		// An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
		return context.getString(id);
	}

	public static int getStringId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string",
				context.getPackageName());
		return id;
	}

	public static int getViewId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "id",
				context.getPackageName());
		return id;
	}

	
	public static int getDrawableId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		return id;
	}	
	
	public static int getLayoutId(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
		return id;
	}	
}
