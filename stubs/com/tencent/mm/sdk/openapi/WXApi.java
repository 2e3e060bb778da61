// Part of the WeChat SDK stand-in (com.tencent.mm.sdk.openapi): WeChat here is present and can pay. A
// payment request is answered the way WeChat answers: it starts the app's <package>.wxapi.WXPayEntryActivity,
// whose handleIntent call then hands the PayResp to it: errCode 0 if a test set paid, else NOT_PAID.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApi implements IWXAPI {

	/** The errCode of a payment not made. */
	static final int NOT_PAID = -2;
	/** The first API level that pays. */
	static final int PAY_SUPPORTED_API = 0x22000001;

	private static final String EXTRA_ERR_CODE = "wxapi_pay_errcode";
	private static final String EXTRA_PREPAY_ID = "wxapi_pay_prepayid";

	private final Context context;

	WXApi(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return PAY_SUPPORTED_API;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq)) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(EXTRA_ERR_CODE, WXAPIFactory.paid ? 0 : NOT_PAID);
		intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, NOT_PAID);
		resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
		handler.onResp(resp);
		return true;
	}
}
