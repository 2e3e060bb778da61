/*
 * Reads and writes values in named SharedPreferences files opened in private mode, looking up the
 * file on every call. Writers commit synchronously. The encrypted pair passes strings through
 * TripleDesUtil. The last three getters read the "userInfo" file through the AppApplication
 * instance rather than a passed Context.
 */
package net.garredor.emergency.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil
{

	public static String getString(Context ctx, String fileName, String key, String defValue)
	{
		SharedPreferences pref = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// defValue is returned both when the key is missing and in the null branch.
		if (pref != null)
		{
			return pref.getString(key, defValue);
		}
		return defValue;
	}

	public static void putString(Context ctx, String fileName, String key, String value)
	{
		SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit();
		editor.putString(key, value);
		// commit writes to storage before returning, and its success flag is ignored.
		editor.commit();
	}

	public static boolean getBoolean(Context ctx, String fileName, String key, boolean defValue)
	{
		SharedPreferences pref = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (pref != null)
		{
			return pref.getBoolean(key, defValue);
		}
		return defValue;
	}

	public static void putBoolean(Context ctx, String fileName, String key, boolean value)
	{
		SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static int getInt(Context ctx, String fileName, String key, int defValue)
	{
		SharedPreferences pref = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (pref != null)
		{
			return pref.getInt(key, defValue);
		}
		return defValue;
	}

	public static void putInt(Context ctx, String fileName, String key, int value)
	{
		SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLong(Context ctx, String fileName, String key, long value)
	{
		SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static Long getLong(Context ctx, String fileName, String key, long defValue)
	{
		SharedPreferences pref = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (pref != null)
		{
			return pref.getLong(key, defValue);
		}
		return defValue;
	}

	public static String getDecryptedString(Context ctx, String fileName, String key,
			String defValue) throws Exception
	{
		SharedPreferences pref = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (pref != null)
		{
			// A missing key makes defValue itself go through TripleDesUtil.decrypt, unlike the
			// null branch, which returns it as is.
			String encryptStr = pref.getString(key, defValue);
			return TripleDesUtil.decrypt(encryptStr);
		}
		return defValue;
	}

	public static void putEncryptedString(Context ctx, String fileName, String key, String value)
	{
		// Only the encrypted form is stored, to be read back with getDecryptedString.
		String encryptedValue = TripleDesUtil.encrypt(value);
		SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit();
		editor.putString(key, encryptedValue);
		editor.commit();
	}

	/**
	 * 获取用户卡号
	 */
	public static String getAccount()
	{
		SharedPreferences sp = AppApplication.getInstance().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Returns an empty string when no account is stored; NetworkUtil sends that as "0".
		String account = sp.getString("account", "");
		return account;
	}

	/**
	 * 获取游戏状态标记
	 */
	public static String getGameFlag()
	{
		SharedPreferences sp = AppApplication.getInstance().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		int isGame = sp.getInt("isGame", 0);
		// The int flag comes back as text, "0" when absent.
		return String.valueOf(isGame);
	}

	public static String getAuthorization()
	{
		SharedPreferences sp = AppApplication.getInstance().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// This is the same file and key that NetworkUtil reads for its authorization parameter.
		String authorization = sp.getString("authorization", "");
		return authorization;
	}

}
