/*
 * Reads a text file at a fixed external-storage path, joins its lines with no separators, and cuts
 * a password and an account value out of that text by fixed offsets into a map.
 */
package net.garredor.emergency.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取本地保存的账号密码
 */
public class AccountStore
{

	private static String USER_INFO_PATH =
			Environment.getExternalStorageDirectory().getPath() + "/jiatingtong/configs/userInfo.xml";

	/**
	 * 读取文件的配置信息
	 */
	public static Map<String, String> readUserInfo() throws Exception
	{

		Map<String, String> result = new HashMap<String, String>();
		StringBuffer buffer = new StringBuffer();
		BufferedReader bReader;
		File f = new File(USER_INFO_PATH);
		bReader = new BufferedReader(new FileReader(f));
		String line = "";
		while ((line = bReader.readLine()) != null)
		{
			buffer.append(line);
		}
		bReader.close();

		// The value starts eight characters into the text that begins two past the first
		// "password" and ends before the first '<' (char 60). Adding the length to i ends the loop
		// at that match, and with no '<' the key is left out.
		String password = buffer.substring(buffer.indexOf("password") + 2);
		int passwordLength = password.length();
		for (int i = 0; passwordLength > i; i++)
		{

			if (password.charAt(i) == 60)
			{
				result.put("password", password.substring(8, i));
				i = i + passwordLength;
			}
		}

		// Same scan for "account", skipping seven characters instead of eight.
		String account = buffer.substring(buffer.indexOf("account") + 2);
		int accountLength = account.length();
		for (int i = 0; accountLength > i; i++)
		{

			if (account.charAt(i) == 60)
			{
				result.put("account", account.substring(7, i));
				i = i + accountLength;
			}
		}

		return result;

	}

}
