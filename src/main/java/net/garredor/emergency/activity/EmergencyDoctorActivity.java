/*
 * Lets a user pay for an emergency doctor call and then place that call. On creation it reads the
 * balance and fee from the launching intent. It preselects balance payment when the balance covers
 * the fee and Alipay otherwise, and prefills the phone field from stored preferences. Tapping call
 * checks the phone number and the notice box, then posts a lookup by phone. The payment steps
 * (balance payment with an optional password, order insertion, signing, WeChat signing and query)
 * each post a request with a callback object built from this activity. paymentType (1 balance, 2
 * Alipay, 3 WeChat) and usePromptly are shared state that the request builders and startPayment
 * read.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.model.ValueHolder;
import net.garredor.emergency.helper.NetworkChecker;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.passworddialog.PasswordDialog;
import net.garredor.emergency.widget.ToastUtil;
import net.garredor.emergency.wxapi.WXPayEntryActivity;
import net.garredor.emergency.wxapi.WxPayChecker;

@SuppressLint("InflateParams")
public class EmergencyDoctorActivity extends BaseActivity implements OnClickListener {

	private Button callUpButton, callUpAnewButton, applyReimburseButton;// 呼叫
	// 重新呼叫 申请报销
	private RelativeLayout promptlyButtonLayout, alipayButtonLayout,
			weixinButtonLayout;
	private ImageView promptlyImage;
	private ImageView alipayImage;
	private ImageView weixinImage;
	private TextView needCostText;
	private TextView balanceText;
	private TextView hint3Text, hint5Text;// 注意事项3 5
	private EditText phoneNumberEdit;
	private ProgressDialog progressDialog;
	private CheckBox noticeCheckBox;
	private TextView noticeText;

	private LinearLayout callLayout, callFailureLayout;
	Context context;
	/**
	 * usePromptly sends startPayment down the balance path and makes dialDoctorAfterPay deduct the
	 * fee. balanceEnough gates the balance option and is recomputed by updatePaymentView.
	 */
	private boolean usePromptly, balanceEnough;
	/**
	 * fee and balance are whole amounts parsed from the intent extras. paymentType starts at 1 and
	 * means 1 balance, 2 Alipay, 3 WeChat.
	 */
	int fee, paymentType = 1;
	private int balance;
	String notifyUrl, signContent, orderId, orderNumber, transactionId, remark,
			wxOrderNumber, phoneNumber; // 微信订单号

	/**
	 * Created in onCreate and checked again by startWechatPay before any WeChat request is sent.
	 */
	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_emergency_doctor,
				baseContainer);
		// This registration is paired with the unregister in onDestroy. While registered,
		// onEventMainThread receives ValueHolder events on the main thread.
		de.greenrobot.event.EventBus.getDefault().register(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");// 将 app_id 注入到
																	// API
		wxApi.registerApp("YOUR_WECHAT_APP_ID");// 将app_id 注册到微信里面
		wxApi.handleIntent(getIntent(), new WXPayEntryActivity());// 将wxApi对象与当前
																	// Activity
																	// 进行绑定

		initViews();
	}

	private void initViews() {
		context = this;

		Bundle bundle = getIntent().getExtras();
		String amount = bundle.getString("amount");
		String fee = bundle.getString("fee");

		// Both extras must be integer strings, or parseInt throws and the screen fails to open.
		// For example, amount "50" with fee "30" sets balanceEnough and usePromptly to true.
		// Amount "20" leaves usePromptly false.
		balance = Integer.parseInt(amount);
		this.fee = Integer.parseInt(fee);
		if (balance >= this.fee) {
			balanceEnough = true;
			usePromptly = true;
		} else {
			balanceEnough = false;
		}

		callLayout = (LinearLayout) findViewById(R.id.layout_call);
		callFailureLayout = (LinearLayout) findViewById(R.id.layout_call_failure);
		callLayout.setVisibility(View.VISIBLE);
		callFailureLayout.setVisibility(View.GONE);

		phoneNumberEdit = (EditText) findViewById(R.id.et_phoneNum);
		String input = PrefsUtil.getString(this, "userInfo",
				"buyInputTel", "");
		String phone = PrefsUtil.getString(this, "userInfo",
				"tel", "");
		// Prefill priority: the number last typed for a purchase, then the account phone,
		// otherwise empty.
		if (input == null || "".equals(input)) {
			if (phone == null || "".equals(phone)) {
				phoneNumberEdit.setText("");
			} else {
				phoneNumberEdit.setText(phone);
			}
		} else {
			phoneNumberEdit.setText(input);
		}

		promptlyButtonLayout = (RelativeLayout) findViewById(R.id.call_btn_promptly);
		alipayButtonLayout = (RelativeLayout) findViewById(R.id.call_btn_alipay);
		weixinButtonLayout = (RelativeLayout) findViewById(R.id.call_btn_weixin);
		promptlyButtonLayout.setOnClickListener(this);
		alipayButtonLayout.setOnClickListener(this);
		weixinButtonLayout.setOnClickListener(this);

		needCostText = (TextView) findViewById(R.id.tv_needCost);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		hint3Text = (TextView) findViewById(R.id.tv_hint3);
		hint5Text = (TextView) findViewById(R.id.tv_hint5);
		// fromHtml together with LinkMovementMethod makes the links inside this note tappable.
		hint3Text.setText(Html.fromHtml(this
				.getString(R.string.emergencyDoctorNotes3)));
		hint3Text.setMovementMethod(LinkMovementMethod.getInstance());

		hint5Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hint5Text.setTextColor(context.getResources().getColor(
				R.color.link_blue));
		hint5Text.setOnClickListener(this);

		promptlyImage = (ImageView) findViewById(R.id.call_imageview_promptly);
		// This selection is overwritten just below by the balance-based choice.
		promptlyImage.setSelected(true);
		alipayImage = (ImageView) findViewById(R.id.call_imageview_alipay);
		weixinImage = (ImageView) findViewById(R.id.call_imageview_weixin);

		// The initial choice mirrors the balance check: balance payment when funds suffice,
		// otherwise Alipay. WeChat is never preselected.
		if (balanceEnough) {
			paymentType = 1;
			promptlyImage.setSelected(true);
			alipayImage.setSelected(false);
			weixinImage.setSelected(false);
		} else {
			paymentType = 2;
			promptlyImage.setSelected(false);
			alipayImage.setSelected(true);
			weixinImage.setSelected(false);
		}

		callUpButton = (Button) findViewById(R.id.bt_callUp);
		callUpButton.setOnClickListener(this);
		callUpAnewButton = (Button) findViewById(R.id.bt_callUp_anew);
		callUpAnewButton.setOnClickListener(this);
		applyReimburseButton = (Button) findViewById(R.id.bt_applyReimburse);
		applyReimburseButton.setOnClickListener(this);

		noticeCheckBox = (CheckBox) findViewById(R.id.cb_notice);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		noticeText.setOnClickListener(this);
		noticeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * Re-applies the balance check and refreshes both labels; it runs in onResume and after a
	 * balance deduction. When funds are short, only a current paymentType of 2 or 3 is redrawn. A
	 * paymentType of 1 falls to default and its icons stay as they are. For example, balance 20,
	 * fee 30 and paymentType 3 keep WeChat selected.
	 */
	private void updatePaymentView(int personalAmount, int neededFee) {
		if (personalAmount >= neededFee) {
			paymentType = 1;
			balanceEnough = true;
			promptlyImage.setSelected(true);
			alipayImage.setSelected(false);
			weixinImage.setSelected(false);
		} else {
			balanceEnough = false;
			switch (paymentType) {
			case 2:
				paymentType = 2;
				promptlyImage.setSelected(false);
				alipayImage.setSelected(true);
				weixinImage.setSelected(false);
				break;
			case 3:
				paymentType = 3;
				promptlyImage.setSelected(false);
				alipayImage.setSelected(false);
				weixinImage.setSelected(true);
				break;
			default:
				break;
			}
		}
		balanceText.setText("您的余额为" + personalAmount + "元");
		needCostText.setText("￥" + neededFee + "元/次");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the labels follow the in-memory balance.
		updatePaymentView(balance, fee);
	}

	@Override
	public int getTitleResId() {
		return R.string.emergencyDoctorTitle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_btn_promptly:
			// Balance payment cannot be picked when funds are short; the Alipay and WeChat options
			// have no such check.
			if (!balanceEnough) {
				ToastUtil.show(context, "账户余额不足！", Toast.LENGTH_SHORT);
				break;
			}
			promptlyImage.setSelected(true);
			alipayImage.setSelected(false);
			weixinImage.setSelected(false);
			this.usePromptly = true;
			paymentType = 1;
			break;
		case R.id.bt_callUp:
			// Locks the payment icons as soon as a call is attempted. Nothing in this class
			// re-enables them, including when the checks below fail.
			alipayImage.setEnabled(false);
			promptlyImage.setEnabled(false);
			weixinImage.setEnabled(false);

			phoneNumber = phoneNumberEdit.getText().toString();
			if (!PhoneValidator.isValidPhone(phoneNumber)) {
				ToastUtil.show(EmergencyDoctorActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT);
				return;
			}

			// The notice box must be ticked before the phone lookup is posted. The reply goes to
			// an EmergencyVerifyCallback built with this activity.
			if (noticeCheckBox.isChecked()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tel", phoneNumber);
				new LoginPostTask(context, new EmergencyVerifyCallback(this), params,
						"发送请求...").executeTask("http://app.example/animationApp/order!getOrderByTel");
			} else {
				ToastUtil.show(EmergencyDoctorActivity.this, "请勾选须知!",
						Toast.LENGTH_SHORT);
			}

			break;
		case R.id.bt_callUp_anew:
			// Goes straight to dialing. With balance payment chosen, dialDoctorAfterPay also
			// subtracts the fee from the local balance.
			dialDoctorAfterPay();
			break;
		case R.id.tv_notice:
			Bundle bundle = new Bundle();
			bundle.putString("url", "file:///android_asset/privacypolicy.html");
			ActivityNavigator.startActivity(context, LongYuanQiKanActivity.class, bundle,
					false);
			break;
		case R.id.tv_hint5:
			ActivityNavigator.startActivity(context, AccountInfoSettingActivity.class,
					false);
			break;
		case R.id.bt_applyReimburse:
			// Dials the general service number from R.string.tel and keeps this screen open.
			dialDoctor();
			break;
		case R.id.call_btn_alipay:
			alipayImage.setSelected(true);
			promptlyImage.setSelected(false);
			weixinImage.setSelected(false);
			this.usePromptly = false;
			paymentType = 2;
			break;
		case R.id.call_btn_weixin:
			weixinImage.setSelected(true);
			alipayImage.setSelected(false);
			promptlyImage.setSelected(false);
			this.usePromptly = false;
			paymentType = 3;
			break;
		default:
			break;
		}
	}

	/*****
	 * 
	 * 请求签名
	 * 
	 *****/
	public ResponseCallback signCallback = new AlipaySignCallback3(this);

	/**
	 * 将签名结果放入参数列表
	 * 
	 * @param sign
	 * @return 参数列表
	 */
	final Map<String, String> buildSignedParams(String sign) {
		// Pairs the raw signContent with the GBK URL-encoded signature. If the encoding is
		// unsupported, the exception is only printed and the map has no sign entry.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", signContent);
		try {
			params.put("sign", URLEncoder.encode(sign, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	private Map<String, String> buildOrderParams() {
		Map<String, String> map = new HashMap<String, String>();
		// The price is the whole fee as a string. consumeType is added only for Alipay (2) and
		// WeChat (3), so a balance order carries none. tel is the number captured at the last call
		// attempt.
		map.put("orderPrice", "" + fee);
		map.put("orderType", "C003_0002");
		switch (paymentType) {
		case 1:
			break;
		case 2:
			map.put("consumeType", "C005_0002");
			break;
		case 3:
			map.put("consumeType", "C005_0003");
			break;
		default:
			break;
		}
		map.put("tel", phoneNumber);

		return map;

	}

	/*****
	 * 
	 * 签名验证
	 * 
	 *****/
	final void requestSign() {
		// Without a network the method returns silently, with no message shown.
		NetworkChecker checker = new NetworkChecker(this);
		if (!checker.isAvailable()) {
		} else {
			if (!isPayAccountValid()) {
				ToastUtil.show(context, "支付失败!", Toast.LENGTH_SHORT);
			} else {
				// Posts the GBK-encoded signContent to the signing endpoint. signContent must be
				// set before this runs; nothing in this class assigns it.
				new LoginPostTask(EmergencyDoctorActivity.this, signCallback,
						buildEncodedContent(), "验证中")
						.executeTask("http://sign.example/api2/sign?");
			}
		}
	}

	void dismissProgress() {
		// Nulling the reference makes repeated calls harmless.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 检查支付账户是否可用
	private boolean isPayAccountValid() {
		// Checks only a constant literal, so the result is fixed for a given build.
		if ("YOUR_ALIPAY_PARTNER_ID" == null || "YOUR_ALIPAY_PARTNER_ID".length() <= 0
				|| "YOUR_ALIPAY_PARTNER_ID" == null
				|| "YOUR_ALIPAY_PARTNER_ID".length() <= 0) {
			return false;
		}
		return true;
	}

	private Map<String, String> buildEncodedContent() {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// If the encoding is unsupported, the exception is printed and the map is returned
			// without content.
			map.put("content", URLEncoder.encode(signContent, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return map;
	}

	/*****
	 * 
	 * 更新订单
	 * 
	 *****/
	public ResponseCallback updateOrderCallback = new AlipayResultCallback(this);

	final void updateOrder() {
		// Sends the fields from buildUpdateParams. The reply goes to a new
		// EmergencyRefreshCallback, not to the updateOrderCallback field.
		new LoginPostTask(context, new EmergencyRefreshCallback(EmergencyDoctorActivity.this),
				buildUpdateParams(), "正在处理...")
				.executeTask("http://app.example/animationApp/consultation!updateOrder");
	}

	private Map<String, String> buildUpdateParams() {
		Map<String, String> params = new HashMap<String, String>();
		// orderId must already be set. A balance payment (type 1) adds no consumeType.
		params.put("orderId", orderId);

		switch (paymentType) {
		case 1:
			break;
		case 2:
			params.put("consumeType", "C005_0002");
			break;
		case 3:
			params.put("consumeType", "C005_0003");
			break;
		default:
			break;
		}
		return params;
	}

	/**
	 * Field initializers like this one run when the activity is constructed, before onCreate has
	 * set context or the views.
	 */
	public Handler handler = new PayResultHandler3(this);

	// 支付密码输入
	private PasswordDialog passwordDialog;

	private void showPasswordDialog(PasswordDialog.PasswordCallback callback) {
		// Each call builds a new dialog, attaches the given callback and replaces the previous
		// reference.
		passwordDialog = new PasswordDialog(EmergencyDoctorActivity.this, R.style.mystyles, R.layout.customdialog);
		passwordDialog.setCallback(callback);
		passwordDialog.show();
	}

	final void startPayment() {
		// isSetPassword defaults to true, so a missing preference leads to the password prompt.
		// Only an explicit false pays at once with an empty password.
		if (usePromptly) {
			boolean is_t = PrefsUtil.getBoolean(context, "userInfo",
					"isSetPassword", true);
			if (!is_t) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("fee", fee + "");
				params.put("changeType",
						"C005_0001");
				params.put("consumeType", "C006_0003");
				params.put("orderType", "C003_0002");
				params.put("payPassword", "");
				params.put("tel", phoneNumber);
				submitPayment(params);
			} else {
				showPasswordDialog(new EmergencyPasswordListener(this));

			}
		} else {
			// External payment first inserts an order, and orderPayCallback handles the reply.
			new LoginPostTask(context, orderPayCallback, buildOrderParams(), "提交账单信息")
					.executeTask("http://app.example/animationApp/consultation!insertOrder?appType=C027_0001");
		}
	}

	/*****
	 * 
	 * 下单
	 * 
	 *****/
	public ResponseCallback orderPayCallback = new EmergencyOrderCallback(this);

	public void submitPayment(Map<String, String> params) {
		// Uses NetworkPostTask's start rather than LoginPostTask. The reply goes to an
		// EmergencyOrderSubmitCallback.
		new NetworkPostTask(context, new EmergencyOrderSubmitCallback(this), params, "支付中...")
				.start("http://app.example/animationApp/pay!Pay");
	}

	public void dialDoctorAfterPay() {
		if (usePromptly) {
			// Example: balance 50 with fee 30 leaves 20. updatePaymentView then sees 20 below 30
			// and clears balanceEnough.
			balance -= fee; // 用余额支付则更新余额
			updatePaymentView(balance, fee);
		}

		ToastUtil.show(context, "支付成功，拨打电话！", Toast.LENGTH_SHORT);
		Intent phone = new Intent();
		// ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission. finish
		// then closes this screen.
		phone.setAction(Intent.ACTION_CALL);
		phone.setData(Uri.parse(getResources().getString(
				R.string.emergencyDoctorTel)));
		startActivity(phone);
		finish();
	}

	public void showCallFailure() {
		// Swaps the call panel for the failure panel, which holds the call-again and reimbursement
		// buttons.
		callLayout.setVisibility(View.GONE);
		callFailureLayout.setVisibility(View.VISIBLE);
	}

	// 拨打电话 申请退款
	private void dialDoctor() {
		Intent phone = new Intent();
		phone.setAction(Intent.ACTION_CALL);
		phone.setData(Uri.parse(getResources().getString(R.string.tel)));
		startActivity(phone);
	}

	/*****
	 * 
	 * 微信支付
	 * 
	 *****/
	final void startWechatPay() {
		// Returns silently when the WeChat availability check fails.
		if (!WxPayChecker.isWXAppAvailable(this, wxApi)) {
			return;
		}
		// 微信版本需支持支付
		if (!(wxApi.getWXAppSupportAPI() >= 570425345)) {
			ToastUtil.show(context, "失败，重新支付", Toast.LENGTH_SHORT);
			return;
		}

			// The stored account name is embedded in the order description.
			String ub = PrefsUtil.getAccount();
			Map<String, String> params = new HashMap<String, String>();
			params.put("body", "《动漫急救》" + ub + "用户购买急救博士");// 此次购买的项目
			params.put("appId", "YOUR_WECHAT_APP_ID"); // 支付时，应用的APP_ID
			// wxOrderNumber must be set before this runs. The same number is reused by the payment
			// query in onEventMainThread.
			params.put("orderNumber", wxOrderNumber); // 商家为此次购买的商品生成的单号
			params.put("totalFee", fee + "");
			params.put("notifyURL", "http://app.example/animationApp/wx!wxPayBack");// 支付的回调地址
	
			new LoginPostTask(context, new WechatPayCallback2(this), params, "正在请求...")
					.executeTask("http://app.example/animationApp/wx!wxPaySign");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the bus drops its reference to this
		// activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/*****
	 * 
	 * 微信支付回调
	 * 
	 *****/
	public void onEventMainThread(ValueHolder event) {
		// Code 0 triggers a server query for wxOrderNumber before success is acted on. Code 1
		// shows a failure toast, and any other code is ignored.
		int errCode = event.getValue();
		switch (errCode) {
		case 0:
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderNumber", wxOrderNumber);
			params.put("appId", "YOUR_WECHAT_APP_ID");
			new LoginPostTask(context, new EmergencyPaySuccessCallback(this), params,
					"正在处理...").executeTask("http://app.example/animationApp/wx!wxPayQuery");
			break;
		case 1:
			Toast.makeText(EmergencyDoctorActivity.this, "支付失败",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
