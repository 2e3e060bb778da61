/*
 * Groups string constants in nested holder classes; here it holds one Android permission name.
 */
package net.garredor.emergency;

public final class AppConstants {
	
	public static final class PushPermission {
		public static final String GETUI_PERMISSION = "getui.permission.GetuiService.net.garredor.emergency";
	}
}
