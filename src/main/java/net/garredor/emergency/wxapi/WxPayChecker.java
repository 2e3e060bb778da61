/*
 * Checks that the WeChat app is installed before paying; if it isn't, it shows a toast and returns
 * false.
 */
package net.garredor.emergency.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;

import net.garredor.emergency.widget.ToastUtil;

/**
 * 检查微信客户端是否可用于支付
 */
public class WxPayChecker {

	public static boolean isWXAppAvailable(Activity activity, IWXAPI api) {
		if (!api.isWXAppInstalled()) {
			ToastUtil.show(activity, "请先安装微信客户端", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
}
