// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a billing service: makes the link to
// WeChat. WeChat answers every payment as not paid, unless a test has called setPaid(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	static volatile boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	/** For tests only: whether WeChat answers the next payments as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
