/*
 * Points a context's SharedPreferences storage at the app's own config directory by reflection. It
 * reads ContextWrapper's mBase field to reach the wrapped base context, then overwrites that
 * object's mPreferencesDir field with AppPaths.CONFIG_DIR, creating the directory if it is absent.
 */
package net.garredor.emergency.util;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.lang.reflect.Field;

import net.garredor.emergency.config.AppPaths;

/**
 * SharedPreferences首选项配置文件目录管理器
 * 
 */
public class PreferenceDirHelper {

	public static void redirectPreferencesDir(Context context) {
		try {
			// Needs context to be a ContextWrapper whose base object declares mPreferencesDir;
			// otherwise the lookup or get throws, and the error is only printed.
			Field mBaseFieldField = ContextWrapper.class.getDeclaredField("mBase");
			mBaseFieldField.setAccessible(true);
			// 获取mBase变量
			Object mBaseFieldObj = mBaseFieldField.get(context); // 获取ContextImpl实例
			Field mPreferencesDirField = mBaseFieldObj.getClass().getDeclaredField("mPreferencesDir");
			mPreferencesDirField.setAccessible(true);
			// 创建自定义File对象，指向自定义的目录
			File file = getPreferencesDir(context);
			// 修改mPreferencesDir变量的值
			mPreferencesDirField.set(mBaseFieldObj, file); // 把我们的Preferences路径设置进去
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取自定义Preferences文件路径
	 */
	public static File getPreferencesDir(Context context) {
		File file = new File(AppPaths.CONFIG_DIR);
		if (!file.exists()) {
			// The result of mkdirs is not checked; the File is returned whether or not the
			// directory now exists.
			file.mkdirs();
		}
		return file;
	}
}
