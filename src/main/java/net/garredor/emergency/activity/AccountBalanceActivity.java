/*
 * Recharge screen that shows the account balance and starts Alipay, WeChat or card payments. On
 * create it registers with EventBus and requests the balance. onPostExecute fills the balance and
 * accountId from the reply. The Alipay row validates the amount, creates an order number and order
 * content, then posts a recharge request. Callback objects that hold this activity continue the
 * chain through startAlipayPay, startWeChatPay and commitSubAccount. Those steps read the shared
 * order fields, so the recharge click must happen first. WeChat results come back as ValueHolder
 * events: 0 triggers a server query and 1 shows a failure toast. onDestroy resets the static
 * balance and unregisters from EventBus.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.model.ValueHolder;
import net.garredor.emergency.helper.NetworkChecker;
import net.garredor.emergency.pay.OrderUtils;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;
import net.garredor.emergency.wxapi.WXPayEntryActivity;
import net.garredor.emergency.wxapi.WxPayChecker;

import org.json.JSONObject;

public class AccountBalanceActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {

	EditText priceInput;
	TextView balanceText;
	ImageView alipayIcon;
	ImageView weixinIcon;
	private RelativeLayout alipayButton;
	private RelativeLayout weixinButton;
	private LinearLayout alipayLayout;
	private LinearLayout payCardLayout;
	private TextView budgetText;
	Context context;
	private String payAmount;
	private int accountId;
	/**
	 * The value is static, so it is shared with other screens and outlives this instance. -1 means
	 * the balance is not known yet; onDestroy sets it back to -1.
	 */
	public static int balance = -1;
	private String userName;
	private String orderNumber;
	/**
	 * orderContent is built on each recharge click and read by both createVerifyParams and
	 * createSignParams.
	 */
	String orderContent, signedContent, resultStatus;
	private ProgressDialog progressDialog;
	/**
	 * Each callback keeps a reference to this activity, so it can read the order fields and call
	 * the package-visible pay methods.
	 */
	public ResponseCallback rechargeCallback = new AccountIdCallback(this);
	public ResponseCallback signCallback = new AccountBalanceSignCallback(this);
	String prepayId;
	String subId;
	String paySign;
	public ResponseCallback payCallback = new PaymentResultHandler(this);
	public Handler handler = new AccountPayResultHandler(this);
	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_account_balance,
				baseContainer);
		context = this;
		EventBus.getDefault().register(this);
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The launch intent is passed to the WeChat API, with a new WXPayEntryActivity as its
		// handler.
		wxApi.handleIntent(getIntent(), new WXPayEntryActivity());
		initViews();
	}

	private void initViews() {
		priceInput = (EditText) findViewById(R.id.ed_price);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		// 初始化余额
		balanceText.setText("--");
		alipayIcon = (ImageView) findViewById(R.id.IV_pay_imageview_alipay);
		// Alipay is the default choice. createRechargeParams picks payType from whichever icon is
		// selected.
		alipayIcon.setSelected(true);
		weixinIcon = (ImageView) findViewById(R.id.IV_pay_imageview_weixin);
		alipayButton = (RelativeLayout) findViewById(R.id.call_pay_btn_alipay);
		weixinButton = (RelativeLayout) findViewById(R.id.call_pay_btn_weixin);
		alipayButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);

		// 支付宝按钮
		alipayLayout = (LinearLayout) findViewById(R.id.click_Alipay);
		alipayLayout.setOnClickListener(this);

		// 点卡支付按钮
		payCardLayout = (LinearLayout) findViewById(R.id.click_payCard);
		payCardLayout.setOnClickListener(this);

		budgetText = (TextView) findViewById(R.id.tv_budget);
		budgetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		budgetText.setOnClickListener(this);

		Map<String, String> paramsMap = new HashMap<String, String>();
		new LoginPostTask(this, this, paramsMap, "加载中...").executeTask(
				"http://service.emergency.example/animationApp/center!AccountBalance");
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume shows the static balance and copies it into ConsultActivity.consultAmount; for
		// example, 50 becomes "50元".
		if (-1 == balance) {
			balanceText.setText("--");
		} else {
			ConsultActivity.consultAmount = balance + "";
			balanceText.setText(balance + "元");
		}
	}

	final void startWeChatPay() {
		// Returns quietly if the WeChat app check fails.
		boolean available = WxPayChecker.isWXAppAvailable(this, wxApi);
		if (!available) {
			return;
		}

		// 微信客户端需支持支付接口
		boolean support = wxApi.getWXAppSupportAPI() >= 0x22000001;
		if (!support) {
			ToastUtil.show(context, "失败，重新支付", Toast.LENGTH_SHORT);
			return;
		}
		// This local variable hides the userName field, so the request body uses the account
		// stored at the moment of the call.
		String userName = PrefsUtil.getAccount();
		Map<String, String> params = new HashMap<String, String>();
		params.put("body", "《动漫急救》" + userName + "用户充值");
		params.put("appId", "YOUR_WECHAT_APP_ID");
		params.put("orderNumber", orderNumber);
		params.put("notifyURL", "http://api.emergency.example");
		params.put("totalFee", payAmount);
		// orderNumber and payAmount must already be set by the Alipay row click;
		// WechatPayCallback3 handles the signing reply.
		new LoginPostTask(context, new WechatPayCallback3(this), params,
				"正在请求...").executeTask("http://service.emergency.example/animationApp/wx!wxPaySign");
	}

	final void startAlipayPay() {
		// Stops without a message when no network is available.
		boolean networkConnected = new NetworkChecker(this).isAvailable();
		Log.e("AccountBalanceActivity", networkConnected + "");
		if (!networkConnected) {
			return;
		}
		if (!isAlipayConfigured()) {
			ToastUtil.show(context, "支付失败!", Toast.LENGTH_SHORT);
			return;
		}
		// Sends the GBK URL-encoded order content to be signed; signCallback receives the reply.
		new LoginPostTask(this, signCallback, createVerifyParams(), "验证中")
				.executeTask("http://api.emergency.example/api2/sign?");
	}

	private boolean isAlipayConfigured() {
		return "YOUR_ALIPAY_PARTNER_ID" != null
				&& "YOUR_ALIPAY_PARTNER_ID".length() > 0
				&& "YOUR_ALIPAY_PARTNER_ID" != null
				&& "YOUR_ALIPAY_PARTNER_ID".length() > 0;
	}

	/**
	 * Needs orderNumber, accountId and subId to be set before it is called;
	 * AccountBalanceResponseHandler handles the reply.
	 */
	final void commitSubAccount() {
		new LoginPostTask(context, new AccountBalanceResponseHandler(this),
				createSubAccountParams(), "").executeTask(
				"http://service.emergency.example/animationApp/center!SubaccountCommit");
	}

	private Map<String, String> createSubAccountParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderNumber);
		params.put("accountId", accountId + "");
		params.put("subId", subId);
		return params;
	}

	private Map<String, String> createRechargeParams() {
		Map<String, String> params = new HashMap<String, String>();
		// payAmount is read again from the input, so the request matches the text as it is when
		// this method runs.
		payAmount = priceInput.getText().toString();
		params.put("orderid", orderNumber);
		params.put("payAcount", payAmount);
		params.put("accountId", accountId + "");
		// If neither icon is selected, the payType parameter is left out.
		if (alipayIcon.isSelected()) {
			params.put("payType", "C005_0002");
		} else if (weixinIcon.isSelected()) {
			params.put("payType", "C005_0003");
		}
		return params;
	}

	private Map<String, String> createVerifyParams() {
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If GBK encoding throws, "content" is left out of the map, but the request is still
			// sent.
			params.put("content", URLEncoder.encode(orderContent, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	final Map<String, String> createSignParams(String sign) {
		Map<String, String> params = new HashMap<String, String>();
		// Content goes raw in this map, while the signature is GBK URL-encoded.
		params.put("content", orderContent);
		try {
			params.put("sign", URLEncoder.encode(sign, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onPostExecute(String json) {
		// Expects {"success":"1","result":{"amount":...,"accountId":...}}. For example, amount 50
		// and accountId 7 set balance to 50, set accountId to 7 and show "50元". Any exception is
		// swallowed, so a bad reply leaves the text as "--" from initViews.
		try {
			JSONObject result = new JSONObject(json);
			if ("1".equals(result.getString("success"))) {
				JSONObject balanceObject = result.getJSONObject("result");
				balance = balanceObject.getInt("amount");
				accountId = balanceObject.getInt("accountId");
				balanceText.setText(balance + "元");
			} else {
				balanceText.setText("--");
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Dismisses the dialog and clears the field, so repeated calls do nothing.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.tv_budget:
			bundle = new Bundle();
			bundle.putInt("accountId", accountId);
			ActivityNavigator.startActivity(context, BudgetActivity.class,
					bundle, false);
			break;
		case R.id.call_pay_btn_alipay:
			weixinIcon.setSelected(false);
			alipayIcon.setSelected(true);
			break;
		case R.id.call_pay_btn_weixin:
			alipayIcon.setSelected(false);
			weixinIcon.setSelected(true);
			break;
		case R.id.click_Alipay:
			// Stops with a toast until the balance has loaded.
			if ("--".equals(balanceText.getText().toString())) {
				ToastUtil.show(context, "请求失败", Toast.LENGTH_SHORT);
			} else {
				payAmount = priceInput.getText().toString();
				// An empty amount and an amount that fails PhoneValidator.isValidAmount each get
				// their own toast.
				if ("".equals(payAmount)) {
					ToastUtil.show(context, "请您输入要充值的金额",
							Toast.LENGTH_SHORT);
				} else {
					if (!PhoneValidator.isValidAmount(payAmount)) {
						ToastUtil.show(context, "请您输入正确的金额",
								Toast.LENGTH_SHORT);
					} else {
						userName = PrefsUtil.getAccount();
						// Each valid click creates a new order id, so a retry becomes a separate
						// order.
						orderNumber = OrderUtils.createOrderId();
						orderContent = OrderUtils.createOrderContent(userName,
								payAmount, orderNumber);
						new LoginPostTask(context, rechargeCallback,
								createRechargeParams(), "提交账单信息").executeTask(
								"http://service.emergency.example/animationApp/center!AccountRecharge");
					}
				}
			}
			break;
		case R.id.click_payCard:// 点卡支付
			// Card payment is also blocked until the balance has loaded, because it needs a valid
			// accountId.
			if ("--".equals(balanceText.getText().toString())) {
				ToastUtil.show(context, "请求失败", Toast.LENGTH_SHORT);
			} else {
				bundle = new Bundle();
				bundle.putInt("accountId", accountId);
				ActivityNavigator.startActivity(context,
						RechargeableCardPayActivity.class, bundle, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.account_balance_title;
	}

	/**
	 * EventBus calls this method on the main thread because of its name, so it can show toasts and
	 * start tasks directly. Event 0 queries the payment result for the current orderNumber; event
	 * 1 shows a failure toast.
	 */
	public void onEventMainThread(ValueHolder valueHolder) {
		int event = valueHolder.getValue();
		switch (event) {
		case 0:
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderNumber", orderNumber);
			params.put("appId", "YOUR_WECHAT_APP_ID");
			new LoginPostTask(context, new AccountBalanceCallback(this), params,
					"正在处理...").executeTask(
					"http://service.emergency.example/animationApp/wx!wxPayQuery");
			break;
		case 1:
			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static balance makes the next instance start as unknown. Unregistering
		// stops events from reaching this destroyed activity.
		balance = -1;
		EventBus.getDefault().unregister(this);
	}

}
