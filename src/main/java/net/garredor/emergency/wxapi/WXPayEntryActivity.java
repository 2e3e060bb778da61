/*
 * Receives the payment result the WeChat app returns and passes it on as an event. onCreate lets
 * the SDK read the launching intent, which reports through onResp, then finishes at once.
 * onNewIntent does the same for an intent delivered to a running instance. The result becomes 0
 * for errCode 0 and 1 for anything else, posted on the default EventBus.
 */
package net.garredor.emergency.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import net.garredor.emergency.model.ValueHolder;

/**
 * 微信支付结果：0 支付成功（待查询），1 支付失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		EventBus.getDefault().post(new ValueHolder(resp.errCode == 0 ? 0 : 1));
	}
}
